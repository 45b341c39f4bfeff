/*
 * Builds the regular Discover module. Every constructor funnels into the three-argument one, which
 * inflates the layout into this view and looks up the child views. Those lookups fill both the
 * module's own fields and the ones inherited from BaseModuleView. A DiscoverRegularSizer, given
 * this module and the inflated view, is then posted to the view's queue, so it runs on the UI
 * thread after construction. The getters and the play-click setter expose the children to the code
 * that binds content.
 */
package com.talmera.android.client.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.ByAuthorModuleView;
import com.talmera.android.client.player.views.BeatsPlayerView;

public class DiscoverRegularModuleView extends BaseModuleView {
    /**
     * Package-visible so that the posted DiscoverRegularSizer can reach it.
     */
    ImageView mediaArt;
    private TextView topBlurb;
    private TextView bottomBlurb;

    public DiscoverRegularModuleView(Context context) {
        // A defStyle of 0 means no default style attribute is applied.
        this(context, null, 0);
    }

    public DiscoverRegularModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverRegularModuleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_discover_regular_module, this, true);

        beatsPlayerView = (BeatsPlayerView) view.findViewById(R.id.discover_regular_player_view);
        title = (TextView) view.findViewById(R.id.discover_regular_title);
        userInfo = (ByAuthorModuleView) view.findViewById(R.id.discover_regular_info_layout);

        userName = userInfo.getAuthorNameTextView();
        userProfileImage = userInfo.getAuthorProfileImageView();
        mediaTypeBy = userInfo.getByTextView();

        topBlurb = (TextView) view.findViewById(R.id.discover_regular_top_blurb);
        bottomBlurb = (TextView) view.findViewById(R.id.discover_regular_bottom_blurb);
        mediaArt = (ImageView) view.findViewById(R.id.discover_regular_media_art);

        // Posting rather than calling directly lets the sizer run once the view has been laid out.
        view.post(new DiscoverRegularSizer(this, view));
    }



    public TextView getTopBlurb() {
        return topBlurb;
    }

    public TextView getBottomBlurb() {
        return bottomBlurb;
    }

    public ImageView getMediaArt() {
        return mediaArt;
    }

    public void setOnPlayClickedListener(View.OnClickListener playClickedListener) {
        // beatsPlayerView is only set in initViews, so this works only after construction has
        // found the player view.
        beatsPlayerView.getPlayButton().setOnClickListener(playClickedListener);
    }
}
