/*
 * Gives the regular module's media art a square side of half the root width after subtracting four
 * paddings; width 720 with padding 12 gives 672, so 336 by 336. Unlike the hero sizer, it never
 * halves the width for large or landscape screens.
 */
package com.talmera.android.client.home.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talmera.android.client.R;

class DiscoverRegularSizer implements Runnable {
    final DiscoverRegularModuleView moduleView;
    final View rootView;

    DiscoverRegularSizer(DiscoverRegularModuleView moduleView, View rootView) {
        this.moduleView = moduleView;
        this.rootView = rootView;
    }

    @Override
    public void run() {
        float padding = moduleView.getResources().getDimension(R.dimen.home_screen_module_padding);
        int width = rootView.getWidth() - (int) (4 * padding);
        // The params class has to suit the layout that is the art view's parent.
        ViewGroup.LayoutParams params =
                new RelativeLayout.LayoutParams(width / 2, width / 2);
        moduleView.mediaArt.setLayoutParams(params);
    }
}
