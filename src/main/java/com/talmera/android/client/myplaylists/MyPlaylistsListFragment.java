/*
 * Fills the own-playlists tab. requestNextPage fetches playlists from the server, or offline from
 * the local media API, using totalItems as the offset; both paths report to
 * PlaylistsRequestListener. A tap opens a playlist's detail screen, a long press enters edit mode
 * with that playlist selected, and removeOfflineItems sends one server delete per selected
 * playlist and resets the batch counters. The header row sits at list position 0, so every item
 * position is one higher than its adapter index.
 */
package com.talmera.android.client.myplaylists;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.MyMusicPagerFragment;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.model.StringPair;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.mymusic.views.NewPlaylistRow;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.playlists.adapters.NonPrivatePlaylistAdapter;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;
import com.talmera.androidsdk.toolbox.core.requests.PlaylistFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own playlists tab of My Playlists: a row that creates a playlist, the playlists in the
 * chosen order, a page at a time, and the playlists selected deleted together.
 */
public class MyPlaylistsListFragment extends PlaylistListFragment<Playlist> {

    /**
     * Deletions asked for in the current batch, and those done so far.
     */
    int deleteTotal = 0;
    int deleteDone = 0;

    /**
     * One listener instance, created with the fragment, serves every header row that
     * createHeaderView builds.
     */
    private final View.OnClickListener createPlaylistListener = new CreatePlaylistClickListener(this);

    @Override
    protected View createHeaderView() {
        return new NewPlaylistRow(getActivity(), createPlaylistListener);
    }

    @Override
    protected void setupViews() {
        // The adapter starts empty and gets the current filter and sort choice, the call-to-action
        // listener and the append listener before it is attached to the list.
        adapter = new NonPrivatePlaylistAdapter(getActivity(), new ArrayList<Playlist>(), lifecycleHelper);
        adapter.setDisplayMode(getFilterOption());
        adapter.setMode(getSortOption());
        adapter.setActionOverlayListener(ctaListener);
        adapter.setAppendListener(adapterCallbacks);
        listView.setAdapter(adapter);
    }

    /**
     * Asks for the next page, from the number held: online the user's playlists in the chosen
     * order, offline those kept on the device.
     */
    @Override
    protected void requestNextPage() {
        AppLog.log(false, getClassName(), "callApi: " + totalItems);
        // Only one page request is kept: an earlier one is cancelled before the next one is made.
        if (request != null) {
            request.cancel();
        }
        // The server is used only when the app is online and isOfflineOnly() is false; every other
        // case reads the device copy.
        if (!AppPreferences.isOfflineMode() && !isOfflineOnly()) {
            PlaylistParams params = new PlaylistParams(contextId);
            // Online pages hold 100 playlists, ordered by the sort option's name. The offset is
            // the count already held, so after 100 items the next request starts at 100.
            params.setLimit(100);
            params.setOffset(totalItems);
            params.setOrderBy(getSortOptionName());
            request = requestManager.fetchPlaylists(params, new PlaylistsRequestListener(this))
                    .setRequestHandler(lifecycleHelper);
        } else {
            // Offline pages hold 50 user-created playlists in the same sort order, with the same
            // offset taken from totalItems.
            request = ApiRegistryProvider.getRegistry().get(MediaApi.class)
                    .getPlaylists(new PlaylistsRequestListener(this), PlaylistFilter.USER_CREATED,
                            getSortOption(), totalItems, 50)
                    .setRequestHandler(lifecycleHelper);
        }
    }

    /**
     * The list reloads once a playlist has been created.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for this request code reloads the list; every result still reaches the
        // base class first.
        if (requestCode == 22322 && resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    @Override
    protected void onItemSelected(int position) {
        // In edit mode a tap opens nothing.
        if (!isEditMode()) {
            Bundle bundle = new Bundle();
            // Position is offset by one for the header row.
            bundle.putParcelable(ExtraKey.TRACK_GROUP.toString(), adapter.getItem(position - 1));
            ((MainBeatsActivity) getActivity()).showDetailFragment(PlaylistDetailFragment.class, bundle);
        }
    }

    /**
     * A long press starts selecting playlists to delete, with the one pressed.
     */
    @Override
    protected boolean onItemLongClicked(int position) {
        if (!isEditMode()) {
            ((MainBeatsActivity) getActivity()).hidePlayerTransportNow();
            setEditMode(true);
            // The pressed playlist's id becomes the first selection, at position minus one because
            // of the header row. The header controls are then hidden and the selection count and
            // trash icon updated.
            adapter.getSelectedItems().add(new StringPair(adapter.getItem(position - 1).getId()));
            ((MyMusicPagerFragment) getParentFragment()).hideHeaderControls();
            updateSelectionCount(true);
            updateTrashCanIcon();
            return true;
        }
        // Returning false in edit mode leaves the long press unhandled.
        return false;
    }

    /**
     * Deletes the selected playlists on the server, one request each; DeletePlaylistRequestListener
     * finishes once all are back.
     */
    @Override
    protected void removeOfflineItems(List<StringPair> items) {
        // Offline, no server deletes are sent, but the base class's removal below runs in both
        // cases.
        if (!AppPreferences.isOfflineMode()) {
            // Both counters are reset here, so each batch is counted from zero against its own
            // size.
            deleteTotal = items.size();
            deleteDone = 0;
            for (StringPair item : items) {
                // One request per playlist, each with a new listener bound to this fragment.
                requestManager.deletePlaylist(new PlaylistParams(item.getFirst()), new DeletePlaylistRequestListener(this))
                        .execute(lifecycleHelper);
            }
        }
        super.removeOfflineItems(items);
    }

    @Override
    public String getListTitle() {
        return "my_playlists_my_playlists_tab";
    }

    @Override
    protected int getNoContentRes() {
        // Either kind of offline state, app-wide or tab-only, selects the offline wording for the
        // empty list.
        return AppPreferences.isOfflineMode() || isOfflineOnly() ? R.string.myplaylists_subscribed_nocontent_offline : R.string.myplaylists_subscribed_nocontent;
    }

    @Override
    protected int getNoContentTipsRes() {
        // The tip text follows the same offline test as getNoContentRes, so the two always match.
        return AppPreferences.isOfflineMode() || isOfflineOnly() ? R.string.myplaylists_subscribed_nocontent_tips_offline : R.string.myplaylists_subscribed_nocontent_tips;
    }
}
