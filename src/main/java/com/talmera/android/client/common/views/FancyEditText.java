/*
 * Wraps a single-line text field in a layout with a static label, a validation checkmark, a clear
 * button and a row of gadget icons, and styles it from XML attributes. The constructor inflates
 * the layout, looks up the child views and, when attributes are given outside the layout editor,
 * applies typefaces, sizes, colours, input type, backgrounds and a length limit, then registers
 * itself as the field's text and focus listener. Focus and text changes together decide whether
 * the clear icon shows. Each measure pass, text change and validation change resizes the field's
 * right padding so typed text stays clear of the gadgets.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.ClientStyleables;
import com.talmera.android.client.R;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.util.TypefaceCache;

public class FancyEditText extends RelativeLayout implements TextWatcher, View.OnFocusChangeListener {

    SingleClickCustomizableEditText editText;
    private TextView staticText;
    private ImageView checkIcon;
    private ImageView clearIcon;
    private LinearLayout gadgets;
    /**
     * Two density-independent pixels converted to pixels when the instance is created, e.g. 4 px
     * at density 2.0.
     */
    private int gadgetSpacing = (int) (2 * ImageLoaderHelper.getDensity());

    private InputMethodManager inputMethodManager;
    private boolean focused;
    private boolean validationCheckmarkEnabled;

    public FancyEditText(Context context) {
        this(context, null, 0);
    }

    public FancyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FancyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_fancy_edittext, this, true);

        editText = (SingleClickCustomizableEditText) findViewById(R.id.edittext);
        // Gives the inner field an id derived from the wrapper's own id, e.g. wrapper id 100 gives
        // Integer.MAX_VALUE - 100, so several instances in one layout do not share one child id.
        editText.setId(Integer.MAX_VALUE - this.getId());
        staticText = (TextView) findViewById(R.id.textview);
        checkIcon = (ImageView) findViewById(R.id.check);
        clearIcon = (ImageView) findViewById(R.id.clear);
        gadgets = (LinearLayout) findViewById(R.id.gadgets);

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Without attributes, or in the layout editor, no listeners are attached, so the clear
        // icon and focus handling stay inactive and the checkmark flag keeps its field default of
        // false.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ClientStyleables.FancyEditText);

            final String editTextTypefaceName = a.getString(5);
            final String textTypefaceName = a.getString(6);
            // The defaults 14 and 12 are raw pixel values, because they are applied below with
            // COMPLEX_UNIT_PX.
            int editTextTextSize = a.getDimensionPixelSize(7, 14);
            int staticTextSize = a.getDimensionPixelSize(8, 12);
            int editTextTextColor = a.getColor(9, Color.BLACK);
            int staticTextColor = a.getColor(10, Color.BLACK);
            int editTextHintColor = a.getColor(0, Color.BLACK);
            String hint = a.getString(2);
            int inputType = a.getInt(4, EditorInfo.TYPE_NULL);
            Drawable background = a.getDrawable(1);
            Drawable editTextBackground = a.getDrawable(11);
            int maxLength = a.getInt(3, -1);
            validationCheckmarkEnabled = a.getBoolean(12, true);
            a.recycle();

            if (!isInEditMode()) {
                if (editTextTypefaceName != null) {
                    editText.setTypeface(TypefaceCache.getTypeface(context, editTextTypefaceName));
                }
                if (textTypefaceName != null) {
                    staticText.setTypeface(TypefaceCache.getTypeface(context, textTypefaceName));
                }
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextTextSize);
                editText.setTextColor(editTextTextColor);
                editText.setHintTextColor(editTextHintColor);
                editText.setInputType(inputType);
                editText.setHint(hint);
                // View.setBackground exists only from API 16; older releases fall back to the
                // deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    setBackground(background);
                    editText.setBackground(editTextBackground);
                } else {
                    setBackgroundDrawable(background);
                    editText.setBackgroundDrawable(editTextBackground);
                }
                editText.addTextChangedListener(this);
                editText.setOnFocusChangeListener(this);
                // The default of -1 leaves the field's filters untouched; setFilters replaces any
                // existing filters with just this length limit.
                if (maxLength >= 0) {
                    editText.setFilters(new InputFilter[] { new LengthFilter(maxLength) });
                }
                staticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, staticTextSize);
                staticText.setTextColor(staticTextColor);
                clearIcon.setOnClickListener(new ClearTextClickListener(this));
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The gadgets' measured width is known only after the parent measure, so the padding is
        // adjusted afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateEditTextPadding();
    }

    public void setEditTextBackground(Drawable drawable) {
        editText.setBackground(drawable);
    }

    public void setEditTextBackgroundDrawable(Drawable drawable) {
        editText.setBackgroundDrawable(drawable);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public CharSequence getText() {
        return editText.getText();
    }

    public void setStaticText(String text) {
        staticText.setText(text);
    }

    public void setShowValidationCheckmark(boolean show) {
        this.validationCheckmarkEnabled = show;
    }

    /**
     * The checkmark shows only when the value is validated and the checkmark is enabled; the
     * padding is then recomputed for the gadgets' current width.
     */
    public void setValidated(boolean validated) {
        if (validated && validationCheckmarkEnabled) {
            checkIcon.setVisibility(VISIBLE);
        } else {
            checkIcon.setVisibility(GONE);
        }
        updateEditTextPadding();
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setTransformationMethod(TransformationMethod transformationMethod) {
        editText.setTransformationMethod(transformationMethod);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    /**
     * The check stops the layout loop: requestLayout triggers another onMeasure, which finds the
     * padding already equal and returns, e.g. gadgets 48 px plus 4 px spacing gives a right
     * padding of 52.
     */
    private void updateEditTextPadding() {
        if (editText.getPaddingRight() != gadgets.getMeasuredWidth() + gadgetSpacing) {
            editText.setPadding(
                editText.getPaddingLeft(),
                editText.getPaddingTop(),
                gadgets.getMeasuredWidth() + gadgetSpacing,
                editText.getPaddingBottom());
            requestLayout();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The callback arguments are ignored and the field's text is read directly, so the clear
        // icon appears only for non-empty text while focused.
        if (editText.getText().length() > 0 && focused) {
            clearIcon.setVisibility(VISIBLE);
        } else {
            clearIcon.setVisibility(GONE);
        }

        updateEditTextPadding();
    }

    @Override
    public void afterTextChanged(Editable s) {}

    /**
     * Registered on the inner field, so this reacts to that field's focus; gaining focus also asks
     * the input method to show the soft keyboard.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (!focused) {
            clearIcon.setVisibility(GONE);
        } else {
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        // Reuses the text handler to refresh the clear icon and padding; its arguments are unused,
        // so placeholders are passed.
        onTextChanged(null, 0, 0, 0);
    }

    public EditText getEditText() {
        return editText;
    }
}
