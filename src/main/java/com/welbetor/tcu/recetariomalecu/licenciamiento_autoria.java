/*
 * Shows the activity_licenciamiento_autoria layout with a single close button.
 */
package com.welbetor.tcu.recetariomalecu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

public class licenciamiento_autoria extends AppCompatActivity {

    ImageButton bCerrar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenciamiento_autoria);

        bCerrar = findViewById(R.id.bClose);
        bCerrar.setOnClickListener ( new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Starts PantallaInicio as a new activity and does not call finish, so the tap
                // does not close this screen.
                Intent in = new Intent(licenciamiento_autoria.this, PantallaInicio.class);
                startActivity(in);
            }
        });
    }

}
