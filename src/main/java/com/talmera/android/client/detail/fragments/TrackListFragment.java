/*
 * Shows a container's tracks either from an in-memory track list or from a cursor over the offline
 * tracks. checkArgs reads the arguments into trackGroup, containerId, tracks and the useCursor
 * flag, and createAdapter relies on those fields. In list mode it builds a TrackListAdapter. In
 * cursor mode it reuses the player's cursor when the player is on this same container, and
 * otherwise starts loader 1003, whose cursor becomes both the adapter's data and a CachedTrackList
 * set on trackGroup. callApi, refresh, reload and retry only push a longer track list into the
 * list adapter, and TrackGroupEvent swaps in updated tracks for this container.
 */
package com.talmera.android.client.detail.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.TrackAdapter;
import com.talmera.android.client.common.cursor.CachedTrackList;
import com.talmera.android.client.common.cursor.CursorMapper;
import com.talmera.android.client.common.cursor.CursorSource;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.detail.adapters.TrackListAdapter;
import com.talmera.android.client.offline.OfflineTrackLoader;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.android.client.player.events.TrackGroupEvent;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;

import java.util.ArrayList;

public class TrackListFragment extends BaseContainerFragment implements LoaderManager.LoaderCallbacks {
    private final String logTag = TrackListFragment.class.getSimpleName();
    /**
     * Chooses between the track list adapter and a cursor adapter. It is set in onCreate or
     * checkArgs, or restored from saved state.
     */
    private boolean useCursor = false;


    /**
     * Used only by the CachedTrackList built in onCursorLoaded: the parser maps rows to Track
     * objects and the source reopens the offline cursor.
     */
    private final CursorMapper<Track> trackParser = new TrackCursorParser(this);
    private final CursorSource cursorSource = new OfflineCursorSource(this);


    private final boolean EVENTBUS_INSTRUMENTATION_ENABLED = false;


    //onLoadFinished from loaderManager
    @Override
    public void onLoadFinished(Loader objectLoader, Object o) {
        // The callbacks are declared raw, so the result arrives untyped; it is the cursor from the
        // offline loader made in onCreateLoader.
        onCursorLoaded(objectLoader, (Cursor) o);
    }



    /*
        Lifecycle methods
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A saved state decides the mode even when it lacks the key, since getBoolean then yields
        // false.
        if (savedInstanceState != null) {
            //restoring state. see if it was using a cursor earlier and then use cursor adapter.
            useCursor = savedInstanceState.getBoolean("USE_CURSOR");
        } else {
            //fresh state. use the cursor when offline and no tracks were given
            if (AppPreferences.isOfflineMode() && (tracks == null || tracks.isEmpty())) {
                useCursor = true;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        FragmentActivity parentActivity = getActivity();


        if (parentActivity instanceof FullPlayerActivity) {
            parentActivity.getActionBar().setDisplayShowTitleEnabled(false);
        }
    }


    /**
     * Saves useCursor
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The adapter's actual mode is saved, not useCursor. With no adapter yet, the key is
        // absent and a restore reads false.
        if (adapter != null) {
            outState.putBoolean("USE_CURSOR", adapter.isCursorMode());
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void checkArgs(Bundle b) {
        AppLog.log(false, logTag, "checkArgs");

        // Three argument forms are checked in this order: a track group passed directly, the group
        // the player currently holds, or a bare USE_CURSOR flag with a container id.
        if (b != null) {
            if (b.containsKey(ExtraKey.TRACK_GROUP.toString())) {
                trackGroup = b.getParcelable(ExtraKey.TRACK_GROUP.toString());

                if (trackGroup != null) {
                    containerId = trackGroup.getId();
                    tracks = trackGroup.getTracksList();

                    // Explicitly given tracks always use the list adapter, overriding any earlier
                    // offline choice.
                    useCursor = false;
                }

            } else if (b.containsKey(ExtraKey.MUSIC_SERVICE.toString())) {
                //Load up the queue from music service.

                PlayerBinder musicService = BeatsApplication.getInstance().getPlayerBinder();

                if (musicService != null) {
                    trackGroup = musicService.getTrackGroup();
                    if (trackGroup != null) {
                        containerId = trackGroup.getId();
                        // Copied, so later changes to the player's list do not reach this fragment
                        // until a TrackGroupEvent swaps them in.
                        tracks = new ArrayList<Track>(trackGroup.getTracksList());
                    }

                    // Cursor mode is decided here even when the player holds no track group.
                    useCursor = shouldUseCursor();
                }


            } else if (b.containsKey("USE_CURSOR")) {
                useCursor = true;


                // Only an id is known, so the container is an empty SongsList; onCursorLoaded
                // later sets its track list. containerId is null if the id argument is missing.
                SongsList songsList = new SongsList();
                containerId = b.getString(ExtraKey.TRACK_GROUP_ID.toString(), null);
                songsList.setId(containerId);

                trackGroup = songsList;

            }
        }

        AppLog.log(false, logTag, "*** trackContainer: " + trackGroup);
        AppLog.log(false, logTag, "*** trackContainerId: " + containerId);
        AppLog.log(false, logTag, "*** tracks: " + (tracks != null ? tracks.size() : 0));
        AppLog.log(false, logTag, "*** useCursor: " + useCursor);


    }


    @Override
    protected View createHeaderView() {
        return null;
    }


    protected void callApi() {
        AppLog.log(false, logTag, "callApi");

        // Resets paging to the first page before content is shown again.
        loading = false;
        currentPage = 1;
        pageOffset = 0;

        // In list mode the adapter is a TrackListAdapter and the container is handed to it as a
        // SongsList; in cursor mode nothing is pushed.
        if (trackGroup != null && useCursor == false) {
            ((TrackListAdapter)adapter).setSongsList((SongsList)trackGroup);

            // Tracks are replaced only when the fragment holds more than the adapter shows, for
            // example 30 against 20 displayed; an equal or shorter list leaves the adapter alone.
            if (tracks.size() > adapter.getCount()) {
                adapter.setTracks(tracks);
            }
        }


        setContentState(true, false);
    }

    @Override
    protected void createAdapter() {
        AppLog.log(false, logTag, "createAdapter");

        if (shouldHideImage()) {
            //Hide the image container layout.
            FrameLayout imageLayoutRef = (FrameLayout) rootView.findViewById(R.id.image_container);
            imageLayoutRef.setVisibility(View.GONE);
        }

        if (!useCursor) {
            adapter = new TrackListAdapter(getActivity(), R.layout.listview_row_track, tracks, lifecycleHelper);
            bindAdapter();

        } else {
            //use cursor
            loadCursorFragment();
        }


    }

    protected void bindAdapter() {
        // Both list and cursor adapters pass through here, so each gets the same append listener,
        // is set on the list and is made visible.
        adapter.setAppendListener(appendListener);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Check for service object and load up data as per that.
     * If there is no info about current play, fetch data from DB.
     */
    private void loadCursorFragment() {
        AppLog.log(false, logTag, "getSongListFragmentCursor");

        PlayerBinder musicService = BeatsApplication.getInstance().getPlayerBinder();
        if (musicService != null) {
            TrackGroup trackGroupPlaying = musicService.getTrackGroup();

            // The player's cursor is reused only when the player has a cursor-type song list whose
            // id equals this fragment's container id, so both show the same rows.
            if (trackGroupPlaying != null && DaisyTypeWithId.CURSOR_SONG_LIST == trackGroupPlaying.getType()) {
                if (trackGroupPlaying.getId().equals(getContainerId())) {
                    //containers match. Load up player cursor.
                    CachedTrackList trackGroupPlayingSongsList = (CachedTrackList)trackGroupPlaying.getTracksList();


                    Cursor cursorList = trackGroupPlayingSongsList.getCursor();

                    AppLog.log(false, logTag, "*** Same as Music Service: " + trackGroupPlaying.getId());
                    AppLog.log(false, logTag, "*** *** cursorList: " + (cursorList != null ? cursorList.getCount() : 0));

                    // trackGroup must be set here, because its id becomes the adapter's container
                    // id.
                    adapter = new TrackListAdapter(getActivity(), cursorList, true, lifecycleHelper);
                    adapter.setContainerId(trackGroup.getId());


                    adapter.setListType(DaisyTypeWithId.CURSOR_SONG_LIST);

                    bindAdapter();
                    return;

                } else {
                    AppLog.log(false, logTag, "*** Music Service containerId does not match this SongsList.");
                }

            } else {
                AppLog.log(false, logTag, "*** Music Service container is null, or not cursor type.");
            }

        }

        //Not the same container or, music service is not working. Fetch all the tracks from DB
        getLoaderManager().initLoader(1003, null, this);
    }



    @Override
    protected String getContainerId() {
        return containerId;
    }



    /*
        Overridden methods
     */

    @Override
    protected void setupShareButton() {
        super.setupShareButton();

        if (shareMenu != null && shareMenu.getShareButton() != null) {
            shareMenu.getShareButton().setOnClickListener(new ContainerShareListener(this));
        }
    }


    @Override
    protected void onRetryClicked() {
        callApi();
    }

    @Override protected void onLoadStarted() { /*not needed at this layer*/ }
    @Override protected void onLoadCancelled() { /*not needed at this layer*/ }
    @Override protected void onLoadEmpty() { /*not needed at this layer*/ }

    @Override
    protected void onRefresh() {
        callApi();
    }

    @Override
    protected void onReload() {
        callApi();
    }

    /**
     * Error message to show when tracks are not loaded.
     */
    @Override
    protected String getLoadFailedMessage() {
        return getString(R.string.tracks_failed_to_load);
    }


    /**
     * Lazy loading is disabled for this list.
     */
    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }






    //region Offline Cursor Handlers

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Uses the same loader settings as OfflineCursorSource, so a cursor reopened through the
        // cached list has the same sort setting.
        return OfflineTrackLoader.createOfflineLoader(getActivity(), true, SortOrder.SHUFFLE);
    }


    public void onCursorLoaded(Loader<Cursor> cursorLoader, Cursor cursor) {
        AppLog.log(false, logTag, "onLoadFinished");

        // Requires trackGroup to be set, which checkArgs does for the "USE_CURSOR"
        // argument.
        adapter = new TrackAdapter(getActivity(), cursor, true, lifecycleHelper);
        adapter.setContainerId(trackGroup.getId());

        adapter.setListType(DaisyTypeWithId.CURSOR_SONG_LIST);


        //setup custom tracklist in the container
        CachedTrackList<Track> songList = new CachedTrackList<Track>(cursor, trackParser);
        // The cursor source lets the cached list obtain a fresh cursor later through
        // OfflineCursorSource.load.
        songList.setCursorSource(cursorSource);
        // Replaces the container's track list, so anything that later reads trackGroup, such as
        // the share listener, gets the cursor-backed tracks.
        trackGroup.setTracksList(songList);

        bindAdapter();
    }

    @Override
    public void onLoaderReset(Loader objectLoader) {
        // LoaderManager calls this when the loader's cursor is being released; clearing it from
        // the adapter keeps rows from being read from a closed cursor.
        AppLog.log(false, logTag, "onLoaderReset");

        //set cursor to null to invalidate it
        adapter.changeCursor((Cursor) null);
    }


    //endregion






    /*
    EventBus handlers
     */


    public void onEventMainThread(TrackGroupEvent event) {
        AppLog.log(false, logTag, "onEventMainThread - ContainerMoreTracksLoadedEvent");

        // In cursor mode the adapter can be a TrackAdapter, so the cast below is made only in list
        // mode.
        if (!useCursor) {
            if (adapter != null) {
                TrackListAdapter trackListAdapter = (TrackListAdapter) adapter;

                String containerId = event.getTrackGroup().getId();
                // Events for other containers are logged and dropped. A match replaces the
                // adapter's tracks with a copy of the event's list.
                if (trackListAdapter.getContainerId().equals(event.getTrackGroup().getId())) {
                    AppLog.log(false, logTag, "*** Swapping with updated tracks.");

                    ArrayList<Track> tracks = new ArrayList<Track>(event.getTrackGroup().getTracksList());
                    trackListAdapter.setTracks(tracks);
                } else {
                    AppLog.log(false, logTag, "*** containerId(" + containerId + ") does not match. Ignoring.");

                }
            }
        }
    }




}
