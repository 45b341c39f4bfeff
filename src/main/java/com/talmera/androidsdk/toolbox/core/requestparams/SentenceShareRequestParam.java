/*
 * Collects the settings for a share and turns them into request parameters, either as a sentence
 * built from four references or as a plain item share. setSentenceRefs serializes the four
 * references with Gson into JSON objects, groups them under one options object, and keeps a short
 * text for each. buildParams picks its shape by whether that options object exists: if it does, it
 * builds a JSON body with the options, share flags and message; if not, it adds flat parameters
 * for the message, flags, item and notification type. buildSentenceParams is a second builder that
 * sends only the options, or else only the item and notification type. Both builders end with the
 * base builder, which adds the id or throws if the id is null.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import android.text.TextUtils;
import android.util.Log;

import com.talmera.androidsdk.model.SentenceRef;
import com.talmera.androidsdk.request.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SentenceShareRequestParam extends RequestParam {

    private static final String TAG = SentenceShareRequestParam.class.getCanonicalName();

    private JSONObject peopleRef;
    private JSONObject placeRef;
    private JSONObject genreRef;
    private JSONObject activityRef;
    private JSONObject sentenceOptions;
    private String[] sentenceTexts;
    /**
     * userType is sent unless it is null, and notificationType is sent unless it is empty, so
     * these defaults apply when the setters are not called.
     */
    private String userType = "users";
    private String message;
    private boolean fbFeed = false;
    private boolean twitter = false;
    private boolean fbListen = false;
    private String itemId;
    private String notificationType = "content";

    public SentenceShareRequestParam(String id) {
        setId(id);
    };

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    
    public void setFbFeed(boolean fbFeed, boolean fbListen) {
        this.fbFeed = fbFeed;
        this.fbListen = fbListen;
    }

    public void setTwitter(boolean twitter) {
        this.twitter = twitter;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * The forms some callers use for setNotificationType (the path segment), setFbFeed, setTwitter
     * and setItemId (the shared item).
     */
    public void setPathSegment(String pathSegment) {
        setNotificationType(pathSegment);
    }

    public void setFacebookShare(boolean fbFeed, boolean fbListen) {
        setFbFeed(fbFeed, fbListen);
    }

    public void setTwitterShare(boolean twitter) {
        setTwitter(twitter);
    }

    public void setTargetId(String targetId) {
        setItemId(targetId);
    }

    /**
     * A null or wrongly typed reference is only logged here, and the method goes on to the steps
     * below.
     */
    public void setSentenceRefs(SentenceRef activity, SentenceRef people, SentenceRef place, SentenceRef genre) {
        if (activity == null || !activity.getRefType().equals(SentenceRef.SentenceRefTypes.sentence_activity)) {
            Log.e(TAG, "SentenceRef provided for Sentence activity was not set properly.");
        }
        if (people == null || !people.getRefType().equals(SentenceRef.SentenceRefTypes.sentence_people)) {
            Log.e(TAG, "SentenceRef provided for Sentence people was not set properly.");
        }
        if (place == null || !place.getRefType().equals(SentenceRef.SentenceRefTypes.sentence_place)) {
            Log.e(TAG, "SentenceRef provided for Sentence place was not set properly.");
        }
        if (genre == null || !genre.getRefType().equals(SentenceRef.SentenceRefTypes.sentence_genre)) {
            Log.e(TAG, "SentenceRef provided for Sentence genre was not set properly.");
        }

        // Each reference is turned into a JSON object from the string Gson writes for it, so the
        // options hold exactly the fields Gson serializes.
        com.google.gson.Gson gson = new com.google.gson.GsonBuilder().create();
        try {
            this.activityRef = new JSONObject(gson.toJson(activity));
            this.peopleRef = new JSONObject(gson.toJson(people));
            this.placeRef = new JSONObject(gson.toJson(place));
            this.genreRef = new JSONObject(gson.toJson(genre));
            // Each call builds a new options object that replaces any earlier one, and its
            // presence is what switches both builders to the sentence form.
            sentenceOptions = new JSONObject();
            sentenceOptions.put("place", placeRef);
            sentenceOptions.put("people", peopleRef);
            sentenceOptions.put("genre", genreRef);
            sentenceOptions.put("activity", activityRef);
        } catch (JSONException e) {
            Log.e(TAG, "failed to create shareable JSON/sentence object from sentenceRefs", e);
        }

        // Makes one label per reference in the fixed order activity, place, genre, people, and
        // every label but the last ends in ", ". For ids a, p, g and q the joined text reads
        // "activity=a, place=p, genre=g, people=q".
        String[] text = {"activity=" + activity.getId() + ", ", "place=" + place.getId() + ", ", "genre=" + genre.getId() + ", ", "people=" + people.getId()};
        sentenceTexts = text;
    }

    @Override
    public RequestParams buildParams() {
        // Sent under a colon-prefixed key, in the same form the base class uses for its :id.
        if (userType != null) {
            params.addParam(":user_type", userType);
        }

        if (sentenceOptions != null) {
            try {
               
	            // In the sentence form the flags are JSON booleans, and itemId and
	            // notificationType are not sent.
	            JSONObject body = new JSONObject();
	            body.put("options", sentenceOptions);
                body.put("twitter", twitter);
                body.put("fb_listen", fbListen);
                body.put("fb_feed", fbFeed);
              
                // An empty message is left out in both forms.
                if (!TextUtils.isEmpty(message)) {
                    body.put("message", message);
                }
	            params.setJsonBody(body);

            } catch (JSONException e) {
                // A JSON failure is only logged, and building goes on with the parameters added so
                // far.
                Log.e(TAG, "failed to create shareable JSON/sentence object from sentenceRefs",e);
            }
        } else {
            if (!TextUtils.isEmpty(message)) {
                params.addParam("message", message);
            }

            // In the flat form each flag is sent as the string "true" or "false", so all three are
            // present even when false.
            params.addParam("fb_feed", String.valueOf(fbFeed));
            params.addParam("fb_listen", String.valueOf(fbListen));
            params.addParam("twitter", String.valueOf(twitter));

            if (!TextUtils.isEmpty(itemId)) {
                params.addParam(":item_id", itemId);
            }

            if (!TextUtils.isEmpty(notificationType)) {
                params.addParam(":notification_type", notificationType);
            }
        }

        return super.buildParams();
    }

	/**
	 * Unlike buildParams, this sends no share flags and no message. The sentence form sets the
	 * notification type to "sentence" and ignores the stored one. The item form uses the key
	 * "item_id", without the colon that buildParams puts on it.
	 */
	public RequestParams buildSentenceParams() {
		if (userType != null) {
			params.addParam(":user_type", userType);
		}

		if (sentenceOptions != null) {
			try {
				JSONObject body = new JSONObject();
				body.put("options", sentenceOptions);
				params.setJsonBody(body);
				params.addParam(":notification_type", "sentence");
			} catch (JSONException e) {
				Log.e(TAG, "failed to create shareable JSON/sentence object from sentenceRefs",e);
			}
		} else {

			if (!TextUtils.isEmpty(itemId)) {
				params.addParam("item_id", itemId);
			}

			if (!TextUtils.isEmpty(notificationType)) {
				params.addParam(":notification_type", notificationType);
			}
		}

		return super.buildParams();
	}

    /**
     * Null until setSentenceRefs has run, and the same array is returned each time rather than a
     * copy.
     */
    public String[] getSentenceTexts() {
        return sentenceTexts;
    }
}
