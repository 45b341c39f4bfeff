/*
 * Backs the home pager with HomeSection. The page count, the fragments and the titles all come
 * from the enum's declaration order, so position i always maps to values()[i].
 */
package com.talmera.android.client.home.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One page per HomeSection, each showing a new instance of the section's fragment.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public HomePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds the fragment by class name with no arguments. FragmentPagerAdapter calls this
        // only when it holds no fragment for the position yet.
        return Fragment.instantiate(context, HomeSection.values()[position].fragmentClass.getName());
    }

    @Override
    public int getCount() {
        return HomeSection.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(HomeSection.values()[position].titleRes);
    }
}
