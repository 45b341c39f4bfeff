/*
 * Shared base for the my-music list tabs. onCreate fetches MyMusicApi into requestService, which
 * subclasses need before they call requestNextPage. Both retry hooks reload through
 * requestNextPage. Removal sends a server request and records one analytics event per item while
 * online, then always hands the items to the base removal. Once items are removed, onItemsRemoved
 * replaces the stored songlist id, syncs offline data and marks a pending restore for the songs
 * tab.
 */
package com.talmera.android.client.mymusic.albums;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.common.adapters.AlbumListAdapter;
import com.talmera.android.client.common.fragments.SelectableListFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.StringPair;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.MyMusicEvent;
import com.talmera.androidsdk.toolbox.core.mymusic.MyMusicApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.MyMusicParams;

import java.util.List;

public abstract class MyMusicListFragment<T extends DaisyObjectWithId> extends SelectableListFragment<T> {
  protected MyMusicApi requestService;

  private final boolean disabledFlag = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestService stays null until this runs, so no request may be made before onCreate.
    requestService = ApiRegistryProvider.getRegistry().getApi(MyMusicApi.class);
  }

  @Override
  protected View createHeaderView() {
    // By default there is no header row; MySongsFragment overrides this to add its shuffle row.
    return null;
  }

  /**
   * Both retries load again from the count already held: the first page after a failed first
   * load, the next page after a failed page.
   */
  @Override
  protected void retryLoad() {
    requestNextPage();
  }

  @Override
  protected void retryPagination() {
    requestNextPage();
  }

  @Override
  protected void removeOfflineItems(List<StringPair> itemsToRemove) {
    AppLog.log(false, getClassName(), "deleteSelectedItems: " + itemsToRemove.size());
    // In offline mode no server removal or event is sent, but the base removal below still runs.
    if (!AppPreferences.isOfflineMode()) {
      // The context id comes from the stored user id, not from any field of the fragment.
      String contextId = PreferencesStore.getUserId();
      MyMusicParams requestParams = new MyMusicParams(contextId);

      Event.TargetType targetType;
      // Only an AlbumListAdapter yields ALBUM; every other adapter is recorded as TRACK.
      if (getListAdapter() instanceof AlbumListAdapter) {
        targetType = Event.TargetType.ALBUM;
      } else {
        targetType = Event.TargetType.TRACK;
      }
      EventTracker eventTracker = EventTracker.getInstance();

      // The list must hold at least one item, since the single path reads index 0; two or more go
      // as one batch request with all ids.
      if (itemsToRemove.size() > 1) {
        //this is batch remove
        requestParams.setIds(extractIds(itemsToRemove));
        requestService.removeItems(requestParams, removeRequestListener).execute(lifecycleHelper);
        // send multi-select event.
        for (int i = 0; i < itemsToRemove.size(); i++) {
          // A batch still records one event for each item, using the first value of each pair as
          // the target id.
          MyMusicEvent evt = new MyMusicEvent(Event.EventType.MY_MUSIC_REMOVE, targetType, itemsToRemove.get(i).getFirst(), null);
          evt.setContainerType(Event.ContainerType.CONTAINER_NONE);
          eventTracker.recordEvent(evt);
        }
      } else {
        //this is single remove
        requestParams.setId(itemsToRemove.get(0).getFirst());
        requestService.removeItem(requestParams, removeRequestListener).execute(lifecycleHelper);

        // send single-select event.
        MyMusicEvent evt = new MyMusicEvent(Event.EventType.MY_MUSIC_REMOVE, targetType, itemsToRemove.get(0).getFirst(), null);
        evt.setContainerType(Event.ContainerType.CONTAINER_NONE);
        eventTracker.recordEvent(evt);
      }
    }
    // This runs after the server call in both modes, so local removal happens without waiting for
    // the response.
    super.removeOfflineItems(itemsToRemove);
  }

  @Override
  protected void onItemsRemoved() {
    AppLog.log(false, getClassName(), "removeCache");
    // MySongsFragment builds its track cache keys from this id through getSortOrder, so a new
    // random id makes later pages use fresh keys instead of the entries cached before the removal.
    AppPreferences.setMyMusicSonglistId(Utils.randomId());

    requestService.syncOffline(lifecycleHelper);
    // MySongsFragment.refreshDataIfNeeded consumes this flag to reload its cursor.
    setPendingRestore(true);
  }
}
