/*
 * Turns the user's stored onboarding genre values into bubble sizes after the genres have been
 * shown. A value of 0 or below is dropped, 1 becomes MEDIUM and anything larger becomes LARGE. The
 * result is always handed to the bubbles view, but it replaces the fragment's genreSizeMap only
 * when at least one genre got a size.
 */
package com.talmera.android.client.onboarding.flow;

import com.talmera.android.client.onboarding.views.BubbleSize;
import com.talmera.androidsdk.model.SingleUserOnboardingResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.HashMap;
import java.util.Map;

class GenreSizeMapCallback extends RetryingRequestListener {

    final GenresRequestCallback parent;

    GenreSizeMapCallback(final GenresRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onRequestSuccess(Object data) {
        applyGenreSizes((SingleUserOnboardingResponse) data);
    }

    public void applyGenreSizes(SingleUserOnboardingResponse response) {
        final Map<String, Integer> genreSizeBooleanMap = response.getData().getOnboarding().getGenres();
        final HashMap<String, BubbleSize> genreSizeMap = new HashMap<String, BubbleSize>();
        for (String key : genreSizeBooleanMap.keySet()) {
            // Auto-unboxing means a null value for a key throws NullPointerException. For example,
            // {pop:2, rock:1, jazz:0} gives pop LARGE, rock MEDIUM, and jazz left out.
            int size = genreSizeBooleanMap.get(key);
            if (size > 0) {
                genreSizeMap.put(key, (size == 1) ? BubbleSize.MEDIUM : BubbleSize.LARGE);
            }
        }
        // An empty result keeps whatever map the fragment already had, while the view still
        // receives the empty map.
        if (!genreSizeMap.isEmpty()) {
            parent.fragment.genreSizeMap = genreSizeMap;
        }
        parent.fragment.bubblesView.setGenreSizeMap(genreSizeMap);
    }
}
