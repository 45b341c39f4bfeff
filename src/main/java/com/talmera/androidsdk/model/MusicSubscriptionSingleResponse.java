package com.talmera.androidsdk.model;

/**
 * MusicSubscription Single Response in Beats Music is a class that extends SingleResponse.  It represents
 * a MusicSubscription Single Response object that is returned by various Beats Music API calls.
 *
 */
public class MusicSubscriptionSingleResponse extends SingleResponse<MusicSubscription> {
}
