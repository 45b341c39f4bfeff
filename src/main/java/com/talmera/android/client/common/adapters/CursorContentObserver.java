/*
 * Makes the adapter requery its cursor whenever the observed content changes, including changes
 * the app makes itself.
 */
package com.talmera.android.client.common.adapters;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * ContentObserver that requeries the adapter's cursor when the content behind it changes, if the
 * adapter auto-requeries. Changes are delivered on the thread that created the adapter.
 */
class CursorContentObserver extends ContentObserver
{

    final CursorAwareAdapter adapter;

    CursorContentObserver(CursorAwareAdapter adapter)
    {
        // new Handler() takes the Looper of the constructing thread, so the adapter must be
        // created on a thread that has one.
        super(new Handler());
        this.adapter = adapter;
    }

    @Override
    public boolean deliverSelfNotifications()
    {
        // True, so changes caused by this same observer also trigger a requery.
        return true;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        adapter.requeryIfNeeded();
    }
}
