package com.talmera.android.client.common.adapters;

import android.database.DataSetObserver;

import com.talmera.android.client.BeatsApplication;

/**
 * DataSetObserver implementation which will do the operations when the underlying data bound to the adapter changes.
 * The adapter notifications are posted through the application handler.
 */
class CursorChangeObserver extends DataSetObserver
{

    final CursorAwareAdapter adapter;

    CursorChangeObserver(CursorAwareAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onChanged()
    {
        // The flag is set before the post, so getCount already reflects it before listeners hear
        // of the change.
        adapter.hasValidCursor = true;
        BeatsApplication.getMainHandler().post(new NotifyChangedRunnable(this));
    }

    @Override
    public void onInvalidated()
    {
        adapter.hasValidCursor = false;
        BeatsApplication.getMainHandler().post(new NotifyInvalidatedRunnable(this));
    }
}
