/*
 * Collects the fields for playlist calls, such as track ids, name, description, access, a playlist
 * id, an id list, ordering and streamable-status filters. buildParams writes each set field into
 * the inherited params, then delegates to the parent's buildParams. addFilter appends
 * "status:flag" strings that buildParams sends under "filters", and setSortOrder and
 * setStreamableFilter forward to setOrderBy and addFilter.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.talmera.androidsdk.request.RequestParams;

public class PlaylistParams extends EnumFilteredRequestParam {

    private ArrayList<String> trackIds;
    private String description;
    private String name;
    private PlaylistAccess access = null;
    private String playlistId = null;
    private List<String> ids = null;

    protected String offset2 = null;
    protected String orderBy2 = null;

    private ArrayList<String> filters;

    public PlaylistParams(String id) {
        super();

        this.filters = new ArrayList<String>();


        this.firstEnumValues = new HashMap<>();
        this.secondEnumValues = new HashMap<>();

        this.filters = new ArrayList<String>();

        this.setId2(id);
    }

    public void setTrackIds(ArrayList<String> trackIds) {
        this.trackIds = trackIds;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccess(PlaylistAccess access) {
        this.access = access;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setOrderBy(String orderBy2) {
        this.orderBy2 = orderBy2;
    }

    @Override
    public RequestParams buildParams() {
        // Track ids go through addList, while the id list further down goes through
        // params.addParams on a copy of the list.
        if (trackIds != null) {
            this.addList("track_ids", trackIds);
        }

        // Name and description are sent only when non-empty, since TextUtils.isEmpty treats null
        // and "" alike.
        if (!TextUtils.isEmpty(name)) {
            this.params.addParam("name", this.name);
        }

        if (!TextUtils.isEmpty(description)) {
            this.params.addParam("description", this.description);
        }

        if (this.access != null) {
            this.params.addParam("access", this.access.toString());
        }

        if (this.playlistId != null) {
            this.params.addParam(":playlistId", this.playlistId);
        }

        if (this.ids != null) {
            this.params.addParams("ids", new ArrayList(this.ids));
        }

        // offset2 is parsed as an int, so only positive values are sent under "offset".
        if (this.offset2 != null && Integer.parseInt(this.offset2) > 0) {
            this.params.addParam("offset", this.offset2);
        }
        if(filters.size()>0){
            this.addList("filters", filters);
        }

        if (orderBy2 != null) {
            this.params.addParam("order_by", this.orderBy2.toString());
        }
        return super.buildParams();
    }


    /**
     * Each call appends, so NEVER_STREAMABLE with false adds "never_streamable:false", and
     * repeating a status adds it again.
     */
    public void addFilter(StreamableStatus status, boolean isEnabled){
        StringBuffer sb = new StringBuffer();
        sb.append(status.toString()).append(":").append(String.valueOf(isEnabled));
        this.filters.add(sb.toString());
    }

    /**
     * The forms some callers use for setOrderBy and addFilter.
     */
    public void setSortOrder(SortOrder sortOrder) {
        setOrderBy(sortOrder);
    }

    public void setStreamableFilter(StreamableStatus status, boolean isEnabled) {
        addFilter(status, isEnabled);
    }




}
