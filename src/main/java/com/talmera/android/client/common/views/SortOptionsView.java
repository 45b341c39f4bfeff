/*
 * Shows a list of SortOrder choices as the buttons of a MultipleSwitch. setOptions, or addOption
 * followed by refreshOptions, fills the list, and refreshOptions resolves each option's label
 * string and rebuilds the switch. setCurrentSelection marks an option by its position in the list,
 * and findOptionByLabel maps a label back to its option. Clicks go to a SortOptionsListener built
 * with this view, and the host's SortChangeListener is held in a package-private field.
 */
package com.talmera.android.client.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talmera.android.client.R;
import com.talmera.androidsdk.SortOrder;

import java.util.ArrayList;

public class SortOptionsView extends LinearLayout {
    private MultipleSwitch switchGroup;
    private ArrayList<SortOrder> options;
    SortChangeListener listener;
    
    public SortOptionsView(Context context, AttributeSet attr){
        super(context, attr);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.view_sort_new, this, true);
        switchGroup = (MultipleSwitch)v.findViewById(R.id.buttons_group);
        switchGroup.setMultipleSwitchClickedListener(new SortOptionsListener(this));
        options = new ArrayList<SortOrder>();
    }

    /**
     * Compares resolved label strings and returns the first match. An unknown label yields
     * DATE_ADDED, even when that option is not in the list.
     */
    SortOrder findOptionByLabel(String label) {
        SortOrder defaultOption = SortOrder.DATE_ADDED;
        for (SortOrder option : options) {
            if (getResources().getString(option.getLabelResId()).equals(label)) {
                return option;
            }
        }
        return defaultOption;
    }

    public void clearOptions(){options.clear();}
    /**
     * Does not rebuild the buttons; call refreshOptions afterwards.
     */
    public void addOption(SortOrder sortOrder){
        options.add(sortOrder);

    }

    public void setOptions(ArrayList<SortOrder> options) {
        clearOptions();
        for(SortOrder option : options){
            addOption(option);
        }
        refreshOptions();
    }

    public void refreshOptions(){

        // An empty list returns before the switch is cleared, so the existing buttons stay.
        if (options.size() == 0) return;

        switchGroup.clearButtons();

        // Convert SortOrder objects to String
        ArrayList<String> sortOptions = new ArrayList<String>();
        for (SortOrder option : options) {
            sortOptions.add(getResources().getString(option.getLabelResId()));
        }

        switchGroup.populate(sortOptions);
    }

    public void setListener(SortChangeListener listener){
        this.listener = listener;
    }

    public void setCurrentSelection(SortOrder sortOrder){
        // An option that is not in the list gives an index of -1, which is passed on as it is.
        switchGroup.setCurrentSelection(options.indexOf(sortOrder));
    }

    public void hideBottomDivider(){
        findViewById(R.id.bottom_divider).setVisibility(GONE);
    }
}
