/*
 * Runnable posted from SignupSocialFragment.onStart that smoothly scrolls the form until the email
 * field's bottom edge is in view.
 */
package com.talmera.android.client.login.entrance;

class ScrollToBottomTask implements Runnable {

    final SignupSocialFragment fragment;

    ScrollToBottomTask(SignupSocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing if either view was never found.
        if (fragment.scrollView != null && fragment.emailEditText != null) {
            fragment.scrollView.smoothScrollTo(0, fragment.emailEditText.getBottom());
        }
    }
}
