/*
 * Shows and hides views with optional animations, generates view ids, and reads screen-size and
 * orientation flags from the resources of the application that ApplicationHolder holds.
 */
package com.talmera.android.client.common.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import com.talmera.android.client.R;
import com.talmera.androidsdk.a.ApplicationHolder;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

    private static final AtomicInteger nextId = new AtomicInteger(1);

    /**
     * Only toggle ends up visible; the views passed as show and hide are both hidden.
     */
    public static void transition(final View toggle,
                                  final View show, final View hide,
                                  final Animation showAnimation, final Animation hideAnimation,
                                  boolean clearCache) {
        // @formatter:off
        show(toggle, showAnimation, clearCache);
        hide(show, hideAnimation, clearCache);
        hide(hide, hideAnimation, clearCache);
        // @formatter:on
    }

    /**
     * Skips views that are already visible, so their animation does not replay.
     */
    public static void show(final View showView, final Animation showAnimation, final boolean clearCache) {
        if (!isVisible(showView)) {
            showView(showView, clearCache, showAnimation);
        }

    }

    /**
     * The animation runs only when clearCache is true; otherwise the visibility changes at once.
     */
    private static void showView(final View v, final boolean clearCache, final Animation animation) {
        if (clearCache) {
            v.startAnimation(animation);
        }
        v.setVisibility(View.VISIBLE);
    }

    private static final boolean isVisible(final View v) {
        return v.getVisibility() == View.VISIBLE;
    }


    /**
     * Acts only on visible views, so a view that is INVISIBLE rather than GONE is left as it is.
     */
    public static void hide(final View hideView, final Animation hideAnimation, final boolean clearCache) {
        if (isVisible(hideView)) {
            hideView(hideView, clearCache, hideAnimation);
        }
    }

    private static void hideView(View v, final boolean clearCache, final Animation animation) {
        if (clearCache) {
            v.startAnimation(animation);
        }
        v.setVisibility(View.GONE);
    }

    /**
     * Below API 17, ids come from a counter updated by compare-and-set in a loop, so concurrent
     * callers get distinct values until the counter wraps. When the counter holds 0x00FFFFFF, that
     * value is returned and the counter becomes 1.
     */
    public static int generateViewId() {
        if (Build.VERSION.SDK_INT < 17) {
            for (;;) {
                final int result = nextId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (nextId.compareAndSet(result, newValue)) {
                    return result;
                }
            }

        } else {
            return View.generateViewId();
        }
    }

	public static boolean isLandscape() {
		return getContext().getResources().getBoolean(R.bool.is_landscape);
	}

  public static boolean isLargeOrLandscape() {
    return isLargeScreen() || isLandscape();
  }

  /**
   * True only when is_large_screen is false and is_landscape is true.
   */
  public static boolean isSmallLandscape() {
    return !isLargeScreen() && isLandscape();
  }

	public static boolean isLargeScreen() {
		return getContext().getResources().getBoolean(
				R.bool.is_large_screen);
	}

	private static final Context getContext() {
		return ApplicationHolder.getApplication();
	}
}
