/*
 * Slideshow step for the offline carousel. Each run loads the stored large artwork of one album
 * track into the carousel's image target, then reposts itself on the ImageSwitcher after
 * slideIntervalMs. The carousel's shared running flag ends the loop, because a queued run does
 * nothing once the flag is false.
 */
package com.talmera.android.client.home.views;

import android.util.Log;

import com.talmera.android.client.R;
import com.talmera.android.client.cache.ImageLoader;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.contentprovider.offline.images.ImageStore;
import com.talmera.androidsdk.model.Track;

import java.io.File;

class CarouselRotationTask implements Runnable {
    final HomescreenOfflineCarouselView carousel;
    /**
     * Index into albumTracks of the next cover to show. It advances even when a track has no
     * stored image.
     */
    int currentIndex;

    CarouselRotationTask(HomescreenOfflineCarouselView carousel ){
        this.carousel = carousel;
        currentIndex = 0;
    }

    @Override
    public void run() {
        if (carousel.running){
            File albumCoverFile;
            // Wraps the index. For example, maxVisibleTracks 6 with 10 album tracks gives min(6,
            // 9) = 6, so indices 0 to 6 cycle; with 3 tracks, min(6, 2) = 2 and indices 0 to 2
            // cycle.
            if (currentIndex > Math.min(carousel.maxVisibleTracks, carousel.albumTracks.size()-1))
                currentIndex = 0;
            if (carousel.albumTracks!=null) {
                Track t = carousel.albumTracks.get(currentIndex);
                if (t != null){
                    String fn = ImageStore.queryImageColumn(t.getId(), ImageSize.LARGE);
                    // A track without a stored large image is skipped for this interval, so the
                    // previous cover stays up.
                    if (fn != null){
                        Log.v(HomescreenOfflineCarouselView.logTag, "Showing artwork for: " + t.getTitle());
                        albumCoverFile = new File(fn);
                        ImageLoader.with(carousel.activity)
                                .load(albumCoverFile)
                                .error(R.drawable.u_placeholder_container_m)
                                .placeholder(R.drawable.u_placeholder_container_m)
                                .into(carousel.artworkTarget);
                    }
                }

                // Incrementing after the repost is fine, because the posted run executes only
                // after this one returns.
                carousel.imageSwitcher.postDelayed(this, carousel.slideIntervalMs);
                currentIndex++;
            }
        }
    }
}
