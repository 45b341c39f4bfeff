/*
 * View holder that adds the parts of an expandable companion block to ImageViewHolder, plus a
 * position and title that callers fill in; bindViews must run before the view fields are read.
 */
package com.talmera.android.client.common.model;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.BeatsLoader;

public class CompanionViewHolder extends ImageViewHolder {

    public TextView expandButton;
    public LinearLayout contents;
    public View collapseButton;
    public View indicator;
    public View bar;

    public int position;
    public String title;
    public BeatsLoader loader;

    public void bindViews(View rootView) {
        expandButton = (TextView) rootView.findViewById(R.id.companion_expand);
        collapseButton = rootView.findViewById(R.id.companion_collapse);
        contents = (LinearLayout) rootView.findViewById(R.id.companion_contents);
        bar = rootView.findViewById(R.id.companion_bar);
        indicator = rootView.findViewById(R.id.companion_indicator);
        loader = (BeatsLoader)rootView.findViewById(R.id.companion_loader);
        // The loader may be absent from the layout; when present it is made non-clickable and
        // non-focusable.
        if (loader != null) {
            loader.setClickable(false);
            loader.setFocusable(false);
        }
	}
}
