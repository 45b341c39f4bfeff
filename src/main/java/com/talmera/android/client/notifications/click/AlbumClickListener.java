/*
 * Handles a tap on an album notification. It reads the Notification stored as the view's tag and
 * records a NotificationViewEvent for the album and the notification's author. It then opens
 * AlbumFragment in the hosting activity, passing the album as a parcelable.
 */
package com.talmera.android.client.notifications.click;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.NotificationViewEvent;
import com.talmera.androidsdk.toolbox.core.models.notifications.Notification;

/**
 * A click listener that supports album content type.
 */
class AlbumClickListener implements View.OnClickListener {
    /**
     * Supplies the context that hosts the detail screen. That context must be a MainBeatsActivity,
     * or the cast in onClick throws.
     */
    private final NotificationFeedAdapter adapter;

    AlbumClickListener(NotificationFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold a Notification with an album set, because the album id is read
        // right away.
        Notification notification = (Notification) v.getTag();
        Album album = notification.getAlbum();
        EventTracker.getInstance()
                .recordEvent(new NotificationViewEvent(Event.TargetType.ALBUM, album.getId(), notification.getAuthor().getId()));
        Bundle bundle = new Bundle();
        bundle.putParcelable(ExtraKey.TRACK_GROUP.toString(), album);
        ((MainBeatsActivity) adapter.context).showDetailFragment(AlbumFragment.class, bundle);
    }
}
