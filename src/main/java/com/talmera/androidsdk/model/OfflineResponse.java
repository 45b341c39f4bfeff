/*
 * Holds one stored item as plain mutable fields: an id, a title, raw JSON text, the date added, a
 * popularity score and an owner code, each with its own getter and setter.
 */
package com.talmera.androidsdk.model;

public class OfflineResponse {
    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public float getPopularity() {
        return popularity;
    }

    public void setPopularity(float popularity) {
        this.popularity = popularity;
    }

    /**
     * Owner codes for the owner field, which is a plain int; setOwner stores any value without
     * checking it against these three.
     */
    public static final int NO_ONWER = 0;
    public static final int PERSONAL = 1;
    public static final int SUBSCRIBED = 2;

    private long dateAdded;
    private float popularity;
    private String daisyId, title;
    private String json;
    private int owner;

    public String getDaisyId() {
        return daisyId;
    }

    public void setDaisyId(String daisyId) {
        this.daisyId = daisyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }
}
