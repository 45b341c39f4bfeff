/*
 * Mutable pair of a user and a follow flag, whose flag starts false.
 */
package com.talmera.android.client.social.findfriends;

import com.talmera.androidsdk.model.UserData;

/**
 * One friend in the find-friends lists: the user and whether the signed-in user follows them.
 */
class FriendEntry {
    UserData user;
    boolean following;
}
