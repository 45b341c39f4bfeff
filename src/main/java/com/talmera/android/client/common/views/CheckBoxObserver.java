package com.talmera.android.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.talmera.androidsdk.model.ViewObserver;

/**
 * CheckBoxObserver extends the functionality of a standard
 * android {@link CheckBox}. It can observe changes made to its
 * isChecked attribute and display the change to the UX.
 */
public class CheckBoxObserver extends CheckBox implements ViewObserver {

    public CheckBoxObserver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Expects a Boolean; any other object throws ClassCastException and null throws
     * NullPointerException on unboxing.
     */
    @Override
    public void onUpdate(Object isChecked) {
        setChecked((Boolean) isChecked);
    }
}
