/*
 * Fills the offline shuffle grid from images stored on the device. The constructor resolves each
 * id to a small image path through ImageStore and skips ids without one. It keeps the ids and
 * paths in two lists of equal length, stopping once shuffleLimit matches are found. getView then
 * shows a fixed shuffleLimit tiles, cycling over those images, or placeholders when none were
 * found.
 */
package com.talmera.android.client.home.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talmera.android.client.R;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalImageGridAdapter extends BaseAdapter {
    /**
     * ids and filePaths always grow together, so the same index pairs an id with its path.
     */
    private List<String> ids = new ArrayList<String>();
    private List<String> filePaths = new ArrayList<String>();
    final HomescreenOfflineShuffleView owner;

    public LocalImageGridAdapter(HomescreenOfflineShuffleView owner, List uidList) {
        super();
        this.owner = owner;
        if(uidList != null && !uidList.isEmpty()) {
            // The list is raw, so every element must be a String or the cast throws
            // ClassCastException.
            for (Object emr : uidList) {
                String fileName = (String) emr;
                String fp = ImageStore.findImagePath(fileName, ImageSize.SMALL);

                if (fp == null) {
                    AppLog.log(false, HomescreenOfflineShuffleView.logTag,
                            "Path for " + fileName + " is NULL! Skipping..");
                } else {
                    ids.add(fileName);
                    filePaths.add(fp);
                    // The check runs after each add, so at most shuffleLimit images are kept. Ids
                    // after that point are not looked up at all.
                    if(ids.size() == owner.shuffleLimit) {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // The count is fixed at shuffleLimit even when fewer images were found. For example, with
        // a limit of 9 and 4 images, positions 4 to 8 repeat images 0 to 3.
        return owner.shuffleLimit;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Images are bound only to new views. A recycled convertView comes back unchanged, keeping
        // the image and tag from its earlier position.
        if (convertView == null) {
            imageView = new ImageView(owner.getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(owner.columnWidth, owner.columnWidth));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (ids.size() == 0) {
                // With no images found, every tile is tagged "EMPTY" and shows the placeholder.
                imageView.setTag("EMPTY");
                imageView.setImageResource(R.drawable.u_placeholder_container_s);
            } else {
                String imageId = null;

                imageId = ids.get(position % ids.size());
                imageView.setTag(imageId);

                // The variable is reused to hold the file path. Taking the index modulo ids.size()
                // is valid because both lists have the same length.
                imageId = filePaths.get(position % ids.size());

                File file = new File(imageId);

                // The placeholder drawable shows both while the file loads and if loading fails.
                ImageLoader.with(owner.activity).
                        load(file).
                        placeholder(R.drawable.u_placeholder_container_s).
                        error(R.drawable.u_placeholder_container_s).
                        into(imageView);
            }
        } else {
            imageView = (ImageView) convertView;
        }

        return imageView;
    }
}
