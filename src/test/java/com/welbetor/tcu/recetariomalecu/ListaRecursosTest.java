/*
 * Checks the ListaRecursos picker. With no extras it lists the 9 foods, a click toggles a row's
 * selection by dimming it, and Regresar returns the chosen names and image URIs with RESULT_OK.
 * With a "recurso" extra it lists utensils or, for any other value, steps, keeps the preselected
 * lists passed in and appends new picks after them.
 */
package com.welbetor.tcu.recetariomalecu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static com.welbetor.tcu.recetariomalecu.Ayuda.boton;
import static com.welbetor.tcu.recetariomalecu.Ayuda.fila;
import static com.welbetor.tcu.recetariomalecu.Ayuda.nombre;
import static com.welbetor.tcu.recetariomalecu.Ayuda.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListaRecursosTest {

    @Test
    public void sinExtrasMuestraAlimentosYDevuelveLaSeleccion() {
        // With no intent extras, the foods list is shown.
        ListaRecursos lista = Robolectric.buildActivity(ListaRecursos.class).setup().get();
        assertEquals("Alimentos", texto(lista, R.id.tituloRecursoTV));
        assertEquals(9, lista.rv.getAdapter().getItemCount());

        // fila idles the main looper first, so rows are laid out before the view holders are
        // looked up.
        View pescado = fila(lista, R.id.rvRecuso, 0);
        View limon = fila(lista, R.id.rvRecuso, 1);
        assertEquals("Pescado", nombre(pescado));
        pescado.performClick();
        limon.performClick();
        assertEquals(0.5f, pescado.getAlpha(), 0f);
        // Limón is clicked a second time, which toggles it back to full alpha and out of the
        // selection; only Pescado, at 0.5, stays selected.
        limon.performClick();
        assertEquals(1.0f, limon.getAlpha(), 0f);

        boton(lista, "Regresar").performClick();
        ShadowActivity sombra = shadowOf(lista);
        assertEquals(Activity.RESULT_OK, sombra.getResultCode());
        Intent r = sombra.getResultIntent();
        assertEquals(Arrays.asList("Pescado"), r.getStringArrayListExtra("seleccionados"));
        assertEquals(Arrays.asList("android.resource://" + lista.getPackageName() + "/drawable/alimento_pescado"),
                r.getStringArrayListExtra("seleccionadosIMG"));
        // "tipo" echoes back which list was shown.
        assertEquals("Alimentos", r.getStringExtra("tipo"));
        assertTrue(lista.isFinishing());
    }

    @Test
    public void elRecursoEligeUtensiliosOPasosYSumaALoYaElegido() {
        // The preselected image is an arbitrary string; only the names are checked afterwards.
        Intent pedido = new Intent()
                .putExtra("recurso", "Utensilios")
                .putStringArrayListExtra("seleccionados", new ArrayList<>(Arrays.asList("Olla")))
                .putStringArrayListExtra("seleccionadosIMG", new ArrayList<>(Arrays.asList("img_olla")));
        ListaRecursos utensilios = Robolectric.buildActivity(ListaRecursos.class, pedido).setup().get();
        assertEquals("Utensilios", texto(utensilios, R.id.tituloRecursoTV));
        assertEquals(5, utensilios.rv.getAdapter().getItemCount());
        View cuchillo = fila(utensilios, R.id.rvRecuso, 1);
        assertEquals("Cuchillo", nombre(cuchillo));
        cuchillo.performClick();
        boton(utensilios, "Regresar").performClick();
        // The new pick is appended after the preselected item.
        assertEquals(Arrays.asList("Olla", "Cuchillo"), shadowOf(utensilios).getResultIntent().getStringArrayListExtra("seleccionados"));

        // cualquier otro recurso muestra los pasos, por su texto
        pedido.putExtra("recurso", "Pasos");
        ListaRecursos pasos = Robolectric.buildActivity(ListaRecursos.class, pedido).setup().get();
        assertEquals(12, pasos.rv.getAdapter().getItemCount());
        // Step rows show the step text as their name.
        assertEquals("Limpiar el pescado", nombre(fila(pasos, R.id.rvRecuso, 0)));
    }
}
