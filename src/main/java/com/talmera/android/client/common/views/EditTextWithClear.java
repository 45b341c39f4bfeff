package com.talmera.android.client.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talmera.android.client.R;

/**
 * EditTextWithClear extends EditText in order to add a clear button that appears on the right side of the field
 * while the field contains text.
 *
 * It sets up the touch listener and the text watcher in one spot.
 */

public class EditTextWithClear extends EditText{
    /**
     * Loaded in each constructor because a final field must be assigned before initClearButton
     * uses it.
     */
    final Drawable clearIcon;

    public EditTextWithClear(Context context) {
        super(context);
        clearIcon = getResources().getDrawable(R.drawable.container_close_button);
        initClearButton();
    }

    public EditTextWithClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(R.drawable.container_close_button);
        initClearButton();
    }

    public EditTextWithClear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearIcon = getResources().getDrawable(R.drawable.container_close_button);
        initClearButton();
    }

    private void initClearButton() {
        // Bounds must be set because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws nothing without them.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        updateClearIcon();
        setOnTouchListener(new ClearButtonTouchListener(this));
        addTextChangedListener(new ClearTextWatcher(this));
    }


    public void updateClearIcon() {
        // Only the right-hand slot (index 2) is changed; the left, top and bottom drawables are
        // kept as they are.
        if (getText().toString().equals("")) {
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        } else {
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], clearIcon, getCompoundDrawables()[3]);
        }
    }
}
