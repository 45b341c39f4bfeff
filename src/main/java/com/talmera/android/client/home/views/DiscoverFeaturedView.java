/*
 * Builds the featured Discover module. It inflates its layout into itself and fills both its own
 * fields and those inherited from BaseModuleView. It then posts an ArtSizingRunnable, which reads
 * the inflated view's width after layout and makes mediaArt square. The getters hand the
 * background, art and title views to whatever binds data to the module.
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

public class DiscoverFeaturedView extends BaseModuleView {

    private ImageView backgroundImage;

    /**
     * Package-visible so that ArtSizingRunnable can replace its layout params.
     */
    ImageView mediaArt;
    private TextView mediaTitle;

    public DiscoverFeaturedView(Context context) {
        this(context, null);
    }

    public DiscoverFeaturedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public void initViews(){
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // this module's children. Each call attaches another copy of the layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_discover_featured, this, true);

        backgroundImage = (ImageView) view.findViewById(R.id.discover_featured_background_image);
        mediaArt = (ImageView) view.findViewById(R.id.discover_featured_media_art);
        mediaTitle = (TextView) view.findViewById(R.id.discover_featured_media_title);

        // The author name, profile image and "by" label come from the ByAuthorModuleView, not from
        // direct lookups.
        userInfo = (ByAuthorModuleView) view.findViewById(R.id.discover_featured_user_info_layout);
        userName = userInfo.getAuthorNameTextView();
        userProfileImage = userInfo.getAuthorProfileImageView();
        mediaTypeBy = userInfo.getByTextView();

        beatsPlayerView = (BeatsPlayerView) view.findViewById(R.id.discover_featured_player_view);

        // post defers the sizing until after the current layout pass, when getWidth is no longer
        // 0.
        view.post(new ArtSizingRunnable(this, view));
    }


    public ImageView getBackgroundImage() {
        return backgroundImage;
    }

    public ImageView getMediaArt() {
        return mediaArt;
    }

    public TextView getMediaTitle() {
        return mediaTitle;
    }
}
