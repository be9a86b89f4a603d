package com.welbetor.tcu.recetariomalecu;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lo que hace el usuario en las pruebas: esperar a que Glide cargue, pulsar un botón por su
 * palabra y tocar una fila de una lista.
 */
final class Ayuda {

    /**
     * El audio es del anfitrión: se le presentan los sonidos de la app y se anotan los
     * reproductores que se crean.
     */
    static List<ShadowMediaPlayer> sonidos() {
        Context c = RuntimeEnvironment.getApplication();
        String base = "android.resource://" + c.getPackageName() + "/";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + R.raw.tone_resultado), new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c, Uri.parse(base + "raw/sonido_recurso")), new ShadowMediaPlayer.MediaInfo(250, 0));
        final List<ShadowMediaPlayer> creados = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, sombra) -> creados.add(sombra));
        return creados;
    }

    /** Glide decodifica en sus propios hilos: se atiende el hilo principal hasta que llegue. */
    static <T> T esperar(Callable<T> valor) throws Exception {
        for (int i = 0; i < 500; i++) {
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

    static View boton(Activity a, String palabra) {
        ArrayList<View> vistas = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(vistas, palabra, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(palabra, 1, vistas.size());
        return vistas.get(0);
    }

    static View fila(Activity a, int rv, int posicion) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) a.findViewById(rv)).findViewHolderForAdapterPosition(posicion).itemView;
    }

    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String nombre(View fila) {
        return ((TextView) fila.findViewById(R.id.nombreTV)).getText().toString();
    }
}
