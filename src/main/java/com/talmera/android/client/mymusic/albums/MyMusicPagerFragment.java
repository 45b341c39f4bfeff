/*
 * Hosts the my-music tabs in a pager and keeps the chosen tab in AppPreferences. getStartPageIndex
 * restores the stored tab, and onPause saves the current one. onResume shows the chrome and sets
 * the library title. Each onStart sets the analytics feature and records a screen-view impression.
 * createPagerAdapter builds one MyMusicPagerAdapter on child fragments and reuses it.
 */
package com.talmera.android.client.mymusic.albums;

import android.support.v4.app.FragmentPagerAdapter;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.mymusic.adapters.MyMusicPagerAdapter;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;

public class MyMusicPagerFragment extends com.talmera.android.client.common.fragments.MyMusicPagerFragment {
  private static final String TAG = MyMusicPagerFragment.class.getSimpleName();
  private final boolean initialFlag = false;
  protected MyMusicPagerAdapter pagerAdapter;

  @Override
  public void onResume() {
    AppLog.log(false, TAG, "onResume");
    super.onResume();
    showChrome();
    setActivityTitle(getString(R.string.leftpanelitem_musicLibrary));
  }

  @Override
  public void onPause() {
    AppLog.log(false, TAG, "onPause");
    super.onPause();
    // Saving the current tab on pause means the next visit opens on the tab the user left.
    onPageChanged(getCurrentPageIndex());
  }

  @Override
  protected FragmentPagerAdapter createPagerAdapter() {
    // The adapter is made once and reused, so repeated calls return the same instance over the
    // child fragment manager.
    if (pagerAdapter == null) {
      pagerAdapter = new MyMusicPagerAdapter(getActivity(), getChildFragmentManager());
    }
    return pagerAdapter;
  }

  @Override
  public void onStart() {
    super.onStart();
    EventTracker.getInstance().setCurrentFeature("MY_MUSIC");
    ImpressionEvent event = new ImpressionEvent(Event.EventType.SCREEN_VIEW, Event.TargetType.SCREEN, "my_music_artists", null);
    EventTracker.getInstance().recordEvent(event);
  }

  @Override
  protected int getStartPageIndex() {
    return AppPreferences.getMyMusicTabIndex();
  }

  @Override
  protected void onPageChanged(int index) {
    // Every page change is written straight to preferences, which getStartPageIndex reads on the
    // next start.
    AppPreferences.setMyMusicTabIndex(index);
  }

}
