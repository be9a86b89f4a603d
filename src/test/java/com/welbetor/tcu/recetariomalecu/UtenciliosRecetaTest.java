/*
 * Plays the basket game of UtenciliosReceta by acting as the surface host. It fires the holder's
 * created callbacks, drags the basket with touch events, and draws GameView into a bitmap until
 * the game starts Resultados. abrir sets juego, vista and holder, so each test calls it first.
 * destruir runs surfaceDestroyed on its own thread and fails if that does not return within 5
 * seconds, so a stuck game thread fails the test instead of hanging it. The second test leaves and
 * returns mid-game.
 */
package com.welbetor.tcu.recetariomalecu;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.welbetor.tcu.recetariomalecu.Ayuda.fila;
import static com.welbetor.tcu.recetariomalecu.Ayuda.nombre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * El juego de la canasta. Robolectric no crea superficies: la prueba hace de anfitrión, avisa a
 * los callbacks del holder y le da a GameView un Canvas sobre un Bitmap, cuadro por cuadro.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtenciliosRecetaTest {

    /**
     * This is the basket's opaque color; pixels are compared against it exactly.
     */
    private static final int CANASTA = 0xFF78481E;

    private UtenciliosReceta juego;
    private GameView vista;
    private SurfaceHolder holder;

    private void abrir() {
        juego = Robolectric.buildActivity(UtenciliosReceta.class,
                new Intent().putExtra("nombreReceta", "Pescado asado").putExtra("Total", 150)).setup().get();
        // GameView is the activity's content view, so it is the first child of
        // android.R.id.content.
        vista = (GameView) ((ViewGroup) juego.findViewById(android.R.id.content)).getChildAt(0);
        holder = vista.getHolder();
        volver();
    }

    /** Avisa que la superficie se creó, como al abrir o al volver a la app. */
    private void volver() {
        // Robolectric's fake holder keeps the registered callbacks; the test calls them because no
        // real surface exists.
        for (SurfaceHolder.Callback c : shadowOf(vista).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(holder);
        }
    }

    /** Avisa que la superficie se destruyó; falla si eso no vuelve. */
    private void destruir() throws InterruptedException {
        // A separate thread lets join(5000) bound the wait, so a surfaceDestroyed that never
        // returns cannot block the test thread.
        Thread t = new Thread(() -> {
            for (SurfaceHolder.Callback c : shadowOf(vista).getFakeSurfaceHolder().getCallbacks()) {
                c.surfaceDestroyed(holder);
            }
        });
        t.start();
        t.join(5000);
        assertFalse("surfaceDestroyed no volvió", t.isAlive());
    }

    private void tocar(int accion, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now; the final 0 is the meta state.
        vista.onTouchEvent(MotionEvent.obtain(t, t, accion, x, y, 0));
    }

    /**
     * Counts the pixels of exactly the basket color along row y, from desde inclusive to hasta
     * exclusive.
     */
    private static int pixelesDeCanasta(Bitmap cuadro, int y, int desde, int hasta) {
        int n = 0;
        for (int x = desde; x < hasta; x++) {
            if (cuadro.getPixel(x, y) == CANASTA) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void laCanastaAtrapaLosUtensiliosHastaLosResultados() throws Exception {
        abrir();
        DisplayMetrics pantalla = Resources.getSystem().getDisplayMetrics();
        // ARGB_8888 keeps the full color, so exact comparison with CANASTA works.
        Bitmap cuadro = Bitmap.createBitmap(pantalla.widthPixels, pantalla.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cuadro);
        Intent resultados = null;
        try {
            // la canasta (96 x 40) empieza centrada abajo; se arrastra a la izquierda
            int centro = pantalla.widthPixels / 2;
            // Subtracting 20, half the basket's 40-pixel height, aims at a row inside the basket.
            int y = pantalla.heightPixels - 24 - 20;
            tocar(MotionEvent.ACTION_DOWN, centro, y);
            // A 96-wide basket centered on x 60 spans 12 to 108, the range checked next.
            tocar(MotionEvent.ACTION_MOVE, 60, y);
            tocar(MotionEvent.ACTION_UP, 60, y);
            // Synchronizing on holder keeps the draw from interleaving with any code that locks
            // the same object.
            synchronized (holder) {
                vista.draw(canvas);
            }
            // At least 32 of the 96 columns must show the basket, which leaves room for items
            // drawn over it. The next 96 columns to the right must show none.
            assertTrue(pixelesDeCanasta(cuadro, y, 12, 108) >= 32);
            assertEquals(0, pixelesDeCanasta(cuadro, y, 112, 208));

            // entre cuadros el hilo del juego mueve los utensilios
            for (int i = 0; i < 5000 && resultados == null; i++) {
                synchronized (holder) {
                    vista.draw(canvas);
                }
                resultados = shadowOf(juego).getNextStartedActivity();
                Thread.sleep(1);
            }
        } finally {
            // destruir runs in finally, so the game thread is told to stop even when an assertion
            // fails.
            destruir();
        }
        assertNotNull(resultados);
        assertEquals(Resultados.class.getName(), resultados.getComponent().getClassName());
        // Code 3 is the one ResultadosTest shows leading to PasosReceta.
        assertEquals(3, resultados.getIntExtra("Siguiente", 0));
        int puntaje = Integer.parseInt(resultados.getStringExtra("Puntaje"));
        // The score is a multiple of 50 and at least 100.
        assertTrue(puntaje >= 100 && puntaje % 50 == 0);
        // TotalScore adds the "Total" 150 passed at launch.
        assertEquals(puntaje + 150, resultados.getIntExtra("TotalScore", 0));

        // los resultados muestran los utensilios de la receta
        Ayuda.sonidos();
        Resultados r = Robolectric.buildActivity(Resultados.class, resultados).setup().get();
        // Cuchillo and Tabla are the recipe's utensils, in stored order.
        assertEquals("Cuchillo", nombre(fila(r, R.id.resultadosRV, 0)));
        assertEquals("Tabla", nombre(fila(r, R.id.resultadosRV, 1)));
    }

    @Test
    public void salirAMitadDelJuegoVuelve() throws Exception {
        abrir();
        // Destroy, create again, destroy: returning after leaving must restart the game, and that
        // second game must stop cleanly too.
        destruir();
        volver();
        destruir();
    }
}
