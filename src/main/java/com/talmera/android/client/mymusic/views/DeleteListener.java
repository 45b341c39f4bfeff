/*
 * Callbacks for DeleteWarningDialog's Yes and No buttons.
 */
package com.talmera.android.client.mymusic.views;

public interface DeleteListener {
    public void onDeleteConfirmed();
    public void onDeleteCancelled();
}
