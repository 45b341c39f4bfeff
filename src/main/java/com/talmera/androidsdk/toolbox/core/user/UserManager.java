package com.talmera.androidsdk.toolbox.core.user;

/**
 * The name the login screens use for {@link UserApi} when they store the signed-in user.
 */
public interface UserManager extends UserApi {
}
