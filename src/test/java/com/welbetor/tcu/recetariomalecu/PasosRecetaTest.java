/*
 * Plays the steps quiz for "Pescado asado" through its three steps in order, checking the score
 * after each tap and the intent sent to Resultados, then follows Resultados on to ScoreList. tocar
 * clicks the first button, in BOTONES order, whose tag does or does not match the step text in
 * txt_paso, and returns txt_paso's neighbor txt_puntaje. A second test checks that ScoreList keeps
 * only the best total in shared preferences.
 */
package com.welbetor.tcu.recetariomalecu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.welbetor.tcu.recetariomalecu.Ayuda.boton;
import static com.welbetor.tcu.recetariomalecu.Ayuda.esperar;
import static com.welbetor.tcu.recetariomalecu.Ayuda.fila;
import static com.welbetor.tcu.recetariomalecu.Ayuda.nombre;
import static com.welbetor.tcu.recetariomalecu.Ayuda.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * El juego de los pasos y la lista de puntajes que cierra la partida.
 */
@RunWith(RobolectricTestRunner.class)
public class PasosRecetaTest {

    /**
     * These are the six image buttons; only one shows the current step.
     */
    private static final int[] BOTONES = {R.id.im1, R.id.im2, R.id.im3, R.id.im4, R.id.im5, R.id.im6};

    private PasosReceta quiz;

    /** Toca un botón correcto o uno equivocado y devuelve el puntaje que queda a la vista. */
    private String tocar(boolean correcto) {
        String pedido = texto(quiz, R.id.txt_paso);
        for (int id : BOTONES) {
            // If no button fits, nothing is clicked and the returned score is unchanged.
            if (pedido.equals(quiz.findViewById(id).getTag(R.id.bebidasButton)) == correcto) {
                quiz.findViewById(id).performClick();
                break;
            }
        }
        return texto(quiz, R.id.txt_puntaje);
    }

    private static ScoreList puntajes(Intent desdeResultados) {
        return Robolectric.buildActivity(ScoreList.class, desdeResultados).setup().get();
    }

    @Test
    public void losPasosSePreguntanEnOrdenHastaLosResultados() throws Exception {
        // "Total" 300 is the score carried over from the earlier games.
        quiz = Robolectric.buildActivity(PasosReceta.class,
                new Intent().putExtra("nombreReceta", "Pescado asado").putExtra("Total", 300)).setup().get();
        int correctos = 0;
        for (final int id : BOTONES) {
            // Each image arrives through Glide, so the test waits for every button's drawable
            // before reading tags.
            esperar(() -> ((ImageButton) quiz.findViewById(id)).getDrawable());
            if (texto(quiz, R.id.txt_paso).equals(quiz.findViewById(id).getTag(R.id.bebidasButton))) {
                correctos++;
            }
        }
        // Exactly one button matches the step shown.
        assertEquals(1, correctos);
        assertEquals("Limpiar el pescado", texto(quiz, R.id.txt_paso));

        // A miss at 0 stays 0, a hit adds 100, and a miss takes off 50. That gives 0, 100, 50, 150
        // and, after the last hit, 250.
        assertEquals("0", tocar(false));
        assertEquals("100", tocar(true));
        assertEquals("Untar sal y limón", texto(quiz, R.id.txt_paso));
        assertEquals("50", tocar(false));
        assertEquals("150", tocar(true));
        assertEquals("Asar sobre las brasas", texto(quiz, R.id.txt_paso));
        tocar(true);
        assertTrue(quiz.isFinishing());

        Intent resultados = shadowOf(quiz).getNextStartedActivity();
        assertEquals(Resultados.class.getName(), resultados.getComponent().getClassName());
        // Code 4 is the one ResultadosTest shows leading to ScoreList.
        assertEquals(4, resultados.getIntExtra("Siguiente", 0));
        assertEquals("250", resultados.getStringExtra("Puntaje"));
        // The total is 550: the 300 carried in plus this game's 250.
        assertEquals(550, resultados.getIntExtra("TotalScore", 0));

        // los resultados muestran los pasos y siguen a la lista de puntajes
        Ayuda.sonidos();
        Resultados r = Robolectric.buildActivity(Resultados.class, resultados).setup().get();
        assertEquals("Limpiar el pescado", nombre(fila(r, R.id.resultadosRV, 0)));
        boton(r, "Siguiente").performClick();
        // The intent Resultados started feeds ScoreList directly.
        ScoreList s = puntajes(shadowOf(r).getNextStartedActivity());
        assertEquals("550", texto(s, R.id.cage_final));
        // On a first save the stored best equals the current 550.
        assertEquals("550", texto(s, R.id.oldVal));
    }

    @Test
    public void laListaGuardaSoloElMejorPuntaje() {
        ScoreList primera = puntajes(new Intent().putExtra("Total", 500));
        // Mode 0 is MODE_PRIVATE; the same preferences object reflects later writes.
        SharedPreferences guardado = primera.getSharedPreferences("SAVED_SCORE", 0);
        assertEquals(500, guardado.getInt("puntaje", 0));

        // A lower total is shown but does not replace the stored 500.
        ScoreList segunda = puntajes(new Intent().putExtra("Total", 300));
        assertEquals("300", texto(segunda, R.id.cage_final));
        assertEquals("500", texto(segunda, R.id.oldVal));
        assertEquals(500, guardado.getInt("puntaje", 0));

        boton(segunda, "Regresar").performClick();
        assertEquals(CategoriesActivity.class.getName(), shadowOf(segunda).getNextStartedActivity().getComponent().getClassName());
    }
}
