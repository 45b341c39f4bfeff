package com.talmera.androidsdk.toolbox.core.image;

import com.talmera.androidsdk.toolbox.core.userapi.UserApi;

/**
 * The name the share screen uses for the image urls of {@link UserApi}.
 */
public interface ImageUrlApi extends UserApi {
}
