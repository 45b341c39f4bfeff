package com.talmera.android.client.sentence.events;

/**
 * Posted on the app's event bus when the first tracks of a new Sentence have arrived, that is when
 * the sentence has been created.
 */
public class SentenceRefreshEvent {
}
