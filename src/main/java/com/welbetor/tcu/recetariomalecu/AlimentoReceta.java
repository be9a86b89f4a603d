package com.welbetor.tcu.recetariomalecu;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Actividad que se usa para los juegos de imagen de ingrediente -> asociar con ingredientes de receta
 */

public class AlimentoReceta extends AppCompatActivity {
    //toast con mensaje de buena respuesta
    Toast toast1;
    //toast con mensaje de mal respuesta
    Toast toast2;
    //puntaje final de la actividad
    int score = 0;
    //tiempo de inicio de la actividad
    long start = 0;
    //indicador de que es final de juego (se mostraron todos los ingredientes requeridos)
    boolean EOG = false;
    //índice del alimento cuyo audio se reproduce
    int asigna = 0;
    //lista con los botones de asociar audio con imagen

    ArrayList<RBBButton> botones;
    //controlador de la base de datos
    ControladorBaseDatos CBD;

    //receta a la que pertenecen los alimentosDisponibles
    Receta receta;
    //lista de las respuestas correctas
    ArrayList<String> showText;

    //lista de alimentosDisponibles disponibles (poder quitar alimentosDisponibles usados)
    ArrayList<Integer> alimentosDisponibles;
    //handler que anima los botones
    Handler handler;



    /**
     * Builds six answer buttons, each showing a random recipe ingredient image tagged with its
     * name, and shows one ingredient name with its audio. A tap on the button whose tag matches
     * the shown name adds 100; any other tap takes off 50, never going below 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //inicializa toasts
        toast1 = Toast.makeText(getApplicationContext(),
                "Colónhafa", Toast.LENGTH_SHORT);
        toast2 = Toast.makeText(getApplicationContext(),
                "Amí irrpjúe", Toast.LENGTH_SHORT);
        //ajusta posición toasts
        toast1.setGravity(Gravity.CENTER, 0,0);
        toast2.setGravity(Gravity.CENTER, 0,0);
        super.onCreate(savedInstanceState);
        //setea el layout a usar
        setContentView(R.layout.activity_alimento_receta);
        //inicializa array de las animaciones
        final ArrayList<Animation> list = new ArrayList<Animation>(6);
        // One animation per button. The scheduling loop below uses list.get(i) for each button
        // index, so this list needs at least as many entries as botones.
        list.add(AnimationUtils.loadAnimation(this, R.anim.animov));
        list.add(AnimationUtils.loadAnimation(this, R.anim.animov));
        list.add(AnimationUtils.loadAnimation(this, R.anim.animov));
        list.add(AnimationUtils.loadAnimation(this, R.anim.animov));
        list.add(AnimationUtils.loadAnimation(this, R.anim.animov));
        list.add(AnimationUtils.loadAnimation(this, R.anim.animov));
        //inicializa label con el puntaje
        final TextView scoreText = findViewById(R.id.textView);
        //inicializa y crea array de botones
        botones = new ArrayList<RBBButton>(6);
        // Six buttons, matching the six animations above.
        botones.add(findViewById(R.id.aliment1));
        botones.add(findViewById(R.id.aliment2));
        botones.add(findViewById(R.id.aliment3));
        botones.add(findViewById(R.id.aliment4));
        botones.add(findViewById(R.id.aliment5));
        botones.add(findViewById(R.id.aliment6));

        //boton con ingrediente a mostrar
        final Button texto = findViewById(R.id.alimentShow);
        //obtiene el extra del intent
        String valReceta=getIntent().getExtras().getString("nombreReceta");
        //crea controlador de la base de datos
        CBD = new ControladorBaseDatos(this);
        //obtiene la receta con el nombre del extra
        receta = CBD.getReceta(valReceta);
        // Both lists follow receta.alimetos order. alimentosDisponibles holds the indices 0..n-1
        // and showText holds the names, and showText shrinks as answers are given.
        alimentosDisponibles = new ArrayList<Integer>();
        showText = new ArrayList<String>();
        //deja los alimentosDisponibles disponibles y respuestas correctas en sus arrays respectivos
        for(int i =0; i<receta.alimetos.size();  i++){

            alimentosDisponibles.add(i);
            showText.add(receta.alimetos.get(i).getNombre());
        }
        //cambia los botones a usar para que sea personalizado
        for(RBBButton boton:botones){
            boton.setAR(this);
            // Needs a recipe with at least one ingredient, because nextInt(0) in setButtonAtt
            // throws.
            setButtonAtt(boton);

        }
        start = System.currentTimeMillis();
        //setea inicialmente el boton del sonido para que muestre alguno (uno al azar)
        Random rand = new Random();
        int n = rand.nextInt(showText.size());
        texto.setText(receta.alimetos.get(n).getNombre());
        // MediaPlayer.create returns null when the audio can't be prepared. The completion
        // listener releases each player so repeated plays don't pile up players.
        MediaPlayer ring= MediaPlayer.create(AlimentoReceta.this,receta.alimetos.get(n).getRutaAudio());
        if (ring!= null){
            ring.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            ring.start();
        }
        //asigna los listeners de cada uno de los botones
        for(RBBButton boton:botones){
            boton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    //obtiene el tag del boton presionado (un boton de las respuestas)
                    String text = (String) v.getTag(R.id.bebidasButton);
                    //si el texto es igual al del boton que se muestra
                    if(texto.getText().toString().equals(text)){
                        //suma 100 al puntaje
                        score +=100;
                        //muestra puntaje en el label
                        scoreText.setText(String.valueOf(score));
                        //muestra mensaje
                        toast1.show();
                        //escoge a cual otro pasar dependiendo de si está vacío o no el boton
                        texto.setText(chooseNumber(texto.getText().toString()));
                        //si ya cambió el texto del boton, automáticamente dice el audio de la respuesta
                        if(!texto.getText().equals("")){
                            // Maps the shown name back to its ingredient index. The first match
                            // wins on duplicate names, and asigna keeps its previous value if no
                            // name matches.
                            for (int i = 0; i<receta.alimetos.size(); i++){
                                if (receta.alimetos.get(i).getNombre().equals(texto.getText())){
                                    asigna = i;
                                    break;
                                }
                            }
                            MediaPlayer ring= MediaPlayer.create(AlimentoReceta.this,receta.alimetos.get(asigna).getRutaAudio());
                            if (ring!= null){
                                ring.start();
                                ring.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                    }
                                });
                            }
                        }
                        //si ya no hay respuestas más respuestas disponibles, se esconden y deshabilitan los botones
                        if (EOG) {
                            // EOG is set by chooseNumber when the last name was answered. The
                            // buttons are hidden and disabled before finish() so no later tap
                            // changes the score.
                            for(RBBButton boton:botones){
                                boton.setEnabled(false);
                                boton.setVisibility(View.INVISIBLE);
                            }
                            finish();
                        }
                    }
                    //si no es correcta, muestra el mensaje y le quita puntos al puntaje
                    else{
                        toast2.show();
                        // Penalty floored at zero, e.g. 120 becomes 70, and 30 or 50 becomes 0.
                        if (score-50>0) {
                            score-=50;
                        }
                        else{
                            score=0;
                        }
                        scoreText.setText(String.valueOf(score));
                    }
                }
            });
        }
        //si se presiona el boton quiere decir que en pantalla está una respuesta que quizás no se habia oído
        // por eso dice el audio
        texto.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // An empty text means the game has ended, so there is nothing to play.
                if(!texto.getText().equals("")){
                    for (int i = 0; i<receta.alimetos.size(); i++){
                        if (receta.alimetos.get(i).getNombre().equals(texto.getText())){
                            asigna = i;
                            break;
                        }
                    }
                    MediaPlayer ring= MediaPlayer.create(AlimentoReceta.this,receta.alimetos.get(asigna).getRutaAudio());
                    if (ring!= null){
                        ring.start();
                        ring.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                    }
                }

            }
        });


        //asigna cual será el siguiente utensilio a cambiar y en cuanto tiempo (aleatorio)
        Random random=new Random();
        // One main-thread Handler is shared by all buttons. Each runnable reposts itself with a
        // random 0 to 9999 ms delay, so every button keeps animating at irregular intervals until
        // onDestroy removes them.
        handler = new Handler();
        for (int i =0; i<botones.size(); i++) {
            final RBBButton boton =botones.get(i);
            boton.setHandler(handler);
            final Animation animation=list.get(i);
            final Runnable runnable=new Runnable() {
                @Override
                public void run() {
                    boton.startAnimation(animation);
                    handler.postDelayed(this, random.nextInt(10000));
                }
            };
            handler.postDelayed(runnable,random.nextInt(10000));
            boton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //escoge una imagen random del array de disponibles y lo asigna a un boton
    public synchronized void setButtonAtt(RBBButton button){
        // Draws from alimentosDisponibles without removing anything, so two buttons can show the
        // same ingredient. The image is scaled to 0.4 of the target size, and the name is stored
        // under the R.id.bebidasButton tag key that onClick compares against.
        Random r = new Random();
        int indice = r.nextInt(alimentosDisponibles.size());
        RequestOptions requestOptions = new RequestOptions().fitCenter().sizeMultiplier(0.4f);
        Glide.with(button).load(receta.alimetos.get(alimentosDisponibles.get(indice)).getImagen()).apply(requestOptions).into(button);
        button.setTag(R.id.bebidasButton,(receta.alimetos.get(alimentosDisponibles.get(indice)).getNombre()));

    }

    //cuando se oculta la actividad
    @Override
    public void finish(){
        // Any finish, including leaving early, closes the activity. Results are shown only when
        // EOG is true.
        super.finish();
        //si es porque ya acabó
        if (EOG){
            //calcula el tiempo total y muestra la actividad de resultados
            long totalTime = System.currentTimeMillis() - start;
            int minutes =0;
            // Example: 125000 ms gives 125 s, which becomes minutes 2 and sec "05", so the time
            // reads "2:05". A 7 s game gives "0:07". Minutes are not padded.
            totalTime = TimeUnit.MILLISECONDS.toSeconds(totalTime);
            String sec;
            if(totalTime<60){
                if(totalTime<10){
                    sec="0"+Long.toString(totalTime);
                }
                else{
                    sec=Long.toString(totalTime);
                }

            }
            else{
                minutes =(int)totalTime/60;
                if(totalTime%60<10){
                    sec="0"+Long.toString(totalTime%60);
                }
                else{
                    sec=Long.toString(totalTime%60);
                }

            }
            Intent intent = new Intent(this, Resultados.class);
            intent.putExtra("Titulo","Maralánhca ófa macacá maráma macháca maráma múri");
            intent.putExtra("Tiempo",""+ minutes + ":" + sec);
            intent.putExtra("Puntaje",""+score);
            intent.putExtra("Receta",receta);
            intent.putExtra("Siguiente",2);
            intent.putExtra("TotalScore",score);

            this.startActivity(intent);
        }
    }

    //se le agrega el valor anterior para que elija el otro a partir de cual es el anterior
    public String chooseNumber(String actual){
        //si ya solo queda una, entonces ya acabó
        if (showText.size()!=1) {
            // Removes the current name so the next one always differs, then picks at random among
            // the rest. For example, [A, B, C] with actual B gives A or C. remove(String) drops
            // only the first equal entry and drops nothing if the name is absent. With one name
            // left, it ends the game and returns "".
            int n = 0;
            Random rand = new Random();
            //si no está vacío, se quita la actual de la lista para que se muestre siempre otra
            if (!actual.equals("")) {
                showText.remove(actual);
                n = rand.nextInt(showText.size());
            } else {
                n = rand.nextInt(showText.size());
            }
            return showText.get(n);
        }
        else{
            EOG = true;
            return "";
        }
    }
}
