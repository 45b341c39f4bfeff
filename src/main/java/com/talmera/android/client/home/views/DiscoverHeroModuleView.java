/*
 * Hero module for the discover screen. It inflates its layout, fills the fields inherited from
 * BaseModuleView, and adds a blurb, a background image and media art. The author name, profile
 * image and "by" text are taken from inside the ByAuthorModuleView rather than looked up in the
 * layout. After inflating, it posts DiscoverHeroSizer, which sizes the media art from the measured
 * width once layout has run.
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

public class DiscoverHeroModuleView extends BaseModuleView {
    private static final String canonicalClassName = DiscoverHeroModuleView.class.getCanonicalName();
    private TextView blurb;
    /**
     * Package-visible so DiscoverHeroSizer can set its layout params.
     */
    ImageView mediaArt;

    public DiscoverHeroModuleView(Context context) {
        // Passes null attributes and a zero default style to the full constructor, which does the
        // inflation.
        this(context, null, 0);
    }

    public DiscoverHeroModuleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private ImageView backgroundImage;

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_discover_hero_module, this, true);
        beatsPlayerView = (BeatsPlayerView) view.findViewById(R.id.discover_hero_player_view);
        title = (TextView) view.findViewById(R.id.discover_hero_media_title);
        blurb = (TextView) view.findViewById(R.id.discover_hero_media_blurb);
        userInfo = (ByAuthorModuleView) view.findViewById(R.id.discover_hero_user_info_layout);
        // These three lookups depend on userInfo having been found above. A layout without that id
        // leaves userInfo null and fails here.
        userName = userInfo.getAuthorNameTextView();
        userProfileImage = userInfo.getAuthorProfileImageView();
        mediaTypeBy = userInfo.getByTextView();
        backgroundImage = (ImageView) view.findViewById(R.id.discover_hero_background_image);
        mediaArt = (ImageView) view.findViewById(R.id.discover_hero_media_art);
        // Posting defers sizing until the view has been laid out, when getWidth() returns the real
        // width instead of 0.
        view.post(new DiscoverHeroSizer(this, view));
    }


    public TextView getBlurb() {
        return blurb;
    }


    public ImageView getBackgroundImage() {
        return backgroundImage;
    }

    public ImageView getMediaArt() {
        return mediaArt;
    }

    /**
     * The listener goes on the player view's inner play button, not on the module itself.
     */
    public void setOnPlayClickedListener(final OnClickListener onPlayClickListener) {
        beatsPlayerView.getPlayButton().setOnClickListener(onPlayClickListener);
    }

}
