package com.talmera.androidsdk.model;

/**
 * Single response wrapping the Twitter SocialData.
 */
public class SocialStatusTwitterResponse extends SingleResponse<SocialData> {}
