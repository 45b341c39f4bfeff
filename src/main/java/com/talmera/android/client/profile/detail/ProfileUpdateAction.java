/*
 * Names the two profile-change broadcast actions.
 */
package com.talmera.android.client.profile.detail;

public enum ProfileUpdateAction {
    UPDATED("updated"),
    IMAGE_UPDATE("image_update");
    private String actionName;

    ProfileUpdateAction(String actionName){
        // Prefixes the canonical enum name and a dot, giving namespaced action strings.
        this.actionName = ProfileUpdateAction.class.getCanonicalName()+"."+actionName;
    }

    @Override
    public String toString(){
        return this.actionName;
    }
}
