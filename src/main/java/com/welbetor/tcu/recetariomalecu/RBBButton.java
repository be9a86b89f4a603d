/*
 * An image button that uses the view's own animation callbacks: it is enabled when an animation
 * starts and, when the animation ends, it is hidden, disabled and passed to its AlimentoReceta
 * through setButtonAtt. It also carries a Handler, a text value and an item number that its owner
 * sets and reads. setAR must be called before any animation on the button finishes, since
 * onAnimationEnd calls ar directly.
 */
package com.welbetor.tcu.recetariomalecu;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

public class RBBButton extends AppCompatImageButton
{
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    Handler handler;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    String text;

    public RBBButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RBBButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RBBButton(Context context) {
        super(context);
    }

    public void setAR(AlimentoReceta ar)
    {
        this.ar = ar;
    }

    public void setNumAlimento(int num)
    {
        this.numAlimento = num;
    }

    public int getNumAlimento()
    {
        return numAlimento;
    }

    AlimentoReceta ar;
    int numAlimento;

    @Override
    protected void onAnimationStart()
    {
        super.onAnimationStart();
        setEnabled(true);
    }

    @Override
    protected  void onAnimationEnd()
    {
        super.onAnimationEnd();
        this.setVisibility(View.INVISIBLE);
        this.setEnabled(false);
        ar.setButtonAtt(this);
        AnimationUtils.loadAnimation(getContext(), R.anim.animov);
    }
}
