/*
 * An edit text that drops a touch-down arriving within 400 ms of the last accepted one, so quick
 * repeated taps reach CustomizableEditText once.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SingleClickCustomizableEditText extends CustomizableEditText {

	private long lastClickTime = -1;
	
	public SingleClickCustomizableEditText(Context context) {
		super(context);
	}

	public SingleClickCustomizableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			long currentTimeMillis = System.currentTimeMillis();
			
			if(lastClickTime < 0){
				lastClickTime = currentTimeMillis;
				return super.onTouchEvent(event);
			}else{
				// After a touch-down accepted at 1000 ms, one at 1300 is dropped and leaves the
				// stored time unchanged, while one at 1401 is accepted. The check uses wall-clock
				// time.
				if(currentTimeMillis - lastClickTime > 400){
					lastClickTime = currentTimeMillis;
					return super.onTouchEvent(event);
				}
				return false;
			}
		}
		
		// Moves, ups and other actions always pass through.
		return super.onTouchEvent(event);
	}
	
}
