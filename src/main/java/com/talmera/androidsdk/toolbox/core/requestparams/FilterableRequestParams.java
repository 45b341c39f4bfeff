/*
 * Collects filter and sort settings for a request tied to one id and turns them into request
 * parameters in buildParams. addFilter records each streamable-status filter as a "status:flag"
 * string, and buildParams adds those under "filters" before handing off to the parent's
 * buildParams.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

import com.talmera.androidsdk.request.RequestParams;

public class FilterableRequestParams extends EnumFilteredRequestParam {

    private BasicNameValuePair sortFilter;
    private ArrayList<String> filterList;
    private String filterString;


    public FilterableRequestParams(String id) {
        super();

        this.filterString = null;
        this.filterList = new ArrayList<String>();


        firstEnumValues = new HashMap<>();
        secondEnumValues = new HashMap<>();



        this.setId2(id);

        filterList = new ArrayList<String>();
    }

    public void addFilter(StreamableStatus status, boolean isEnabled) {
        StringBuffer sb = new StringBuffer();
        sb.append(status.toString()).append(":").append(String.valueOf(isEnabled));
        // Each call appends, so repeating a status adds it again; STREAMABLE with true gives
        // "streamable:true".
        this.filterList.add(sb.toString());
    }

    public String getFilters() {
        return this.filterString;
    }



    @Override
    public RequestParams buildParams() {
        // Everything is added before super.buildParams runs, so the parent's result includes these
        // entries.
        if (sortFilter != null) {
            addPair(sortFilter);
        }

        if(filterList.size()>0){
            this.addList("filters", filterList);
        }

        if (this.filterString != null) {
            this.addParam("filters", this.getFilters());
        }

        return super.buildParams();
    }


}
