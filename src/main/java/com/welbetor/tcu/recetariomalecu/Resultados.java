/*
 * Shows the results of a finished game: the title, time and score strings from the Intent, a tone,
 * and a horizontal row of the recipe resources that game used. The title text decides which list
 * of the passed Receta is shown: steps, utensils or foods. The next-screen code, recipe name and
 * running total are saved in onCreate for siguiente, which starts the screen that code names and
 * passes the total on. After creation the action bar is hidden through a delayed Handler post.
 */
package com.welbetor.tcu.recetariomalecu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class Resultados extends AppCompatActivity {
    private String nombreReceta;
    private int siguientePantalla;
    private int puntajeFinalSum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultados);

        Bundle inLine = getIntent().getExtras();
        Receta receta = (Receta) inLine.getSerializable("Receta");
        String titulo = inLine.getString("Titulo");
        String tiempo = inLine.getString("Tiempo");
        String puntaje = inLine.getString("Puntaje");
        puntajeFinalSum = inLine.getInt("TotalScore");

        ((TextView) findViewById(R.id.tituloTV)).setText(titulo);
        ((TextView) findViewById(R.id.tiempo)).setText(tiempo);
        ((TextView) findViewById(R.id.puntajeTV)).setText(puntaje);

        RecyclerView rv = findViewById(R.id.resultadosRV);

        // El título indica de cuál juego vienen los resultados
        ArrayList<RecursoReceta> recursos;
        // Titles must match the senders' strings exactly, newline and trailing space included; any
        // other title falls through to the foods list.
        if (titulo.equals("NINHÁ NÍ MAJUÉCA MALACÁ ÓFA MACACÁ MARÁMA \nMACHÁCA MARÁMA MÚRI "))
            recursos = receta.getPasos();
        else if (titulo.equals("MALACÁ LÚFA MARÁMA ÓFA ENÉQUE MARÁMA ÁJA"))
            recursos = receta.getUtensilios();
        else
            recursos = receta.getAlimetos();

        ArrayList<String> nombres = new ArrayList<>();
        ArrayList<String> imagenes = new ArrayList<>();

        // Splits the resources into the parallel name and image-string lists that RVAdapter
        // expects.
        for(RecursoReceta r : recursos)
        {
            nombres.add(r.getNombre());
            imagenes.add(r.getImagen().toString());
        }

        // A span count of 1 with horizontal orientation lays the items out in one scrolling row.
        rv.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));

        // etiqueta 0 and 3 columns, so each image is a third of the screen width wide.
        rv.setAdapter(new RVAdapter(nombres, imagenes, this,0, 3));

        siguientePantalla = inLine.getInt("Siguiente");
        nombreReceta = receta.nombre;
    }

    public void siguiente(View v)
    {
        Class siguiente;
        // Codes: 2 goes to UtenciliosReceta, 3 to PasosReceta, 4 to ScoreList, and any other value
        // to CategoriesActivity.
        switch (siguientePantalla)
        {
            case 2:
                siguiente = UtenciliosReceta.class;
                break;
            case 3:
                siguiente = PasosReceta.class;
                break;
            case 4:
                siguiente = ScoreList.class;
                break;
            default:
                siguiente = CategoriesActivity.class;
                break;
        }

        Intent in = new Intent(this, siguiente);
        // ScoreList reads only the total, so the recipe name is not sent to it.
        if (siguientePantalla != 4) {
            in.putExtra("nombreReceta", nombreReceta);
        }
        in.putExtra("Total",puntajeFinalSum);
        startActivity(in);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The tone plays once each time the screen is created, and its player is released when it
        // ends.
        MediaPlayer ring =  MediaPlayer.create(this,R.raw.tone_resultado);
        ring.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        ring.start();
        // Hides the action bar 100 ms after creation.
        delayedHide(100);
    }

    private static final int UI_ANIMATION_DELAY = 300;
    /**
     * Runs the hide steps on the thread that created the activity; delayedHide and hide cancel
     * pending posts so only the latest schedule applies.
     */
    private final Handler mHideHandler = new Handler();
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
        }
    };
    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private void hide() {
        // Hide UI first
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Schedule the second hide step after a delay
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        // Removing the show step first means a pending show cannot undo this hide.
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    /**
     * Schedules a call to hide() in delay milliseconds, canceling any
     * previously scheduled calls.
     */
    private void delayedHide(int delayMillis) {
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }
}
