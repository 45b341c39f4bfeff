package com.talmera.android.client.ratings;

import com.talmera.androidsdk.toolbox.core.models.ratings.Rating.RatingType;

/**
 * Listener for rating results; RatingController keeps only one at a time and may call it after the
 * request finishes.
 */
public interface RatingCallback {

    /**
     * Invoked after our attempt to save a rating to the server.
     * @param success whether the saving rating is successful or not.
     * @param position the position of the list item.
     * @param ratingType one of LOVE, HATE ..., or null on failure
     */
    public void onRatingSet(boolean success, int position, RatingType ratingType);
    
    /**
     * Invoked after our attempt to remove a rating from the server.
     * @param success whether the removing rating is successful or not.
     * @param position the position of the list item.
     */
    public void onRatingRemoved(boolean success, int position);
    
    /**
     * Invoked after our attempt to load a rating from the server.
     * @param success whether the loading rating is successful or not.
     */
    public void onRatingLoaded(boolean success);
}
