package com.welbetor.tcu.recetariomalecu;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Este objeto es propiamente la receta la cual se mostrará en las respectivas
 * actividades y será llenada por datos recuperados de la base de datos.
 */
public class Receta implements Serializable
{
    String nombre;
    /**
     * These lists are set after construction; their getters return null until then.
     */
    ArrayList<RecursoReceta> pasos;
    ArrayList<RecursoReceta> alimetos;
    ArrayList<RecursoReceta> utensilios;

    Receta(String r)
    {
        this.nombre = r;
    }

    public void setUtensilios(ArrayList<RecursoReceta> utensilios) {
        this.utensilios = utensilios;
    }

    public void setPasos(ArrayList<RecursoReceta> pasos) {
        this.pasos = pasos;
    }

    public void setAlimetos(ArrayList<RecursoReceta> alimetos) {
        this.alimetos = alimetos;
    }

    public ArrayList<RecursoReceta> getAlimetos() {
        return alimetos;
    }

    public ArrayList<RecursoReceta> getUtensilios() {
        return utensilios;
    }

    public ArrayList<RecursoReceta> getPasos() {
        return pasos;
    }
}
