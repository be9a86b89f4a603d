/*
 * Runs one stage of a catching game drawn on a SurfaceView. The player drags a basket sideways by
 * touch while a utensil sprite moves across the screen. On each frame, MainThread calls update and
 * then draw under the holder lock. draw renders the scene, tests whether the utensil touches the
 * basket and adjusts the score, and plays the audio for the utensil that must be caught next. When
 * the sprite reports no needed utensils left, the loop is stopped and a results screen is opened
 * with the time and scores. surfaceCreated starts the thread; surfaceDestroyed stops it and
 * prepares a fresh one.
 */
package com.welbetor.tcu.recetariomalecu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class GameView extends SurfaceView implements SurfaceHolder.Callback
{

    // GLOBALRECT
    private Rect r = new Rect();
    // OBJETO MAINTHREAD ASOCIADO AL VIEW
    private MainThread thread;
    // VARIABLE QUE INDICA SI SE MUEVE EL JUGADOR
    private boolean moviendoJugador = false;
    // VARIABLE QUE INDICA CUANDO UN UTENSILIO CHOCA CON LA CANASTA
    private boolean huboChoque = false;
    // VARIABLE PARA EL PUNTAJE
    private int puntaje = 0;
    /**
     * The basket is moved only by touch; the utensil sprite cycles through the images in
     * listaUtensilios.
     */
    private CharacterSprite canasta;
    private CharacterSprite utensilio;
    private Context c;
    private ArrayList<RecursoReceta> utensiliosReceta;
    /**
     * Decoded images in recipe order; utilActual indexes it, so its order decides which utensil
     * must be caught next.
     */
    private ArrayList<BMPpair> listaUtensilios = new ArrayList<BMPpair>();
    /**
     * Zero until the first in-game frame, so the first target's audio is played exactly once.
     */
    private int contador;
    private boolean gameOver = false;
    private int utilActual = 0;
    /**
     * Copy of utilActual taken before the collision test, so a difference afterwards means the
     * target advanced during this frame.
     */
    private int utenActual;
    private Receta receta;
    /**
     * Score carried in from the previous stage, added to this stage's score only in the results
     * intent.
     */
    private int totalS = 0;

    private MediaPlayer ring;

    /**
     * Set on every surfaceCreated, so the reported time counts from the latest surface creation.
     */
    private long start = 0;


    public GameView(Context context, String nombreReceta, ControladorBaseDatos cbd, int backgameScore)
    {
        super(context);

        c = context;
        // ADICIONANDO CALLBACK
        getHolder().addCallback(this);

        // Built here but not started; a Thread can start only once, so surfaceCreated starts it
        // and surfaceDestroyed replaces it.
        thread = new MainThread(getHolder(), this);

        // HACIENDO FOCUSABLE AL GAMEVIEW PARA QUE HANDLE LOS EVENTOS
        setFocusable(true);

        totalS = backgameScore;

        receta = cbd.getReceta(nombreReceta);
        utensiliosReceta = receta.getUtensilios();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 100;
        options.outHeight = 100;

        // GENERANDO LA CANASTA
        canasta = new CharacterSprite(BitmapFactory.decodeResource(getResources(), R.drawable.canasta, options), "canasta");

        // LLENANDO LA LISTA DE UTENSILIOS, solo la primera vez: al volver se sigue con la misma
        if (listaUtensilios.isEmpty())
            llenarUtensilios();

        // The sprite is rebuilt from the same list on every surface creation, so its images keep
        // the recipe order.
        utensilio = new CharacterSprite(listaUtensilios, "utensilio");



        // ENCENDIENDO EL MAINTHREAD
        thread.setRunning(true);
        start = System.currentTimeMillis();
        thread.start();
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        boolean retry = true;
        // Stops the loop first, so run() exits after the current frame. An interrupted join is
        // retried, so this method returns only once run() has exited. A Thread starts only once,
        // so a new one waits for the next surfaceCreated.
        thread.setRunning(false);
        while (retry == true)
        {
            // ESPERAR A QUE TERMINE EL THREAD
            try
            {
                thread.join();
                retry = false;
                thread = new MainThread(getHolder(), this);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

        }
    }


    /**
     * Once gameOver is set, neither sprite moves, even if the loop runs one more frame.
     */
    public void update()
    {
        if (!gameOver)
        {
            canasta.update(utensilio.getPosicion(), huboChoque);
            utensilio.update(utensilio.getPosicion(), huboChoque);
        }

    }


    // RECTANGULO QUE OCUPA EL SPRITE EN PANTALLA, USADO PARA LA PRUEBA DE CHOQUE
    public Rect getBounds(CharacterSprite cs)
    {
        // Right and bottom are the position plus the image size, so a sprite at x=10 with width
        // 100 spans 10 to 110.
        return new Rect(cs.getX(), cs.getY(), cs.getX() + cs.getImageWidth(), cs.getY() + cs.getImageHeight());
    }

    // draw renderiza todo lo que debe mostrarse en la escena
    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        // MIENTRAS LA VISTA SE ESTA CREANDO EL CANVAS PUEDE ESTAR NULO
        // SOLO VERIFICAR SI EL CANVAS ES DIFERENTE DE NULO
        if (canvas != null)
        {
            // PRIMERO SE RENDERIZA EL FONDO

            Bitmap bm=BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.fondo_etapa2);
            // The background is scaled to fill the whole canvas, whatever its size.
            Rect rectangle = new Rect(0,0,canvas.getWidth(),canvas.getHeight());
            canvas.drawBitmap(bm, null, rectangle, null);

            canasta.draw(canvas);

            // LUEGO ES NECESARIO RENDERIZAR LO DEMÁS



            utensilio.draw(canvas);



            Paint paint = new Paint();
            paint.setTextSize(100);
            paint.setColor(Color.BLACK);




            // PRUEBA DE CHOQUE DE CHARACTER CON UTENSILIO

            Rect utensilioRect = getBounds(utensilio);
            Rect canastaRect = getBounds(canasta);

            // Taken before scoring can advance utilActual, for the audio check further down.
            utenActual = utilActual;


            // Rect.intersect also shrinks utensilioRect to the overlap; only the true/false result
            // is used here.
            if (utensilioRect.intersect(canastaRect))
            {
                // Only a needed utensil whose name matches the current target earns 100 and moves
                // to the next target. Any other catch costs 50.
                if (utensilio.getNecesario() == 1)
                {
                    if (utensilio.getNombre().equals(listaUtensilios.get(utilActual).getNombre()))
                    {
                        puntaje += 100;
                        utensilio.setNecesario(0);
                        utilActual++;
                    }
                    else
                    {
                        // The score never goes below zero: 120 becomes 70, while 50 becomes 0
                        // because 50 - 50 is not greater than 0.
                        if (puntaje - 50 > 0)
                            puntaje -= 50;
                        else
                            puntaje = 0;

                    }

                }
                else
                {
                    if (puntaje - 50 > 0)
                        puntaje -= 50;
                    else
                        puntaje = 0;
                }


                // After every collision, scoring or not, the sprite takes a new image and
                // restarts, so one catch is not counted on several frames.
                utensilio.setRandomImage(1);

                utensilio.reset();
            }

            // End of the stage: the sprite stops, the final score is drawn centred, and the loop
            // flag is cleared so run() exits after this frame.
            if (utensilio.getNecesariosDisponibles() == 0)
            {
                utensilio.setVelocidad(0,0);

                Paint paint2 = new Paint();
                paint2.setTextSize(100);
                paint2.setColor(Color.BLACK);

                drawCenterText(canvas,paint2, "PUNTAJE: " + puntaje);

                gameOver = true;
                moviendoJugador = false;

                thread.setRunning(false);

                // Runs on the game thread and starts the results activity through the stored
                // context.
                mostrarResultados();
            }

            canvas.drawText("" + puntaje, 50,100, paint);


            if (!gameOver)
            {
                // First frame: shows the current target's name and plays its audio.
                if (contador == 0)
                {
                    canvas.drawText("" + listaUtensilios.get(utilActual).getNombre(), utensilio.getScreenWidth() / 2, 100, paint);


                    /*
                       ReproducirAudio
                    */
                    int prueba = 0;

                    // Finds the recipe entry with the target's name and leaves the loop by pushing
                    // i to the end. If no name matches, prueba stays 0 and the first entry's audio
                    // plays.
                    for (int i = 0; i < receta.utensilios.size(); i++)
                    {
                        if (receta.utensilios.get(i).getNombre().equals(listaUtensilios.get(utilActual).getNombre()))
                        {
                            prueba = i;
                            i = receta.utensilios.size();
                        }
                    }

                    // MediaPlayer.create returns null if the player cannot be created, hence the
                    // null check inside the thread.
                    ring = MediaPlayer.create(c.getApplicationContext(), receta.utensilios.get(prueba).getRutaAudio());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if(ring != null) {
                                // Each player releases itself when playback completes, because
                                // ring is overwritten the next time the target changes.
                                ring.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                                {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.release();
                                    }
                                });
                                ring.start();
                            }
                        }
                    }).start();

                    contador++;
                }
                else
                {


                    // Si el necesario actual es diferente al anterior reproducir Audio
                    canvas.drawText("" + listaUtensilios.get(utilActual).getNombre(), utensilio.getScreenWidth() / 2, 100, paint);

                    // Audio plays only on the frame where a correct catch advanced utilActual, not
                    // on every frame.
                    if (utenActual != utilActual)
                    {
                        int prueba = 0;

                        for (int i = 0; i < receta.utensilios.size(); i++)
                        {
                            if (receta.utensilios.get(i).getNombre().equals(listaUtensilios.get(utilActual).getNombre()))
                            {
                                prueba = i;
                                i = receta.utensilios.size();
                            }
                        }


                        ring = MediaPlayer.create(c.getApplicationContext(), receta.utensilios.get(prueba).getRutaAudio());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if(ring != null) {
                                    ring.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                                    {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.release();
                                        }
                                    });
                                    ring.start();
                                }
                            }
                        }).start();
                    }
                }
            }



        }
    }
    /**
     * Formats elapsed time as minutes:seconds with two-digit seconds: 7 s gives "0:07", 65 s gives
     * "1:05", 75 s gives "1:15".
     */
    void mostrarResultados(){
        String segundos = "";

        long totalTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - start);
        int min = 0;
        if(totalTime < 60)
        {
            if (totalTime < 10)
            {
                segundos = "0" + Long.toString(totalTime);
            }
            else
            {
                segundos = Long.toString(totalTime);
            }
        }
        else
        {
            min = (int)totalTime / 60;

            if (totalTime % 60 < 10)
            {
                segundos = "0" + Long.toString(totalTime % 60);
            }
            else
            {
                segundos = Long.toString(totalTime % 60);
            }
        }

        Intent intent = new Intent(c, Resultados.class);
        intent.putExtra("Titulo", "MALACÁ LÚFA MARÁMA ÓFA ENÉQUE MARÁMA ÁJA");
        intent.putExtra("Tiempo", "" +min+":"+segundos);
        intent.putExtra("Puntaje", "" +puntaje);
        intent.putExtra("Receta", receta);
        intent.putExtra("Siguiente", 3);
        // Running total passed on to the next stage, given as "Siguiente" 3.
        intent.putExtra("TotalScore", puntaje+totalS);
        c.startActivity(intent);
    }

    // ESTE METODO HANDLEA LOS EVENTOS TOUCH
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A press inside the basket starts a drag; while dragging, presses and moves set the
        // basket to the finger's x; lifting the finger ends the drag.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:

                // Pregunta si se tocó el area del Char
                if ((int) event.getX() >= canasta.getX() && (int) event.getX() <= canasta.getX() + canasta.getImageWidth()
                        && (int) event.getY() >= canasta.getY() && (int) event.getY() <= canasta.getY() + canasta.getImageHeight())
                {
                    moviendoJugador = true;
                }
                else if (moviendoJugador)
                {
                    canasta.update((int) event.getX());
                }

                break;

            case MotionEvent.ACTION_UP:
                moviendoJugador = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (moviendoJugador)
                {
                    canasta.update((int) event.getX());
                }

                break;
        }
        // Returning true for every action keeps later MOVE and UP events coming to this view.
        return true;


    }

    private void drawCenterText(Canvas canvas, Paint paint, String text)
    {
        paint.setTextAlign(Paint.Align.LEFT);

        // r is first filled with the canvas clip, and its size is saved before being overwritten
        // by the text bounds.
        canvas.getClipBounds(r);

        int cHeight = r.height();
        int cWidth = r.width();

        paint.getTextBounds(text, 0, text.length(), r);

        // Text bounds are relative to the baseline origin, so subtracting left and bottom centres
        // the visible glyphs: a 600-wide text on a 1080-wide clip with left 0 starts at x=240.
        float x = cWidth / 2f - r.width() / 2f - r.left;
        float y = cHeight / 2f + r.height() / 2f - r.bottom;

        canvas.drawText(text, x, y, paint);
    }

    /**
     * Returns i - 1 for the first entry whose getEsNecesario() is 0, or 0 if there is none: a
     * first zero at index 3 gives 2.
     */
    public int getCantidadUtensiliosUtiles()
    {
        int utiles = 0;

        for (int i = 0; i < listaUtensilios.size(); i++)
        {
            if (listaUtensilios.get(i).getEsNecesario() == 0)
            {
                utiles = i - 1;
                i = listaUtensilios.size();
            }
        }

        return utiles;
    }

    public void llenarUtensilios()
    {

        for (RecursoReceta rr : utensiliosReceta)
        {
            Drawable drawable = null;
            InputStream inputStream;
            try {
                // Each recipe image is read from its URI through the ContentResolver; an
                // IOException is swallowed and that utensil is skipped.
                inputStream = c.getContentResolver().openInputStream(rr.getImagen());
                drawable = Drawable.createFromStream(inputStream, rr.getImagen().toString());
                inputStream.close();
            }
            catch (IOException e) {
            }

            // Only entries that decoded are added, so the list can be shorter than the recipe's
            // utensils. The drawable is assumed to be a BitmapDrawable.
            if (drawable != null) {
                BMPpair b = new BMPpair(1, ((BitmapDrawable) drawable).getBitmap(), rr.getNombre());
                listaUtensilios.add(b);
            }
        }
    }
}
