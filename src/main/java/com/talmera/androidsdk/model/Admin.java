/*
 * Holds one administration record: the administered object and the user who administers it, both
 * readable and settable, plus a type, id and update time that can only be set, since the class has
 * no getters for them.
 */
package com.talmera.androidsdk.model;

/**
 * An entity (artist, curator or genre) that a user administers, with that user. Built by
 * {@link AdminDeserializer}.
 */
public class Admin extends DaisyBase {

    private String type;

    private String id;

    private long updatedAt;

    /**
     * Typed as the common DaisyObjectWithId, so this field alone does not fix which kind of object
     * is administered.
     */
    private DaisyObjectWithId admined;

    private UserData user;

    public Admin() {
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public DaisyObjectWithId getAdmined() {
        return admined;
    }

    public void setAdmined(DaisyObjectWithId admined) {
        this.admined = admined;
    }

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }
}
