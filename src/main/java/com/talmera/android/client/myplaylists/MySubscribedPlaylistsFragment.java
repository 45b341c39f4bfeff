/*
 * Shows the playlists the user is subscribed to as a paged, selectable list on top of
 * PlaylistListFragment. Each page starts at offset totalItems: online it is fetched through
 * requestManager with a cache key, and in offline mode or for an offline-only list through
 * MediaApi's SUBSCRIBED filter. Both paths deliver results to a PlaylistsRequestListener that
 * calls back onDataReceived. A tap opens the detail screen, a long press enters edit mode with
 * that row selected, and removal sends unsubscribe requests and events when online before the base
 * removal runs.
 */
package com.talmera.android.client.myplaylists;

import android.os.Bundle;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.fragments.MyMusicPagerFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.model.StringPair;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.playlists.adapters.NonPrivatePlaylistAdapter;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;
import com.talmera.androidsdk.toolbox.core.requests.PlaylistFilter;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.PlaylistEvent;

import java.util.ArrayList;
import java.util.List;

public class MySubscribedPlaylistsFragment extends PlaylistListFragment<Playlist> {

    /////////////////////////////////////////////////////////////////
    //  Constants
    /////////////////////////////////////////////////////////////////

    private final boolean readOnly = false;

    /////////////////////////////////////////////////////////////////
    //  Public Methods
    /////////////////////////////////////////////////////////////////

    @Override
    protected void setupViews() {
        AppLog.log(false, getClassName(), "createAdapter");

        // The adapter starts empty; rows arrive later through onDataReceived and the object cache
        // callback. Display and sort modes follow the current filter and sort options.
        adapter = new NonPrivatePlaylistAdapter(getActivity(), new ArrayList<Playlist>(), lifecycleHelper);
        adapter.setDisplayMode(getFilterOption());
        adapter.setMode(getSortOption());
        adapter.setActionOverlayListener(ctaListener);
        adapter.setAppendListener(adapterCallbacks);
        listView.setAdapter(adapter);
    }

    /**
     * Issues the next page request, using totalItems as the offset.
     */
    @Override
    protected void requestNextPage() {
        AppLog.log(false, getClassName(), "callApi: "+totalItems);

        // Any earlier page request still held in request is cancelled before a new one replaces
        // it.
        if(request != null) {
            request.cancel();
        }

        // The online path asks for pages of 100 ordered by the sort name; the offline path below
        // asks for 50 and passes the sort order itself.
        if(!AppPreferences.isOfflineMode() && !isOfflineOnly()) {
            PlaylistParams params = new PlaylistParams(contextId);
            params.setLimit(100);
            params.setOffset(totalItems);
            params.setOrderBy(getSortOptionName());

            // The key combines the subscribed-playlist route, contextId, the sort name and the
            // offset, so a different sort order or page gives a different key input, e.g. offset 0
            // and offset 100 differ.
            String cacheKey = Utils.buildKeyWithSuffix(ApiRoute.PlaylistSubscribedPlaylist + contextId, getSortOptionName(), totalItems);
            AppLog.log(false, getClassName(), "\t cacheKey: "+cacheKey);

            request = requestManager.fetchUserPlaylists(params, new PlaylistsRequestListener(this), cacheKey)
                    .setRequestHandler(lifecycleHelper);
        }
        else {
            // Used in offline mode or for an offline-only list; reads subscribed playlists from
            // offset totalItems.
            request = ApiRegistryProvider.getRegistry().get(MediaApi.class)
                    .getPlaylists(new PlaylistsRequestListener(this),
                            PlaylistFilter.SUBSCRIBED,
                            getSortOption(),
                            totalItems,
                            50)
                    .setRequestHandler(lifecycleHelper);
        }
    }

    @Override
    public String getSortOptionName() {
        // TITLE is swapped for MY_PLAYLIST_TITLE before its order-by string is taken; every other
        // sort order is used unchanged.
        SortOrder sortOrder = getSortOption();
        if(sortOrder == SortOrder.TITLE) {
            sortOrder = SortOrder.MY_PLAYLIST_TITLE;
        }
        return sortOrder.getOrderBy();
    }

    @Override
    protected void onItemSelected(int position) {

        // In edit mode this override opens nothing.
        if(!isEditMode()) {
            Bundle bundle = new Bundle();
            Playlist selectedObject = adapter.getItem(position);
            // A null item still opens the detail screen, only with an empty bundle; the hosting
            // activity must be a MainBeatsActivity or the cast throws.
            if (selectedObject != null) {
                bundle.putParcelable(ExtraKey.TRACK_GROUP.toString(), selectedObject);
            }
            ((MainBeatsActivity) getActivity()).showDetailFragment(PlaylistDetailFragment.class, bundle);
        }

    }

    /**
     * A long press acts only outside edit mode; inside it, false is returned and the event is left
     * unconsumed.
     */
    @Override
    protected boolean onItemLongClicked(int position) {

        if (!isEditMode()) {

            // Hide the transport controls while the user selects things
            ((MainBeatsActivity)getActivity()).hidePlayerTransportNow();

            setEditMode(true);

            if(adapter != null) {
                // The pressed row's id becomes the first entry of the adapter's selection; the
                // parent fragment must be a MyMusicPagerFragment for the cast below.
                adapter.getSelectedItems().add(new StringPair(adapter.getItem(position).getId()));
            }

            ((MyMusicPagerFragment) getParentFragment()).hideHeaderControls();
            updateSelectionCount(true);
            updateTrashCanIcon();
            return true;
        }

        return false;
    }

    @Override
    protected void removeOfflineItems(List<StringPair> items) {
        // Server requests and unsubscribe events happen only outside offline mode; the base
        // removal at the end runs in every case.
        AppLog.log(false, getClassName(), "deleteSelectedItems: "+items.size());
        if(!AppPreferences.isOfflineMode()) {
            // The params are keyed by the stored user id, not by contextId as in requestNextPage.
            String userId = PreferencesStore.getUserId();
            PlaylistParams params = new PlaylistParams(userId);

            EventTracker tracker = EventTracker.getInstance();
            // Several items go out as one batch request with all ids, followed by one
            // PLAYLIST_UNSUBSCRIBE event each; three items give one request and three events. The
            // list must be non-empty, since the single-item branch reads items.get(0).
            if(items.size() > 1) {
                params.setIds( extractIds(items) );
                requestManager.removeMultiplePlaylistSubscriptions(params, removeRequestListener)
                        .setRequestHandler(lifecycleHelper);


                // Record an unsubscribe event for each removed playlist
                for(int count = 0; count < items.size(); count++) {

                    PlaylistEvent event = new PlaylistEvent( Event.EventType.PLAYLIST_UNSUBSCRIBE,
                            Event.TargetType.PLAYLIST,
                            items.get(count).getFirst(),
                            null);
                    tracker.recordEvent(event);

                }
            }
            else {
                // A single item goes through removePlaylistSubscription with its id.
                params.setPlaylistId(items.get(0).getFirst());
                requestManager.removePlaylistSubscription(params, removeRequestListener)
                        .setRequestHandler(lifecycleHelper);

                // Record an unsubscribe event for the removed playlist

                PlaylistEvent event = new PlaylistEvent( Event.EventType.PLAYLIST_UNSUBSCRIBE,
                        Event.TargetType.PLAYLIST,
                        items.get(0).getFirst(),
                        null);
                tracker.recordEvent(event);
            }
        }

        // Runs offline too, after any server requests have been issued.
        super.removeOfflineItems(items);
    }

    @Override
    public String getListTitle() {
        return "my_playlists_subscribed_playlists_tab";
    }

    @Override
    protected int getNoContentRes() {
        // Offline mode or an offline-only list picks the offline variants of the empty-state title
        // and tips, which the base reloadData places on its NoContentView.
        return AppPreferences.isOfflineMode()|| isOfflineOnly() ? R.string.myplaylists_subscribed_nocontent_offline : R.string.myplaylists_subscribed_nocontent;
    }

    @Override
    protected int getNoContentTipsRes() {
        return AppPreferences.isOfflineMode() || isOfflineOnly() ? R.string.myplaylists_subscribed_nocontent_tips_offline : R.string.myplaylists_subscribed_nocontent_tips;
    }

}
