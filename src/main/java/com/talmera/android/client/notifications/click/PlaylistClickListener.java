/*
 * Handles a tap on a playlist notification. It takes the Notification from the view's tag and
 * records a NotificationViewEvent with the playlist id and the author id. It then opens
 * PlaylistDetailFragment in the hosting activity, passing the playlist as a parcelable.
 */
package com.talmera.android.client.notifications.click;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.NotificationViewEvent;
import com.talmera.androidsdk.toolbox.core.models.notifications.Notification;

/**
 * A click listener that supports playlist content type.
 */
class PlaylistClickListener implements View.OnClickListener {
    /**
     * Its context must be a MainBeatsActivity, because onClick casts it to show the detail screen.
     */
    private final NotificationFeedAdapter adapter;

    PlaylistClickListener(NotificationFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Notification notification = (Notification) v.getTag();
        Playlist playlist = notification.getPlaylist();
        EventTracker.getInstance()
                .recordEvent(new NotificationViewEvent(Event.TargetType.PLAYLIST, playlist.getId(), notification.getAuthor().getId()));
        Bundle bundle = new Bundle();
        bundle.putParcelable(ExtraKey.TRACK_GROUP.toString(), playlist);
        // The TRACK_GROUP_CHECK flag is put as true only for non-private playlists. For a private
        // playlist the key is simply absent from the bundle.
        if (playlist.getAccess() != Playlist.ACCESSLEVEL.PRIVATE) {
            bundle.putBoolean(ExtraKey.TRACK_GROUP_CHECK.toString(), true);
        }
        ((MainBeatsActivity) adapter.context).showDetailFragment(PlaylistDetailFragment.class, bundle);
    }
}
