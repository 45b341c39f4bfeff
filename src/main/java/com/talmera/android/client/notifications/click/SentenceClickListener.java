/*
 * Handles a tap on a sentence notification. It reads the sentence's place, activity, people and
 * genre ids, then records a NotificationViewEvent whose target is those ids joined by commas.
 * Finally it asks the hosting activity to show the sentence, passing the same ids in a bundle.
 */
package com.talmera.android.client.notifications.click;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.Sentence;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.NotificationViewEvent;
import com.talmera.androidsdk.toolbox.core.models.notifications.Notification;

/**
 * A click listener that support sentence content type.
 */
class SentenceClickListener implements View.OnClickListener {
    private final NotificationFeedAdapter adapter;

    SentenceClickListener(NotificationFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The view's tag must be a Notification whose sentence has all four parts set, since each
        // part's id is read.
        Notification notification = (Notification) v.getTag();
        Sentence sentence = notification.getSentence();
        final String place = sentence.getPlace().getId();
        final String activityId = sentence.getActivity().getId();
        final String people = sentence.getPeople().getId();
        final String genreId = sentence.getGenre().getId();
        // The order is place, activity, people, genre; ids p1, a2, w3 and g4 give the target
        // p1,a2,w3,g4.
        final String sentenceString = place + "," + activityId + "," + people + "," + genreId;
        EventTracker.getInstance().recordEvent(
                new NotificationViewEvent(Event.TargetType.SENTENCE, sentenceString, notification.getAuthor()
                        .getId()));
        Bundle bundle = new Bundle();
        // The array keeps the same order as the event string and is stored under the
        // sentence_values key.
        String[] value = new String[]{place, activityId, people, genreId};
        bundle.putStringArray("sentence_values", value);
        ((MainBeatsActivity) adapter.context).showSentence(bundle);
    }
}
