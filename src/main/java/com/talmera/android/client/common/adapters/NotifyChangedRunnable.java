/*
 * Runnable that calls notifyDataSetChanged on the observer's adapter; CursorChangeObserver posts
 * it to the main handler when the cursor changes.
 */
package com.talmera.android.client.common.adapters;

class NotifyChangedRunnable implements Runnable
{

    final CursorChangeObserver observer;

    NotifyChangedRunnable(CursorChangeObserver observer)
    {
        this.observer = observer;
    }

    @Override
    public void run()
    {
        observer.adapter.notifyDataSetChanged();
    }
}
