/*
 * Gathers the fields for an image upload call and writes them into the inherited params in
 * buildParams, after the parent's buildParams has run. A type is required, while the file,
 * description and intent are each added only when set.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

import com.talmera.androidsdk.request.RequestParams;

public class ImageUploadRequestParams extends RequestParam {
    private static final String TAG = ImageUploadRequestParams.class.getCanonicalName();

    private ContentType type = null;
    private File uploadFile;
    private String description;
    private ImageType intent;

    public ImageUploadRequestParams() {
        super();
    }

    public ImageUploadRequestParams(String id) {
        super();
        this.setId2(id);
    }

    public void setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
    }

    public void setType(ContentType type) {
        this.type = type;
    }

    public void setIntent(ImageType intent) {
        this.intent = intent;
    }

    @Override
    public RequestParams buildParams() {
        super.buildParams();

        // The type check comes after super.buildParams, so a missing type throws a
        // RuntimeException only after the parent has filled params.
        if (this.type == null) {
            throw new RuntimeException("You must define a 'type' for use with the ImageApis.");
        }

        this.params.addParam(":type", this.type.toString());
        // If the file cannot be opened, the error is logged and buildParams returns null instead
        // of a partial set, so callers must handle null.
        if (uploadFile != null) {
            try {
                this.params.addFile("upload", uploadFile);
            } catch (FileNotFoundException fe) {
                Log.e(TAG, Log.getStackTraceString(fe));
                return null;
            }
        }
        if (description != null) {
            this.params.addParam("description", description);
        }
        if (intent != null) {
            this.params.addParam("intent", this.intent.toString());
        }

        return this.params;
    }
}
