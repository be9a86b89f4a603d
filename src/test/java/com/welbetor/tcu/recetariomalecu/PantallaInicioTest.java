/*
 * Opens the app the way a launcher would, by resolving the package's launch intent, and checks
 * that the result is PantallaInicio. It then waits for the start screen's Glide background and
 * checks where its two buttons lead. A second test checks that closing the license screen returns
 * to the start screen. Native graphics mode is needed so the background bitmap holds real pixels
 * to sample.
 */
package com.welbetor.tcu.recetariomalecu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Arranque: Robolectric abre la actividad MAIN/LAUNCHER del manifiesto, como el lanzador.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PantallaInicioTest {

    @Test
    public void elLanzadorAbrePantallaInicioConFondoYBotones() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent lanzador = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // The class is loaded by name from the resolved component, so the test follows whatever
        // the manifest declares rather than naming PantallaInicio up front.
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        Activity inicio = Robolectric.buildActivity(clase, lanzador).setup().get();
        assertEquals(PantallaInicio.class, inicio.getClass());

        // fondo_inicio llega por Glide
        View raiz = inicio.findViewById(R.id.select_receta).getRootView();
        // The cast happens only after the instanceof check, so a background of any other type
        // returns null and keeps esperar waiting.
        BitmapDrawable fondo = Ayuda.esperar(() -> raiz.getBackground() instanceof BitmapDrawable ? (BitmapDrawable) raiz.getBackground() : null);
        // el color de fondo_inicio (Glide puede pasarlo a RGB_565)
        assertEquals(0xFFF0F0C0, fondo.getBitmap().getPixel(0, 0) & 0xFFF0F0F0);

        inicio.findViewById(R.id.select_receta).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // info button's intent.
        assertEquals(CategoriesActivity.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
        inicio.findViewById(R.id.info_button).performClick();
        assertEquals(licenciamiento_autoria.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cerrarLicenciaAbreInicio() {
        licenciamiento_autoria licencia = Robolectric.buildActivity(licenciamiento_autoria.class).setup().get();
        licencia.findViewById(R.id.bClose).performClick();
        Intent abierto = shadowOf(licencia).getNextStartedActivity();
        assertNotNull(abierto);
        assertEquals(PantallaInicio.class.getName(), abierto.getComponent().getClassName());
    }
}
