/*
 * Declares two lookups by user id, each returning a URL string: one for the default image and one
 * for the cover image.
 */
package com.talmera.androidsdk.toolbox.core.userapi;

/**
 * The image urls of {@link UserApi} under the names the profile editor uses.
 */
public interface UserImageApi extends UserApi {

    public String getDefaultImageUrl(String userId);

    public String getCoverImageUrl(String userId);
}
