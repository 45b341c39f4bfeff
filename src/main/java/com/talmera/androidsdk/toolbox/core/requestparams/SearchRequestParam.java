/*
 * Builds search parameters that carry no object id. The constructor sets the "no_id" marker, so
 * the base builder adds no :id. buildParams requires a non-empty query, adds the optional type in
 * singular form and the filters when there are any, and then hands off to the paging builder.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import android.text.TextUtils;

import com.talmera.androidsdk.request.RequestParams;

import java.util.ArrayList;

/**
 * Search-specific request params
 */
public class SearchRequestParam extends PagedRequestParam {

    private String query;
    private RequestParamEnumDict.SearchType searchType = null;
	private ArrayList<String> filters = new ArrayList<String>();

    public SearchRequestParam() {
        super();
        setId("no_id");
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSearchType(RequestParamEnumDict.SearchType searchType) {
        this.searchType = searchType;
    }

    @Override
    public RequestParams buildParams() {
        // An empty query is rejected as well as a null one, and both throw NullPointerException.
        if (TextUtils.isEmpty(query)) {
            throw new NullPointerException("Search query cannot be null.");
        }
        params.addParam("q", query);
        if (searchType != null) {
            params.addParam("type", RequestParamEnumDict.SearchType.toSingular(searchType));
        }
        if (filters != null && filters.size() > 0) {
            params.addParams("filters", filters);
        }
        return super.buildParams();
    }
}
