/*
 * Tracks how far the profile list has scrolled in pixels while the host is a MainBeatsActivity. It
 * adds the upward movement of the first visible row for as long as that row stays first, and
 * resets at the top.
 */
package com.talmera.android.client.profile.detail;

import android.view.View;
import android.widget.AbsListView;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;

class ListScrollTracker implements AbsListView.OnScrollListener {
    final BaseUserProfileFragment fragment;
    private int scrollOffset;
    private int savedScrollOffset;
    private int lastFirstPosition;
    private int lastChildTop;
    ListScrollTracker(BaseUserProfileFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int newState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if(fragment.getActivity() instanceof MainBeatsActivity) {

            int firstPosition = fragment.listView.getFirstVisiblePosition();
            final View c = fragment.listView.getChildAt(0);
            int childTop = c == null ? 0 : c.getTop();

            if (firstPosition == lastFirstPosition) {
                // Example: the row moves from top 0 to -30, so scrollOffset grows by 30.
                scrollOffset -= childTop - lastChildTop;
            } else {
                // When the first row changes, only the position is updated; scrollOffset keeps its
                // value.
                lastFirstPosition = firstPosition;
            }
            // Back at the very top, all tracked offsets return to zero.
            if (firstPosition == 0 && childTop == 0) {
                savedScrollOffset = 0;
                scrollOffset = 0;
                lastChildTop = 0;
            }
            lastChildTop = childTop;
            savedScrollOffset = scrollOffset;
        }
    }
}
