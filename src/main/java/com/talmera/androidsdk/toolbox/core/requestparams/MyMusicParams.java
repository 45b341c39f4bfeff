/*
 * Builds a new RequestParams for user-library calls from a required user id plus an optional item
 * id, id list, paging and ordering. Values are kept as strings, and buildParams checks them and
 * copies them into a new RequestParams on each call, so repeated calls do not pile up parameters.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import java.util.ArrayList;
import java.util.List;

import com.talmera.androidsdk.request.RequestParams;

public class MyMusicParams {
    protected String userId = null;
    protected String id = null;
    protected List<String> ids = null;

    /**
     * offset and limit hold the decimal text of the int passed to the setters and stay null until
     * set.
     */
    protected String offset = null;
    protected String limit = null;
    protected String orderBy = null;

    public MyMusicParams(String userId) {
        this.userId = userId;
    }

    public MyMusicParams(String userId, String id) {
        this.userId = userId;
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setOffset(int off) {
        this.offset = Integer.toString(off);
    }

    public void setLimit(int lim) {
        this.limit = Integer.toString(lim);
    }

    public void setOrderBy(String order) {
        this.orderBy = order;
    }

    /**
     * The forms some callers use for setId and setOrderBy.
     */
    public void setAlbumId(String albumId) {
        setId(albumId);
    }

    public void setSortOrder(String order) {
        setOrderBy(order);
    }

    public RequestParams buildParams() {
        RequestParams params = new RequestParams();

        // A null user id throws NullPointerException instead of building an incomplete request.
        if (this.userId == null) {
            throw new NullPointerException("You must define a User Id in order to use the MyMusic api");
        } else {
            params.addParam(":user_id", this.userId);
        }

        if (this.id != null) {
            params.addParam(":id", this.id);
        }

        if (this.ids != null) {
            // The ids are copied into a new list, so later changes to the caller's list do not
            // reach the params.
            params.addParams("ids", new ArrayList(this.ids));
        }

        // The text is parsed back to an int so only positive values are sent; setOffset(0) or a
        // negative value leaves offset out.
        if (this.offset != null && Integer.parseInt(this.offset) > 0) {
            params.addParam("offset", this.offset);
        }

        if (this.limit != null && Integer.parseInt(this.limit) > 0) {
            params.addParam("limit", this.limit);
        }

        if (orderBy != null) {
            params.addParam("order_by", this.orderBy.toString());
        }

        return params;
    }
}
