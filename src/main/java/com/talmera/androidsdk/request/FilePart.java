/*
 * Holds one attachment's stream, file name and content type for a request; all three fields are
 * public and mutable.
 */
package com.talmera.androidsdk.request;

import java.io.InputStream;

class FilePart {

    public InputStream stream;
    public String fileName;
    public String contentType;

    public FilePart(InputStream stream, String fileName, String contentType) {
        this.stream = stream;
        this.fileName = fileName;
        this.contentType = contentType;
    }

    /**
     * Falls back to "nofilename" when no name was given, so callers always get a non-null name.
     */
    public String getFileName() {
        return (fileName != null ? fileName : "nofilename");
    }

}
