/*
 * Supplies a list with exactly one row that shows an error title and description. getView inflates
 * the row layout once, caches its two text views in an ErrorStateHolder stored as the view's tag,
 * and rebinds both strings on every call.
 */
package com.talmera.android.client.common.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.CustomizableTextView;

/**
 * Adapter that shows a single error state row with a title and a description.
 */
public class ErrorStateAdapter extends BaseAdapter
{
    private final Context context;
    private String title, description;
    private LayoutInflater inflater;

    /**
     * Creates a default ErrorStateAdapter for a given error
     * 
     * @param context
     *            activity context
     * @param title
     *            error title
     * @param description
     *            error description
     */
    public ErrorStateAdapter(Context context, String title, String description)
    {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.title = title;
        this.description = description;
    }

    @Override
    public int getCount()
    {
        // Always one row, the error itself.
        return 1;
    }

    @Override
    public Object getItem(int position)
    {
        // The row has no backing item, so null is returned.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        // Constant id 0; with a single row no ids need to differ.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ErrorStateHolder holder;
        // Only a fresh inflation builds a holder; a recycled view already carries one in its tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.view_error_state, parent, false);
            holder = new ErrorStateHolder(this);
            holder.titleView = (CustomizableTextView) convertView.findViewById(R.id.error_state_title);
            holder.descriptionView = (CustomizableTextView) convertView.findViewById(R.id.error_state_description);
            convertView.setTag(holder);
        }
        else 
        {
            holder = (ErrorStateHolder) convertView.getTag();
        }
        // A null or empty title leaves the title view's existing text in place.
        if (!TextUtils.isEmpty(title))
        {
            holder.titleView.setText(title);
        }
        holder.descriptionView.setText(description);
        // TextUtils.isEmpty is true for null or empty text, so a missing description collapses the
        // view with GONE instead of leaving a blank gap.
        if (!TextUtils.isEmpty(description))
        {
            holder.descriptionView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.descriptionView.setVisibility(View.GONE);
        }
        return convertView;

    }
}
