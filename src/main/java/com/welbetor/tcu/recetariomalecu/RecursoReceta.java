/*
 * Holds a recipe resource's name, image path and audio path as strings, parsing the paths into Uri
 * values on each getter call. It is Serializable, which lets a Receta holding these objects be
 * sent as an Intent extra.
 */
package com.welbetor.tcu.recetariomalecu;

import android.net.Uri;

import java.io.Serializable;

public class RecursoReceta implements  Serializable
{
    private String rutaAudio;
    private String rutaImagen;
    private String nombre;

    RecursoReceta(String name, String imagen, String audio)
    {
        this.nombre = name;
        this.rutaImagen = imagen;
        this.rutaAudio = audio;
    }

    public String getNombre() {
        return nombre;
    }

    public Uri getRutaAudio() {
        return Uri.parse(this.rutaAudio);
    }

    public Uri getImagen() {
        return Uri.parse(rutaImagen);
    }
}
