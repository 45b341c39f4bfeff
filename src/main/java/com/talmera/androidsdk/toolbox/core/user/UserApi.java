/*
 * Declares the user-account operations. Each network call returns a RequestExecutable and reports
 * to a RetryingRequestListener typed to its response model, while plain getters and setters read
 * and replace values kept between calls. Every update answers with BaseData, whereas the fetches
 * get their own response types. A second group offers alternative entry points, some taking the
 * new text as a separate string next to the DaisyUser.
 */
package com.talmera.androidsdk.toolbox.core.user;

import com.talmera.androidsdk.model.Account;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.model.BioResponse;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.model.EmailResponse;
import com.talmera.androidsdk.model.SingleUserResponse;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * User requests plus the session state they rely on, such as user, account, tokens and ids,
 * held by the implementation.
 */
public interface UserApi extends com.talmera.androidsdk.b.a.Api {
    public RequestExecutable fetchUser(RetryingRequestListener<SingleUserResponse> listener,
                                       DaisyUser user);

    /**
     * updateUserProfile, updateUserPhoto and updateUserBio share one shape: listener, then user,
     * then a request_type string.
     */
    public RequestExecutable updateUserProfile(RetryingRequestListener<BaseData> listener,
                                               DaisyUser dUser,
                                               String request_type);

    public RequestExecutable updateUserPhoto(RetryingRequestListener<BaseData> listener,
                                             DaisyUser user,
                                             String request_type);

    public RequestExecutable updateUserBio(RetryingRequestListener<BaseData> listener,
                                           DaisyUser dUser,
                                           String request_type);

    /**
     * Unlike the updates, the fetches take no request_type, only the listener and the user.
     */
    public RequestExecutable fetchUserBio(RetryingRequestListener<BioResponse> listener,
                                          DaisyUser user);

    /**
     * Takes no DaisyUser; only the current and new password strings are parameters.
     */
    public RequestExecutable changeUserPassword(RetryingRequestListener<BaseData> listener,
                                                String currentPassword,
                                                String newPassword);

    /**
     * Argument order is reversed here: the email comes before the listener, unlike the
     * listener-first requests.
     */
    public RequestExecutable checkEmailAvailable(String email,
                                                 RetryingRequestListener<EmailResponse> listener);

    /**
     * The twitter user id is a long, while getUserId returns a String.
     */
    public void setTwitterUserId(long twitterUserId);

    public void setTwitterAccessTokenSecret(String twitterAccessTokenSecret);

    public DaisyUser getUser();

    /**
     * setUser replaces the value that getUser later returns, independent of any request.
     */
    public void setUser(DaisyUser daisyUser);

    public void setAccount(Account account);

    public void setTwitterAccessToken(String twitterAccessToken);

    public void setAuthToken(String authToken);

    public void setFacebookAccessToken(String facebookAccessToken);

    public String getUserId();

    /**
     * Returns the tokens as a UserTokens bundle.
     */
    public UserTokens getUserTokens();

    Account getAccount();

    /**
     * The forms some callers use: getCurrentUser for getUser, getUserData for fetchUser, getBio for
     * fetchUserBio, updateFullName for the full name update (route UserUpdate) and updateBio for the
     * bio update (route UserBioUpdate).
     */
    public DaisyUser getCurrentUser();

    /**
     * Same parameters as fetchUser, listener then user, answered with SingleUserResponse.
     */
    public RequestExecutable getUserData(RetryingRequestListener<SingleUserResponse> listener,
                                         DaisyUser user);

    public RequestExecutable getBio(RetryingRequestListener<BioResponse> listener,
                                    DaisyUser user);

    /**
     * updateFullName and updateBio put the new value as a String after the user; the other update
     * methods put request_type in that position.
     */
    public RequestExecutable updateFullName(RetryingRequestListener<BaseData> listener,
                                            DaisyUser user,
                                            String fullName);

    public RequestExecutable updateBio(RetryingRequestListener<BaseData> listener,
                                       DaisyUser user,
                                       String bio);

}
