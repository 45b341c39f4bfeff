package com.talmera.android.client.mymusic.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmera.android.client.R;

/**
 * This is a view that is dropped into My Songs screen
 */
public class SongSummaryRow extends LinearLayout {
    private TextView tracksCountView;
    private ImageView shuffleButton;

    /**
     * @param context Context
     */
    public SongSummaryRow(Context context) {
        // The row is sized to the player bar height and expected to sit inside an AbsListView.
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);

        // inflate the SongSummary row
        View view = inflater.inflate(R.layout.listview_row_song_summary, this, true);

        // setting the height of the view dynamically
        int viewHeight = getResources().getDimensionPixelSize(R.dimen.player_bar_height);
        // AbsListView.LayoutParams are used because this row is placed inside a list view.
        view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,viewHeight));

        // assign the XML view to our instance variables
        this.tracksCountView = (TextView) view.findViewById(R.id.my_songs_number_of_tracks);
        this.shuffleButton = (ImageView) view.findViewById(R.id.my_songs_shuffle_btn);

        // The shuffle image is not clickable on its own, so taps reach the row instead.
        shuffleButton.setClickable(false);
    }

    /**
     * API to allow the user of this view to set the total number of tracks after data has been loaded
     * @param numberOfTracks The total no of tracks to be shown in the view
     */
    public void setTracksTotal(int numberOfTracks) {
        // Shows the count view and formats the count as text; for 12, the string argument is "12".
        tracksCountView.setVisibility(View.VISIBLE);
        tracksCountView.setText(this.getContext().getResources().getString(R.string.mytracks_totalSongs,String.valueOf(numberOfTracks)));
    }
 }
