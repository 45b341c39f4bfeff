/*
 * Wraps one Intent, set at construction and returned unchanged by getIntent.
 */
package com.talmera.android.client.analytics;

import android.content.Intent;

/**
 * Wraps an Intent.
 */
public class IntentHolder {

    Intent intent;

    public IntentHolder(Intent i) {
        intent = i;
    }

    public Intent getIntent() {
        return intent;
    }

}
