/*
 * Stand-in for the Facebook SDK 3.x Graph user (the SDK is a sign-in service that can't be had here): the /me
 * answer that Request hands to its callback, read through its fields.
 */
package com.facebook.model;

import java.util.Map;

/**
 * Here a map-backed class; in the SDK, GraphUser is an interface extending GraphObject.
 */
public class GraphUser {

    private final Map<String, Object> fields;

    public GraphUser(Map<String, Object> fields) {
        this.fields = fields;
    }

    public String getId() {
        return (String) fields.get("id");
    }

    public String getName() {
        return (String) fields.get("name");
    }

    public String getUsername() {
        return (String) fields.get("username");
    }

    public String getBirthday() {
        return (String) fields.get("birthday");
    }

    public Object getProperty(String name) {
        return fields.get(name);
    }

    public Map<String, Object> asMap() {
        return fields;
    }
}
