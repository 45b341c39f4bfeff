/*
 * Builds a row of toggle buttons from a list of labels and reads and sets which one is checked.
 * The constructor reads text size, colours, background, margins and sizing mode from XML
 * attributes. populate sizes each button's horizontal padding, either from a fixed value or so
 * that the labels spread across the available width, and adds one button per label with shared
 * click and check listeners.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.talmera.android.client.ClientStyleables;
import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageLoaderHelper;

import java.util.ArrayList;

public class MultipleSwitch extends RadioGroup {


    ArrayList<String> labels;
    ArrayList<OnTagSelectedListener> clickListeners;
    int textColor;
    int selectedTextColor;
    private TextPaint textPaint;
    private int textSize;
    private int buttonBackgroundResId;
    private int buttonPadding;
    private int sideMargin;
    private boolean distributeEvenly;
    private int fixedButtonWidth = 0;

    /**
     * One shared listener of each kind is attached to every button created in createButton.
     */
    OnClickListener buttonClickListener = new MultipleSwitchClickListener(MultipleSwitch.this);
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new MultipleSwitchCheckListener(MultipleSwitch.this);
    
    public MultipleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, ClientStyleables.MultipleSwitch);

        // Read as a plain integer: the measuring paint uses it as pixels, while buttons use it as
        // sp.
        textSize = attributes.getInteger(0, getResources().getInteger(R.integer.text_size_switcher));
        textColor = attributes.getColor(1, 0xFFFFFFFF);
        selectedTextColor = attributes.getColor(2, 0xFFFFFFFF);
        buttonBackgroundResId = attributes.getResourceId(3, R.drawable.selector_switch_button);
        // Zero means no fixed width, so populate computes the padding from the labels.
        fixedButtonWidth = Math.round(attributes.getDimension(4, 0));
        sideMargin = Math.round(attributes.getDimension(5, getResources().getDimension(R.dimen.sort_switcher_margin)));
        distributeEvenly = attributes.getBoolean(7, true);
        buttonPadding = Math.round(attributes.getDimension(6, getResources().getDimension(R.dimen.switcher_main_view_padding)));

        attributes.recycle();

        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);

    }

    public void clearButtons() {
        if (getChildCount() > 0){
            removeAllViews();
        }
    }

    /**
     * Buttons are appended to any existing children; clearButtons removes earlier ones first.
     */
    public void populate(ArrayList<String> labels) {

        this.labels = new ArrayList<String>(labels);

        // A non-zero fixed width is used directly as each button's left and right padding.
        int buttonPadding = fixedButtonWidth != 0 ? fixedButtonWidth : computeButtonPadding(labels);

        for (String label : labels) {

            ToggleButton button = createButton(label, buttonPadding);

            RadioGroup.LayoutParams buttonLayoutParams = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The field buttonPadding becomes the margin on all four sides; the local of the same
            // name above is the inner horizontal padding.
            buttonLayoutParams.setMargins(this.buttonPadding,this.buttonPadding,this.buttonPadding,this.buttonPadding);
            addView(button, buttonLayoutParams);

        }
    }

    private ToggleButton createButton(String label, int buttonPadding) {
        ToggleButton button = new ToggleButton(getContext());

        button.setText(label);
        button.setTextOn(label);
        button.setTextOff(label);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        button.setTag(label);
        button.setBackgroundResource(buttonBackgroundResId);
        button.setPadding(buttonPadding,0,buttonPadding,0);
        button.setOnCheckedChangeListener(checkedChangeListener);
        button.setOnClickListener(buttonClickListener);

        return button;
    }

    /**
     * Splits the spare width evenly to both sides of each label and subtracts twice the main view
     * padding, e.g. inner width 1040, text total 440 and two labels give (1040 - 440) / 4 = 150
     * minus twice that dimension; labels must be non-empty, since an empty list makes the divisor
     * zero.
     */
    private int computeButtonPadding(ArrayList<String> labels) {
        int totalTextWidth = 0;

        int sortSwitcherWidthInner = 0;


        //  figure out total text size in pixels
        for (String label : labels) {
            totalTextWidth += measureLabelWidth(label);
        }

        int sortSwitcherWidthOuter;
        if (distributeEvenly) {
            sortSwitcherWidthOuter = ImageLoaderHelper.getScreenWidth();
        } else {
            // getWidth() is 0 until the group has been laid out, which gives a negative inner
            // width.
            sortSwitcherWidthOuter = getWidth();
        }

        sortSwitcherWidthInner = sortSwitcherWidthOuter - sideMargin*2;

        // figure out paddings
        return ((sortSwitcherWidthInner - totalTextWidth) / (labels.size() * 2)) - (int)getResources().getDimension(R.dimen.switcher_main_view_padding) * 2;
    }

    private int measureLabelWidth(String label) {
        // The paint holds the raw text size, so the measured width is scaled by density to
        // approximate the sp-sized text on screen.
        return (int) (textPaint.measureText(label, 0, label.length()) * ImageLoaderHelper.getDensity());
    }

    /**
     * Listeners accumulate in a lazily created list; none are replaced.
     */
    public void setMultipleSwitchClickedListener(OnTagSelectedListener listener) {
        if(clickListeners==null) {
            clickListeners = new ArrayList<OnTagSelectedListener>();
        }
        clickListeners.add(listener);
    }

    /**
     * Checks only the button at the position and unchecks the rest; a position out of range
     * unchecks all. Every child is assumed to be a ToggleButton.
     */
    public void setCurrentSelection(int position) {
        for (int i = 0; i < this.getChildCount(); i++) {
            ToggleButton btn = (ToggleButton) getChildAt(i);
            if (i==position) {
                btn.setChecked(true);
            } else {
                btn.setChecked(false);
            }
        }
    }
    /**
     * Returns the index of the first checked button, or -1 when none is checked.
     */
    public int getCurrentSelection(){
        for(int i = 0; i < this.getChildCount(); i++){
            ToggleButton btn = (ToggleButton) getChildAt(i);
            if(btn.isChecked()){
                return i;
            }
        }
        return -1;
    }
    /**
     * Returns the first checked button's text, or an empty string when none is checked.
     */
    public String getCurrentSelectionLabel(){
        for(int i = 0; i < this.getChildCount(); i++){
            ToggleButton btn = (ToggleButton) getChildAt(i);
            if(btn.isChecked()){
                return btn.getText().toString();
            }
        }
        return "";
    }

}
