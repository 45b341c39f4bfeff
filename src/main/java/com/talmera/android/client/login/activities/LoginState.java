/*
 * Names the login screen's steps: combined entry, login, two registration steps and Twitter.
 */
package com.talmera.android.client.login.activities;

enum LoginState {
    STATE_LOGIN_REGISTER,
    STATE_LOGIN,
    STATE_REGISTER_1,
    STATE_REGISTER_2,
    STATE_TWITTER
}
