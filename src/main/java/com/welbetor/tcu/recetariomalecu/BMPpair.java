/*
 * Pairs a bitmap with a name and an integer flag; CharacterSprite copies the flag to the shown
 * sprite and rewrites it through setEsNecesario.
 */
package com.welbetor.tcu.recetariomalecu;

import android.graphics.Bitmap;

public class BMPpair {
    private Bitmap bm;
    /**
     * CharacterSprite counts only the value 1 as needed, so any other value counts as not needed.
     */
    private int esNecesario = 0;
    private String nombre = "";

    public BMPpair(int nes, Bitmap bmP, String nombreP){
        nombre = nombreP;
        esNecesario = nes;
        bm = bmP;
    }

    public void setEsNecesario(int necesario){
        esNecesario = necesario;
    }
    public int getEsNecesario(){
        return  esNecesario;
    }

    public String getNombre(){
        return nombre;
    }

    public Bitmap getBm(){
        return bm;
    }
}
