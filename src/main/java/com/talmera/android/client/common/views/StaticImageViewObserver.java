/*
 * An image view that a ViewObserver source shows or hides by sending a Boolean to onUpdate.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talmera.androidsdk.model.ViewObserver;

public class StaticImageViewObserver extends ImageView implements ViewObserver {

    public StaticImageViewObserver(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onUpdate(Object object) {
        // Any argument other than a Boolean throws ClassCastException. False uses GONE, so the
        // hidden image takes no layout space.
        boolean show = ((Boolean) object).booleanValue();
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
