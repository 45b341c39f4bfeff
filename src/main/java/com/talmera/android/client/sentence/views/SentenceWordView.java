/*
 * Text view for one word that also stores where its move starts (fromX, fromY, in the coordinates
 * of the option line's parent) and where it ends (toX, toY). It keeps the pixel text size it was
 * built with and its text width without padding. SentenceLineLayout sets the start and the width,
 * and SentenceLayoutCalculator sets the target.
 */
package com.talmera.android.client.sentence.views;

import android.content.Context;
import android.widget.TextView;

public class SentenceWordView extends TextView {

	private float fromX;
	private float fromY;
	private float toX;
	private float toY;
	private float realTextSize;
	private float realWidth;

	public SentenceWordView(Context context) {
		super(context);
	}

	public void setFromX(float fromX) {
		this.fromX = fromX;
	}

	public void setFromY(float fromY) {
		this.fromY = fromY;
	}

	public float getFromX() {
		return fromX;
	}

	public float getFromY() {
		return fromY;
	}

	public void setToX(float toX) {
		this.toX = toX;
	}

	public void setToY(float toY) {
		this.toY = toY;
	}

	public float getToX() {
		return toX;
	}

	public float getToY() {
		return toY;
	}

	public float getRealTextSize() {
		return realTextSize;
	}

	public void setRealTextSize(float realTextSize) {
		this.realTextSize = realTextSize;
	}

	public float getRealWidth() {
		return realWidth;
	}

	public void setRealWidth(float realWidth) {
		this.realWidth = realWidth;
	}

	
	
	
}
