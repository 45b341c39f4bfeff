/*
 * Inflates the track-group list header layout into itself and keeps references to its child views
 * for callers to fill in. It holds no data and changes only the info button's clickability. The
 * artist icon, verified icon and creator text come from the ByAuthorModuleView child, not from the
 * layout directly.
 */
package com.talmera.android.client.trackgroup.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.ByAuthorModuleView;
import com.talmera.android.client.common.views.EllipsizingTextView;

public class TrackGroupHeaderView extends LinearLayout {
    private ImageView cover;

    private EllipsizingTextView title;

    private ByAuthorModuleView artistIconNameContainer;

    private ImageView explicitIcon;

    private TextView subtitle;

    private ImageButton infoButton;

    private ViewSwitcher editViewSwitcher;

    private LinearLayout editLayout;

    private View placeHolderCta;

    private View placeHolderPartialAlbum;

    private ImageView artistIcon;
    private ImageView verifiedIcon;
    private TextView creator;


    public TrackGroupHeaderView(Context context) {
        super(context);
        LayoutInflater inflater=LayoutInflater.from(context);
        // With attachToRoot true, the layout's views become children of this LinearLayout and
        // inflate returns this view, so v is this.
        View v = inflater.inflate(R.layout.view_track_group_listview_header,this,true);

        // Each cast must match the view type in the layout or a ClassCastException is thrown; a
        // missing id leaves the field null.
        cover = (ImageView) v.findViewById(R.id.music_object_header_cover);
        title = (EllipsizingTextView) v.findViewById(R.id.music_object_header_title_tv);
        explicitIcon = (ImageView) v.findViewById(R.id.music_object_header_explicit_iv);
        artistIconNameContainer = (ByAuthorModuleView) v.findViewById(R.id.music_object_header_artist_icon_name_container);

        // These three views come from the author container, so they must be read after it is
        // found; a missing container throws here.
        artistIcon = artistIconNameContainer.getAuthorProfileImageView();
        verifiedIcon = artistIconNameContainer.getAuthorProfileVerifiedImageView();
        creator = artistIconNameContainer.getAuthorNameTextView();

        subtitle = (TextView) v.findViewById(R.id.music_object_header_subtitle_tv);
        infoButton = (ImageButton) v.findViewById(R.id.music_object_header_next_button);
        // Setting a click listener on the button later makes it clickable again.
        infoButton.setClickable(false);

        editViewSwitcher = (ViewSwitcher) v.findViewById(R.id.music_objext_edit_vs);
        editLayout = (LinearLayout) v.findViewById(R.id.music_object_edit_layout);
        placeHolderCta = v.findViewById(R.id.music_object_header_placeholder);
        placeHolderPartialAlbum = v.findViewById(R.id.music_object_partial_album_placeholder);
    }

    public ImageView getCover() {
        return cover;
    }

    /**
     * Returns the title view.
     */
    public EllipsizingTextView getName() {
        return title;
    }

    public ImageView getExplicitIcon() {
        return explicitIcon;
    }

    public ImageView getArtistIcon() {
        return artistIcon;
    }

    public ImageView getVerifiedIcon() {
        return verifiedIcon;
    }

    public ByAuthorModuleView getArtistIconNameContainer() {
        return artistIconNameContainer;
    }

    public TextView getSubtitle() {
        return subtitle;
    }

    public ImageButton getInfoButton() {
        return infoButton;
    }

    public ViewSwitcher getEditViewSwitcher() {
        return editViewSwitcher;
    }

    public LinearLayout getEditLayout() {
        return editLayout;
    }
    public TextView getCreator() {
        return creator;
    }

    public View getPlaceHolderCTA() {
        return placeHolderCta;
    }

    public View getPlaceHolderPartialAlbum() {
        return placeHolderPartialAlbum;
    }
}
