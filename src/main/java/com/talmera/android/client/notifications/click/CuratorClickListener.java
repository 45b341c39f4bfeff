/*
 * Handles a tap on a curator notification. It records a NotificationViewEvent for the curator and
 * the notification's author, then hands the curator to the adapter to open its profile.
 */
package com.talmera.android.client.notifications.click;

import android.view.View;

import com.talmera.android.client.analytics.EventTracker;
import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.NotificationViewEvent;
import com.talmera.androidsdk.toolbox.core.models.notifications.Notification;

/**
 * A click listener that supports curator content type.
 */
class CuratorClickListener implements View.OnClickListener {
    private final NotificationFeedAdapter adapter;

    CuratorClickListener(NotificationFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The row's tag must be a Notification whose curator is set, since the curator id is read
        // right away.
        Notification notification = (Notification) v.getTag();
        Curator curator = notification.getCurator();
        EventTracker.getInstance()
                .recordEvent(new NotificationViewEvent(Event.TargetType.CURATOR, curator.getId(), notification.getAuthor()
                        .getId()));
        adapter.openCuratorProfile(curator);
    }
}
