/*
 * Feeds a list of license strings to a list view, one text row each. The first enabledCount rows
 * are shown enabled in the dark text colour, and the rest disabled in the disabled colour. Rows
 * are recycled through a LicenseViewHolder stored as each view's tag.
 */
package com.talmera.android.client.settings.licenses;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.CustomizableTextView;

import java.util.ArrayList;
import java.util.List;

public class LicenseListAdapter extends BaseAdapter {
    private final Context context;
    private java.util.List<String> items = new ArrayList<String>();
    private LayoutInflater inflater;
    private int enabledCount = 0;

    public LicenseListAdapter(Context context, List<String> items, int enabledCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.enabledCount = enabledCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end give null rather than throwing.
        return position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (position >= getCount()) {
            return null;
        }

        LicenseViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.listitem_license, viewGroup, false);
            holder = new LicenseViewHolder(this);
            holder.licenseText = (CustomizableTextView) view.findViewById(R.id.license);
            view.setTag(holder);
        } else {
            holder = (LicenseViewHolder)view.getTag();
        }

        String item = (String)getItem(position);

        // A null or empty string clears the text, so a recycled row never keeps its previous
        // license.
        if (!TextUtils.isEmpty(item)) {
            holder.licenseText.setText(item);
        } else {
            holder.licenseText.setText("");
        }

        // Both branches set the enabled state and colour because a recycled row carries the last
        // row's values. For example, with 5 items and enabledCount 3, rows 0 to 2 are enabled and
        // rows 3 and 4 are disabled.
        if(position < enabledCount) {
            holder.licenseText.setEnabled(true);
            holder.licenseText.setTextColor(context.getResources().getColor(R.color.default_dark_text));
        } else {
            holder.licenseText.setEnabled(false);
            holder.licenseText.setTextColor(context.getResources().getColor(R.color.download_text_disabled));
        }

        return view;
    }
}
