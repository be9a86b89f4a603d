package com.welbetor.tcu.recetariomalecu;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Esta activitys es para que el usuario decida cual pestaña de recetas ver
 */

public class CategoriesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //muestra el layout asociado al activity
        setContentView(R.layout.activity_categories);

        //obtiene el boton de carnes y cambia el fondo de la actividad
        ImageButton b = findViewById(R.id.bebidasButton);
        // The background is set only when Glide finishes loading asynchronously. Until then the
        // layout's own background shows.
        final View activityView = b.getRootView();
        Glide.with(this).load(R.drawable.fondo_secundario).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                activityView.setBackground(resource);
            }

        });

        //cambia el tag con el nombre de la categoria que representa para mandar a la otra actividad al presionar
        //y cambia la imagen
        b.setTag(R.id.bebidasButton,getString(R.string.carnes));
        // The tag, not the view id, decides which category showList sends. Here bebidasButton
        // carries carnes and carnesButton carries vegetales.
        loadImages("animales_portada",b);
        b = findViewById(R.id.carnesButton);
        b.setTag(R.id.bebidasButton,getString(R.string.vegetales));
        loadImages("vegetales_portada",b);
    }

    //carga la imagen de portada en el boton
    private void loadImages(String imgName, ImageButton v){
        int width = v.getWidth();
        int inSampleSize = 2;
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        String resource = "android.resource://" + getApplicationContext().getPackageName() + "/drawable/" + imgName;
        BitmapFactory.decodeFile(resource, op);
        final int imgWidth = op.outWidth;
        while ((imgWidth / inSampleSize) >  width) {
            inSampleSize *= 2;
        }
        op.inJustDecodeBounds = false;
        op.inSampleSize =  inSampleSize;
        RequestOptions requestOptions=new RequestOptions().fitCenter();
        // Glide loads by android.resource URI, so imgName must match a drawable resource name.
        Glide.with(this).load(resource).apply(requestOptions).into(v);
    }

    //cuando se presiona algun boton que debería de mostrar una categoria
    public void showList(View v){
        //crea el intent a la actividad de mostrar ListActivity
        Intent li = new Intent(this, ListActivity.class);
        // Reads the same tag key set in onCreate. A view without that tag sends a null category.
        String categoria = (String) v.getTag(R.id.bebidasButton);
        //con el nombre de la categoría a mostrar
        li.putExtra("categoria",categoria);
        //empieza la actividad
        startActivity(li);
    }
}
