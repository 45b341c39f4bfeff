package com.talmera.androidsdk.toolbox.core.requestparams;

import com.talmera.androidsdk.request.RequestParams;

/**
 * Base class for request parameter POJOs, which build the actual HttpRequest params.
 */
public class RequestParam {

    /**
     * The internal Request Params
     */
    protected RequestParams params = new RequestParams();

    /**
     * The field that represents the object ID. This must be set before building the params, and can
     * be set to "no_id" if there is no object ID used in the URI embedded parameter group.
     */
    protected String id = null;

    /**
     * Get the ID used in the request.
     */
    public String getId() {
        return id;
    }

    /**
     * Setter for the ID.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The form the subclasses use for setId.
     */
    public void setId2(String id) {
        setId(id);
    }

    /**
     * Builds parameters from member variables and returns ready to use RequestParams.
     * @return ready to use {@link RequestParams}.
     */
    public RequestParams buildParams() {

        // A null id always throws. The literal "no_id" passes the check but adds no ":id" param,
        // for requests whose URI has no object id.
        if (getId() != null) {
            if (!getId().equals("no_id")) {
                // Params accumulate in one shared RequestParams, so each call to buildParams adds
                // ":id" again.
                params.addParam(":id", getId());
            }
        } else {
            throw new RuntimeException(
                    "You must define an Identifier using the setId(String) method for all of the ReaquestParam POJO objects.");
        }
        return params;
    }
}
