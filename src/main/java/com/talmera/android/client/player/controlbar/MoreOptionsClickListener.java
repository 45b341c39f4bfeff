/*
 * Opens and closes the full player's more-options menu from its add button. When a track is
 * current, the first click selects the button and schedules hideCoverRunnable for eight seconds
 * later. It then builds a CTAMoreOptionsMenu for the current track and its track group, adds the
 * menu to the drop-down container and fades in the overlay. A click while the button is selected
 * calls resetAddButton instead. The attached MoreOptionsHideListener undoes all of this when the
 * menu reports it is done.
 */
package com.talmera.android.client.player.controlbar;

import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.ViewUtils;
import com.talmera.android.client.common.views.CTAMoreOptionsMenu;
import com.talmera.android.client.detail.fragments.MenuPosition;
import com.talmera.androidsdk.model.TrackGroup;

class MoreOptionsClickListener implements View.OnClickListener {

    final FullPlayerFragment owner;

    MoreOptionsClickListener(FullPlayerFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // Without a current track, a click neither opens nor closes the menu.
        if (owner.player.getCurrentTrack() != null) {
            ImageButton addButton = (ImageButton) v;
            if (!addButton.isSelected()) {
                addButton.setSelected(true);
                // Removing before posting keeps a single pending hide. Repeated opens restart the
                // 8000 ms timer instead of stacking timers.
                owner.handler.removeCallbacks(owner.hideCoverRunnable);
                owner.handler.postDelayed(owner.hideCoverRunnable, 8000L);
                owner.moreOptionsMenu = new CTAMoreOptionsMenu(owner.getActivity());
                owner.moreOptionsMenu.setMusicObjectWithId((owner.player.getCurrentTrack()));
                TrackGroup trackGroup = owner.player.getTrackGroup();
                owner.moreOptionsMenu.setContainerTypeFromTrackGroup(trackGroup);
                // A null track group gives a null container id, and setContainerTypeFromTrackGroup
                // also receives the null.
                owner.moreOptionsMenu.setContainerID(trackGroup == null ? null : trackGroup.getId());
                owner.moreOptionsMenu.populateRows(owner.lifecycleHelper);
                // The container is looked up on each open and stored on the fragment, so
                // RemoveMenuViewTask can later remove the menu from it.
                owner.coverContainer = (FrameLayout) owner.rootView.findViewById(R.id.full_player_love_hat_add_drop_down);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

                // In landscape the menu gets side margins of cta_menu_margin and is centered. In
                // portrait it spans the full width with no margins.
                if (ViewUtils.isLandscape()) {
                    int margin = (int) owner.getResources().getDimension(R.dimen.cta_menu_margin);
                    params.setMargins(margin, 0, margin, 0);
                    params.gravity = Gravity.CENTER;
                }

                owner.coverContainer.addView(owner.moreOptionsMenu, params);
                owner.moreOptionsMenu.setOnHideEventListener(new MoreOptionsHideListener(this));
                owner.moreOptionsMenu.setSlideDirection(MenuPosition.TOP);
                AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setDuration(200);
                fadeIn.setInterpolator(new AccelerateInterpolator());
                // The overlay fades from alpha 0 to 1 over 200 ms with an accelerating curve.
                owner.overlayView.startAnimation(fadeIn);
                owner.overlayView.setVisibility(View.VISIBLE);
            } else {
                // This check covers a button that is still selected after its menu has already
                // been removed and set to null.
                if (owner.moreOptionsMenu != null) {
                    owner.resetAddButton();
                }
            }
        }
    }
}
