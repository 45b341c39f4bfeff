/*
 * Holds one word of a built sentence: its text, color, start and target coordinates, text size,
 * measured width, row height and the width it was laid out for. SentenceLayoutCalculator fills it
 * from a word view and can later rescale it. The @Key fields map it to JSON through the Google
 * HTTP client, and it can also travel through a Parcel.
 */
package com.talmera.android.client.sentence.model;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class SentenceWordRef implements Parcelable {

	/**
	 * Parcelable factory; construction goes through SentenceWordRefCreator, which calls the
	 * package-private Parcel constructor.
	 */
	public static final Parcelable.Creator<SentenceWordRef> CREATOR = new SentenceWordRefCreator();
	
	
	/**
	 * Left out of the JSON the committed sentence is kept in: a Typeface cannot be read back from
	 * JSON.
	 */
	@Key
    private transient Typeface typeface;
	@Key
	private String text;
	@Key
	private int textColor;
	@Key
	private float fromX;
	@Key
	private float fromY;
	@Key
	private float toX;
	@Key
	private float toY;
	@Key
	private float realTextSize;
	/**
	 * Measured text width without the word view's padding; scaleWords multiplies it by its ratio.
	 */
	@Key
	private float realWidth;
	/**
	 * Total width the word was laid out in; scaleWords divides the new width by this to get its
	 * ratio.
	 */
	@Key
	private float maxWidth;
	/**
	 * Row height; each wrapped row moves toY down by this amount.
	 */
	@Key
	private float height;
	
	public SentenceWordRef() {
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextColor() {
		return textColor;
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

	public float getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(float maxWidth) {
		this.maxWidth = maxWidth;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Eight values are written in a fixed order, and the Parcel constructor must read them in
	 * exactly this order and with these types, or every later value comes back wrong.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(this.text);
        dest.writeInt(this.textColor);
        dest.writeFloat(this.fromX);
        dest.writeFloat(this.fromY);
        dest.writeFloat(this.toX);
        dest.writeFloat(this.toY);
        dest.writeFloat(this.realTextSize);
        dest.writeFloat(this.realWidth);
        
		
	}
	
	/**
	 * Fields not read here keep their Java defaults: null typeface and zero sizes.
	 */
	SentenceWordRef(Parcel in) {
		this.text = in.readString();
		this.textColor = in.readInt();
        this.fromX = in.readFloat();
        this.fromY = in.readFloat();
        this.toX = in.readFloat();
        this.toY = in.readFloat();
        this.realTextSize = in.readFloat();
        this.realWidth = in.readFloat();
        
	}

}
