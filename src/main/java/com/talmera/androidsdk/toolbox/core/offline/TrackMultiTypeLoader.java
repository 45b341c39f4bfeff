/*
 * Lists the tracks related to a parent id as MultiTypes by fixing the inherited loader's type code
 * to the track queue.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.content.Context;

import com.talmera.androidsdk.model.InfoElement;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.MultitypeResponse;

import java.util.List;

public class TrackMultiTypeLoader extends AbstractMultiTypeLoader {

    public TrackMultiTypeLoader(final Context context, final String parentId) {
        // "tr" routes queryMultiTypes to the track queue, so only tracks stored as MUSIC or BOTH
        // are returned.
        super(MultitypeResponse.class, context, parentId, "tr");
    }

    @Override
    public Object loadDataFromNetwork() {
        return loadFromNetwork();
    }

    public MultitypeResponse loadFromNetwork() {
        List<MultiType> multiTypes = queryMultiTypes();
        MultitypeResponse multitypeResponse = new MultitypeResponse();

        if(multiTypes != null) {
            multitypeResponse.setData(multiTypes);
            // The total equals the number of tracks returned, and the reported offset is always 0.
            int total = multiTypes.size();
            multitypeResponse.setCode("OK");
            multitypeResponse.setInfo(buildInfo(total, 0));
        } else {
            multitypeResponse.setCode("OK");
            InfoElement infoElement = buildInfo(0, 0);
            multitypeResponse.setInfo(infoElement);
        }
        return multitypeResponse;
    }
}
