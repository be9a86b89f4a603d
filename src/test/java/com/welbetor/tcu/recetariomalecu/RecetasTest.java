/*
 * Checks the category cover buttons, the recipe list of a category and that list's edit mode,
 * following the intents each screen starts. categoria clicks a cover, asserts that the started
 * intent targets ListActivity and returns it, so the intent can build the next activity. In edit
 * mode, rows show a delete button and clicks no longer open the game. The list's result handler,
 * given request code 29, appends a new recipe.
 */
package com.welbetor.tcu.recetariomalecu;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.welbetor.tcu.recetariomalecu.Ayuda.boton;
import static com.welbetor.tcu.recetariomalecu.Ayuda.esperar;
import static com.welbetor.tcu.recetariomalecu.Ayuda.fila;
import static com.welbetor.tcu.recetariomalecu.Ayuda.nombre;
import static com.welbetor.tcu.recetariomalecu.Ayuda.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Categorías, lista de recetas de una categoría y su modo de edición, tal como se abren desde el
 * inicio.
 */
@RunWith(RobolectricTestRunner.class)
public class RecetasTest {

    /** Pulsa un botón de portada y devuelve el intent que abrió. */
    private static Intent categoria(CategoriesActivity categorias, int boton) {
        // getNextStartedActivity removes the intent it returns, so each cover click is read once.
        categorias.findViewById(boton).performClick();
        Intent abierto = shadowOf(categorias).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), abierto.getComponent().getClassName());
        return abierto;
    }

    @Test
    public void cadaPortadaAbreSuCategoria() throws Exception {
        final CategoriesActivity categorias = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        // Both cover images load through Glide; waiting for them makes sure the screen has
        // finished loading before the clicks.
        esperar(() -> ((ImageButton) categorias.findViewById(R.id.bebidasButton)).getDrawable());
        esperar(() -> ((ImageButton) categorias.findViewById(R.id.carnesButton)).getDrawable());

        // bebidasButton opens Carnes and carnesButton opens Vegetales, as asserted.
        assertEquals("Carnes", categoria(categorias, R.id.bebidasButton).getStringExtra("categoria"));
        assertEquals("Vegetales", categoria(categorias, R.id.carnesButton).getStringExtra("categoria"));
    }

    @Test
    public void laListaMuestraLasRecetasDeLaCategoriaYAbreElJuego() throws Exception {
        CategoriesActivity categorias = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        // The list is built from exactly the intent the cover started.
        final ListActivity lista = Robolectric.buildActivity(ListActivity.class, categoria(categorias, R.id.carnesButton)).setup().get();

        assertEquals("Vegetales", texto(lista, R.id.tituloRecursoTV));
        RecyclerView rv = lista.findViewById(R.id.rv);
        // The grid has 3 columns.
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(2, rv.getAdapter().getItemCount());
        final View primera = fila(lista, R.id.rv, 0);
        assertEquals("Ensalada de palmito", nombre(primera));
        assertEquals("Yuca hervida", nombre(fila(lista, R.id.rv, 1)));
        esperar(() -> ((ImageView) primera.findViewById(R.id.imagenIV)).getDrawable());
        // The delete button is gone outside edit mode.
        assertEquals(View.GONE, primera.findViewById(R.id.botonEliminar).getVisibility());

        primera.performClick();
        Intent juego = shadowOf(lista).getNextStartedActivity();
        assertEquals(AlimentoReceta.class.getName(), juego.getComponent().getClassName());
        // The game receives the recipe's name as "nombreReceta".
        assertEquals("Ensalada de palmito", juego.getStringExtra("nombreReceta"));
    }

    @Test
    public void enModoEdicionSeEliminaYSeAgrega() {
        ListActivity lista = Robolectric.buildActivity(ListActivity.class,
                new Intent().putExtra("categoria", "Carnes")).setup().get();
        RecyclerView rv = lista.findViewById(R.id.rv);

        boton(lista, "Editar").performClick();
        View primera = fila(lista, R.id.rv, 0);
        assertEquals(View.VISIBLE, primera.findViewById(R.id.botonEliminar).getVisibility());
        primera.performClick();
        // In edit mode a row click starts nothing.
        assertNull(shadowOf(lista).getNextStartedActivity());

        primera.findViewById(R.id.botonEliminar).performClick();
        // Deleting removes the recipe from the database, checked through a new controller, and
        // from the adapter.
        assertEquals(Arrays.asList("Pollo con arroz"), new ControladorBaseDatos(lista).getListaRecetas("Carnes"));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Pollo con arroz", nombre(fila(lista, R.id.rv, 0)));

        // resultado 29: una receta nueva se agrega al final
        Intent nueva = new Intent().putExtra("nombre", "Tamal")
                .putExtra("imagen", "android.resource://" + lista.getPackageName() + "/drawable/receta_yuca");
        // onActivityResult is called directly with code 29 and RESULT_OK; the new recipe becomes
        // the last row.
        lista.onActivityResult(29, Activity.RESULT_OK, nueva);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("Tamal", nombre(fila(lista, R.id.rv, 1)));
    }
}
