package com.talmera.androidsdk.model;

/**
 * Single response wrapping the Facebook SocialData.
 */
public class SocialStatusFacebookResponse extends SingleResponse<SocialData> {}
