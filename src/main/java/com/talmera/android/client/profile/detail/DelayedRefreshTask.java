/*
 * Runnable held by the fragment as refreshTask that calls toggleOptions on its playerController;
 * onDetach removes it from the handler.
 */
package com.talmera.android.client.profile.detail;

class DelayedRefreshTask implements Runnable {

    final BaseUserProfileFragment fragment;
    DelayedRefreshTask(BaseUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((BaseUserProfileFragment)fragment).playerController.toggleOptions();
    }
}
