package com.talmera.android.client.mymusic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.Switch;

/**
 * FilterView class with an edit button and a filter switch
 *
 * contextual filters like Show all / Available offline.
 */
public class FilterView extends RelativeLayout {
    /**
     * Log tag, taken from the canonical class name.
     */
    private final String tag = FilterView.class.getCanonicalName();

    /**
     * Held as a field so that enableFilter can re-attach the same listener after disableFilter
     * removes it.
     */
    private final CompoundButton.OnCheckedChangeListener checkedListener = new FilterCheckedListener(this);
    private final View.OnClickListener clickListener = new FilterClickListener(this);

    FilterListener listener;

    /**
     * Constructor needed to inflate via xml
     *
     * @param context context
     * @param attrs attributes
     * @param defStyle defualt attrs
     */
    public FilterView(Context context, AttributeSet attrs, int defStyle) {
        // A defStyle of -1 is passed on from the two-argument constructor.
        super(context, attrs, defStyle);
        // inflate the filter view
        LayoutInflater inflater = LayoutInflater.from(context);

        // Attaching to this view makes the inflated layout children of this RelativeLayout, so
        // findViewById on this also finds them.
        View filterView = inflater.inflate(R.layout.view_filter, this, true);

        Switch filterSwitch = (Switch) filterView.findViewById(R.id.filter_switch);
        filterSwitch.setOnCheckedChangeListener(checkedListener);

        // hookup the edit button
        findViewById(R.id.edit_wrapper).setOnClickListener(clickListener);
    }

    /**
     * Constructor needed to inflate via xml
     *
     * @param context context
     * @param attrs attributes
     */
    public FilterView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    /**
     * Constructor needed to inflate programatically
     *
     * @param context
     */
    public FilterView(Context context) {
        this(context, null);
    }

    public void setListener(FilterListener filterListener) {
        listener = filterListener;
    }

    /**
     * Hide the edit button and move center filter switch to center of parent
     */
    public void hideEditButton() {
        // removing the Edit text
        View editContainer = findViewById(R.id.edit_wrapper);
        editContainer.setVisibility(GONE);
        editContainer.setOnClickListener(null);

        // Since Edit is removed move the Filter position to center.
        Switch filterSwitch = ((Switch)findViewById(R.id.filter_switch));
        // Changing the existing params keeps the switch's other rules; ALIGN_PARENT_RIGHT is
        // cleared so CENTER_IN_PARENT can take effect.
        RelativeLayout.LayoutParams initLayoutParams = ((RelativeLayout.LayoutParams)filterSwitch.getLayoutParams());
        initLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        initLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        filterSwitch.setLayoutParams(initLayoutParams);
    }

    /**
     * The listener is removed first, so no filter change is reported while the switch is disabled.
     */
    public void disableFilter() {
        Switch switchView = ((Switch)findViewById(R.id.filter_switch));
        switchView.setOnCheckedChangeListener(null);
        switchView.setEnabled(false);

        // Switches to the disabled text style so the switch looks inactive.
        switchView.applyTextAppearance(getContext(), R.style.switch_style_disabled);
    }

    public void enableFilter() {
        Switch switchView = ((Switch)findViewById(R.id.filter_switch));
        switchView.setOnCheckedChangeListener(checkedListener);

        switchView.applyTextAppearance(getContext(), R.style.switch_style_filter);

        // The listener is re-attached before enabling, so changes made once it is enabled are
        // reported.
        switchView.setEnabled(true);
    }

}
