/*
 * Builds the Discover subhero module. It inflates its layout into itself, fills the inherited
 * BaseModuleView fields and keeps a blurb and a background image. setFeaturedArtistsData joins a
 * list of artist names onto whatever text the blurb already holds.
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

import java.util.List;

public class DiscoverSubheroModuleView extends BaseModuleView {

    /**
     * Protected so that subclasses can read or replace the blurb view.
     */
    protected TextView blurb;

    private ImageView backgroundImage;

    public DiscoverSubheroModuleView(Context context) {
        this(context, null);
    }

    public DiscoverSubheroModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's own
     * fields are initialized.
     */
    protected void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_discover_subhero_module, this, true);

        beatsPlayerView = (BeatsPlayerView) view.findViewById(R.id.discover_subhero_play_button);
        title = (TextView) view.findViewById(R.id.discover_subhero_media_title);
        blurb = (TextView) view.findViewById(R.id.discover_subhero_blurb);

        userInfo = (ByAuthorModuleView) view.findViewById(R.id.discover_subhero_user_info_layout);
        userName = userInfo.getAuthorNameTextView();
        userProfileImage = userInfo.getAuthorProfileImageView();
        mediaTypeBy = userInfo.getByTextView();

        backgroundImage = (ImageView) view.findViewById(R.id.discover_subhero_background_image);
    }

    public TextView getBlurb() {
        return this.blurb;
    }

    public ImageView getBackgroundImage() {
        return this.backgroundImage;
    }

    /**
     * Appends the names to the current blurb. A blurb of "Featuring" with ["A", "B"] becomes
     * "Featuring A, B". An empty blurb with the same list becomes "A, B". A null list clears the
     * blurb.
     */
    public void setFeaturedArtistsData(List<String> artistList) {
        StringBuilder requiredBlurbText = new StringBuilder();

        if (artistList != null) {
            // Because the current text is read back, a second call appends the names again.
            String existingBlurbText = getBlurb().getText().toString();

            // The space is added even when the list turns out to be empty, so "Featuring" with []
            // becomes "Featuring ".
            if (!existingBlurbText.isEmpty()) {
                requiredBlurbText.append(" ");
            }

            for (int index = 0; index < artistList.size(); index++) {
                requiredBlurbText.append(artistList.get(index));
                // A comma goes between names only, never after the last one.
                if (index < artistList.size() - 1) {
                    requiredBlurbText.append(", ");
                }
            }

            getBlurb().setText(existingBlurbText + requiredBlurbText.toString());
        } else {
            getBlurb().setText("");
        }
    }
}
