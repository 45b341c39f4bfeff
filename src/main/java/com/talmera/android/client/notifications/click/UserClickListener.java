/*
 * Handles a tap on a user notification. It records a NotificationViewEvent with the user id and
 * the notification author's id, then asks the adapter to open that user's profile.
 */
package com.talmera.android.client.notifications.click;

import android.view.View;

import com.talmera.android.client.analytics.EventTracker;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.NotificationViewEvent;
import com.talmera.androidsdk.toolbox.core.models.notifications.Notification;

/**
 * A click listener that supports user content type.
 */
class UserClickListener implements View.OnClickListener {
    private final NotificationFeedAdapter adapter;

    UserClickListener(NotificationFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must be a Notification with a user set, since the user id is read before
        // navigation.
        Notification notification = (Notification) v.getTag();
        UserData user = notification.getUser();
        EventTracker.getInstance()
                .recordEvent(new NotificationViewEvent(Event.TargetType.USER, user.getId(), notification.getAuthor().getId()));
        adapter.openUserProfile(user);
    }
}
