/*
 * Linear layout that reports its new height and width, height first, to one registered listener
 * whenever its height changes to a nonzero value.
 */
package com.talmera.android.client.sentence.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talmera.android.client.common.listener.OnValueChangeListener;

public class SentenceBuilderOptionsLayout extends LinearLayout {

	private OnValueChangeListener eventListener;

	public SentenceBuilderOptionsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero height, before measuring or when collapsed, sends nothing, and a change in width
        // alone is not reported either.
        if (h != 0) {
	        if (h != oldh) {
	            if (eventListener != null) {
	                eventListener.onValueChange(h, w);
	            }
	        }
        }
    }
	
	public void setOnSentenceOptionsLayoutEventListener(OnValueChangeListener listener) {
        eventListener = listener;
    }

}
