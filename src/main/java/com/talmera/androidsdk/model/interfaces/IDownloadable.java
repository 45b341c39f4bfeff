/*
 * Flag telling whether an item is kept for offline use.
 */
package com.talmera.androidsdk.model.interfaces;

public interface IDownloadable {
    public boolean isStoredOffline();
    public void setStoredOffline(boolean isStoredOffline);
}
