/*
 * Shows the foods, utensils or steps from the database as a three-column grid and lets the user
 * select several of them. The type comes from the "recurso" extra, falling back to foods when
 * there are no extras. Selections already made by the caller arrive in two parallel name and image
 * lists and are extended or shrunk by taps. regresar sends both lists and the type back with
 * RESULT_OK and closes the screen.
 */
package com.welbetor.tcu.recetariomalecu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class ListaRecursos extends AppCompatActivity implements RVAdapterOnClickListener {
    RecyclerView rv;
    ArrayList<String> seleccionados = new ArrayList<String>();
    ArrayList<String> seleccionadosIMG = new ArrayList<String>();
    String tipo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_recursos);

        ControladorBaseDatos db = new ControladorBaseDatos(this);
        Bundle bundle = getIntent().getExtras();

        String tipoRecurso;
        // With no extras at all, the screen behaves as the foods list.
        if (bundle != null)
        {
            tipoRecurso = bundle.getString("recurso");
        }
        else
        {
            tipoRecurso = getString(R.string.alimentos);
        }
        tipo = tipoRecurso;
        ((TextView)findViewById(R.id.tituloRecursoTV)).setText(tipoRecurso);


        if (bundle != null)
        {
            // These replace the empty lists created with the fields, so earlier selections from
            // the caller are kept and appended to.
            seleccionados = bundle.getStringArrayList("seleccionados");
            seleccionadosIMG = bundle.getStringArrayList("seleccionadosIMG");
        }


        ArrayList<RecursoReceta> recursoRecetas;

        // Any type other than foods or utensils loads the steps list.
        if (tipoRecurso.equals(getString(R.string.alimentos)))
        {
            recursoRecetas = db.getListaAlimentos();
        } else if (tipoRecurso.equals(getString(R.string.utensilios)))
        {
            recursoRecetas = db.getListaUtensilios();
        }
        else
        {
            recursoRecetas = db.getListaPasos();
        }

        ArrayList<String> recetas = new ArrayList<>();
        ArrayList<String> imagenes = new ArrayList<>();


        for(RecursoReceta rr : recursoRecetas)
        {
            recetas.add(rr.getNombre());
            // Image URIs are stored as strings so they can go into the adapter and, later, the
            // result intent.
            imagenes.add(rr.getImagen().toString());
        }




        rv = findViewById(R.id.rvRecuso);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(new RVAdapter(recetas, imagenes, this, 0,3));

        // Both orientations, drawing lines between both columns and rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv.getContext(),DividerItemDecoration.HORIZONTAL);
        DividerItemDecoration dividerItemDecorationVertical = new DividerItemDecoration(rv.getContext(),DividerItemDecoration.VERTICAL);

        rv.addItemDecoration(dividerItemDecoration);
        rv.addItemDecoration(dividerItemDecorationVertical);


    }

    @Override
    public void clicked(View v,String t, int index, int tag)
    {
        // The view's alpha doubles as its selection state: 1.0 means unselected, 0.5 means
        // selected. Names and images are added and removed together, at the name's index, so both
        // lists stay parallel.
        if (v.getAlpha() == 1.0f)
        {
            v.setAlpha(0.5f);
            this.seleccionados.add(t);
            // getItem returns a pair whose second element is the image string for the same index.
            this.seleccionadosIMG.add(((RVAdapter)rv.getAdapter()).getItem(index).second);
            ((RVAdapter)rv.getAdapter()).addSeleccionado(t);
        }
        else
        {
            v.setAlpha(1.0f);
            // The image is removed first because its index is looked up from the name, which must
            // still be in the list; indexOf finds the first occurrence.
            this.seleccionadosIMG.remove(this.seleccionados.indexOf(t));
            this.seleccionados.remove(t);
            ((RVAdapter)rv.getAdapter()).deleteSeleccionado(t);
        }
    }

    @Override
    public void eliminarClicked(View v,String t, int index, int tag)
    {
    }


    /**
     * The caller receives the full selection lists and the type, so it knows which category they
     * belong to.
     */
    public void regresar(View v)
    {
        Intent intent = new Intent();
        intent.putExtra("seleccionados", seleccionados);
        intent.putExtra("seleccionadosIMG", seleccionadosIMG);
        intent.putExtra("tipo", tipo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
