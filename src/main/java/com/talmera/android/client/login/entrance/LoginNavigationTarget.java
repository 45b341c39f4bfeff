/*
 * Web pages that LoginActivity.showWebView can open. The forgot-password listener passes
 * PASSWORD_RESET.
 */
package com.talmera.android.client.login.entrance;

public enum LoginNavigationTarget {
    PASSWORD_RESET,
    CARRIER_OFFER
}
