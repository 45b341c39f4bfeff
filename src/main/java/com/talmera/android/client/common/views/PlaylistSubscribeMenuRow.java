/*
 * Drives an options-menu row for following, unfollowing or deleting a playlist. onPrepare checks
 * the subscription through MyPlaylistSubscriptionListener, which sets selected. refresh then
 * subscribes when the row is not selected; when it is selected, it unsubscribes from someone
 * else's playlist or, for the user's own playlist, shows a delete warning whose confirm calls
 * deletePlaylist. PlaylistSubscribeListener handles replies to subscribe, and
 * RemoveOrUnsubscribeListener handles replies to unsubscribe and delete. Each request records a
 * playlist analytics event at send time.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.text.TextUtils;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.mymusic.views.DeleteWarningDialog;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.PlaylistEvent;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;

public class PlaylistSubscribeMenuRow extends OptionsMenuAddRow {
    static final String logTag = PlaylistSubscribeMenuRow.class.getCanonicalName();

    private final boolean enabled = false;
    protected DeleteWarningDialog deleteDialog;

    public PlaylistSubscribeMenuRow(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);

        // The dialog is created once here and reused; refresh sets a new listener each time it
        // shows the warning.
        deleteDialog = new DeleteWarningDialog(context);
        setLabelText(getResources().getString(R.string.subscribe_to_this_playlist));
    }

    @Override
    protected void refresh() {
        if (selected) { // Currently subscribed.
            if (isOwnPlaylist()) { // Deleting a playlist.
                deleteDialog.setListener(new PlaylistDeleteConfirmListener(this));
                deleteDialog.showWarning(
                        getResources().getString(R.string.myplaylist_delete_warning,
                                getResources().getString(R.string.myplaylists_delete),
                                getResources().getString(R.string.myplaylist_delete_one_playlist_warning)));
            } else { // Unfollowing someone else's playlist.
                unsubscribeFromPlaylist();
            }
        } else {
            AppLog.log(false, logTag, "\t\t Playlist - Other's Playlist.");
            subscribeToPlaylist();
        }
    }

    private void checkPlaylistSubscription() {
        // A null object or an empty id skips the request and marks the row as unsubscribed.
        if (musicObject != null && !TextUtils.isEmpty(musicObjectId)) {
            // Setup for request.
            PlaylistParams playlistParams = new PlaylistParams(PreferencesStore.getUserId());
            playlistParams.setPlaylistId(musicObjectId);

            // Make the request for subscription.
            ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class)
                    .sharePlaylist(playlistParams, new MyPlaylistSubscriptionListener(this))
                    .execute(fragmentApiManager);
        } else {
            selected = false;
        }
    }

    @Override
    protected int getSuccessfulStatusObjectString() {
        // The condition reduces to not isOwnPlaylist(), so parentFragmentIsMyLibrary does not
        // change the result. For an own playlist it is (x || false) && false, which is false,
        // giving delete_playlist; for anyone else's playlist it is true, giving
        // unsubscribe_from_playlist.
        return (!parentFragmentIsMyLibrary || !isOwnPlaylist()) && !isOwnPlaylist() ?
                R.string.unsubscribe_from_playlist : R.string.delete_playlist;
    }

    @Override
    protected void onPrepare() {
        checkPlaylistSubscription();
    }

    /**
     * Unlike the other requests here, the params are built from the playlist id rather than the
     * user id.
     */
    final void deletePlaylist() {
        // Call delete
        PlaylistParams playlistParams = new PlaylistParams(musicObject.getId());
        final PlaylistApi playlistApi = ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class);

        playlistApi.deletePlaylist(playlistParams, new RemoveOrUnsubscribeListener(this)).execute(fragmentApiManager);

        PlaylistEvent event = createPlaylistEvent(Event.EventType.PLAYLIST_DELETE);
        EventTracker.getInstance().recordEvent(event);
    }

    private void subscribeToPlaylist() {
        PlaylistParams playlistParams = new PlaylistParams(PreferencesStore.getUserId());
        final PlaylistApi playlistApi = ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class);
        playlistParams.setPlaylistId(musicObject.getId());
        // The subscribe call's CodeMessageResponse is handled by PlaylistSubscribeListener.
        playlistApi.subscribePlaylist(playlistParams, new PlaylistSubscribeListener(this)).execute(fragmentApiManager);

        PlaylistEvent event = createPlaylistEvent(Event.EventType.PLAYLIST_SUBSCRIBE);
        EventTracker.getInstance().recordEvent(event);
    }

    private void unsubscribeFromPlaylist() {
        PlaylistParams playlistParams = new PlaylistParams(PreferencesStore.getUserId());
        final PlaylistApi playlistApi = ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class);
        playlistParams.setPlaylistId(musicObject.getId());
        // The unsubscribe call's result is handled by RemoveOrUnsubscribeListener.
        playlistApi.removePlaylistSubscription(playlistParams, new RemoveOrUnsubscribeListener(this)).execute(fragmentApiManager);

        PlaylistEvent event = createPlaylistEvent(Event.EventType.PLAYLIST_UNSUBSCRIBE);
        EventTracker.getInstance().recordEvent(event);
    }

    final boolean isOwnPlaylist() {
        // A null object counts as not own. A playlist is own only when its user id is non-null and
        // equals the stored user id.
        Playlist playlist = (Playlist) musicObject;
        if (playlist != null) {
            String userId = playlist.getUserId();
            if(userId != null && userId.equals(PreferencesStore.getUserId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Showing the row subscribes at once to a playlist that is neither selected nor the user's
        // own.
        if(!selected && !isOwnPlaylist()) {
            subscribeToPlaylist();
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Own playlists and rows in My Library skip the server check and show their successful
        // label; for example, an own playlist shows delete_playlist right away.
        if (selected || parentFragmentIsMyLibrary || isOwnPlaylist()) {
            selected = true;
            showAddState(getSuccessfulStatusObjectString());
        } else {
            onPrepare();
        }
    }

    @Override
    protected void onHide() {
        // Cancels every PlaylistApi request running on this row's fragmentApiManager; a successful
        // subscribe also calls it.
        ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class).cancelRequests(fragmentApiManager);
    }

    private PlaylistEvent createPlaylistEvent(Event.EventType eventType) {
        // Playlist events carry no container type or container id, unlike the events of
        // AddToMyLibraryRow.
        return new PlaylistEvent(eventType, Event.TargetType.PLAYLIST, musicObject.getId(), null);
    }
}
