package com.welbetor.tcu.recetariomalecu;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Game loop: each pass locks the canvas, updates and draws the GameView, then posts the frame.
 */
public class MainThread extends Thread
{
    // OBJETO CANVAS QUE SE VA A DIBUJAR, ESTO PERMITE CARGAR BITMAPS
    public static Canvas canvas;

    private SurfaceHolder surfaceHolder;

    // ESTA VARIABLE PERMITE SETEAR EL BUCLE DEL THREAD
    private volatile boolean running;

    // GAMEVIEW INSTANCIADO PARA PODER HANDLEAR LOS OBJETOS DEL JUEGO
    private GameView gameView;


    // CONSTRUCTOR CONTENIENDO EL HOLDER Y EL GAMEVIEW
    public MainThread(SurfaceHolder surfaceHolder, GameView gameView)
    {
        super();
        this.surfaceHolder = surfaceHolder;
        this.gameView = gameView;
    }


    /**
     * Checked only at the top of each pass, so setting it false ends the loop after the current
     * frame.
     */
    public void setRunning(boolean isRunning)
    {
        this.running = isRunning;
    }

    @Override
    public void run()
    {
        // lockCanvas can return null while the surface is not ready, which is why GameView.draw
        // checks for null.
        while (running)
        {
            // LIMPIANDO EL CANVAS ANTES DE MODIFICAR NADA
            canvas = null;


            // SIEMPRE TENER ESTE BLOQUE TRY CATCH PARA MANEJAR LOS ERRORES
            try
            {
                // SOLICITAR LA CAPA DEL CANVAS ANTES DE MODIFICARLO
                canvas = this.surfaceHolder.lockCanvas();

                // SINCRONIZAR LA CAPA
                synchronized (surfaceHolder)
                {
					/*
						Handlea la accion de múltiples threads queriendo modificar la misma capa a la vez.
						Esto evita los conflictos al momento de modificar con múltiples threads el mismo objeto
					*/
                    // ACTUALIZAR LA ESCENA
                    this.gameView.update();

                    // DIBUJAR LA ESCENA
                    this.gameView.draw(canvas);
                }

            }
            catch (Exception e)
            {
                // SE IGNORA Y SE PASA AL SIGUIENTE CUADRO
            }
            finally
            {
                // Only a canvas that was locked is posted. Every locked canvas has to be unlocked,
                // or the surface stays locked for later frames.
                if (canvas != null)
                {
                    try
                    {
                        // LUEGO DE MODIFICAR Y DIBUJAR LA ESCENA DEVOLVER LA CAPA A LA SURFACEVIEW
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
