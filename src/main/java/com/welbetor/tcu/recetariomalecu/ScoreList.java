/*
 * Shows the game's total score from the "Total" extra next to the best score stored in private
 * SharedPreferences "SAVED_SCORE" under "puntaje", which reads as 0 when nothing has been stored.
 * A higher total replaces the stored best before it is shown: with a best of 300 and a total of
 * 450, both fields show 450 and 450 is saved.
 */
package com.welbetor.tcu.recetariomalecu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class ScoreList extends AppCompatActivity {

    private String showResult;
    private String bestResult;
    private int resultadoFinal = 0;
    private int valorInt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_list);

        resultadoFinal = getIntent().getExtras().getInt("Total");

        showResult = Integer.toString(resultadoFinal);

        //Sacar el ID del componente y hacerlo referencia desde java
        TextView t = findViewById(R.id.cage_final);
        t.setText (showResult);

        //Leer el puntaje guardado
        SharedPreferences app = getSharedPreferences("SAVED_SCORE",MODE_PRIVATE);
        valorInt = app.getInt("puntaje",0);//devuelve el valor en int
        // Equal scores are not written again.
        if (valorInt < resultadoFinal)
        {
            valorInt = resultadoFinal;
            // valorInt must hold the new best before this call, because guardarMejorPuntaje writes
            // that field.
            guardarMejorPuntaje();
        }

        TextView tViejo = findViewById(R.id.oldVal);
        bestResult = Integer.toString(valorInt);
        tViejo.setText(bestResult);
    }

    private void guardarMejorPuntaje()
    {
        SharedPreferences app = getSharedPreferences("SAVED_SCORE",MODE_PRIVATE);
        SharedPreferences.Editor editor = app.edit();
        editor.putInt("puntaje",valorInt);
        // commit writes synchronously, so the new best is stored before onCreate returns.
        editor.commit();
    }

    //Función para botón regresar al inicio.
    public void regresarInicio (View view)
    {
        // Starts CategoriesActivity without finishing this screen.
        Intent in = new Intent(ScoreList.this, CategoriesActivity.class);
        startActivity(in);
    }
}
