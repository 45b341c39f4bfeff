/*
 * Shows the user's saved tracks under a shuffle header row, in one of two modes. In array mode,
 * used online, requestNextPage asks getMyMusicTracks for pages of 200 and TracksRequestListener
 * appends them. In cursor mode, used offline, loader 1001 from OfflineTrackLoader delivers a
 * cursor to onCursorLoaded. The header shows the track total and starts a shuffle through
 * ShuffleRequestListener. The mode is saved in instance state so a restore can reload through the
 * loader, and a pending restore set after removals restarts the cursor.
 */
package com.talmera.android.client.mymusic.albums;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.LinearLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.BaseAlbumAdapter;
import com.talmera.android.client.common.adapters.TrackAdapter;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.model.StringPair;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.NoContentView;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.mymusic.adapters.MyMusicTracksAdapter;
import com.talmera.android.client.mymusic.views.SongSummaryRow;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.offline.OfflineTrackLoader;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;
import com.talmera.androidsdk.toolbox.core.requestparams.MyMusicParams;

import java.util.ArrayList;
import java.util.List;

public class MySongsFragment extends MyMusicListFragment<Track> implements LoaderManager.LoaderCallbacks {

  private SongSummaryRow shuffleHeader;
  private final boolean disabledFlag = false;
  /**
   * Set only from saved state in onCreate and read in restoreViewState.
   */
  private boolean useCursor = false;

  @Override
  public void onLoadFinished(Loader loader, Object o) {
    // The callbacks use raw types, so the loader result arrives as Object and is cast to Cursor.
    onCursorLoaded(loader, (Cursor) o);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The flag is read here, before views are restored, so restoreViewState sees the saved mode.
    restoreFilterOption(savedInstanceState);
  }

  @Override
  protected View createHeaderView() {
    // One header is built and reused on later calls, and its click listener is attached only once.
    if (shuffleHeader == null) {
      shuffleHeader = new SongSummaryRow(getActivity().getApplicationContext());

      shuffleHeader.setOnClickListener(new EmptyViewClickListener(this));
    }
    return shuffleHeader;
  }

  @Override
  protected void setupViews() {
    AppLog.log(false, getClassName(), "createAdapter");

    adapter = new MyMusicTracksAdapter(getActivity(), new ArrayList<Track>(), lifecycleHelper);

    // Display mode and sort come from the saved filter and sort options, so a rebuilt adapter
    // keeps the user's choices.
    adapter.setDisplayMode(getFilterOption());
    adapter.setMode(getSortOption());
    adapter.setActionOverlayListener(ctaListener);
    adapter.setAppendListener(adapterCallbacks);
    listView.setAdapter(adapter);
  }

  @Override
  public void requestNextPage() {
    AppLog.log(false, getClassName(), "callApi: " + totalItems);
    if (request != null) {
      request.cancel();
      // Clearing the field as well as cancelling stops later code from holding on to the cancelled
      // request.
      request = null;
    }

    if (!AppPreferences.isOfflineMode() && !isOfflineOnly()) {
      // the adapter uses the dynamic array mode
      ((MyMusicTracksAdapter) adapter).useArrayMode();

      MyMusicParams requestParams = new MyMusicParams(contextId);
      // Pages hold 200 tracks from offset totalItems, so a third page asks for offset 400.
      requestParams.setLimit(200);
      requestParams.setOffset(totalItems);
      requestParams.setOrderBy(getSortOptionName());
      // The key uses the songlist id from getSortOrder, plus the sort name and the offset; after
      // onItemsRemoved changes that id, every page gets a new key.
      String cacheKey = Utils.buildKeyWithSuffix(ApiRoute.MY_MUSIC_TRACKS + getSortOrder(), getSortOptionName(), totalItems);
      AppLog.log(false, getClassName(), "\t cacheKey: " + cacheKey);

      request = requestService.getMyMusicTracks(requestParams, new TracksRequestListener(this), cacheKey).execute(lifecycleHelper);
    } else {
      // we use the cursor mode
      getLoaderManager().initLoader(1001, null, this);
    }

  }

  final void makeShuffleRequest() {
    AppLog.log(false, getClassName(), "makeShuffleRequest");
    if (!AppPreferences.isOfflineMode() && !isOfflineOnly()) {
      // The shuffle asks for up to 200 tracks in shuffle order and passes a null cache key, with
      // no offset.
      String contextId = PreferencesStore.getUserId();
      MyMusicParams requestParams = new MyMusicParams(contextId);
      requestParams.setLimit(200);
      requestParams.setOrderBy(SortOrder.SHUFFLE.getOrderBy());
      requestService.getMyMusicTracks(requestParams, new ShuffleRequestListener(this), null).execute(lifecycleHelper);
    } else {
      // Offline, the shuffled tracks come from local media through the same listener.
      ApiRegistryProvider.getRegistry().getApi(MediaApi.class).getTracks(new ShuffleRequestListener
              (this), SortOrder.SHUFFLE, false).executeLocal(lifecycleHelper);
    }
  }

  @Override
  protected void appendItems(List<Track> itemContent) {
    super.appendItems(itemContent);
    // totalCount comes from the base class; the header is enabled only when it is above zero, so
    // an empty library cannot start a shuffle.
    shuffleHeader.setTracksTotal(totalCount);

    if (totalCount > 0) {
      shuffleHeader.setEnabled(true);
    } else {
      shuffleHeader.setEnabled(false);
    }
  }

  @Override
  protected void reloadData() {
    AppLog.log(false, getClassName(), "addNoContentView");
    listView.setVisibility(View.GONE);
    if (noContentView != null) {
      emptyState.removeView(noContentView);
    } else {
      noContentView = new NoContentView(getActivity());
    }

    // The title uses the same offline test as requestNextPage.
    int titleResource = AppPreferences.isOfflineMode() || isOfflineOnly() ? R.string.mysongs_offline_nocontent : R.string.mysongs_nocontent;

    noContentView.setTitleResource(titleResource);
    noContentView.setIconResource(R.drawable.mymusic_song_empty);
    emptyState.addView(noContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
  }

  @Override
  protected void onItemSelected(int position) {
    // Taps do nothing in edit mode, where they serve selection, or in offline mode.
    if (!(isEditMode() || AppPreferences.isOfflineMode())) {
      // Position 0 is the shuffle header row, so list position 1 is adapter item 0.
      Track selected = adapter.getItem(position - 1);

      /* build an album shell from the track's album details */
      Album playable = new Album();
      playable.setId(selected.getAlbumId());
      playable.setTitle(selected.getAlbumName());
      playable.setType(DaisyTypeWithId.ALBUM);

      Bundle args = new Bundle();
      args.putParcelable(ExtraKey.TRACK_GROUP.toString(), playable);
      args.putBoolean(ExtraKey.TRACK_GROUP_SHELL.toString(), true);
      args.putString(ExtraKey.TRACK_ID.toString(), selected.getId());
      ((MainBeatsActivity) getActivity()).showDetailFragment(AlbumFragment.class, args);
    }
  }

  @Override
  protected boolean onItemLongClicked(int position) {
    if (isEditMode()) {
      // Already in edit mode: the press is left unconsumed and nothing changes.
      return false;
    }

    ((MainBeatsActivity) getActivity()).hidePlayerTransportNow();
    setEditMode(true);

    if (adapter != null) {
      Track item = adapter.getItem(position - 1);
      // The pressed track starts the selection as a pair of track id and album id;
      // removeOfflineItems uses the first value as the id to remove.
      adapter.getSelectedItems().add(new StringPair(item.getId(), item.getAlbumId()));
    }

    ((MyMusicPagerFragment) getParentFragment()).hideHeaderControls();

    updateSelectionCount(true);

    updateTrashCanIcon();

    return true;
  }

  @Override
  public BaseAlbumAdapter<? extends DaisyObjectWithId> getListAdapter() {
    return adapter;
  }

  /**
   * The order matters: prepareForResponse first, then swapping the cursor and switching to cursor
   * mode, then the header from the row count, with finishRequest last.
   */
  public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
    AppLog.log(false, getClassName(), "onLoadFinished");
    prepareForResponse();
    adapter.swapCursor(data);
    ((MyMusicTracksAdapter) adapter).useCursorMode();
    int trackTotal = data.getCount();
    shuffleHeader.setTracksTotal(trackTotal);
    if (trackTotal > 0) {
      shuffleHeader.setEnabled(true);
    } else {
      shuffleHeader.setEnabled(false);
    }
    finishRequest();
  }

  @Override
  public void onLoaderReset(Loader loader) {
    AppLog.log(false, getClassName(), "onLoaderResult");
    // On reset the loader is told its content changed instead of the cursor being cleared here.
    loader.onContentChanged();
  }

  @Override
  public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
    // The offline loader is built with the current sort option, so the cursor comes back already
    // sorted.
    return OfflineTrackLoader.createOfflineLoader(getActivity(), false, getSortOption());
  }

  @Override
  public String getListTitle() {
    return "my_music_songs";
  }

  @Override
  protected String getErrorText() {
    return getString(R.string.tracks_failed_to_load);
  }

  /**
   * Returns the stored songlist id and makes a random one on first use. It feeds the track cache
   * keys and the shuffle list id, so changing it invalidates both.
   */
  protected String getSortOrder() {
    String songlistId = AppPreferences.getMyMusicSonglistId();
    if (songlistId == null) {
      songlistId = Utils.randomId();
      AppPreferences.setMyMusicSonglistId(songlistId);
    }
    return songlistId;
  }

  @Override
  public void refreshDataIfNeeded() {
    AppLog.log(false, getClassName(), "invalidateData");
    // The pending restore is consumed only in cursor mode; in array mode the flag stays set and
    // the base refresh runs.
    if (getPendingRestore() && adapter != null && adapter.isCursorMode()) {
      setPendingRestore(false);
      ((MyMusicTracksAdapter) adapter).setContainerId((String) null);
      adapter.setDisplayMode(getFilterOption());
      adapter.setMode(getSortOption());
      resetCursorData();
    } else {
      super.refreshDataIfNeeded();
    }
  }

  // Lifecycle callbacks

  @Override
  public void onSaveInstanceState(Bundle outState) {
    AppLog.log(false, getClassName(), "onSaveInstanceState");
    if (adapter != null) {
      // The adapter's mode takes priority; with no adapter but held items, the offline-only flag
      // stands in; with neither, nothing is stored and onCreate falls back to false.
      outState.putBoolean("USE_CURSOR", adapter.isCursorMode());
    } else if (items != null) {
      outState.putBoolean("USE_CURSOR", isOfflineOnly());
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void restoreViewState() {
    AppLog.log(false, getClassName(), "restoreViewState");
    // A cursor list is reloaded through requestNextPage, bracketed by prepareForResponse and
    // finishRequest, instead of restoring saved items.
    if (useCursor) {

      prepareForResponse();
      requestNextPage();
      finishRequest();
    } else {
      super.restoreViewState();
    }
  }

  // Internal data management

  private void restoreFilterOption(Bundle savedInstanceState) {
    AppLog.log(false, getClassName(), "restoreFragmentValues");
    if (savedInstanceState != null) {
      useCursor = savedInstanceState.getBoolean("USE_CURSOR", false);
    }
  }

  private void resetCursorData() {
    AppLog.log(false, getClassName(), "resetCursorData");
    showLoadingState();
    setViewReusable(false);

    Loader<Cursor> loader = getLoaderManager().getLoader(1001);
    // No loader, or one that has not started, is created; a started loader is restarted only when
    // the adapter already has rows, and with an empty adapter the running loader is left as it is.
    if (loader == null || !loader.isStarted()) {
      getLoaderManager().initLoader(1001, null, this);
    } else if (adapter == null || adapter.getCount() <= 0) {
      // empty adapter: the running loader is left as it is
    } else {
      // we use the cursor mode
      getLoaderManager().restartLoader(1001, null, this);
    }
  }

  @Override
  public void onStateChanged(boolean isActive) {
    // When the tab becomes inactive in cursor mode, the adapter is switched back to array mode
    // before the base class handles the change.
    if (adapter != null && adapter.isCursorMode() && !isActive) {
      ((TrackAdapter) adapter).useArrayMode();
    }
    super.onStateChanged(isActive);
  }

}
