/*
 * Binds a list of named images to RecyclerView items: recetas holds the names and imagenes holds
 * the image URIs at the same indexes. Each item shows the name, a square image sized from the
 * screen width and columnas, and a delete button. Taps are forwarded to the context as
 * RVAdapterOnClickListener calls together with etiqueta, so one receiver can tell several adapters
 * apart. Names in seleccionados are drawn half transparent, and toggleEliminar shows or hides
 * every delete button. The list-changing methods do not notify the RecyclerView, so callers must
 * do that themselves.
 */
package com.welbetor.tcu.recetariomalecu;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class RVAdapter extends RecyclerView.Adapter<RVAdapter.RecetaViewHolder> {

    private Context context;
    /**
     * Kept index-aligned with imagenes; every add and delete changes both.
     */
    private ArrayList<String> recetas;
    private ArrayList<String> imagenes;
    private int columnas;
    private int etiqueta;
    private ArrayList<String> seleccionados = new ArrayList<>();
    private boolean eliminarActivado = false;

    RVAdapter(ArrayList<String> recetas, ArrayList<String> imagenes, Context context, int etiqueta, int columnas)
    {
        this.recetas = recetas;
        this.context = context;
        this.imagenes = imagenes;
        this.etiqueta = etiqueta;
        this.columnas = columnas;
    }

    public boolean contains(String name)
    {
        return recetas.contains(name);
    }

    public Pair<ArrayList<String>,ArrayList<String>> getItems()
    {
        // Returns the adapter's own lists, not copies, so changes made through the pair affect
        // what is shown.
        return new Pair<>(recetas,imagenes);
    }

    public void addSeleccionado(String i)
    {
        // Skips duplicates, so a name is selected at most once.
        if(!seleccionados.contains(i))
            seleccionados.add(i);
    }

    public void deleteSeleccionado(String i)
    {
        seleccionados.remove(i);
    }

    public void setSeleccionados(ArrayList<String> seleccionados)
    {
        // Adopts the caller's list itself, so later changes to that list affect which items are
        // dimmed.
        this.seleccionados = seleccionados;
    }

    public void addItem(String name, String img)
    {
        recetas.add(name);
        imagenes.add(img);
    }

    public void deleteItem(String name)
    {
        // The image is removed at the name's index before the name itself, because indexOf needs
        // the name still present in recetas; the name must be in the list.
        imagenes.remove(recetas.indexOf(name));
        recetas.remove(name);
    }

    public Pair<String,String> getItem(int i)
    {
        return new Pair<>(recetas.get(i),imagenes.get(i));
    }

    public static class RecetaViewHolder extends RecyclerView.ViewHolder
    {
        RecetaViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount()
    {
        return recetas.size();
    }

    @NonNull
    @Override
    public RVAdapter.RecetaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.receta_list_item, viewGroup, false);
        return new RecetaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecetaViewHolder recetaViewHolder, int i)
    {
        // agregar nombre
        TextView tv = recetaViewHolder.itemView.findViewById(R.id.nombreTV);
        tv.setText(recetas.get(i));

        // agregar imagen
        final String receta = recetas.get(i);
        ImageView imagen = recetaViewHolder.itemView.findViewById(R.id.imagenIV);

        // el ancho de la pantalla se reparte entre las columnas
        Rect screen =new Rect();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRectSize(screen);
        // Screen width divided by the column count gives the square side: 1080 px across with 3
        // columns makes each image 360 by 360.
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(screen.width()/columnas, screen.width()/columnas);

        imagen.setLayoutParams(parms);

        RequestOptions options = new RequestOptions().centerInside();
        Glide.with(context)
                .load(imagenes.get(i))
                .apply(options)
                .into(imagen);

        // Dimming is set on every bind because recycled views keep the alpha of the item they
        // showed before.
        if (seleccionados.contains(receta))
            recetaViewHolder.itemView.setAlpha(0.5f);
        else
            recetaViewHolder.itemView.setAlpha(1.0f);
        // The context must implement RVAdapterOnClickListener or the cast fails on tap;
        // getAdapterPosition is read at tap time, so the position reflects any later moves.
        recetaViewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((RVAdapterOnClickListener) context).clicked(v, receta, recetaViewHolder.getAdapterPosition(),etiqueta);
            }
        });
        recetaViewHolder.itemView.findViewById(R.id.botonEliminar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((RVAdapterOnClickListener) context).eliminarClicked(v, receta, recetaViewHolder.getAdapterPosition(), etiqueta);
            }
        });

        // Set on every bind for the same recycling reason as the alpha.
        if (eliminarActivado)
            recetaViewHolder.itemView.findViewById(R.id.botonEliminar).setVisibility(View.VISIBLE);
        else
            recetaViewHolder.itemView.findViewById(R.id.botonEliminar).setVisibility(View.GONE);
    }

    public void toggleEliminar()
    {
        eliminarActivado = !eliminarActivado;
        // Rebinds every item so each delete button picks up the new visibility.
        notifyItemRangeChanged( 0, getItemCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
