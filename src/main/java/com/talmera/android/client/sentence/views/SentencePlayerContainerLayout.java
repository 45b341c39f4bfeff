/*
 * Relative layout that reports its height and width, in that order, to one registered listener
 * whenever its width changes to a nonzero value.
 */
package com.talmera.android.client.sentence.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.talmera.android.client.common.listener.OnValueChangeListener;

public class SentencePlayerContainerLayout extends RelativeLayout {

	private OnValueChangeListener eventListener;

	public SentencePlayerContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (eventListener != null) {
	        // A zero width, before measuring or when collapsed, sends nothing, and a change in
	        // height alone is not reported either.
	        if (w != 0) {
	        	if (w != oldw) {
		            eventListener.onValueChange(h, w);
		        }
        	}
        }
    }
	
	public void setOnSentenceOptionsLayoutEventListener(OnValueChangeListener listener) {
        eventListener = listener;
    }

}
