/*
 * Start screen. It loads the background image asynchronously with Glide and applies it to the
 * window's root view when ready. One button opens the category list and the other opens the
 * authorship and licensing screen.
 */
package com.welbetor.tcu.recetariomalecu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class PantallaInicio extends AppCompatActivity {

    ImageButton b;
    ImageButton b2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla_inicio);
        b = findViewById(R.id.select_receta);

        // Captured as final so the Glide callback, which runs later, can set the background on it.
        final View activityView = b.getRootView();

        Glide.with(this)
                .load(R.drawable.fondo_inicio)
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Runs only once Glide has the image ready; until then, the layout's own
                        // background is shown.
                        activityView.setBackground(resource);
                    }
                });
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain navigation; no extras are passed to the next screens.
                Intent in = new Intent(PantallaInicio.this, CategoriesActivity.class);
                startActivity(in);
            }
        });

        b2 = findViewById(R.id.info_button);

        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(PantallaInicio.this, licenciamiento_autoria.class);
                startActivity(in);
            }
        });
    }
}
