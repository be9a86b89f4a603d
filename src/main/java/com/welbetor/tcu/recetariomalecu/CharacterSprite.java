package com.welbetor.tcu.recetariomalecu;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * Esta clase es para para maneja el sprite de cada utensilio del juego de asociar utensilios
 */

public class CharacterSprite {
    private Bitmap image;
    //velocidades iniciales para el update con movimiento (solo los utensilios se mueven)
    private int xVelocity = 200 / 10;
    private int yVelocity = 420 / 10;
    //posicion donde se encuentra el sprite
    private int x;
    private int y;
    //tamaño de la pantalla
    private int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    private int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    private String tipo;
    //array para manejar donde apunta el sprite (canasta, imagen que muestra en utensilio)
    private ArrayList<BMPpair> utens = new ArrayList<>();
    //índice en el array de la imagen que se muestra
    private int posicion = 0;
    //string con el nombre del utensilio al que apunta si es una imagen con varios posibles
    private String nombre = "";
    // int que indicar si es necesario en la receta
    //1 si es necesario 0 si no
    private  int necesario = 0;

    //constructor para una imagen que solo se crea una vez (canasta)
    public CharacterSprite(Bitmap bmp, String type) {
        image = bmp;
        tipo = type;
        // The basket is centered and sits 24 px above the bottom. A utensil starts at the top with
        // x from 1 to screenWidth minus image width, e.g. 1..1000 for a 1080 px screen and an 80
        // px image. Any other type leaves x and y at 0.
        switch (type){
            case "canasta":
                //las posiciones iniciales de cada tipo
                x = (screenWidth / 2) - (image.getWidth() / 2);
                y = screenHeight - image.getHeight() - 24;
                break;
            case "utensilio":
                y = 0;
                x = (int)(Math.random() * (screenWidth - image.getWidth()) + 1); //uses screen width

                break;
        }

    }
    //constructor para una imagen que cambia entre varias (utensilios con posibles utensilios)
    public CharacterSprite(ArrayList<BMPpair> utensList,String type){
        utens=utensList;
        // Must run before image.getWidth() below, since it sets image and throws on an empty list.
        // Passing 1 keeps index 1 from being the first image when there are two or more, e.g. size
        // 3 picks 0 or 2.
        setRandomImage(1);
        y = 0;
        x = (int)(Math.random() * (screenWidth - image.getWidth()) + 1);
        tipo = type;
    }

    //get y set del nombre
    public String getNombre(){
        return nombre;
    }
    public void setNombre(String s){
        nombre = s;
    }

    //obtener el ancho de la pantalla
    public int getScreenWidth(){
        return screenWidth;
    }
    //cambiar la velocidad
    public void setVelocidad(int num1, int num2){
        xVelocity = num1;
        yVelocity = num2;
    }

    //obtener en el array de utensilios, la cantidad de necesarios en la receta
    public int getNecesariosDisponibles(){
        // Counts only entries whose flag is exactly 1.
        int suma = 0;
        for (int i =0;i <utens.size();i++){
            if(utens.get(i).getEsNecesario()==1){
                suma+=1;
            }
        }
        return suma;
    }

    //obtene si necesariamente debe de atrapar ese utensilio o no
    public int getNecesario(){
        return necesario;
    }
    //obtiene la calve que apunta al nombre del utensilio que muestra el sprite
    public int getPosicion() {
        return posicion;
    }

    //cambiar a uno al azar, no el anterior
    public void setRandomImage(int pos){
        // pos is the index to avoid. With a single image the loop is skipped and the same one
        // repeats. If pos is outside the list range, the first draw is kept.
        int newRandom = (int)(Math.random() * ((utens.size()) ));
        //mientras sea igual al anterior, se escoge al azar otra
        if (utens.size() != 1){
            while (newRandom == pos ){
                newRandom = (int)(Math.random() * (utens.size()));
            }
        }
        //apunta al nuevo al azar
        posicion =newRandom;
        //pone el bitmap de la posición del random
        image = utens.get(newRandom).getBm();
        //pone el nombre de esa misma posición
        setNombre(utens.get(newRandom).getNombre());
        //pone si es necesario de acuerdo con la receta (cambia dinamicamente)
        necesario = utens.get(newRandom).getEsNecesario();
    }

    //cambia el atributo de necesario
    public void setNecesario(int num){
        // Writes the flag on the shown BMPpair, not the necesario field. getNecesario keeps
        // returning the old value until the next setRandomImage.
        utens.get(posicion).setEsNecesario(num);
    }

    //obtener la posición del objeto
    public int getY() {
        return y;
    }
    public int getX(){return  x;}

    //obtener el tamaño del objeto en ese momento
    public int getImageWidth() {
        return image.getWidth();
    }
    public int getImageHeight(){return  image.getHeight();}

    //volver al inicio para poder volver a empezar
    public void reset() {
        y = 0;
        // Same spawn rule as the utensil constructor: back to the top at a random x.
        x = (int)(Math.random() * (screenWidth - image.getWidth()) + 1);
    }

    //dibujar el sprite en el canvas
    public void draw(Canvas canvas) {
        canvas.drawBitmap(image, x, y, null);

    }


    //actualizar el sprite, según un cambio
    public void update(int xP) {
        //va a la posicion x-el ancho de la imagen /2 (entonces la posicion del mouse, estará en el centro
        // de la imagen
        x = xP-(image.getWidth()/2);
    }

    //actualizar la ubicación usando la velocidad
    public void update(int pos, boolean out){
        // Only "utensilio" sprites move here. Any other type is left unchanged.
        switch (tipo){
            case "utensilio":
                //si ya salió de la pantalla
                if((x<0)&&(y<0)){
                    //pone la posición en la mitad de la pantalla
                    x= screenWidth/2;
                    y = screenHeight/2;

                }
                //normal
                else{
                    // x is not clamped after the step, so a sprite can sit up to one step past an
                    // edge before the reversed velocity brings it back.
                    x = x + xVelocity;
                    y = y + yVelocity;

                    //cuando toca un límite, regresa con una velocidad de signo opuesto
                    if ((x > screenWidth - image.getWidth()) || (x < 0)) {
                        xVelocity = xVelocity * -1;
                    }
                    //si sale del canvas, se reinicia y cae hacia abajo despues de cambiar la imagen
                    if ((y > screenHeight) || (y < 0)) {

                        // After leaving the top or bottom, the sprite respawns at the top with a
                        // random image other than index pos, placed by that new image's width.
                        setRandomImage(pos);
                        x = (int)(Math.random() * (screenWidth - image.getWidth()) + 1);
                        y = 0;
                    }
                }

                break;

        }
    }

}
