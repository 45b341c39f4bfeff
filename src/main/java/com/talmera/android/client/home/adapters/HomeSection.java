/*
 * Lists the home pages with their fragment class and title resource. Declaration order sets the
 * page positions, since callers use ordinal() as the pager index.
 */
package com.talmera.android.client.home.adapters;

import android.support.v4.app.Fragment;

import com.talmera.android.client.R;
import com.talmera.android.client.home.discover.JustForYouFragment;
import com.talmera.android.client.sentence.fragments.SentenceFragment;

/**
 * The pages of the home screen, in their order in its pager.
 */
public enum HomeSection {
    /**
     * Reordering or adding constants shifts every page position, including the one HomeFragment
     * jumps to for The Sentence.
     */
    JUST_FOR_YOU(JustForYouFragment.class, R.string.home_just_for_you),
    THE_SENTENCE(SentenceFragment.class, R.string.sentence_actionbar);

    // The fragment shown on this page
    public final Class<? extends Fragment> fragmentClass;
    // Resource id of the page title
    public final int titleRes;

    HomeSection(Class<? extends Fragment> fragmentClass, int titleRes) {
        this.fragmentClass = fragmentClass;
        this.titleRes = titleRes;
    }
}
