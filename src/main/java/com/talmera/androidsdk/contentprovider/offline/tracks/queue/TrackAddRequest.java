/*
 * Callback that, when executed, posts a SizeSpec built from its track id and the value 1 to the
 * event bus taken from the API registry.
 */
package com.talmera.androidsdk.contentprovider.offline.tracks.queue;

import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.callback.Callback;
import com.talmera.androidsdk.contentprovider.offline.spec.SizeSpec;
import com.talmera.androidsdk.toolbox.core.eventbus.EventBusApi;

public class TrackAddRequest implements Callback {

    private final String trackId ;

    public TrackAddRequest(final String trackId) {
        this.trackId = trackId ;
    }


    @Override
    public void execute() {

        // The 1 passed here is the only difference from TrackRemoveRequest, which passes -1 for
        // the same track id.
        final SizeSpec sizeSpec = new SizeSpec( trackId, 1);

        //Post the size request on the event bus
        ApiRegistryProvider.getRegistry().get(EventBusApi.class).getEventBus().post(sizeSpec);

    }
}
