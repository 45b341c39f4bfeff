/*
 * Runs the inherited per-id query for a type code chosen by the caller and wraps the resulting
 * MultiTypes in an OK MultitypeResponse.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.content.Context;

import com.talmera.androidsdk.model.InfoElement;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.MultitypeResponse;

import java.util.List;

public class MultiTypeQueryLoader extends AbstractMultiTypeLoader {

    /**
     * The type code picks both the source and the parsing: "tr" gives tracks, "al" gives albums,
     * and any other value gives playlists.
     */
    public MultiTypeQueryLoader(final Context context, final String parentId, final String type) {
        super(MultitypeResponse.class, context, parentId, type);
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
            // The total is the list size, so count and total describe exactly the items returned;
            // an empty list gives 0.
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
