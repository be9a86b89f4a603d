/*
 * Checks that Resultados' Siguiente button routes by the "Siguiente" code: 2 to UtenciliosReceta,
 * 3 to PasosReceta, 4 to ScoreList and 0 to CategoriesActivity. Each case passes TotalScore on as
 * "Total", and passes the recipe name in every case except ScoreList. Each iteration builds a
 * fresh activity with the same data apart from the code.
 */
package com.welbetor.tcu.recetariomalecu;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.welbetor.tcu.recetariomalecu.Ayuda.boton;
import static com.welbetor.tcu.recetariomalecu.Ayuda.sonidos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultadosTest {

    @Test
    public void siguienteAbreLaPantallaQueSigueConElTotal() {
        // The audio is registered before any Resultados creates its player.
        sonidos();
        // The recipe is read from the seed data and passed whole as the "Receta" extra.
        Receta receta = new ControladorBaseDatos(RuntimeEnvironment.getApplication()).getReceta("Pescado asado");
        int[] siguientes = {2, 3, 4, 0};
        Class<?>[] destinos = {UtenciliosReceta.class, PasosReceta.class, ScoreList.class, CategoriesActivity.class};
        for (int i = 0; i < siguientes.length; i++) {
            Intent datos = new Intent().putExtra("Titulo", "").putExtra("Tiempo", "0:05").putExtra("Puntaje", "100")
                    .putExtra("Receta", receta).putExtra("Siguiente", siguientes[i]).putExtra("TotalScore", 350);
            Resultados r = Robolectric.buildActivity(Resultados.class, datos).setup().get();
            // la barra de acción se esconde a los 100 ms
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertFalse(r.getSupportActionBar().isShowing());

            boton(r, "Siguiente").performClick();
            Intent abierto = shadowOf(r).getNextStartedActivity();
            assertEquals(destinos[i].getName(), abierto.getComponent().getClassName());
            assertEquals(350, abierto.getIntExtra("Total", 0));
            if (siguientes[i] == 4) {
                assertNull(abierto.getStringExtra("nombreReceta"));
            } else {
                assertEquals("Pescado asado", abierto.getStringExtra("nombreReceta"));
            }
        }
    }
}
