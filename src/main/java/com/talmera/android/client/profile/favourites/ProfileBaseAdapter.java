/*
 * Base sticky-header list adapter that flattens a list of sections into one row index. Each
 * section pairs header data (T) with its item list, and positions run through the sections in
 * order. The same start/end walk maps a position to its item (getItemObject) and to its section
 * (getSectionIndex). Section indexes then select entries from titles and headerTexts, which the
 * subclass fills. getHeaderId hashes the section title, so the sticky-header library groups rows
 * by title. updateDownloadState maps an item's offline status onto a download indicator.
 */
package com.talmera.android.client.profile.favourites;

import android.app.Activity;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.ImageLoadingAdapter;
import com.talmera.android.client.common.listener.OnItemClickListener;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.downloadmanager.util.DownloadStatus;
import com.talmera.android.client.downloadmanager.util.OfflineDownloadHelper;
import com.talmera.android.client.offlinemode.objects.DownloadStatusImageView;
import com.talmera.androidsdk.model.DaisyObjectWithId;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public abstract class ProfileBaseAdapter <T> extends ImageLoadingAdapter implements StickyListHeadersAdapter {
    public static final String TAG = ProfileBaseAdapter.class.getCanonicalName();

    protected final Activity activity;
    /**
     * Each pair holds header data (first) and that section's items (second). Row positions count
     * through second of each section in list order.
     */
    protected final ArrayList<Pair<T, List<? extends DaisyObjectWithId>>> sections;
    protected final LayoutInflater inflater;
    protected String filterText;
    protected String[] titles;
    protected String[] headerTexts;
    private final boolean paused = false;

    protected OnItemClickListener actionListener;

    protected SparseArray<String> subtitleCache;

    protected ProfileBaseAdapter(Activity activity, ArrayList<Pair<T, List<? extends DaisyObjectWithId>>> sections) {
        super(activity);
        this.activity = activity;
        this.sections = sections;

        inflater = LayoutInflater.from(this.activity);

        // This runs inside the superclass constructor, before any subclass constructor body.
        // Overrides can therefore rely only on activity, sections and inflater being set.
        collectTitles();
    }

    protected abstract void collectTitles();

    @Override
    public Object getItem(int position) {
        return getItemObject(position);
    }

    @Override
    public int getCount() {
        int count = 0;

        for (int i = 0; i < sections.size(); i++) {
            // A null item list counts as zero rows here.
            if (sections.get(i).second != null) {
                count += sections.get(i).second.size();
            }
        }

        return count;
    }

    /**
     * Walks the sections, accumulating sizes. For example, with section sizes 3 and 2, position 4
     * falls in [3,5) and returns the second section's item at index 1. It returns null when the
     * position is past the last section.
     */
    public DaisyObjectWithId getItemObject(int position) {
        int start = 0;
        int end = 0;

        DaisyObjectWithId item = null;

        for (int i = 0; i < sections.size(); i++) {
            end = start + sections.get(i).second.size();

            if (position >= start && position < end) {
                item = (DaisyObjectWithId) sections.get(i).second.get(position - start);
                break;
            }

            start += sections.get(i).second.size();
        }

        return item;
    }

    /**
     * Returns the first section whose list contains the item, matched by equals. It returns null
     * if no section holds it.
     */
    public List<? extends DaisyObjectWithId> getSectionItems(DaisyObjectWithId item) {
        List<? extends DaisyObjectWithId> sectionItems = null;

        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).second.contains(item)) {
                sectionItems = sections.get(i).second;
                break;
            }
        }
        return sectionItems;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final SectionHeaderHolder holder;

        // Recycles header views: the holder is stored as the view's tag on first inflation and
        // read back on later calls.
        if (convertView == null) {
            holder = new SectionHeaderHolder(this);

            convertView = inflater.inflate(R.layout.view_user_profile_sticky_listview_header, parent, false);

            holder.titleView = (TextView) convertView.findViewById(R.id.listview_row_user_profile_sticky_title);
            holder.seeAllView = (TextView) convertView.findViewById(R.id.listview_row_user_profile_see_all);
            convertView.setTag(holder);
        } else {
            holder = (SectionHeaderHolder) convertView.getTag();
        }

        String title = getTitle2(position);
        holder.titleView.setText(title);

        if(getHeaderText(position) != null) {
            holder.seeAllView.setText(getHeaderText(position));
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose sections share a title get the same header id, so the sticky-header list
        // shows them under one header.
        return getTitle2(position).hashCode();
    }

    /**
     * Uses the same cumulative walk as getItemObject and returns -1 when the position lies beyond
     * every section.
     */
    protected int getSectionIndex(int position) {
        int id = -1;

        int start = 0;
        int end = 0;

        for (int i = 0; i < sections.size(); i++) {
            end = start + sections.get(i).second.size();

            if (position >= start && position < end) {
                id = i;
                break;
            }

            start += sections.get(i).second.size();
        }

        return id;
    }

    public void setActionListener(OnItemClickListener listener) {
        this.actionListener = listener;
    }

    public String getTitle2(int position) {
        return titles[getSectionIndex(position)];
    }

    /**
     * headerTexts is indexed by section, like titles. Entries may be null when a section has no
     * header text.
     */
    public String getHeaderText(int position) {
        return headerTexts[getSectionIndex(position)];
    }

    public void setFilterText(String text) {
        filterText = text;
    }

    /**
     * Sets the indicator to 1 when the item is downloaded, 0 when it is partially downloaded or is
     * downloading or queued, and -1 otherwise.
     */
    protected void updateDownloadState(DaisyObjectWithId item, final DownloadStatusImageView indicator) {
        AppLog.log(false, TAG, "***");
        AppLog.log(false, TAG, "checkDownloading: " + item.getId());
        final DownloadStatus status = OfflineDownloadHelper.getItemDownloadStatus(activity, item, true);

        // The indicator is tagged with the item id before its state is set.
        indicator.setCoverId(item.getId());

        if (status == DownloadStatus.DOWNLOADED) {
            AppLog.log(false, TAG, "\t Downloaded.");
            indicator.setDownloadState(1);

        } else if (status == DownloadStatus.PARTIAL || OfflineDownloadHelper.isItemDownloadingOrQueued(item)) {
            AppLog.log(false, TAG, "\t Downloading.");
            indicator.setDownloadState(0);

        } else {
            AppLog.log(false, TAG, "\t Not downloaded.");
            indicator.setDownloadState(-1);
        }
    }
}
