package com.talmera.android.client.common.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

/**
 * Turns the current row of a cursor into views and items for CursorAwareAdapter.
 */
public interface CursorItemBinder<T>
{
    /**
     * make a new view to hold the data pointed to by cursor.
     *
     *
     * @param context the context from which the newview is constructed
     * @param cursor the cursor from which we get data.
     * @param parent the view group from which the inflater inflates the view
     * @return the newly created View
     */
    public View newView(Context context, Cursor cursor, ViewGroup parent);



    /**
     * Constructs an object of type T which reflects the data from Cursor
     * @param cursor the cursor from which the data is retrieved
     * @return an object denoting the data pointed by cursor
     */
    public T getItem(Cursor cursor);

    /**
     * Fills an existing view from the row the cursor is currently on.
     */
    public void bindView(View view, Context context, Cursor cursor);
}
