/*
 * Builds a new RequestParams for a stream call from a required id and optional acquire, download
 * and bitrate settings.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import com.talmera.androidsdk.request.RequestParams;

public class StreamParams {

    private String id;
    private boolean acquire;
    private boolean download;
    private BitrateQuality bitrate;

    public StreamParams(String id) {
        this.id = id;
    }


    public void setAcquire(boolean acquire) {
        this.acquire = acquire;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public void setBitrate(BitrateQuality bitrate) {
        this.bitrate = bitrate;
    }

    public RequestParams buildParams() {
        RequestParams params = new RequestParams();

        // A null id throws a RuntimeException before anything is added.
        if (this.id == null) {
            throw new RuntimeException("You must define an Identifier using the setId(String) method for all of the ReaquestParam POJO objects.");
        } else {
            params.addParam(":id", this.id);
        }

        if (acquire) {
            params.addParam("acquire", "1");
        }

        params.addParam("protocol", "httpd");

        // An unset bitrate is replaced by HIGHEST in the field itself, so it stays HIGHEST on
        // later calls too.
        if (bitrate == null) {
            bitrate = BitrateQuality.HIGHEST;
        }
        params.addParam("bitrate", bitrate.toString());
        // download adds intent "download", and acquire above adds acquire "1"; each is left out
        // when false.
        if (download) {
            params.addParam("intent", "download");
        }


        return params;
    }
}
