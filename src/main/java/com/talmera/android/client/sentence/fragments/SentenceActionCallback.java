/*
 * Lets the transport report play, skip, add-menu, track and rating actions to its host without
 * knowing the host's class.
 */
package com.talmera.android.client.sentence.fragments;

import android.widget.ImageButton;

import com.talmera.androidsdk.toolbox.core.models.ratings.Rating;

/**
 * What the sentence transport asks of the screen that hosts it.
 */
public interface SentenceActionCallback {

    /**
     * Play was pressed while no sentence plays: the host builds the sentence and plays it.
     */
    void onPlayRequested();

    void onSkip();

    /**
     * The add button was selected; menuHeight is the height of the transport's action menu.
     */
    void onAddSelected(int menuHeight, ImageButton addButton);

    void onAddDeselected();

    void onMenuShown();

    void onTrackOpened();

    void onTrackRated(Rating.RatingType rating);
}
