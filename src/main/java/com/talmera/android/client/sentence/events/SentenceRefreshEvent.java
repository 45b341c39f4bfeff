package com.talmera.android.client.sentence.events;

/**
 * Posted when The Sentence gets its first tracks.
 */
public class SentenceRefreshEvent {
}
