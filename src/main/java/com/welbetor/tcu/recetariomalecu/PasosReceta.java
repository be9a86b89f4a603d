/*
 * Runs a step-matching quiz for one recipe: each round shows the name of the next step and six
 * image buttons, and the player must tap the image whose step has that name. onCreate loads the
 * recipe and a display pool, mostrarSigPaso draws a round, and revisarRespuesta, wired to the
 * buttons, scores the tap and then either draws another round or opens Resultados. Rounds walk the
 * recipe's steps in list order through numeroRespuesta, which advances only on a correct tap. The
 * time from the first round to the last answer is reported with the score.
 */
package com.welbetor.tcu.recetariomalecu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PasosReceta extends AppCompatActivity {

    Receta receta;
    ArrayList<RecursoReceta> pasos;
    /**
     * Recipe steps first, in the same order as pasos, then extra entries from the database; this
     * shared prefix lets numeroRespuesta index the same step in both lists.
     */
    ArrayList<RecursoReceta> pasosMostrar;

    private TextView cont_puntaje_label; //Puntaje.
    private TextView paso_label; //Nombre del paso.
    private ImageButton im1,im2,im3,im4,im5,im6;//Botones.
    /**
     * Number of image buttons per round; the pool is padded up to this size and this many shuffled
     * positions are read.
     */
    private static final int CONT_PASOS = 6;
    private String resp_correcta; //Palabra respuesta.
    /**
     * Wall-clock start of the quiz in milliseconds, set just before the first round is drawn.
     */
    long start = 0;
    /**
     * Score carried in from earlier games through the "Total" extra; it is added to this quiz's
     * score when results are sent.
     */
    private int puntajeFinal = 0;
    private int contadorCorrectas = 0; //Puntaje acumulado.
    private int contadorPasos = 1; //Contador de pasos.
    /**
     * Index in pasos of the step the player must find next.
     */
    private int numeroRespuesta = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pasos_receta);

        String nomReceta = getIntent().getExtras().getString("nombreReceta");
        puntajeFinal = getIntent().getExtras().getInt("Total");

        ControladorBaseDatos db = new ControladorBaseDatos(this);
        receta = db.getReceta(nomReceta);

        pasos = receta.getPasos();
        pasosMostrar = new ArrayList<>(pasos.size());
        pasosMostrar.addAll(pasos);
        // Pads the pool to six with db.getPasos; a recipe with two steps asks for four more
        // entries.
        if (pasosMostrar.size() < CONT_PASOS)
            pasosMostrar.addAll(db.getPasos(CONT_PASOS - pasos.size(), nomReceta));

        cont_puntaje_label = findViewById(R.id.txt_puntaje);
        paso_label = findViewById(R.id.txt_paso);

        //Botones.
        im1 = findViewById(R.id.im1);
        im2 = findViewById(R.id.im2);
        im3 = findViewById(R.id.im3);
        im4 = findViewById(R.id.im4);
        im5 = findViewById(R.id.im5);
        im6 = findViewById(R.id.im6);

        start = System.currentTimeMillis();
        mostrarSigPaso();
    }

    //Método para mostrar cada "paso".
    public void mostrarSigPaso ()
    {

        //Como cambian los valores del label se hace uno por uno.
        //Mostrar puntaje como label.
        cont_puntaje_label.setText(""+contadorCorrectas);
        //Palabra correcta.
        paso_label.setText(pasos.get(numeroRespuesta).getNombre());
        // resp_correcta is the name compared with the tapped button's tag in revisarRespuesta.
        resp_correcta = pasos.get(numeroRespuesta).getNombre();

        // Crea el orden de imágenes
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int i = 0; i < pasosMostrar.size(); i++) {
            arrayList.add(i);
        }

        ArrayList<Integer> ordenPasos = new ArrayList<>();
        Random r = new Random();

        // Builds a random permutation of pool indexes: each pass moves one randomly chosen
        // remaining index into ordenPasos, so no index repeats.
        while (arrayList.size()>0)
        {
            int i = r.nextInt(arrayList.size());
            ordenPasos.add(arrayList.get(i));
            arrayList.remove(i);
        }
        // Only the first six shuffled positions reach a button, so with a larger pool the answer
        // may be absent and must be forced in.
        boolean verificar = false;

        //Asegurar que la respuesta correcta esté entre los botones mostrados.
        for (int i=0; i< CONT_PASOS; i++)
        {
            if (numeroRespuesta == ordenPasos.get(i))
                verificar = true;
        }
        // (int)(Math.random() * 5) yields 0 to 4, so a missing answer overwrites one of the first
        // five slots.
        if (!verificar)
        {
            int asignar = (int)(Math.random() * (CONT_PASOS - 1));
            ordenPasos.set(asignar, numeroRespuesta);
        }

        //Pasos / Botones.
        im1.setTag(R.id.bebidasButton,pasosMostrar.get(ordenPasos.get(0)).getNombre());
        // Each button stores its step name as a tag under R.id.bebidasButton, and answers are
        // matched by that name, while Glide loads the step's image URI into the button.
        Glide.with(this).load(pasosMostrar.get(ordenPasos.get(0)).getImagen()).into(im1);
        im2.setTag(R.id.bebidasButton,pasosMostrar.get(ordenPasos.get(1)).getNombre());
        Glide.with(this).load(pasosMostrar.get(ordenPasos.get(1)).getImagen()).into(im2);
        im3.setTag(R.id.bebidasButton,pasosMostrar.get(ordenPasos.get(2)).getNombre());
        Glide.with(this).load(pasosMostrar.get(ordenPasos.get(2)).getImagen()).into(im3);
        im4.setTag(R.id.bebidasButton,pasosMostrar.get(ordenPasos.get(3)).getNombre());
        Glide.with(this).load(pasosMostrar.get(ordenPasos.get(3)).getImagen()).into(im4);
        im5.setTag(R.id.bebidasButton,pasosMostrar.get(ordenPasos.get(4)).getNombre());
        Glide.with(this).load(pasosMostrar.get(ordenPasos.get(4)).getImagen()).into(im5);
        im6.setTag(R.id.bebidasButton,pasosMostrar.get(ordenPasos.get(5)).getNombre());
        Glide.with(this).load(pasosMostrar.get(ordenPasos.get(5)).getImagen()).into(im6);
    }

    //Método para revisar si respuesta es correcta o incorrecta.
    public void revisarRespuesta(View view)
    {
        Toast toast1 = Toast.makeText(getApplicationContext(),
                "Colónhafa",
                Toast.LENGTH_SHORT);

        Toast toast2 = Toast.makeText(getApplicationContext(),
                "Amí irrpjúe",
                Toast.LENGTH_SHORT);
        // Reads the step name stored on the tapped button, so this handler works only for buttons
        // tagged in mostrarSigPaso.
        String boton_texto = findViewById(view.getId()).getTag(R.id.bebidasButton).toString();
        if (boton_texto.equals(resp_correcta))
        {
            toast1.show();
            numeroRespuesta++;
            // A correct tap adds 100 and moves on to the next step of pasos. Since every change is
            // +100 or -50 starting from 0, the score stays a multiple of 50, which is why the != 0
            // guard below keeps it from going negative.
            contadorCorrectas = contadorCorrectas +100;

            //Remover paso.
            if (numeroRespuesta > CONT_PASOS)
            {
                pasos.remove(boton_texto);
            }

        }
        else
        {
            //No permitir puntaje negativo: si llega a 0 no le resta más.
            if (contadorCorrectas != 0) //Le va restando según respuestas incorrectas.
                contadorCorrectas = contadorCorrectas - 50;
            toast2.show();
        }
        // The quiz ends once every step in pasos has been found; a miss leaves numeroRespuesta
        // unchanged, so the same question comes back.
        if (numeroRespuesta==pasos.size())
        {
            //pantalla resultados
            int min = 0;
            String seconds;
            // Formats elapsed seconds as m:ss: 7 s gives "0:07", and 75 s gives min 1 and "15", so
            // "1:15".
            long totalTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - start);
            if(totalTime < 60)  {
                if (totalTime < 10)
                    seconds =  "0" + Long.toString(totalTime);
                else
                    seconds = Long.toString(totalTime);
            }
            else {
                min = (int) totalTime / 60;
                if (totalTime % 60 < 10)
                    seconds = "0" + Long.toString(totalTime % 60);
                else
                    seconds = Long.toString(totalTime % 60);
            }
            Intent i = new Intent(getApplicationContext(), Resultados.class);
            // Resultados picks the steps list by comparing this exact title text, so both strings
            // must stay identical.
            i.putExtra("Titulo", "NINHÁ NÍ MAJUÉCA MALACÁ ÓFA MACACÁ MARÁMA \nMACHÁCA MARÁMA MÚRI ");
            i.putExtra("Tiempo", min+":"+seconds);
            i.putExtra("Puntaje", ""+contadorCorrectas);
            i.putExtra("Receta", receta);
            // Code 4 makes Resultados continue to ScoreList.
            i.putExtra("Siguiente",4);
            // Running total: this quiz's score plus the one carried in.
            i.putExtra("TotalScore",contadorCorrectas + puntajeFinal);
            startActivity(i);
            // El quiz terminó: no se vuelve a él.
            finish();
        }
        else //Cambia el contador y el paso.
        {

            contadorPasos++;
            // Draws a fresh shuffle for the current question, whether the tap was right or wrong.
            mostrarSigPaso();
        }
    }

}
