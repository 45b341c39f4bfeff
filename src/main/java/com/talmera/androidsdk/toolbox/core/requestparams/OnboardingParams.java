/*
 * Assembles an onboarding request whose JSON body has one key, rootKey, mapping each attribute
 * name to its int value. putAttribute and put fill a Hashtable, and buildRequest adds the user id
 * parameter and sets the JSON body on a new RequestParams.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import android.util.Log;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

import com.talmera.androidsdk.request.RequestParams;

public class OnboardingParams {
    private static final String TAG = OnboardingParams.class.getCanonicalName();
    private String userId;
    private String rootKey;
    private Hashtable<String, Integer> attributes;

    public OnboardingParams(String rootKey, String userId) {
        this.userId = userId;
        this.attributes = new Hashtable<String, Integer>();
        this.rootKey = rootKey;
        placeholder(rootKey);
    }

    public void placeholder(String rootKey){
    }

    public void putAttribute(String key, int value) {
        this.attributes.put(key, value);
    }

    /**
     * The form some callers use for putAttribute.
     */
    public void put(String key, int value) {
        putAttribute(key, value);
    }

    public RequestParams buildRequest() {
        RequestParams params = new RequestParams();

        // A null user id throws a RuntimeException before any JSON is built.
        if (this.userId == null) {
            throw new RuntimeException("You must define a userID for use with the OnboardingApis.");
        } else {
            params.addParam(":user_id", this.userId);
        }

        JSONObject json = new JSONObject();
        JSONObject attrNode = new JSONObject();

        try {
            // Putting the same key twice keeps the last value, and the Hashtable gives no key
            // order; with rootKey "r" and attribute "k" set to 3 the body is {"r":{"k":3}}.
            for (String key : this.attributes.keySet()) {
                attrNode.put(key, attributes.get(key));
            }
            json.put(this.rootKey, attrNode);

        } catch (JSONException e) {
            Log.e(TAG, "Failed to construct JSON request", e);
        }

        params.setJsonBody(json);
        return params;


    }
}
