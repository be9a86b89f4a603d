/*
 * Callbacks an RVAdapter's context receives for item taps and delete-button taps.
 */
package com.welbetor.tcu.recetariomalecu;

import android.view.View;

interface RVAdapterOnClickListener
{
    void clicked(View v, String item, int position, int etiqueta);
    void eliminarClicked(View v, String item, int position, int etiqueta);
}
