/*
 * Handles a tap on a track notification by opening the album that holds the track. It reads the
 * notification from the tapped view's tag, records a view event with the track id and the author
 * id, and builds an Album that carries only the track's album id, title and type. It passes that
 * album, the TRACK_GROUP_SHELL flag and the track id to AlbumFragment through the adapter's
 * activity.
 */
package com.talmera.android.client.notifications.click;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.NotificationViewEvent;
import com.talmera.androidsdk.toolbox.core.models.notifications.Notification;

class TrackClickListener implements View.OnClickListener {
    final NotificationFeedAdapter adapter;

    TrackClickListener(NotificationFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tapped view must be the row container, whose tag getView sets to the notification.
        // The author must be non-null for the event recorded next.
        Notification notification = (Notification)v.getTag();
        Track track = notification.getTrack();
        // Event & Analytics
        EventTracker.getInstance().recordEvent(new NotificationViewEvent(Event.TargetType.TRACK,track.getId(),notification.getAuthor().getId()));

        // Only the id, the title and the ALBUM type come from the track; no other album fields are
        // set.
        Album album = new Album();
        album.setId(track.getAlbumId());
        album.setTitle(track.getAlbumName());
        album.setType(DaisyTypeWithId.ALBUM);

        Bundle bundle = new Bundle();
        bundle.putParcelable(ExtraKey.TRACK_GROUP.toString(), album);
        // The album is sent with TRACK_GROUP_SHELL set to true, and the track id goes alongside
        // it.
        bundle.putBoolean(ExtraKey.TRACK_GROUP_SHELL.toString(), true);
        bundle.putString(ExtraKey.TRACK_ID.toString(), track.getId());

        ((MainBeatsActivity) adapter.context).showDetailFragment(AlbumFragment.class, bundle);
    }
}
