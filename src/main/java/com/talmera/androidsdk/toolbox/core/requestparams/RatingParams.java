/*
 * Carries a rating request. The constructors take the user id from the account of the registered
 * UserApi, and buildParams adds that id, any ids and the rating after the parent's buildParams has
 * run, returning the inherited params.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import java.util.ArrayList;

import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.user.UserApi;

public class RatingParams extends OrderedRequestParam {

    private String userId;
    private ArrayList<String> ids;
    private RatingValue rating = null;

    public RatingParams() {
        super();
        this.setUserId(ApiRegistryProvider.getRegistry().getApi(UserApi.class).getAccount().getUserId());
        // Without an item id, the id is set to the literal "no_id".
        this.setId2("no_id");
    }

    public RatingParams(String id) {
        super();
        String userId = ApiRegistryProvider.getRegistry().getApi(UserApi.class).getAccount().getUserId();
        this.setId2(id);
        this.setUserId(userId);
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRating(RatingValue rating) {
        this.rating = rating;
    }

    @Override
    public RequestParams buildParams() {
        super.buildParams();
        // A null user id, for example after setUserId(null), throws a RuntimeException.
        if (this.userId == null) {
            throw new RuntimeException("You must define an Identifier for the user id if you are trying to rate something.");
        } else {
            params.addParam(":user_id", this.userId);
        }

        if (this.ids != null) {
            this.params.addParams("ids", ids);
        }

        if (this.rating != null) {
            // The rating is sent as its text, "1" for LIKE and "0" for HATE.
            this.params.addParam("rating", this.rating.toString());
        }
        return this.params;
    }
}
