/*
 * Runnable that calls notifyDataSetInvalidated on the observer's adapter; CursorChangeObserver
 * posts it to the main handler on cursor invalidation.
 */
package com.talmera.android.client.common.adapters;

class NotifyInvalidatedRunnable implements Runnable
{
    final CursorChangeObserver observer;

    NotifyInvalidatedRunnable(CursorChangeObserver observer)
    {
        this.observer = observer;
    }

    @Override
    public void run()
    {
        observer.adapter.notifyDataSetInvalidated();
    }
}
