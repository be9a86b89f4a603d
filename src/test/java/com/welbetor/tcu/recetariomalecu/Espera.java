package com.welbetor.tcu.recetariomalecu;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Glide decodifica en sus propios hilos: se atiende el hilo principal hasta que llegue el valor.
 */
final class Espera {
    static <T> T hasta(Callable<T> valor) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = valor.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(20);
        }
        fail("no llegó a tiempo");
        return null;
    }
}
