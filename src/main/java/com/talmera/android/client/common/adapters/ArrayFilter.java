/*
 * Android's Filter runs performFiltering on a worker thread and publishResults on the main thread.
 * The worker copies the adapter's full list under adapter.lock and matches against the copy, so
 * items can change meanwhile. publishResults then swaps the matches into adapter.items. Since
 * filteredItems stays set after the first run, changes made to items later are not filtered.
 */
package com.talmera.android.client.common.adapters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Array mode filter: keeps the items whose text (toString), or one of its words, starts with the
 * constraint, ignoring case. The first filtering keeps the full list in filteredItems, from
 * which every later constraint filters; an empty constraint shows it all again.
 */
class ArrayFilter<T> extends Filter
{

    final CursorAwareAdapter<T> adapter;

    ArrayFilter(CursorAwareAdapter<T> adapter)
    {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix)
    {
        FilterResults results = new FilterResults();

        ArrayList<T> values;
        // The adapter's lists are shared with the main thread, so they are only read under its
        // lock and copied before the slow matching.
        synchronized (adapter.lock)
        {
            if (adapter.filteredItems == null)
            {
                // Only the first run saves the unfiltered list; each later constraint starts from
                // this copy, not from the last result.
                adapter.filteredItems = new ArrayList<T>(adapter.items);
            }
            values = new ArrayList<T>(adapter.filteredItems);
        }

        if (prefix == null || prefix.length() == 0)
        {
            results.values = values;
            results.count = values.size();
        }
        else
        {
            // Both sides are lowercased, so "RO" and "ro" match the same items.
            String prefixString = prefix.toString().toLowerCase();
            ArrayList<T> newValues = new ArrayList<T>();
            for (T value : values)
            {
                String valueText = value.toString().toLowerCase();
                if (valueText.startsWith(prefixString))
                {
                    newValues.add(value);
                }
                else
                {
                    // "hard rock" does not start with "ro", but its word "rock" does, so it is
                    // kept; break stops it being added twice.
                    for (String word : valueText.split(" "))
                    {
                        if (word.startsWith(prefixString))
                        {
                            newValues.add(value);
                            break;
                        }
                    }
                }
            }
            results.values = newValues;
            results.count = newValues.size();
        }
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
        // Replaces the adapter's list; the full list survives only in filteredItems.
        adapter.items = (List<T>) results.values;
        if (results.count > 0)
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            // No match invalidates the data, so attached views treat the list as unusable instead
            // of merely changed.
            adapter.notifyDataSetInvalidated();
        }
    }
}
