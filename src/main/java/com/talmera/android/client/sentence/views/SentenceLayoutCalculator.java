/*
 * Works out text sizes and word positions for building a sentence. computeTextSize derives a font
 * size from the available height and shrinks it when the widest option line would overflow,
 * keeping that widest line in maxLineWidth. layoutWords flows the word views of all option lines
 * into wrapped rows and returns SentenceWordRef records, and scaleWords reflows such records for
 * another width using one ratio.
 */
package com.talmera.android.client.sentence.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.talmera.android.client.R;
import com.talmera.android.client.sentence.model.SentenceWordRef;
import com.talmera.androidsdk.model.SentenceRef;
import com.talmera.androidsdk.model.SentenceRef.SentenceRefTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SentenceLayoutCalculator {

	private int wordMargin;
	private float optionsMargin;
	/**
	 * Written only by fitsWithinWidth and read right after it by computeTextSize.
	 */
	private float maxLineWidth;
	private Typeface typeface;
	/**
	 * Doubled to count both the left and right margins of a line.
	 */
	private int optionMarginLeft;
	private float textPadding;

	public SentenceLayoutCalculator(Context context) {
		Resources resources = context.getResources();

		wordMargin = (int) (resources.getDimension(R.dimen.sentence_margin_word));
		optionsMargin = resources.getDimension(R.dimen.sentence_margin_options);
		optionMarginLeft = (int) (resources.getDimension(R.dimen.sentence_option_margin_left) * 2);
		textPadding = resources.getDimension(R.dimen.sentence_line_text_padding);
		
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/NeuzeitGroteskBlack.ttf");
	}

	public float computeTextSize(int width, int height, ArrayList<SentenceRef> refs) {
		float becauseBackgoundDoesntFillCompletelyTheRow = .99f;
		// Integer division runs before conversion to float: with height 700 and, say, three ref
		// types, 700 / 7 gives 100 px per slot.
		float heightForEachOption = height / (SentenceRefTypes.values().length * 2 + 1);
		float textSizeWithoutMargins = heightForEachOption - (optionsMargin * 2);
		float originalTextSize = textSizeWithoutMargins * becauseBackgoundDoesntFillCompletelyTheRow;
		
		if (!fitsWithinWidth(refs, width, originalTextSize)) {
			// Shrinks the size by the width shortfall, so width 600 against a widest line of 800
			// gives 0.75 times the size.
			return originalTextSize * width / maxLineWidth;
		}
		
		return originalTextSize;
	}
	
	/**
	 * Each line counts its uppercase text width, both side margins and one padding per word plus
	 * one more. An empty refs list leaves maxLineWidth at 0, so it fits.
	 */
	private boolean fitsWithinWidth(ArrayList<SentenceRef> refs, int width, float textSize) {
		int lineWidth;
		
		maxLineWidth = 0;
		for (SentenceRef ref : refs) {
			TextPaint paint = new TextPaint();
			String currentString = ref.getDisplay();
			currentString = currentString.toUpperCase(Locale.ENGLISH);
			
			paint.setTypeface(typeface);
			paint.setTextSize(textSize);
			
			lineWidth = (int)(paint.measureText(currentString, 0, currentString.length())); //SentenceLineLayout text view width
			lineWidth += optionMarginLeft; //left + right
			
			String[] words = ref.getDisplay().split(" ");
			lineWidth += (words.length + 1) * textPadding;
			
			if (lineWidth > maxLineWidth) {
				maxLineWidth = lineWidth;
			}
		}
		
		if (width < maxLineWidth) {
			return false;
		}
		
		return true;
	}

	/**
	 * Calls getWords on each line, which reads the current layout positions, so the lines must
	 * already be laid out. The returned list keeps the words in line order.
	 */
	public ArrayList<SentenceWordRef> layoutWords(int width, List<SentenceLineLayout> lineViews) {
		int availableWidth = width - (wordMargin * 2);
		int currentLineWidth = 0;
		int x;
		int y = 0;
		
		ArrayList<SentenceWordRef> words = new ArrayList<SentenceWordRef>();
		
		ArrayList<SentenceWordView> wordViews = new ArrayList<SentenceWordView>();
		for (SentenceLineLayout line : lineViews) {
			wordViews.addAll(line.getWords());
		}
		
		x = 0;
		currentLineWidth = 0;
		for (int i = 0;i<wordViews.size();i++) {
			SentenceWordView wordView = wordViews.get(i);
			SentenceWordRef word = new SentenceWordRef();
			
			currentLineWidth += wordView.getRealWidth() + (wordMargin * 4);
			// The first word never wraps, even when it is wider than the row.
			if (i > 0) {
				SentenceWordView lastWordView = wordViews.get(i - 1);
				
				// With width 200 and margin 5, the row limit is 190; widths 80 and 70 give 100 +
				// 90 = 190, so the second word stays on the row at x = 80 + 10 = 90.
				if (currentLineWidth > availableWidth) { 	//new line
					x = 0;
					// The new row starts with this word's width alone, without margins, and moves
					// down by this word's height.
					currentLineWidth = (int) (wordView.getRealWidth());
					y += wordView.getHeight();
				} else {  //same line
					x += lastWordView.getRealWidth() + (wordMargin * 2);
				}
			}
			
			wordView.setToX(x);
			wordView.setToY(y);
			word.setText(wordView.getText().toString());
			word.setTypeface(wordView.getTypeface());
			word.setTextColor(wordView.getTextColors().getDefaultColor());
			word.setToX(x);
			word.setToY(y);
			word.setFromX(wordView.getFromX());
			word.setFromY(wordView.getFromY());
			word.setRealWidth(wordView.getRealWidth());
			word.setHeight(wordView.getHeight());
			word.setMaxWidth(width);
			word.setRealTextSize(wordView.getRealTextSize());
			
			words.add(word); 
		}
		
		return words;
	}

	/**
	 * Changes data in place and returns the same list. The list must not be empty, because its
	 * first entry supplies the reference size, width and height. Laid out at 720 and shown at 540,
	 * the ratio is 0.75.
	 */
	public ArrayList<SentenceWordRef> scaleWords(int width, ArrayList<SentenceWordRef> data) {
		int x = 0;
		int y = 0;
		int currentLineWidth = 0;
		float originalTextSize = data.get(0).getRealTextSize();
		float originalWidth = data.get(0).getMaxWidth();
		float originalHeight = data.get(0).getHeight();
		float ratio = (float)width / originalWidth;
		float newTextSize = originalTextSize * ratio;
		float newHeight = originalHeight * ratio; 
		for (int i = 0;i<data.size();i++) {
			SentenceWordRef word = data.get(i);
			
			word.setRealWidth(word.getRealWidth() * ratio);
			word.setRealTextSize(newTextSize);
			
			currentLineWidth += word.getRealWidth() + (wordMargin * 4);
			
			if (i > 0) {
				SentenceWordRef lastWord = data.get(i - 1);
				
				// The limit here is the full width, with no margin subtracted.
				if (currentLineWidth > width) { 	//new line
					
					x = 0;
					currentLineWidth = (int) word.getRealWidth();
					y += newHeight;
				} else {  //same line
					// The previous word was already scaled on the last pass, so this uses its new
					// width.
					x += lastWord.getRealWidth() + (wordMargin * 2) - 2;
				}
			}
			
			word.setToX(x);
			word.setToY(y);
			
			word.setHeight(newHeight);
			word.setMaxWidth(width);
		}
		
		return data;
	}
}
