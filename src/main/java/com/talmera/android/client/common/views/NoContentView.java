/*
 * Builds a vertical LinearLayout by inflating view_nocontent into itself, then looks up its intro,
 * title, icon and subtitle views. The setters put resource text or an image into those views.
 * setIntroResource and setSubTitleResource also set their view to VISIBLE.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmera.android.client.R;

public class NoContentView extends LinearLayout {
    private TextView titleView;
    private ImageView iconView;
    private TextView introView;
    private TextView subtitleView;
    protected LinearLayout contentView;

    public NoContentView(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        // Inflating with attachToRoot true returns the root, so contentView refers to this view
        // itself.
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_nocontent, this, true);
        findViews();
    }

    /**
     * Runs from the constructor, so a subclass override executes before that subclass's own field
     * initializers.
     */
    protected void findViews() {
        introView = (TextView) contentView.findViewById(R.id.nocontent_introtitle);
        titleView = (TextView) contentView.findViewById(R.id.nocontent_title);
        iconView = (ImageView) contentView.findViewById(R.id.nocontent_icon);
        subtitleView = (TextView) contentView.findViewById(R.id.nocontent_subtitle);
    }

    public void setIntroResource(int resId) {
        introView.setVisibility(VISIBLE);
        introView.setText(resId);
    }

    public void setTitleResource(int resId) {
        titleView.setText(resId);
    }

    public void setSubTitleResource(int resId) {
        subtitleView.setVisibility(VISIBLE);
        subtitleView.setText(resId);
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }
}
