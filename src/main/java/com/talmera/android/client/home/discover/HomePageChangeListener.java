/*
 * Tracks impressions and sets the main player bar for the home pager's page on each page change.
 * onPageSelected turns the position into a HomeSection and records a screen-view impression. The
 * bar is hidden for The Sentence and shown for every other section. Scroll callbacks are left
 * empty.
 */
package com.talmera.android.client.home.discover;

import android.support.v4.view.ViewPager;

import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.home.adapters.HomeSection;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;

/**
 * The Sentence page has its own transport, so the main player bar hides while it shows.
 */
class HomePageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeFragment fragment;

    HomePageChangeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes HomeSection.values() directly, so the pager's page order must match
        // the enum's declaration order. A position past the last constant throws
        // ArrayIndexOutOfBoundsException.
        HomeSection section = HomeSection.values()[position];
        // Every section other than THE_SENTENCE is reported as the Just for You tab.
        String tab = section == HomeSection.THE_SENTENCE ? ImpressionEvent.SENTENCE_TAB : ImpressionEvent.JFY_TAB;
        EventTracker.getInstance().setCurrentFeature(section.name());
        EventTracker.getInstance().recordEvent(new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, tab, null));

        // A detached fragment returns a null activity, which fails this check, so the bar is left
        // alone.
        if (fragment.getActivity() instanceof MainBeatsActivity) {
            MainBeatsActivity activity = (MainBeatsActivity) fragment.getActivity();
            if (section == HomeSection.THE_SENTENCE) {
                activity.hidePlayerTransportNow();
            } else {
                activity.showPlayerTransport();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
