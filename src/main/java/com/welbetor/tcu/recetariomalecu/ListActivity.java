/*
 * Lists the recipes of the category named in the "categoria" extra in a three-column grid. Tapping
 * a recipe opens AlimentoReceta with its name, unless edit mode is on. editar toggles edit mode
 * here and delete mode in the adapter. A delete tap removes the recipe from the database and from
 * the grid. A result for request 29 appends a new recipe to the end.
 */
package com.welbetor.tcu.recetariomalecu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class ListActivity extends AppCompatActivity implements RVAdapterOnClickListener {

    RVAdapter recetasRVA;
    ControladorBaseDatos dbH;
    /**
     * Mirrors the adapter's delete mode; while true, taps on items do not open a recipe.
     */
    private boolean edit = false;
    private String categoria;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        dbH = new ControladorBaseDatos(this);

        Bundle bundle = getIntent().getExtras();

        categoria = bundle.getString("categoria");
        ArrayList<String> recetas = dbH.getListaRecetas(categoria);
        ArrayList<String> imagenes = dbH.getImagenesRecetas(categoria);

        ((TextView)findViewById(R.id.tituloRecursoTV)).setText(categoria);



        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        // Names and images are parallel lists from the database, both filtered by the same
        // category.
        recetasRVA = new RVAdapter(recetas,imagenes, this, 0, 3);
        rv.setAdapter(recetasRVA);


    }


    public void iniciarFase1(String receta)
    {
        Intent intent = new Intent(this, AlimentoReceta.class);
        intent.putExtra("nombreReceta", receta);
        startActivity(intent);
    }


    public void editar(View v)
    {
        this.edit = !this.edit;
        this.recetasRVA.toggleEliminar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 29)
        {
            if (resultCode == RESULT_OK)
            {
                String nombre = data.getStringExtra("nombre");
                String ruta = data.getStringExtra("imagen");
                this.recetasRVA.addItem(nombre,ruta);
                // The item was appended, so the new position is the last index.
                recetasRVA.notifyItemInserted(recetasRVA.getItemCount() - 1);
            }
        }
    }


    @Override
    public void clicked(View v,String t, int index, int tag) {
        if (!this.edit)
            iniciarFase1(t);
    }

    @Override
    public void eliminarClicked(View v, String t, int index, int tag) {

        // The database row is removed first, then the adapter entry; index is the tapped position
        // given to notifyItemRemoved.
        dbH.eliminarReceta(t);
        recetasRVA.deleteItem(t);
        recetasRVA.notifyItemRemoved(index);
    }
}
