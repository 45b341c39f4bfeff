/*
 * A LinearLayout that inflates a bar of share, love, hate and add image buttons and exposes them.
 * The default layout applies unless the tag is "dark", matched case-insensitively at construction,
 * or a caller supplies a layout id. With a supplied id, the chained constructor first inflates the
 * default bar, then the views are removed and the given layout is inflated. Only the share button
 * gets a click listener here. disableAllButtons makes every present button unclickable and swaps
 * in the light normal drawables.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.talmera.android.client.R;

public class CTAMenu extends LinearLayout {
    private ImageButton shareButton;
    private ImageButton loveButton;
    private ImageButton hateButton;
    private ImageButton addButton;

    private int layoutId = R.layout.view_love_hate_bar;

    public CTAMenu(Context context) {
        this(context, null, 0);
    }

    public CTAMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The chained call has already inflated the default or dark bar and assigned the button
     * fields. The layout id is replaced and the old views are cleared, so that the fields end up
     * pointing at buttons from the given layout.
     */
    public CTAMenu(Context context, int layoutId){
        this(context, null, 0);
        this.layoutId = layoutId;

        Log.d("-----", "LoveHateBarView, constructor 2: with layout " + layoutId);

        // drop the default layout inflated by the chained constructor
        removeAllViews();
        initButtons(context);
    }

    public CTAMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A tag set from XML is already applied by the View constructor, so it can be read at this
        // point.
        if (getTag() != null && getTag().toString().equalsIgnoreCase("dark")) {
            layoutId = R.layout.view_love_hate_bar_dark;
        }

        initButtons(context);
    }

    /**
     * The inflated layout must contain button_share, because it is used without a null check. The
     * love, hate and add fields are null if their ids are absent.
     */
    private void initButtons(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout loveHateBar = (LinearLayout) inflater.inflate(layoutId, this, true);

        shareButton = (ImageButton) loveHateBar.findViewById(R.id.button_share);
        shareButton.setOnClickListener(new EmptyMenuClickListener(this));

        hateButton = (ImageButton) loveHateBar.findViewById(R.id.button_hate);
        loveButton = (ImageButton) loveHateBar.findViewById(R.id.button_love);
        addButton = (ImageButton) loveHateBar.findViewById(R.id.button_add);
    }

    /**
     * Enables or disables the share, love and hate buttons.
     */
    public void setOtherButtonsEnabled(boolean value) {
        // There is no null guard here, so the love and hate buttons must exist. The add button is
        // left unchanged.
        shareButton.setEnabled(value);
        loveButton.setEnabled(value);
        hateButton.setEnabled(value);
    }

    public ImageButton getShareButton() {
        return shareButton;
    }

    public ImageButton getLoveButton() {
        return loveButton;
    }

    public ImageButton getHateButton() {
        return hateButton;
    }

    public ImageButton getAddButton() {
        return addButton;
    }

    public void disableAllButtons() {
        setViewDisabled(shareButton);
        setViewDisabled(loveButton);
        setViewDisabled(hateButton);
        setViewDisabled(addButton);
    }

    /**
     * Disables through focus and click flags rather than setEnabled, so isEnabled keeps its value.
     * The icon is swapped explicitly, and a button with any other id keeps its current image.
     */
    private void setViewDisabled(ImageButton button) {
        if (button != null) {
            button.setFocusable(false);
            button.setClickable(false);
            switch (button.getId()) {
                case R.id.button_add:
                    button.setImageResource(R.drawable.action_light_plus_normal);
                    break;
                case R.id.button_share:
                    button.setImageResource(R.drawable.action_light_share_normal);
                    break;
                case R.id.button_love:
                    button.setImageResource(R.drawable.action_light_love_normal);
                    break;
                case R.id.button_hate:
                    button.setImageResource(R.drawable.action_light_hate_normal);
                    break;
            }
        }
    }
}
