/*
 * ViewSwitcher with two children: index 0 is the loader and index 1 is the failure footer that
 * holds the retry button. show, hide, showLoader and showError move between them with fade
 * animations. setRetryOnClickListener wraps the caller's listener in RetryClickListener, so a
 * retry switches back to the loader first.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import com.talmera.android.client.R;
import com.talmera.android.client.ClientStyleables;
import com.talmera.android.client.common.util.Utils;

/**
 * Switches between a BeatsLoader and a footer view with a retry button,
 * the latter shown when loading has failed.
 */
public class RetryableLoaderSwitcher extends ViewSwitcher {
    protected BeatsLoader loader;
    protected CustomizableButton retryButton;
    protected View footerView;
    private int backgroundColor;

    /**
     * Stays true until the first show call, so that call runs even when the view starts out
     * visible.
     */
    private boolean initialState = true;

    public RetryableLoaderSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // White is the default. The first attribute of BeatsLoaderArguments overrides it when set
        // in XML.
        backgroundColor = context.getResources().getColor(R.color.white);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ClientStyleables.BeatsLoaderArguments);
            backgroundColor = ta.getColor(0, backgroundColor);
            ta.recycle();
        }

        // The views must exist before setBackgrounds and disableFocus, which use footerView and
        // loader.
        initViews(LayoutInflater.from(context), attrs);

        setBackgrounds(backgroundColor);

        disableFocus(loader);
        setFadeAnimations();

        //remove any existing click listeners
        retryButton.setOnClickListener(null);
    }

    private void setFadeAnimations() {
        Animation fadein = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        Animation fadeout = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);

        setInAnimation(fadein);
        setOutAnimation(fadeout);
    }

    private void setBackgrounds(int color) {
        this.setBackgroundColor(color);
        this.footerView.setBackgroundColor(color);
    }

    private void initViews(LayoutInflater inflater, AttributeSet attrs) {
        footerView = inflater.inflate(R.layout.view_load_failed_listview_footer, this, false);
        loader = new BeatsLoader(getContext(), attrs);
        retryButton = (CustomizableButton) footerView.findViewById(R.id.empty_state_empty_state_listview_retry_btn);
        rebuildChildren();
    }

    private void rebuildChildren() {
        removeAllViews();
        Utils.removeFromParent(footerView);

        // This order sets the indices the rest of the class relies on: 0 is the loader and 1 is
        // the footer.
        addView(loader, 0);
        addView(footerView, 1);
    }

    public void show() {
        // After the first call, this does nothing while the view is visible, so repeated calls do
        // not restart the loader.
        if (getVisibility() == GONE || initialState) {
            initialState = false;
            setVisibility(VISIBLE);
            showLoader();
        }
    }

    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            // The loader is stopped only when it is the displayed child.
            if (getDisplayedChild() == 0) {
                loader.hide();
            }
            setVisibility(View.GONE);
        }
    }

    public void showLoader() {
        setDisplayedChild(0);
        loader.show();
    }

    public void showError() {
        // Makes the switcher visible first, so an error still shows after hide.
        if (getVisibility() == GONE)
            setVisibility(VISIBLE);
        loader.hide();
        setDisplayedChild(1);
    }

    /**
     * Makes the target view neither focusable nor clickable
     *
     * @param view target view
     */
    private void disableFocus(View view) {
        // Keeps the loader from taking focus or clicks.
        view.setFocusable(false);
        view.setClickable(false);
    }

    public CustomizableButton getRetryButton() {
        return retryButton;
    }

    public void setRetryOnClickListener(View.OnClickListener listener) {
        this.retryButton.setOnClickListener(new RetryClickListener(this, listener));
    }
}
