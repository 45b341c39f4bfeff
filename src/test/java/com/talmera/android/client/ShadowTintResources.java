/*
 * A Robolectric shadow that replaces TintResources' two-argument constructor. The real constructor
 * still runs, and then the new object's class loader is copied from the Resources it wraps.
 * Robolectric matches the class by name, since it is not part of the Android SDK.
 */
package com.talmera.android.client;

import android.content.Context;
import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test host, for every test (robolectric.properties): appcompat's TintResources, which each
 * AppCompat activity's getResources returns, is built with the framework's old Resources
 * constructor, and that one takes the system class loader. Under Robolectric the system class
 * loader holds the framework jar uninstrumented, so a drawable inflated by class name (a
 * ProgressBar's spinner) is not a Drawable of the sandbox and fails to load. Here TintResources
 * is built as it is and then takes the class loader of the resources it wraps, as a device has.
 */
@Implements(className = "android.support.v7.widget.TintResources", isInAndroidSdk = false)
public class ShadowTintResources extends ShadowResources {

    /**
     * Robolectric injects the TintResources object under construction here.
     */
    @RealObject
    private Resources realResources;

    @Implementation
    protected void __constructor__(Context context, Resources resources) {
        Class<? extends Resources> type = realResources.getClass();
        // Runs the original constructor body on the same object; without this call, the fields
        // that constructor sets would stay unset.
        Shadow.invokeConstructor(type, realResources,
                ClassParameter.from(Context.class, context), ClassParameter.from(Resources.class, resources));
        // Must come after the constructor, because the constructor sets mClassLoader itself and
        // would overwrite this value.
        ReflectionHelpers.setField(Resources.class, realResources, "mClassLoader", resources.getClassLoader());
    }
}
