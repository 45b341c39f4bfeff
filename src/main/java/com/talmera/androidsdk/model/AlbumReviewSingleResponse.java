package com.talmera.androidsdk.model;

/**
 * 
 * class representing a single response of {@link AlbumReview}.
 *
 */
public class AlbumReviewSingleResponse extends SingleResponse<AlbumReview>{}
