/*
 * Declares five callbacks for an append cycle (request, start, finish, failure) and for a change
 * of the keep-appending flag.
 */
package com.talmera.android.client.common.adapters;

public interface AppendListener {
    public void onAppendRequested();

    public void onAppendStarted();

    public void onAppendFinished();

    public void onAppendFailed();

    public void onKeepOnAppendingChanged(boolean keepOnAppending);

}
