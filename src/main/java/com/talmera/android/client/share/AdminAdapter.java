/*
 * Feeds the admin spinner: each row shows the display name of one list entry, which is either the
 * admin's own user or an entity they administer. The list is the one AdminListCallback builds and
 * also hands to AdminItemSelectedListener, so row positions match selection positions.
 */
package com.talmera.android.client.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.UserData;
import com.talmera.androidsdk.model.genres.Genre;

import java.util.List;

/**
 * A {@link BaseAdapter} which binds the user and the entities they administer to views for the
 * spinner in the {@link com.talmera.android.client.share.ShareContentFragment}.
 */
class AdminAdapter extends BaseAdapter {

    final AdminListCallback parent;
    /**
     * Raw list whose entries must be DaisyObjectWithId, since getView casts each one.
     */
    final List items;

    AdminAdapter(final AdminListCallback parent,
                 final List items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Reuses a recycled row when the spinner passes one in, and inflates listitem_admin only
        // otherwise. this.parent is the callback supplying the context; the bare parent is the
        // spinner's ViewGroup.
        View result = convertView;
        if (result == null) {
            result = LayoutInflater.from(this.parent.context)
                    .inflate(R.layout.listitem_admin, parent, false);
        }

        final DaisyObjectWithId item = (DaisyObjectWithId) items.get(position);
        // Starts empty, so a type not matched below shows a blank row. A user shows its full name;
        // genres, curators and artists show their name.
        String name = "";
        switch (item.getType()) {
            case GENRE:
                name = ((Genre) item).getName();
                break;
            case CURATOR:
                name = ((Curator) item).getName();
                break;
            case ARTIST:
                name = ((Artist) item).getName();
                break;
            case USER:
                name = ((UserData) item).getFullName();
                break;
        }

        final TextView textView = (TextView) result.findViewById(R.id.name);
        textView.setText(name);

        return result;
    }
}
