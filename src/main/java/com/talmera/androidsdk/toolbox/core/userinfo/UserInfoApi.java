package com.talmera.androidsdk.toolbox.core.userinfo;

import com.talmera.androidsdk.model.SingleUserResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.userapi.UserApi;

/**
 * The user lookup of {@link UserApi} under the name the drawer uses.
 */
public interface UserInfoApi extends UserApi {

    /**
     * The form of getUser the drawer uses.
     */
    public RequestExecutable requestUser(final String userId, final RetryingRequestListener<SingleUserResponse> requestListener, final String cacheSuffix);
}
