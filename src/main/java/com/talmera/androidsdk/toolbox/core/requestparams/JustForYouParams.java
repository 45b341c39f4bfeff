/*
 * Holds the context for a recommendation request, such as time zone, location, situation, paging
 * and a timestamp. buildParams writes each set value into the inherited params before delegating
 * to the parent's buildParams. The time zone is required; each other value is optional and guarded
 * by an emptiness or sentinel check.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import android.text.TextUtils;

import com.talmera.androidsdk.request.RequestParams;

public class JustForYouParams extends RequestParam {

    /**
     * -1 marks an unset coordinate or accuracy; buildParams leaves a value out only while it
     * equals -1 exactly.
     */
    private double latitude = -1;
    private double longitude = -1;
    private double accuracy = -1;
    private long timestamp;
    private String place;
    private String activity;
    private String people;
    private String genre;
    private String skipped;
    private String timeZone;
    /**
     * offset, limit and timestamp default to 0, and only values above 0 are sent, so zero and
     * negative values are never written.
     */
    private int offset;
    private int limit;

    public JustForYouParams(String id) {
        super();
        this.setId2(id);
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTimestamp(long time) {
        this.timestamp = time;
    }

    @Override
    public RequestParams buildParams() {
        // A null time zone throws NullPointerException before any parameter is added.
        if (this.timeZone == null) {
            throw new NullPointerException("The time value for a Just For You Request can never be null.");
        } else {
            this.params.addParam("time_zone", this.timeZone);
        }

        if (this.latitude != -1) {
            this.params.addParam("latitude", Double.toString(this.latitude));
        }

        if (this.longitude != -1) {
            this.params.addParam("longitude", Double.toString(this.longitude));
        }

        if (this.accuracy != -1) {
            this.params.addParam("accuracy", Double.toString(this.accuracy));
        }

        // TextUtils.isEmpty treats both null and "" as unset, so empty strings are not sent.
        if (!TextUtils.isEmpty(this.activity)) {
            this.params.addParam("activity", this.activity);
        }

        if (!TextUtils.isEmpty(this.place)) {
            this.params.addParam("place", this.place);
        }

        if (!TextUtils.isEmpty(this.people)) {
            this.params.addParam("people", this.people);
        }

        if (!TextUtils.isEmpty(this.genre)) {
            this.params.addParam("genre", this.genre);
        }

        if (!TextUtils.isEmpty(this.skipped)) {
            this.params.addParam("skipped", this.skipped);
        }

        // With setOffset(20) and setLimit(10) the request gains offset "20" and limit "10";
        // setOffset(-5) would be dropped like zero.
        if (offset > 0) {
            this.params.addParam("offset", Integer.toString(this.offset));
        }

        if (limit > 0) {
            this.params.addParam("limit", Integer.toString(this.limit));
        }

        if (timestamp > 0) {
            this.params.addParam("timestamp", Long.toString(this.timestamp));
        }

        return super.buildParams();
    }


}
