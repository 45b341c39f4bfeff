package com.talmera.androidsdk.model;

/**
 * 
 * class representing a single response for an {@link Admin}.
 *
 */
public class AdminSingleResponse extends DaisyCollectionResponse<Admin>{
    /**
     * The collection response uses this class to build each item.
     */
    @Override
    protected Class<Admin> getDataClass() {
        return Admin.class;
    }
}
