/*
 * Hands the recipe name and the running total from the Intent, together with a new
 * ControladorBaseDatos, to a GameView that becomes the activity's whole content view.
 */
package com.welbetor.tcu.recetariomalecu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class UtenciliosReceta extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String nomReceta = getIntent().getExtras().getString("nombreReceta");

        ControladorBaseDatos db = new ControladorBaseDatos(this);

        int passedScore = getIntent().getExtras().getInt("Total");

        setContentView(new GameView(this, nomReceta, db,passedScore));

    }


}
