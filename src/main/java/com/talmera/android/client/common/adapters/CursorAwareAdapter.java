package com.talmera.android.client.common.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;
import android.widget.TextView;

import com.talmera.android.client.search2.SearchQueryFilter;
import com.talmera.android.client.search2.SuggestionAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * base adapter class which is aware of cursor
 */
public abstract class CursorAwareAdapter<T> extends BaseAdapter implements Filterable, SuggestionAdapter
{

    // flags used when setting up the cursor mode
    private static final int FLAG_AUTO_REQUERY = 1;
    private static final int FLAG_REGISTER_CONTENT_OBSERVER = 2;

    private LayoutInflater inflater;
    final Object lock = new Object();

    private ArrayFilter arrayFilter;
    protected CursorItemBinder<T> wrapperInterface;
    protected SearchQueryFilter queryFilter;
    protected FilterQueryProvider filterQueryProvider;

    /**
     * Contains the list of objects that represent the adater_data_item.
     */
    List<T> items;

    ArrayList<T> filteredItems;

    private int itemLayoutResource;
    private Context context;
    private int dropDownLayoutResource;

    private int textViewId = 0;
    private boolean notifyOnChange = true;

    protected boolean autoRequery;
    protected Cursor cursor;
    protected DataSetObserver dataSetObserver;
    protected CursorContentObserver contentObserver;
    protected int idColumn;
    protected boolean hasValidCursor;
    protected AdapterMode mode = AdapterMode.ARRAY;

    /**
     * Constructor
     *
     * @param context the context
     * @param itemLayoutResource the resource ID for a layout file containing a TextView to use when
     *                           instantiating views.
     * @param objects the objects to represent in the ListView.
     */
    public CursorAwareAdapter(Context context, int itemLayoutResource, List<T> objects)
    {
        // A text view id of 0 means the whole item layout is taken as the TextView in
        // getArrayView.
        initialize(context, itemLayoutResource, 0, objects, null, null);
    }

    /**
     * Constructor
     *
     * @param context the context
     * @param c       The database cursor. Can be null if the cursor is not available yet.
     * @param autoRequery whether the adapter requeries the cursor when its content changes
     */
    public CursorAwareAdapter(Context context, Cursor c, boolean autoRequery)
    {
        mode = AdapterMode.CURSOR;
        // The mode is set before initialize so that its switch takes the cursor branch. Without
        // auto-requery only the observers are registered; with it, initCursorMode adds observer
        // registration as well.
        initialize(context, null, null, null, c, !autoRequery ? FLAG_REGISTER_CONTENT_OBSERVER : FLAG_AUTO_REQUERY);
    }

    public void setMode(AdapterMode mode)
    {
        if (this.mode != mode)
        {
            this.mode = mode;
            notifyDataSetChanged();
        }
    }

    /**
     * Dispatches on the current mode. Array mode needs a non-null layout and text view id, because
     * they are unboxed into ints. Cursor mode needs non-null flags.
     */
    private void initialize(final Context context, final Integer itemLayoutResource, final Integer dropDownResource,
        final List<T> objects, final Cursor c, final Integer flags)
    {
        switch (mode)
        {
        case ARRAY:
            initArrayMode(context, itemLayoutResource, dropDownResource, objects);
            break;
        case CURSOR:
            initCursorMode(context, c, flags);
            break;
        }
    }

    private void initArrayMode(final Context context, final int itemLayoutResource, final int textViewResourceId,
        final List<T> objects)
    {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The drop-down rows use the same layout as the normal rows.
        this.itemLayoutResource = this.dropDownLayoutResource = itemLayoutResource;
        this.items = objects;
        this.textViewId = textViewResourceId;
    }

    void initCursorMode(final Context context, final Cursor c, int flags)
    {
        // Auto-requery implies observer registration, so both flags end up set.
        if ((flags & FLAG_AUTO_REQUERY) == FLAG_AUTO_REQUERY)
        {
            flags |= FLAG_REGISTER_CONTENT_OBSERVER;
            autoRequery = true;
        }
        else
        {
            autoRequery = false;
        }

        boolean cursorPresent = c != null;
        this.cursor = c;
        this.hasValidCursor = cursorPresent;
        this.context = context;
        // A non-null cursor must have an "_id" column, otherwise getColumnIndexOrThrow throws.
        // Without a cursor the index is -1.
        this.idColumn = cursorPresent ? c.getColumnIndexOrThrow("_id") : -1;

        if ((flags & FLAG_REGISTER_CONTENT_OBSERVER) == FLAG_REGISTER_CONTENT_OBSERVER)
        {
            contentObserver = new CursorContentObserver(this);
            dataSetObserver = new CursorChangeObserver(this);
        }
        else
        {
            contentObserver = null;
            dataSetObserver = null;
        }

        // Observers are attached only when there is a cursor. A later swapCursor attaches them to
        // whatever cursor it receives.
        if (cursorPresent)
        {
            if (contentObserver != null)
            {
                c.registerContentObserver(contentObserver);
            }
            if (dataSetObserver != null)
            {
                c.registerDataSetObserver(dataSetObserver);
            }
        }
    }

    /**
     * Adds the specified Collection at the end of the array.
     *
     * @param collection The Collection to add at the end of the array.
     */
    public void addAll(Collection<? extends T> collection)
    {
        // Writes to filteredItems while a filter result exists, otherwise to items. The list
        // change happens under lock, but the notification happens outside it.
        synchronized (lock)
        {
            if (filteredItems != null)
            {
                filteredItems.addAll(collection);
            }
            else
            {
                items.addAll(collection);
            }
        }
        if (notifyOnChange)
        {
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts the specified object at the specified index in the array.
     *
     * @param object The object to insert into the array.
     * @param index The index at which the object must be inserted.
     */
    public void insert(T object, int index)
    {
        synchronized (lock)
        {
            if (filteredItems != null)
            {
                filteredItems.add(index, object);
            }
            else
            {
                items.add(index, object);
            }
        }
        if (notifyOnChange)
        {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the specified object from the array.
     *
     * @param object The object to remove.
     */
    public void remove(T object)
    {
        synchronized (lock)
        {
            if (filteredItems != null)
            {
                filteredItems.remove(object);
            }
            else
            {
                items.remove(object);
            }
        }
        if (notifyOnChange)
        {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes all elements from the list.
     */
    public void clear()
    {
        synchronized (lock)
        {
            if (filteredItems != null)
            {
                filteredItems.clear();
            }
            else
            {
                items.clear();
            }
        }
        if (notifyOnChange)
        {
            notifyDataSetChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        notifyOnChange = true;
    }

    /**
     * Returns the context associated with this array adapter. The context is used to create views from the resource
     * passed to the constructor.
     *
     * @return The Context associated with this adapter.
     */
    public Context getContext()
    {
        return context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount()
    {
        // Cursor mode reports 0 rows while the cursor is missing or marked invalid.
        return mode == AdapterMode.ARRAY ? items.size()
            : hasValidCursor && cursor != null ? cursor.getCount() : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T getItem(int position)
    {
        T item = null;
        if (mode == AdapterMode.ARRAY)
        {
            // Array mode uses no cursor, so items must be non-null here.
            item = items.get(position);
        }
        else if (hasValidCursor && cursor != null)
        {
            // The cursor is moved to the row before the binder reads it, because the binder reads
            // from the current row.
            cursor.moveToPosition(position);
            item = getItemFromCursor(cursor);
        }
        return item;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position)
    {
        // Array mode uses the position as the id. Cursor mode reads the "_id" column, or gives 0
        // when the cursor can't reach the row.
        long id = 0;
        if (mode == AdapterMode.ARRAY)
        {
            id = position;
        }
        else if (hasValidCursor && cursor != null && cursor.moveToPosition(position))
        {
            id = cursor.getLong(idColumn);
        }
        return id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        View rowView;
        if (mode == AdapterMode.ARRAY)
        {
            rowView = getArrayView(position, convertView, parent, itemLayoutResource);
        }
        else
        {
            // Unlike getCount, cursor mode fails loudly here if the cursor is invalid or the row
            // is out of range.
            if (!hasValidCursor)
            {
                throw new IllegalStateException("this should only be called when the cursor is valid");
            }
            if (!cursor.moveToPosition(position))
            {
                throw new IllegalStateException("couldn't move cursor to position " + position);
            }

            // A recycled view is rebound as it is. A new one comes from the binder.
            rowView = convertView;
            if (rowView == null)
            {
                rowView = newViewFromWrapper(context, cursor, parent);
            }

            bindViewFromWrapper(rowView, context, cursor);
        }

        return rowView;
    }

    private View getArrayView(final int position, final View convertView, final ViewGroup parent, final int resource)
    {
        View view;
        TextView text;

        if (convertView == null)
        {
            view = inflater.inflate(resource, parent, false);
        }
        else
        {
            view = convertView;
        }

        try
        {
            // A ClassCastException on either cast is rethrown as IllegalStateException.
            if (textViewId == 0)
            {
                // If no custom field is assigned, assume the whole resource is a TextView
                text = (TextView) view;
            }
            else
            {
                // Otherwise, find the TextView field within the layout
                text = (TextView) view.findViewById(textViewId);
            }
        }
        catch (ClassCastException e)
        {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }

        T item = getItem(position);
        // Items that are not CharSequence are shown through toString, so a null item throws here.
        if (item instanceof CharSequence)
        {
            text.setText((CharSequence) item);
        }
        else
        {
            text.setText(item.toString());
        }

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent)
    {
        View view = null;
        if (mode == AdapterMode.ARRAY)
        {
            view = getArrayView(position, convertView, parent, dropDownLayoutResource);
        }
        else if (hasValidCursor)
        {
            cursor.moveToPosition(position);
            view = convertView;
            if (view == null)
            {
                view = newView(context, cursor, parent);
            }
            bindViewFromWrapper(view, context, cursor);
        }

        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Filter getFilter()
    {
        // Each mode creates its own filter on first use and keeps it afterwards.
        if (mode == AdapterMode.ARRAY)
        {
            if (arrayFilter == null)
            {
                arrayFilter = new ArrayFilter(this);
            }
            return arrayFilter;
        }
        else
        {
            if (queryFilter == null)
            {
                queryFilter = new SearchQueryFilter(this);
            }
            return queryFilter;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor getCursor()
    {
        return cursor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    /**
     * Makes a new view to hold the data possessed in the cursor. This uses the wrapped CursorItemBinder
     *
     * @param context the context
     * @param cursor the cursor to get the data from
     * @param parent the ViewGroup into which this view is inflated
     * @return the newly created View
     */
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent)
    {
        return newViewFromWrapper(context, cursor, parent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changeCursor(final Cursor cursor)
    {
        // The replaced cursor is closed here. With swapCursor, the caller keeps ownership of the
        // old cursor instead.
        final Cursor oldCursor = swapCursor(cursor);
        if (oldCursor != null)
        {
            oldCursor.close();
        }
    }

    /**
     * Replaces the current cursor and returns the old one, or null if the cursor is unchanged.
     */
    public Cursor swapCursor(final Cursor newCursor)
    {
        // Passing the current cursor again is a no-op. It returns null so that changeCursor
        // doesn't close a cursor that is still in use.
        if (newCursor == cursor)
        {
            return null;
        }

        Cursor oldCursor = cursor;

        // Observers are removed from the old cursor before the field changes, so they stop
        // reporting for it.
        if (oldCursor != null)
        {
            if (contentObserver != null)
            {
                oldCursor.unregisterContentObserver(contentObserver);
            }
            if (dataSetObserver != null)
            {
                oldCursor.unregisterDataSetObserver(dataSetObserver);
            }
        }

        cursor = newCursor;

        if (newCursor != null)
        {
            if (contentObserver != null)
            {
                newCursor.registerContentObserver(contentObserver);
            }
            if (dataSetObserver != null)
            {
                newCursor.registerDataSetObserver(dataSetObserver);
            }
            // The new cursor must contain "_id", otherwise this throws after the observers are
            // already registered on it.
            idColumn = newCursor.getColumnIndexOrThrow("_id");
            hasValidCursor = true;
            notifyDataSetChanged();
        }
        else
        {
            // With no cursor, listeners are told the data is invalidated instead of changed.
            idColumn = -1;
            hasValidCursor = false;
            notifyDataSetInvalidated();
        }
        return oldCursor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharSequence convertToString(final Cursor cursor)
    {
        return cursor == null ? "" : cursor.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor runQuery(final CharSequence constraint)
    {
        // Without a provider, the current cursor is returned unchanged whatever the constraint is.
        return filterQueryProvider != null ? filterQueryProvider.runQuery(constraint) : cursor;
    }

    /**
     * Requeries the cursor when auto-requery is enabled and the cursor is open.
     */
    protected void requeryIfNeeded()
    {
        // Requeries only in auto-requery mode with an open cursor. The requery result decides
        // whether the cursor counts as valid.
        if (autoRequery && cursor != null && !cursor.isClosed())
        {
            hasValidCursor = cursor.requery();
        }
    }

    /**
     * All three binder helpers require setWrapperInterface to have been called before any cursor
     * row is used.
     */
    private T getItemFromCursor(final Cursor cursor)
    {
        if (wrapperInterface == null)
        {
            throw new IllegalStateException(
                "wrapperInterface must be not null when using the cursor feature. Ensure you have called setICursorBaseAdapter()");
        }

        return wrapperInterface.getItem(cursor);
    }

    private View newViewFromWrapper(final Context context, final Cursor cursor, final ViewGroup parent)
    {
        if (wrapperInterface == null)
        {
            throw new IllegalStateException(
                "wrapperInterface must be not null when using the cursor feature. Ensure you have called setICursorBaseAdapter()");
        }

        return wrapperInterface.newView(context, cursor, parent);
    }

    private void bindViewFromWrapper(final View view, final Context context, final Cursor cursor)
    {
        if (wrapperInterface == null)
        {
            throw new IllegalStateException(
                "wrapperInterface must be not null when using the cursor feature. Ensure you have called setICursorBaseAdapter()");
        }

        wrapperInterface.bindView(view, context, cursor);
    }

    /**
     * Sets the wrapper interface to get cursor data.
     */
    public void setWrapperInterface(final CursorItemBinder<T> iCursorBaseResultAdapter)
    {
        wrapperInterface = iCursorBaseResultAdapter;
    }

    public boolean isCursorMode()
    {
        return mode == AdapterMode.CURSOR;
    }

}
