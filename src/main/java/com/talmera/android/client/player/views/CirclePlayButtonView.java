/*
 * Builds a play/pause button from an inflated layout and swaps its image between the play and
 * pause drawables chosen for the button size. The constructor inflates the layout into this
 * FrameLayout, looks up the image and three time labels, then picks the drawables. After that,
 * setToPlaying switches the image, and the text setters and setTimeVisibility change the time
 * labels. Only SMALL and MEDIUM set a starting image and hide the time labels; LARGE only picks
 * its drawables.
 */
package com.talmera.android.client.player.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.R;

public class CirclePlayButtonView extends FrameLayout {
    private ImageView playButtonImage;
    private TextView timePlayedTextView;
    private TextView trackLengthTextView;
    private Drawable pauseDrawable;
    private Drawable playDrawable;
    private TextView timeSeparatorView;
    /**
     * Last value passed to setToPlaying.
     */
    private boolean playing;
    
    
    public CirclePlayButtonView(Context context, ButtonSize buttonSize, boolean isAudioLoaded, boolean useNewIcons) {
        super(context);
        
        initViews(context, buttonSize, isAudioLoaded, useNewIcons);
    }
    
    private void initViews(Context context, ButtonSize buttonSize, boolean isAudioLoaded, boolean useNewIcons) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With a root given and attachToRoot true, the layout's views become children of this view
        // and the returned view is this FrameLayout, so the lookups below search those new
        // children.
        View playButtonLayout = layoutInflater.inflate(R.layout.circle_playbutton_view, this, true);

        playButtonImage = (ImageView)playButtonLayout.findViewById(R.id.circle_player_play_button);
        timePlayedTextView = (TextView)playButtonLayout.findViewById(R.id.circle_player_time_played_text);
        trackLengthTextView = (TextView)playButtonLayout.findViewById(R.id.circle_player_track_length_text);
        timeSeparatorView = (TextView)playButtonLayout.findViewById(R.id.circle_player_track_time_separator);

        // buttonSize must not be null, because a switch on a null enum throws
        // NullPointerException.
        switch (buttonSize) {
        case MEDIUM:
            pauseDrawable = getResources().getDrawable(R.drawable.selector_medium_button_pause);
            playDrawable = getResources().getDrawable(R.drawable.selector_medium_button_play);

            playButtonImage.setImageDrawable(playDrawable);
            playButtonImage.setScaleType(ImageView.ScaleType.CENTER);
            playButtonImage.invalidate();
            // The medium button shows only its icon, so the time labels are set to GONE and take
            // no layout space.
            setTimeVisibility(false);
            break;
        case SMALL:
            // useNewIcons matters only for SMALL; the other sizes ignore it.
            if (useNewIcons == true) {
                pauseDrawable = getResources().getDrawable(R.drawable.pause_btn);
                playDrawable = getResources().getDrawable(R.drawable.play_btn);
            } else {
                pauseDrawable = getResources().getDrawable(R.drawable.miniplayer_pause);
                playDrawable = getResources().getDrawable(R.drawable.miniplayer_play);
            }

            playButtonImage.setImageDrawable(playDrawable);
            playButtonImage.setScaleType(ImageView.ScaleType.CENTER);
            playButtonImage.invalidate();
            setTimeVisibility(false);
            break;
        // LARGE keeps the image and time labels as the layout defines them, so its drawables first
        // appear on the first setToPlaying call.
        case LARGE:
            Log.d("CirclePlaybuttonView", "Normal player mode");

            pauseDrawable = getResources().getDrawable(R.drawable.selector_button_pause);
            playDrawable = getResources().getDrawable(R.drawable.selector_button_play);
            break;
        }

        invalidate();
    }

    /**
     * Change the state of the play/pause button image
     * @param isPlaying set whether set to pause or play button
     */
    public void setToPlaying(boolean isPlaying) {
        playing = isPlaying;

        // The image is replaced on every call, even when the state is unchanged; while playing,
        // the pause drawable is shown.
        if (isPlaying) {

            playButtonImage.setImageDrawable(pauseDrawable);
            playButtonImage.invalidate();
        } else {
            playButtonImage.setImageDrawable(playDrawable);
            playButtonImage.invalidate();
        }
    }

    public ImageView getPlayButtonImage() {
        return playButtonImage;
    }

    /**
     * Returns the time-played label's current text as a String, not the TextView itself.
     */
    public String getTimePlayedTextView() {
        return timePlayedTextView.getText().toString();
    }
    
    public void setTimePlayedText(String timePlayed) {
        timePlayedTextView.setText(timePlayed);
    }

    public String getTrackLengthText() {
        return trackLengthTextView.getText().toString();
    }
    
    public void setTimeTrackLengthText(String trackLength) {
        trackLengthTextView.setText(trackLength);
    }
    
    /**
     * Shows or removes the played time, separator and track length together; GONE also frees their
     * layout space, which INVISIBLE would not.
     */
    public void setTimeVisibility(boolean visible) {
    	if (visible) {
	    	timePlayedTextView.setVisibility(View.VISIBLE);
	    	timeSeparatorView.setVisibility(View.VISIBLE);
	    	trackLengthTextView.setVisibility(View.VISIBLE);
    	} else {
            timePlayedTextView.setVisibility(View.GONE);
            timeSeparatorView.setVisibility(View.GONE);
            trackLengthTextView.setVisibility(View.GONE);
    	}
    }
    
}
