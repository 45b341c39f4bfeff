/*
 * Reacts to the lifecycle of the CTA menu that CtaMenuListener opens, and reaches the profile
 * fragment through that listener. Showing the menu restarts an 8-second delayed refreshTask.
 * Dismissing it cancels that task and removes the menu fragment from the child fragment manager.
 * When the menu asks for room, the list is either slid by changing its y property or scrolled, and
 * hiding the menu slides it back. fragment.loadCount carries that shift between the two calls.
 */
package com.talmera.android.client.profile.detail;

import android.animation.ObjectAnimator;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.talmera.android.client.detail.fragments.CTAMenuCallback;

class CtaCallbacks implements CTAMenuCallback {
    
    /**
     * Height in pixels of the tapped row, passed in by CtaMenuListener.
     */
    final int itemHeight;
    final CtaMenuListener menuListener;

    CtaCallbacks(CtaMenuListener menuListener, int itemHeight) {
        this.menuListener = menuListener;
        this.itemHeight = itemHeight;
    }
    
    @Override
    public void onDismiss() {
        // The pending refresh is cancelled first so it does not fire after the menu is gone.
        menuListener.fragment.handler.removeCallbacks(menuListener.fragment.refreshTask);
        if (menuListener.fragment.playerController != null && menuListener.fragment.playerController.isAdded()) {
            try {
                FragmentManager manager = menuListener.fragment.getChildFragmentManager();
                // Removal is wrapped because commit can throw, for example IllegalStateException
                // after state has been saved; such an error is only logged.
                manager.beginTransaction().remove(menuListener.fragment.playerController).commit();
            } catch (Exception e) {
                Log.w(BaseUserProfileFragment.logTag, "Exception occurred while trying to remove the cta fragment on Daisy Profile Fragment");
            }
        }
    }

    @Override
    public void onHidden() {
        // A negative loadCount means the list was moved up by onOffsetChanged; animate it back to 0
        // and clear the offset.
        if (menuListener.fragment.loadCount < 0) {
            menuListener.fragment.playerController.resetPosition();
            ObjectAnimator anim = ObjectAnimator.ofFloat(menuListener.fragment.listView, "y", menuListener.fragment.loadCount, 0);
            anim.setDuration(200).start();
            menuListener.fragment.loadCount = 0;
        }
    }

    @Override
    public void onOffsetChanged(int loadCount) {
        int totalItems = menuListener.fragment.listView.getAdapter().getCount();
        // near the end of the list the list itself is moved, otherwise it is scrolled
        if (menuListener.selectedPosition >= totalItems - 4 && totalItems * itemHeight >= menuListener.fragment.listView.getChildCount() * itemHeight) {
            menuListener.fragment.loadCount = loadCount;
            ObjectAnimator anim = ObjectAnimator.ofFloat(menuListener.fragment.listView, "y", 0, menuListener.fragment.loadCount);
            anim.setDuration(200).start();
        } else {
            // Here only the distance matters, so the offset's sign is dropped and the list scrolls
            // that many pixels over 200 ms.
            menuListener.fragment.listView.smoothScrollBy(Math.abs(loadCount), 200);
        }
    }

    @Override
    public void onShown() {
        menuListener.fragment.handler.removeCallbacks(menuListener.fragment.refreshTask);
        // Removing before posting leaves a single pending refreshTask, with the same 8000 ms delay
        // used when the menu is opened.
        menuListener.fragment.handler.postDelayed(menuListener.fragment.refreshTask, 8000);
    }
}
