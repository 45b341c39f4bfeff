/*
 * Handles a tap on an artist notification. It takes the Notification from the view's tag and
 * records a NotificationViewEvent with the artist id and the author id. It then opens
 * ArtistProfileFragment in the hosting activity.
 */
package com.talmera.android.client.notifications.click;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.detail.ArtistProfileFragment;
import com.talmera.android.client.profile.detail.BaseUserProfileFragment;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.NotificationViewEvent;
import com.talmera.androidsdk.toolbox.core.models.notifications.Notification;

/**
 * A click listener that supports artist content type.
 */
class ArtistClickListener implements View.OnClickListener {
    private final NotificationFeedAdapter adapter;

    ArtistClickListener(NotificationFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must hold a Notification with an artist set, or the cast or the id lookup
        // throws.
        Notification notification = (Notification) v.getTag();
        Artist artist = notification.getArtist();
        EventTracker.getInstance()
                .recordEvent(new NotificationViewEvent(Event.TargetType.ARTIST, artist.getId(), notification.getAuthor().getId()));
        Bundle bundle = new Bundle();
        // Only the artist id is passed, under the profile page key, rather than the whole artist
        // object as the album and playlist listeners pass theirs.
        bundle.putString(BaseUserProfileFragment.pageIdKey, artist.getId());
        ((MainBeatsActivity) adapter.context).showDetailFragment(ArtistProfileFragment.class, bundle);
    }
}
