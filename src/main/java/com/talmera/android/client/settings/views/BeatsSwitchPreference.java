/*
 * Styled preference row with a switch bound to a persisted boolean. onCreateView finds the switch,
 * attaches a SwitchPreferenceListener holding this preference, and sets the switch from storage,
 * or to false when nothing is stored. checkedChangeListener is stored for code outside this class,
 * and setSwitchChecked writes a new value both to storage and to the switch.
 */
package com.talmera.android.client.settings.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.views.Switch;

public class BeatsSwitchPreference extends BeatsPreference{
    private Switch switchView;
    CompoundButton.OnCheckedChangeListener checkedChangeListener;
    boolean checked = false;
    private Context preferenceContext;

    public BeatsSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        preferenceContext = context;
    }

    public BeatsSwitchPreference(Context context) {
        this(context, null, 0);
    }

    public BeatsSwitchPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);

        TextView title = (TextView)view.findViewById(android.R.id.title);
        // Reapplies the title style using the context passed to this preference.
        title.setTextAppearance(preferenceContext, R.style.preferenceSettings);

        // The row layout must contain a view with id beats_switch, or the next line throws
        // NullPointerException.
        switchView = (Switch) view.findViewById(R.id.beats_switch);
        switchView.setOnCheckedChangeListener(new SwitchPreferenceListener(this));
        switchView.setChecked(this.getPersistedBoolean(checked));

        return view;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.checkedChangeListener = onCheckedChangeListener;
    }

    /**
     * Readable by the switch's listener in this package.
     */
    @Override
    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        return super.getPersistedBoolean(defaultReturnValue);
    }

    public void setSwitchChecked(boolean checked){
        // Persisted first so that a call before onCreateView still takes effect, since the switch
        // reads the stored value when it is created.
        persistBoolean(checked);
        if (switchView != null){
            switchView.setChecked(checked);
        }
    }
}
