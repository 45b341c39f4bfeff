/*
 * A linear layout that inflates an add button and a see button, from partial_album_options_view by
 * default or from a layout the caller chooses, and lets callers fetch both buttons or enable or
 * disable them together.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talmera.android.client.R;

public class PartialAlbumOptionsView extends LinearLayout {

    private Button addButton;
    private Button seeButton;
    /**
     * The initializer runs after the superclass constructor and before each constructor body, so
     * the resource-id constructor overwrites it before inflating.
     */
    private int layoutResId = R.layout.partial_album_options_view;

    /**
     * The constructor that takes only a context and the one that takes attributes both reach here
     * and inflate the default layout.
     */
    public PartialAlbumOptionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutResId = R.layout.partial_album_options_view;
        inflateViews(context);
    }

    public PartialAlbumOptionsView(Context context) {
        this(context, null, 0);
    }

    /**
     * A chosen layout must contain button_add and button_see as Buttons. A missing id leaves the
     * getters returning null, and a wrong view type throws ClassCastException.
     */
    public PartialAlbumOptionsView(Context context, int resId) {
        // Calls the superclass directly so that only the chosen layout is inflated, not the default one.
        super(context, null, 0);
        layoutResId = resId;
        Log.d("-----", "PartialAlbumOptionsView, constructor 2: with layout " + resId);
        inflateViews(context);

    }

    public PartialAlbumOptionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflated views are attached to this layout, and the root returned is this view itself.
     */
    private void inflateViews(Context context) {
        View v = LayoutInflater.from(context).inflate(layoutResId, this, true);
        addButton = (Button) v.findViewById(R.id.button_add);
        seeButton = (Button) v.findViewById(R.id.button_see);
    }

    public void setOtherButtonsEnabled(boolean on) {
        addButton.setEnabled(on);
        seeButton.setEnabled(on);
    }

    public Button getAddButton(){
        return addButton;
    }

    public Button getSeeButton(){
        return seeButton;
    }
}
