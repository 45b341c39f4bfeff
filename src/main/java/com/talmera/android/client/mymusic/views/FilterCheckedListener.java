package com.talmera.android.client.mymusic.views;

import android.widget.CompoundButton;

import com.talmera.android.client.R;

/**
 * Maps the switch state to a FilterMode and updates the view's content description to match.
 */
class FilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FilterView filterView;

    FilterCheckedListener(FilterView filterView) {
        this.filterView = filterView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheckedChanged) {
        // if the switch is on, filter list to select Available offline items
        // if it is off, filter list to select All
        if (filterView.listener != null) {
            // Checked means AVAILABLE_OFFLINE and unchecked means SHOW_ALL; nothing happens,
            // including the description update, while no listener is set.
            if (isCheckedChanged) {
                filterView.listener.onFilterChanged(FilterMode.AVAILABLE_OFFLINE);

                filterView.setContentDescription(filterView.getContext().getString(R.string.available_offline));
            } else {
                filterView.listener.onFilterChanged(FilterMode.SHOW_ALL);

                filterView.setContentDescription(filterView.getContext().getString(R.string.show_all));
            }
        }
    }
}
