/*
 * Gives the inherited loaderView list layout params that are full width and as tall as the
 * player_bar_height dimension, so in a list it takes up exactly that height.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.talmera.android.client.R;

/**
 * List footer with the height of the player bar
 */
public class PlayerBarFooter extends BeatsLoader{
	
	public PlayerBarFooter(Context context) {
        // Passes no attributes and -1 as the default style.
        this(context, null, -1);
    }

    public PlayerBarFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final int height = getResources().getDimensionPixelSize(R.dimen.player_bar_height);
        AbsListView.LayoutParams layoutParams =
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        loaderView.setLayoutParams(layoutParams);
    }
}
