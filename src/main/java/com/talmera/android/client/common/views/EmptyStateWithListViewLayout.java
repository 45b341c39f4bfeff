/*
 * FrameLayout that rebuilds its children once inflated: the views declared in XML are moved into
 * the header container of the view_empty_state_with_listview template, and the list, loader, error
 * view, error text and retry button are looked up and kept in fields. The show and hide methods
 * then switch visibility among those parts, the retry button's listener is wrapped in an
 * EmptyStateClickListener, and only whether the error state was visible survives a save and
 * restore, through SavedState.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talmera.android.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of a list screen: a list with a loading footer, and over it either a full-screen loader
 * (loading state) or an error text with a retry button (error state). Views declared inside it in
 * a layout stay above the list, as headers. Its children are the list with its headers (0), the
 * loader (1) and the error state (2); a view added later (such as a no-content view) lies beneath
 * those that follow its index.
 */
public class EmptyStateWithListViewLayout extends FrameLayout {

    private FooterListView listView;
    private BeatsLoader loader;
    private View errorView;
    private TextView errorText;
    private View retryButton;

    public EmptyStateWithListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children from the layout move into the header container above the list.
        List<View> headers = new ArrayList<View>();
        // The declared children are collected into a list first, because the views are removed
        // before they are re-added.
        for (int i = 0; i < getChildCount(); i++) {
            headers.add(getChildAt(i));
        }
        // Each header must have no parent before it is added to the container; addView throws
        // IllegalStateException for a view that still has one.
        removeAllViews();

        // With attachToRoot true, the template's views become this layout's children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_empty_state_with_listview, this, true);
        ViewGroup headerContainer = (ViewGroup) findViewById(R.id.empty_state_header_container);
        for (View header : headers) {
            headerContainer.addView(header);
        }

        // These fields stay null until inflation finishes, so the show, set and save methods need
        // a layout inflated from XML.
        listView = (FooterListView) findViewById(R.id.empty_state_listview);
        loader = (BeatsLoader) findViewById(R.id.empty_state_loader);
        errorView = findViewById(R.id.empty_state_error_view);
        errorText = (TextView) findViewById(R.id.empty_state_error_text);
        retryButton = findViewById(R.id.empty_state_error_retry_btn);
    }

    public FooterListView getListView() {
        return listView;
    }

    /**
     * The full-screen loader covers the list.
     */
    public void showLoadingState() {
        // The error view is hidden first, so the loading state never shows the error and the
        // loader together.
        errorView.setVisibility(View.GONE);
        loader.show();
    }

    /**
     * The list shows, without the loader.
     */
    public void showListView() {
        loader.hide();
        // Only the loader and list change; an error view that is showing stays visible.
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * The error text and retry button cover the list.
     */
    public void showErrorState() {
        loader.hide();
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorState() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Back from the error state to the loading state, as when retrying.
     */
    public void resetEmptyState() {
        hideErrorState();
        showLoadingState();
    }

    /**
     * The list's footer shows that more items are loading.
     */
    public void showListLoading() {
        listView.showLoading();
    }

    /**
     * The list's footer offers to retry loading more items.
     */
    public void showListRetry() {
        listView.showLoading();
        listView.showRetry();
    }

    public void setErrorText(String text) {
        errorText.setText(text);
    }

    /**
     * The error state's retry button goes back to the loading state, then calls the listener.
     */
    public void setErrorStateRetryOnClickListener(View.OnClickListener listener) {
        retryButton.setOnClickListener(new EmptyStateClickListener(this, listener));
    }

    public void setListViewRetryOnClickListener(View.OnClickListener listener) {
        listView.setRetryClickListener(listener);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Only the error view's visibility is saved; the loader and list return in whatever state
        // the layout starts in.
        state.errorShown = errorView.getVisibility() == View.VISIBLE;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restores the error state by showing it again; when it was not shown, the layout is left
        // as it is.
        if (savedState.errorShown) {
            showErrorState();
        }
    }

    /**
     * Whether the error state was showing.
     */
    static class SavedState extends BaseSavedState {
        /**
         * The creator Parcelable needs to rebuild a SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        boolean errorShown;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Read after the super state and in the same order as writeToParcel writes it.
            errorShown = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The flag is written as an int, 1 for shown and 0 otherwise.
            out.writeInt(errorShown ? 1 : 0);
        }
    }
}
