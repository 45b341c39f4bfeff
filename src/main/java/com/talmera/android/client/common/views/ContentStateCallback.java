package com.talmera.android.client.common.views;

/**
 * Interface for changing the view state
 */
public interface ContentStateCallback {

    /**
     * Show content view
     */
    public void showContent();

    /**
     * Show a loading indicator
     */
    public void setLoading(boolean loading);

    /**
     * Show empty content state
     */
    public void showEmpty();

    /**
     * Show error state and provide a retry button
     */
    public void showError();

}
