package com.talmera.androidsdk.model;

/**
 * PlaybackMetadataSingleResponse in Beats Music is a class that represents the metadata used to allow playing of a Track.
 */
public class PlaybackMetadataSingleResponse extends SingleResponse<PlaybackMetadata> {}
