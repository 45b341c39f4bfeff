/*
 * Sizes the hero media art as a square whose side is half the usable width. Usable width is the
 * root width, halved on large or landscape screens, minus four paddings. For example, a width of
 * 1080 with padding 16 gives 1016 and 508 by 508 art, while the halved case gives 540 - 64 = 476
 * and 238 by 238 art.
 */
package com.talmera.android.client.home.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.ViewUtils;

class DiscoverHeroSizer implements Runnable {
    final DiscoverHeroModuleView heroView;
    final View rootView;

    DiscoverHeroSizer(DiscoverHeroModuleView heroView, View rootView) {
        this.heroView = heroView;
        this.rootView = rootView;
    }

    @Override
    public void run() {
        float padding = heroView.getResources().getDimension(R.dimen.home_screen_module_padding);
        int divide = ViewUtils.isLargeOrLandscape() ? 2 : 1;
        int width = (rootView.getWidth() / divide) - (int) (4 * padding);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(width / 2, width / 2);
        heroView.mediaArt.setLayoutParams(params);
    }
}
