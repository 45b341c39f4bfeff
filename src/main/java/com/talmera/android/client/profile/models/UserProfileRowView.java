/*
 * A custom LinearLayout list row for a profile entry that inflates its layout into itself. It
 * stores references to the subtitle, separator, title, author line, cover, download status
 * indicator, play button and its wrapper, progress bar, overflow menu, delete check button and a
 * rotated marker label. The constructor does all lookups once, right after inflation, and callers
 * then read the views through the getters to bind data. Each setter only replaces the stored
 * reference and leaves the view hierarchy alone, so a getter can then return a view that is not
 * inside this row.
 */
package com.talmera.android.client.profile.models;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.ProgressBarObserver;
import com.talmera.android.client.common.views.RotatedTextView;
import com.talmera.android.client.offlinemode.objects.DownloadStatusImageView;
import com.talmera.android.client.player.views.BeatsPlayerView;

public class UserProfileRowView extends LinearLayout implements SubtitledView {

    private TextView    subTitle;
    private ImageView   dataIcon;

    private TextView    title;
    private TextView    by;

    private ImageView   cover;

    private DownloadStatusImageView downloadIndicator;
    private BeatsPlayerView playButton;
    private View playButtonWrapper;
    private ProgressBar progressBar;
    private View subTitleSeparator;
    private View overlayMenu;
    private ImageButton deleteCheck;
    private RotatedTextView essentialMarker;


    public UserProfileRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root puts the layout's children under this row, so every
        // findViewById below searches that subtree. An id missing from the layout yields null, and
        // a view of another type makes its cast throw ClassCastException.
        inflater.inflate(R.layout.listview_row_user_profile, this);
        subTitle = (TextView) findViewById(R.id.listview_row_user_profile_subheader_title);
        subTitleSeparator = findViewById(R.id.subtitle_header_separator);
        title = (TextView) findViewById(R.id.multitype_title);
        by = (TextView) findViewById(R.id.multitype_author);
        cover = (ImageView) findViewById(R.id.multitype_cover);
        // The layout must declare this id with a DownloadStatusImageView, and the play button id
        // with a BeatsPlayerView, for these casts to succeed.
        downloadIndicator = (DownloadStatusImageView) findViewById(R.id.multitype_downloaded);
        playButton = (BeatsPlayerView) findViewById(R.id.multitype_play_button);
        playButtonWrapper = findViewById(R.id.multitype_play_button_wrapper);
        // The view is cast to ProgressBarObserver but stored as a ProgressBar. That assignment
        // compiles only because ProgressBarObserver is a ProgressBar subtype. A plain ProgressBar
        // under this id in the layout would make the cast throw.
        progressBar = (ProgressBarObserver) findViewById(R.id.multitype_progress_bar);
        overlayMenu = findViewById(R.id.multitype_overflow_menu);
        deleteCheck = (ImageButton) findViewById(R.id.multitype_delete_check);
        // The marker is cast to RotatedTextView, so the layout must use that class for this id.
        essentialMarker = (RotatedTextView) findViewById(R.id.essential_marker);
    }

    @Override
    public TextView getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(TextView subTitle) {
        this.subTitle = subTitle;
    }

    public ImageView getDataIcon() {
        return dataIcon;
    }

    public void setDataIcon(ImageView dataIcon) {
        this.dataIcon = dataIcon;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getBy() {
        return by;
    }

    public void setBy(TextView by) {
        this.by = by;
    }

    public RotatedTextView getEssentialMarker() {
        return essentialMarker;
    }

    public void setEssentialMarker(RotatedTextView essentialMarker) {
        this.essentialMarker = essentialMarker;
    }

    public ImageView getCover() {
        return cover;
    }

    public void setCover(ImageView cover) {
        this.cover = cover;
    }

    public DownloadStatusImageView getDownloadIndicator() {
        return downloadIndicator;
    }

    public void setDownloadIndicator(DownloadStatusImageView downloadIndicator) {
        this.downloadIndicator = downloadIndicator;
    }

    public BeatsPlayerView getPlayButton() {
        return playButton;
    }

    public void setPlayButton(BeatsPlayerView playButton) {
        this.playButton = playButton;
    }

    public View getPlayButtonWrapper() {
        return playButtonWrapper;
    }

    public void setPlayButtonWrapper(View playButtonWrapper) {
        this.playButtonWrapper = playButtonWrapper;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public View getOverlayMenu() {
        return this.overlayMenu;
    }

    public void setOverlayMenu(View menu) {
        this.overlayMenu = menu;
    }

    public ImageButton getDeleteCheck() {
        return this.deleteCheck;
    }

    public void setDeleteCheck(ImageButton check) {
        this.deleteCheck = check;
    }

    @Override
    public View getSubTitleSeparator() {
        return subTitleSeparator;
    }
}
