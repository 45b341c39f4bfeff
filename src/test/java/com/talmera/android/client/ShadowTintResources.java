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
 * AppCompat's TintResources (the resources of every AppCompatActivity) is built with the public
 * Resources constructor, which takes the system class loader. On a device that loader holds the
 * framework; under Robolectric it holds the framework's uninstrumented classes, so the drawables
 * the framework inflates by class name (a ProgressBar's spinner) fail to load. The wrapped
 * resources' class loader is kept instead, as ResourcesManager gives the app's resources.
 */
@Implements(className = "android.support.v7.widget.TintResources", isInAndroidSdk = false)
public class ShadowTintResources extends ShadowResources {

    @RealObject
    private Resources realResources;

    @Implementation
    protected void __constructor__(Context context, Resources resources) {
        Shadow.invokeConstructor(realResources.getClass(), realResources,
                ClassParameter.from(Context.class, context), ClassParameter.from(Resources.class, resources));
        ReflectionHelpers.setField(Resources.class, realResources, "mClassLoader", resources.getClassLoader());
    }
}
