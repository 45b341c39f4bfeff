package com.talmera.androidsdk.model;

/**
 * An album's review, the data of {@link AlbumReviewSingleResponse}; nothing reads its fields.
 */
public class AlbumReview extends DaisyBase {
}
