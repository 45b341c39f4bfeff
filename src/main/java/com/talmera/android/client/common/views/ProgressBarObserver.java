/*
 * A progress bar that takes Integer progress through ViewObserver.onUpdate and reveals itself if
 * it was INVISIBLE.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.talmera.androidsdk.model.ViewObserver;

public class ProgressBarObserver extends ProgressBar implements ViewObserver {

    public ProgressBarObserver(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onUpdate(Object object) {
        // Any argument other than an Integer throws ClassCastException. A bar set to GONE is
        // updated but stays hidden.
        setProgress(((Integer) object).intValue());
        if (getVisibility() == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }
}
