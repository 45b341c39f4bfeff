/*
 * Receives the response to a request for the builder's options and hands its data to the builder.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.androidsdk.model.SentenceConfigSingleResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * Hands the builder the options the server offers for each part of a sentence.
 */
class SentenceOptionsCallback extends RetryingRequestListener<SentenceConfigSingleResponse> {
    final SentenceBuilderFragment fragment;

    SentenceOptionsCallback(SentenceBuilderFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(SentenceConfigSingleResponse response) {
        // A null response, or one without data, is ignored, so the builder keeps the options it
        // had.
        if (response != null && response.getData() != null) {
            fragment.onOptionsLoaded(response.getData());
        }
    }
}
