/*
 * Adds a surfacing reason text view to the base module. None of its constructors inflates a
 * layout; a subclass such as HomescreenAlbumModuleView must look up the view, or a caller must use
 * the setter.
 */
package com.talmera.android.client.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SurfacingModuleView extends BaseModuleView {
    /**
     * Stays null until a subclass assigns it or setSurfacingReason is called.
     */
    protected TextView surfacingReason;

    public SurfacingModuleView(Context context) {
        super(context);
    }

    public SurfacingModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfacingModuleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextView getSurfacingReason() {
        return surfacingReason;
    }

    public void setSurfacingReason(TextView surfacingReason) {
        this.surfacingReason = surfacingReason;
    }
}
