/*
 * Shows a preference row with an icon and a boolean "activated" flag that is persisted. The
 * constructor loads the icon drawable from XML attributes, and onCreateView looks up the icon,
 * title and summary views and applies the current flag to them. setIconActivated stores and
 * persists the flag, then marks whichever of those views already exist as activated or not. The
 * starting flag comes either from the persisted value or from the XML default.
 */
package com.talmera.android.client.settings.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.ClientStyleables;
import com.talmera.android.client.R;

public class BeatsIconPreference extends BeatsPreference{
    private ImageView iconView;
    private Drawable drawable;
    private boolean checked;

    private TextView titleView;
    private TextView summaryView;

    public BeatsIconPreference(Context context) {
        this(context, null, 0);
    }

    public BeatsIconPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeatsIconPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, ClientStyleables.BeatsIconPreference);
            // Index 0 is the first attribute listed in the BeatsIconPreference styleable.
            int resourceId = a.getResourceId(0,0);
            Resources resources = context.getResources();
            drawable = resources.getDrawable(resourceId);
            a.recycle();
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);

        iconView = (ImageView) view.findViewById(R.id.imageview);

        titleView = (TextView)view.findViewById(android.R.id.title);
        summaryView = (TextView)view.findViewById(android.R.id.summary);

        if (drawable != null){
            iconView.setImageDrawable(drawable);
        }

        // Reapplies a flag that may have been set by onSetInitialValue or setIconActivated before
        // any views existed.
        setIconActivated(checked);

        return view;
    }

    public void setIconActivated(boolean activated){
        checked = activated;
        persistBoolean(checked);
        // Before onCreateView these views are null, so only the field and the stored value change.
        if (iconView != null){
            iconView.setActivated(checked);
        }

        if (titleView != null) {
            titleView.setActivated(activated);
            summaryView.setActivated(activated);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getBoolean(index, false);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue) {
            // When nothing is stored yet, the current field value is used as the fallback.
            checked = this.getPersistedBoolean(checked);
        } else {
            checked = (Boolean) defaultValue;
            persistBoolean(checked);
        }
    }
}
