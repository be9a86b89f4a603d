/*
 * Plays the ingredient game for "Pescado asado" under Robolectric from launch to the results
 * screen, checking the buttons, the audio, the score and the intent it hands on. The helper boton
 * picks a button whose tag matches, or differs from, the food named in alimentShow, and tocar
 * clicks that button and checks the score text, so the test's sequence of right and wrong taps
 * produces a known score path. Audio checks read the list of shadow players that Ayuda.sonidos
 * records, so sonidos must be called before the activity is built. The fields juego and pedido are
 * set at the start of the test and read by every helper.
 */
package com.welbetor.tcu.recetariomalecu;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.welbetor.tcu.recetariomalecu.Ayuda.esperar;
import static com.welbetor.tcu.recetariomalecu.Ayuda.fila;
import static com.welbetor.tcu.recetariomalecu.Ayuda.nombre;
import static com.welbetor.tcu.recetariomalecu.Ayuda.texto;
import static com.welbetor.tcu.recetariomalecu.Ayuda.sonidos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * El juego de los ingredientes y la pantalla de resultados que lo cierra.
 */
@RunWith(RobolectricTestRunner.class)
public class AlimentoRecetaTest {

    /**
     * The three foods of "Pescado asado" as the database returns them; every button tag and every
     * requested name must be one of them.
     */
    private static final List<String> ALIMENTOS = Arrays.asList("Pescado", "Sal", "Limón");

    private AlimentoReceta juego;
    private TextView pedido;

    /**
     * Un botón cuyo nombre es (o no es) el pedido. Cuando ninguno sirve, el anfitrión termina
     * las animaciones y cada botón recibe otra imagen, como al final de animov.
     */
    private RBBButton boton(boolean correcto) {
        // When no button fits, the outer loop ends every button's animation, which gives each
        // button a new food, and then scans again. It returns only once some tag equals, or
        // differs from, the request as asked.
        while (true) {
            for (RBBButton b : juego.botones) {
                // Comparing the equality result with correcto lets one check serve both cases:
                // with correcto false, the first button whose tag differs from the request is
                // taken.
                if (pedido.getText().toString().equals(b.getTag(R.id.bebidasButton)) == correcto) {
                    // onAnimationEnd leaves a button disabled, as the test checks further down.
                    // Starting the animation puts it back in the enabled state before it is
                    // clicked.
                    b.onAnimationStart();
                    return b;
                }
            }
            for (RBBButton b : juego.botones) {
                b.onAnimationEnd();
            }
        }
    }

    /**
     * Expected scores follow the test's sequence: a miss at 0 stays 0, a hit adds 100, and a miss
     * takes off 50 (100 to 50, then 50 to 0).
     */
    private void tocar(boolean correcto, int puntaje) {
        boton(correcto).performClick();
        assertEquals(String.valueOf(puntaje), texto(juego, R.id.textView));
    }

    /**
     * Players are appended in creation order, so the last one is the most recent sound. An empty
     * list makes get(-1) throw.
     */
    private static ShadowMediaPlayer ultimo(List<ShadowMediaPlayer> sonidos) {
        return sonidos.get(sonidos.size() - 1);
    }

    private static boolean suena(List<ShadowMediaPlayer> sonidos) {
        return ultimo(sonidos).getState() == ShadowMediaPlayer.State.STARTED;
    }

    @Test
    public void seJuegaHastaLosResultados() throws Exception {
        List<ShadowMediaPlayer> sonidos = sonidos();
        // setup takes the activity through create, start and resume; "nombreReceta" chooses the
        // recipe whose foods fill the buttons.
        ActivityController<AlimentoReceta> control = Robolectric.buildActivity(AlimentoReceta.class, new Intent().putExtra("nombreReceta", "Pescado asado")).setup();
        juego = control.get();
        pedido = juego.findViewById(R.id.alimentShow);

        // Six buttons are drawn from only three foods, so names repeat across buttons.
        assertEquals(6, juego.botones.size());
        for (final RBBButton b : juego.botones) {
            assertTrue(ALIMENTOS.contains(b.getTag(R.id.bebidasButton)));
            // Images arrive through Glide on other threads; esperar pumps the main looper until
            // getDrawable is non-null.
            esperar(b::getDrawable);
        }
        assertTrue(ALIMENTOS.contains(pedido.getText().toString()));
        // Right after launch exactly one player exists, the requested name's audio, and it is
        // playing.
        assertEquals(1, sonidos.size());
        assertTrue(suena(sonidos));

        // el nombre repite su audio
        pedido.performClick();
        // Each tap on the name creates a new player instead of restarting the old one, so the
        // count grows to 2.
        assertEquals(2, sonidos.size());
        assertTrue(suena(sonidos));

        // cada botón corre animov según el horario de su handler
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (RBBButton b : juego.botones) {
            assertFalse(shadowOf(b).getAnimations().isEmpty());
        }
        // al terminar su animación el botón se esconde, se deshabilita y recibe otro alimento
        RBBButton primero = juego.botones.get(0);
        // Calling the listener directly simulates the end of an animation without running it.
        primero.onAnimationEnd();
        assertEquals(View.INVISIBLE, primero.getVisibility());
        assertFalse(primero.isEnabled());
        assertTrue(ALIMENTOS.contains(primero.getTag(R.id.bebidasButton)));
        primero.onAnimationStart();
        assertTrue(primero.isEnabled());

        tocar(false, 0);
        String antes = pedido.getText().toString();
        tocar(true, 100);
        // A correct tap moves on to a new request and creates a third player for that request's
        // audio.
        assertNotEquals(antes, pedido.getText().toString());
        assertEquals(3, sonidos.size());
        tocar(false, 50);
        tocar(false, 0);
        tocar(true, 100);
        tocar(true, 200);

        // After this exact sequence of six taps, ending at 200, the game has finished itself.
        assertTrue(juego.isFinishing());
        // ya cerrado, ningún botón vuelve a animarse
        control.pause().stop().destroy();
        for (RBBButton b : juego.botones) {
            shadowOf(b).clearAnimations();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (RBBButton b : juego.botones) {
            assertTrue(shadowOf(b).getAnimations().isEmpty());
        }
        Intent resultados = shadowOf(juego).getNextStartedActivity();
        assertEquals(Resultados.class.getName(), resultados.getComponent().getClassName());
        // Siguiente 2 is the code that ResultadosTest shows leading to UtenciliosReceta.
        assertEquals(2, resultados.getIntExtra("Siguiente", 0));
        // No "Total" extra was passed at launch, so the running total equals this game's 200.
        assertEquals(200, resultados.getIntExtra("TotalScore", 0));
        assertEquals("200", resultados.getStringExtra("Puntaje"));
        // Tiempo is minutes, a colon and two-digit seconds, for example "0:05".
        assertTrue(resultados.getStringExtra("Tiempo").matches("\\d+:\\d\\d"));

        // la pantalla de resultados muestra los alimentos de la receta en una fila
        Resultados r = Robolectric.buildActivity(Resultados.class, resultados).setup().get();
        assertEquals("200", texto(r, R.id.puntajeTV));
        assertEquals(resultados.getStringExtra("Tiempo"), texto(r, R.id.tiempo));
        assertEquals(resultados.getStringExtra("Titulo"), texto(r, R.id.tituloTV));
        RecyclerView rv = r.findViewById(R.id.resultadosRV);
        assertEquals(GridLayoutManager.HORIZONTAL, ((GridLayoutManager) rv.getLayoutManager()).getOrientation());
        // There are three items, one per food in the recipe, not one per button.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Pescado", nombre(fila(r, R.id.resultadosRV, 0)));
        // The results screen plays its own tone, registered in sonidos with a 400 ms duration, as
        // the newest player.
        assertEquals(DataSource.toDataSource("android.resource://" + r.getPackageName() + "/" + R.raw.tone_resultado),
                ultimo(sonidos).getDataSource());
        assertTrue(suena(sonidos));
    }
}
