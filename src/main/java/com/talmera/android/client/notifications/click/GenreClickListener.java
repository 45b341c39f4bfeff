/*
 * Handles a tap on a genre notification. It records a NotificationViewEvent with the genre id and
 * the author id, then asks the adapter to open the genre's profile.
 */
package com.talmera.android.client.notifications.click;

import android.view.View;

import com.talmera.androidsdk.model.genres.Genre;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.NotificationViewEvent;
import com.talmera.androidsdk.toolbox.core.models.notifications.Notification;
import com.talmera.android.client.analytics.EventTracker;

/**
 * A click listener that supports genre content type.
 */
class GenreClickListener implements View.OnClickListener {
    private final NotificationFeedAdapter adapter;

    GenreClickListener(NotificationFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Notification notification = (Notification) v.getTag();
        Genre genre = notification.getGenre();
        // The event carries the genre id as its target plus the notification author's id, the same
        // pair the other content-type listeners record.
        EventTracker.getInstance()
                .recordEvent(new NotificationViewEvent(Event.TargetType.GENRE, genre.getId(), notification.getAuthor().getId()));
        adapter.openGenreProfile(genre);
    }
}
