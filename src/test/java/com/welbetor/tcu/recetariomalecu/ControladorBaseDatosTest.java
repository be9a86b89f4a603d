/*
 * Checks ControladorBaseDatos against the data created on first open: categories, recipes per
 * category, the resource lists and one full recipe with its image and audio URIs. A second test
 * round-trips a recipe through insert, modify and delete, and checks that a duplicate food name is
 * refused. The expected counts (2 categories, 9 foods, 5 utensils, 12 steps) assume seed data that
 * the other test has not changed.
 */
package com.welbetor.tcu.recetariomalecu;

import android.database.SQLException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ControladorBaseDatosTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own controller.
     */
    private final ControladorBaseDatos db = new ControladorBaseDatos(RuntimeEnvironment.getApplication());

    /**
     * Reduces resources to their names so lists can be compared by content and order.
     */
    private static List<String> nombres(List<RecursoReceta> recursos) {
        List<String> n = new ArrayList<>();
        for (RecursoReceta r : recursos) {
            n.add(r.getNombre());
        }
        return n;
    }

    @Test
    public void laPrimeraAperturaCreaYLlenaLasTablasDesdeElRecetario() {
        assertEquals(Arrays.asList("Carnes", "Vegetales"), db.getCategorias());
        assertEquals(Arrays.asList("Pescado asado", "Pollo con arroz"), db.getListaRecetas("Carnes"));
        assertEquals(9, db.getListaAlimentos().size());
        assertEquals(5, db.getListaUtensilios().size());
        assertEquals(12, db.getListaPasos().size());

        Receta r = db.getReceta("Pescado asado");
        assertEquals(Arrays.asList("Pescado", "Sal", "Limón"), nombres(r.getAlimetos()));
        assertEquals(Arrays.asList("Cuchillo", "Tabla"), nombres(r.getUtensilios()));
        List<String> textos = nombres(r.getPasos());
        assertEquals(Arrays.asList("Limpiar el pescado", "Untar sal y limón", "Asar sobre las brasas"), textos);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Images and audio come back as android.resource URIs built from the package name, the
        // resource type and the resource name.
        assertEquals("android.resource://" + pkg + "/drawable/alimento_pescado", r.getAlimetos().get(0).getImagen().toString());
        assertEquals("android.resource://" + pkg + "/raw/sonido_recurso", r.getPasos().get(0).getRutaAudio().toString());

        // Step texts map to their keys in the same order; an unknown text yields an empty list
        // rather than an error.
        assertEquals(Arrays.asList("pescado_1", "pescado_2", "pescado_3"), db.getNombreDePasos(textos));
        assertTrue(db.getNombreDePasos(Arrays.asList("No existe")).isEmpty());

        // pasos al azar de las otras recetas
        List<String> otros = nombres(db.getPasos(4, "Pescado asado"));
        assertEquals(4, otros.size());
        assertTrue(Collections.disjoint(textos, otros));

        // An unknown name returns a Receta with empty lists, not null.
        Receta ninguna = db.getReceta("No existe");
        assertTrue(ninguna.getAlimetos().isEmpty() && ninguna.getPasos().isEmpty() && ninguna.getUtensilios().isEmpty());
        assertTrue(db.getListaRecetas("Postres").isEmpty());
    }

    @Test
    public void insertarModificarYEliminarReceta() {
        String img = "android.resource://x/drawable/receta_yuca";
        // Steps are passed by key ("pollo_1") while foods and utensils are passed by name; the new
        // recipe comes last in its category.
        db.insertarReceta("Tamal", img, "Carnes", Arrays.asList("Arroz"), Arrays.asList("pollo_1"), Arrays.asList("Olla"));
        assertEquals(Arrays.asList("Pescado asado", "Pollo con arroz", "Tamal"), db.getListaRecetas("Carnes"));
        assertEquals(Arrays.asList("Arroz"), nombres(db.getReceta("Tamal").getAlimetos()));

        // renombra, cambia de categoría y reemplaza las listas
        db.modificarReceta("Tamal", "Tamal de pollo", img, "Vegetales",
                Arrays.asList("Pollo", "Arroz"), Arrays.asList("pollo_2"), Arrays.asList("Olla", "Cuchara"));
        assertFalse(db.getListaRecetas("Carnes").contains("Tamal"));
        assertTrue(db.getListaRecetas("Vegetales").contains("Tamal de pollo"));
        // The step key pollo_2 resolves to the text "Dorar el pollo".
        Receta r = db.getReceta("Tamal de pollo");
        assertEquals(Arrays.asList("Pollo", "Arroz"), nombres(r.getAlimetos()));
        assertEquals(Arrays.asList("Dorar el pollo"), nombres(r.getPasos()));
        assertEquals(Arrays.asList("Olla", "Cuchara"), nombres(r.getUtensilios()));
        // After the rename, the old name has no foods, so the lists are stored under the new name.
        assertTrue(db.getReceta("Tamal").getAlimetos().isEmpty());

        db.eliminarReceta("Tamal de pollo");
        assertFalse(db.getListaRecetas("Vegetales").contains("Tamal de pollo"));

        // una llave repetida no entra
        assertThrows(SQLException.class, () -> db.insertarAlimento("Sal", img, img));
    }
}
