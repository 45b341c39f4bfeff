/*
 * Tracks whether the full-screen loader is up. showLoading sets the flag and showContent,
 * showError and hideLoading clear it, while hideProgress and showRetry only touch the list footer
 * and leave the flag alone. BaseContainerFragment creates one in onCreateView and drives it from
 * its load results.
 */
package com.talmera.android.client.detail.fragments;

import com.talmera.android.client.common.views.EmptyStateWithListViewLayout;

/**
 * The states of a container page, shown by its EmptyStateWithListViewLayout: the full-screen loader
 * while the container loads, the list once there is content, the error text with its retry button
 * when nothing could be shown, and the list's footer while a page of tracks loads or after it
 * failed.
 */
public class LoadingState {

    private final EmptyStateWithListViewLayout layout;
    /**
     * True only between showLoading and the next showContent, showError or hideLoading.
     */
    private boolean loading;

    LoadingState(EmptyStateWithListViewLayout layout) {
        this.layout = layout;
    }

    public void showLoading() {
        loading = true;
        layout.showLoadingState();
    }

    void showContent() {
        loading = false;
        // The error is hidden before the list is shown, so a retry that succeeds does not leave
        // the error over the list.
        layout.hideErrorState();
        layout.showListView();
    }

    void showError() {
        loading = false;
        layout.showErrorState();
    }

    boolean isLoading() {
        return loading;
    }

    /**
     * The full-screen loader goes away, leaving the list as it is.
     */
    public void hideLoading() {
        loading = false;
        layout.showListView();
    }

    /**
     * The list's footer stops showing that more tracks are loading.
     */
    public void hideProgress() {
        layout.getListView().hideLoading();
    }

    /**
     * The list's footer offers to load the tracks again.
     */
    void showRetry() {
        layout.showListRetry();
    }

    void setErrorText(String text) {
        layout.setErrorText(text);
    }
}
