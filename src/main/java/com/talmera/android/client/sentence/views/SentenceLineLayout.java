/*
 * Shows one sentence option as a row of uppercase word views, one per space-separated word, placed
 * side by side through left margins. The constructors and setNewRef rebuild the row. getWords and
 * getSentenceWidth measure it for SentenceLayoutCalculator, and the two animate methods fade
 * either the background or the whole row.
 */
package com.talmera.android.client.sentence.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.TypefaceCache;
import com.talmera.androidsdk.model.SentenceRef;

import java.util.ArrayList;

public class SentenceLineLayout extends RelativeLayout {
	
	private String[] words;
	private Context context;
	private int textColor;
	private SentenceRef ref;
	private String text;
	private int orderPosition;
	private boolean selectable;
	private float textSize;
	private boolean highlighted;
	SentenceOptionFadeListener fadeListener;
	private ArrayList<SentenceWordView> wordViews;
	
	
	/**
	 * Padding in pixels to the right of every word and to the left of the first one.
	 */
	private int wordPadding;

	public SentenceLineLayout(Context context, SentenceRef ref, int color, boolean selectable, float textSize, boolean highlighted) {
		super(context);
		this.ref = ref;
		this.text = ref.getDisplay();
		this.selectable = selectable;
		this.textSize = textSize;
		this.highlighted = highlighted;
		this.context = context;
		setBackgroundColor(color);
		setWillNotDraw(false);
		
		wordPadding = (int) getResources().getDimension(R.dimen.sentence_line_text_padding);
		
		buildWords();
	}
	
	/**
	 * Passes color 0 to the main constructor, then replaces that background with the drawable,
	 * through setBackground from API 16 and setBackgroundDrawable below it.
	 */
	public SentenceLineLayout(Context context, SentenceRef ref, Drawable background, boolean selectable, float textSize, boolean highlighted) {
		this(context, ref, 0, selectable, textSize, highlighted);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		    setBackground(background);
		} else {
			setBackgroundDrawable(background);
		}
		
	}	

	/**
	 * Picks the text color: gray_21 when selectable and highlighted, white when only selectable,
	 * gray_6 otherwise. Existing children are removed first, so each call rebuilds the row.
	 */
	public void buildWords() {
		if (selectable) {
			if (highlighted) {
				textColor = getResources().getColor(R.color.gray_21);
			} else {
				textColor = Color.WHITE;
			}
		} else {
			textColor = getResources().getColor(R.color.gray_6);
		}

		words = text.split(" ");
		
		removeAllViews();
		wordViews = new ArrayList<SentenceWordView>();
		int acum = 0;
		for (int i=0;i<words.length;i++) {
			SentenceWordView view = new SentenceWordView(context);
			view.setTextColor(textColor);
			Typeface font = TypefaceCache.getTypeface(context, "fonts/NeuzeitGroteskBlack.ttf");
			view.setTypeface(font);
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			view.setRealTextSize(textSize);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setAllCaps(true);
			view.setPadding((i > 0 ? 0 : wordPadding), 0, wordPadding, 0);
			view.setSingleLine();
			view.setText(words[i].toUpperCase());
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			params.setMargins(acum, 0, 0, 0);
			
			addView(view, params);
			// Keeps a running left offset: a first word with text 50 wide and 8 px padding on each
			// side puts the second word at margin 66.
			acum = (int)(acum + (view.getPaint().measureText(view.getText(), 0, view.getText().length()) + view.getPaddingLeft() + view.getPaddingRight()));
			
			wordViews.add(view);
		}
		
	}
	
	public void setNewRef(SentenceRef ref) {
		this.ref = ref;
		this.text = ref.getDisplay();
		buildWords();
	}
	
	public int getWordsCount() {
		return words.length;
	}
	
	public String getText() {
		return text;
	}

	public TextPaint getPaint() {
		return wordViews.get(0).getPaint();
	}

	/**
	 * Text widths plus (n + 1) paddings, which matches what buildWords lays out: n right paddings
	 * and one left padding on the first word.
	 */
	public int getSentenceWidth() {
		int width = 0;
		for (TextView view : wordViews) {
			width += (int) view.getPaint().measureText(view.getText(), 0, view.getText().length());
		}
		
		return width + (wordViews.size() + 1) * wordPadding;
	}
	
	/**
	 * Records each word's start in the coordinates of this view's parent, and its text width
	 * without padding. The positions come from getLeft and getTop, so they only mean something
	 * after layout.
	 */
	public ArrayList<SentenceWordView> getWords() {
		int fromX = getLeft();
		int fromY = getTop();
		
		for (SentenceWordView view : wordViews) {
			view.setFromX(fromX + view.getLeft());
			view.setFromY(fromY + view.getTop());
			view.setRealWidth((int) view.getPaint().measureText(view.getText(), 0, view.getText().length()));
		}
		
		return wordViews;
	}
	
	public void animateBackgroundAlpha() {
    	// Alpha falls from 255 to 0 over 400 ms; the update listener applies it to the background.
    	ValueAnimator animation = ValueAnimator.ofInt(255, 0);
    	animation.setDuration(400);
    	animation.addUpdateListener(new SentenceLineFadeUpdateListener(this));
    	animation.addListener(new SentenceLineFadeEndListener(this));
    	animation.start();
	}
	
	public void animateAlpha() {
		Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        // Keeps the row fully transparent after the animation ends instead of letting it snap
        // back.
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setFillEnabled(true);
        fadeAnimation.setDuration(400);

        fadeAnimation.setAnimationListener(new SentenceLineAlphaEndListener(this));
        startAnimation(fadeAnimation);
	}

	public void setOrderPosition(int orderPosition) {
		this.orderPosition = orderPosition;
	}

	public int getOrderPosition() {
		return orderPosition;
	}

	public void setSelectableOption(boolean b) {
		this.selectable = b;
	}
	
	public boolean getIsSelectable(){
		return this.selectable;
	}

	/**
	 * Linear RGB blend between two fixed colors: level 0 gives the first and level equal to steps
	 * gives the second. Level 1 of 2 gives red (int)(-93 / 2) + 229 = 183, green 27 and blue 88,
	 * since the cast truncates toward zero.
	 */
	public static int interpolateColor(int level, int steps) {

		int originalColor[] = new int[] { 229, 25, 55 };
		int finalColor[] = new int[] { 136, 30, 122 };
		int r = (int) ((float) (finalColor[0] - originalColor[0]) * level / steps) + originalColor[0];
		int g = (int) ((float) (finalColor[1] - originalColor[1]) * level / steps) + originalColor[1];
		int b = (int) ((float) (finalColor[2] - originalColor[2]) * level / steps) + originalColor[2];

		return Color.rgb(r, g, b);

	}

	public SentenceRef getRef() {
		return ref;
	}
	
	public void setRef(SentenceRef ref) {
		this.ref = ref;
	}

	public void setOnSentenceOptionFadeListener(	SentenceOptionFadeListener fadeListener) {
		this.fadeListener = fadeListener;		
	}

}
