/*
 * A RelativeLayout that shows a spinning loader image. Construction reads the background color
 * from styled attribute index 0, defaulting to list_view_color. It then inflates the loader layout
 * and loads the clockwise rotation animation once for reuse. show makes the view visible and
 * starts the rotation unless it is already running. hide and detaching from the window stop the
 * rotation and set the view GONE. The loading flag records whether the animation has been started,
 * and it resets whenever the view is shown after being GONE.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talmera.android.client.ClientStyleables;
import com.talmera.android.client.R;

public class BeatsLoader extends RelativeLayout {

    protected View loaderView;
    private int color;
    protected boolean loading = false;

    protected ImageView loaderImage;

    private Animation rotateAnimation;

    public BeatsLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BeatsLoader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public BeatsLoader(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        int defaultColor = context.getResources().getColor(R.color.list_view_color);

        if (attrs != null) {
            // Read attributes if any.
            TypedArray attributesArray = context.obtainStyledAttributes(attrs, ClientStyleables.BeatsLoaderArguments);
            // Reads index 0 of the BeatsLoaderArguments array. recycle must come after the read,
            // because the TypedArray cannot be used once released.
            color = attributesArray.getColor(0, defaultColor);
            attributesArray.recycle();
        } else {
            color = defaultColor;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Because attachToRoot is true, inflate returns this layout itself, so loaderView is the
        // BeatsLoader and findViewById searches its new children.
        loaderView = inflater.inflate(R.layout.view_beats_loader, this, true);
        setBackgroundColor(color);
        findViews();
        setNotFocusable(loaderView);
        setNotFocusable(loaderImage);

        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_clockwise);
    }

    /**
     * The lookup runs only while loaderImage is null, so repeated calls keep the first reference.
     * Each call still resets loading.
     */
    protected void findViews() {
        if (loaderImage == null) {
            loaderImage = (ImageView) loaderView.findViewById(R.id.loader);
        }
        loading = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleanup happens only while the view is VISIBLE. An INVISIBLE loader keeps its image
        // state, but loading is still cleared below.
        if (getVisibility() == View.VISIBLE) {
            if (loaderImage != null) {
                loaderImage.clearAnimation();
                loaderImage.setVisibility(View.GONE);
            }

            setVisibility(View.GONE);
        }
        loading = false;
    }

    /**
     * Coming back from GONE clears loading so that the rotation restarts. The condition at the
     * next check then restarts the animation only if it was never started or has already ended.
     * This way, repeated show calls do not restart a rotation in progress. INVISIBLE is turned
     * into VISIBLE only when the animation restarts.
     */
    public void show() {
        synchronized (this) {
            if (getVisibility() == View.GONE) {
                setVisibility(VISIBLE);
                loading = false;
            }

            if(loaderImage == null) findViews();

            if (!loading || rotateAnimation.hasEnded()) {
                setVisibility(View.VISIBLE);
                loaderImage.setVisibility(VISIBLE);
                loaderImage.startAnimation(rotateAnimation);
                loading = true;
            }
        }
    }

    /**
     * This acts only when the view is VISIBLE and relies on loaderImage having been set during
     * construction. Cancelling the animation after clearing it keeps hasEnded consistent for the
     * next show.
     */
    public void hide() {
        synchronized (this) {
            if (getVisibility() == View.VISIBLE) {
                loaderImage.clearAnimation();
                loaderImage.setVisibility(View.GONE);
                setVisibility(View.GONE);
                loading = false;
                rotateAnimation.cancel();
            }
        }
    }

    private void setNotFocusable(View view) {
        view.setFocusable(false);
    }
}
