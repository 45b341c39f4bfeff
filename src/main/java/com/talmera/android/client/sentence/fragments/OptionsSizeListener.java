/*
 * Passes the options area's size on to the builder in the order the builder takes.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.android.client.common.listener.OnValueChangeListener;

/**
 * Tells the builder the size of the area the options are listed in, height first.
 */
class OptionsSizeListener implements OnValueChangeListener {
    final SentenceBuilderFragment owner;

    OptionsSizeListener(SentenceBuilderFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onValueChange(int height, int width) {
        // The arguments are swapped: onValueChange(800, 480) becomes onOptionsAreaSized(480, 800).
        owner.onOptionsAreaSized(width, height);
    }
}
