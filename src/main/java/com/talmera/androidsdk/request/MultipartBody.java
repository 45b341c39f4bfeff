/*
 * Builds a multipart/form-data body in an in-memory buffer. Each addPart appends a boundary line,
 * the part headers and the content, and the file part flagged last appends the closing boundary,
 * so callers add plain fields first and finish with that part. The HttpEntity methods then expose
 * the buffered bytes: the length is the buffer size, and every getContent or writeTo copies the
 * buffer, so the body can be sent more than once.
 */
package com.talmera.androidsdk.request;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * A multipart/form-data request body, built up part by part in memory. The part flagged last
 * closes the body.
 */
public class MultipartBody implements HttpEntity {

    private static final String TAG = MultipartBody.class.getCanonicalName();
    private static final String ENCODING = "UTF-8";
    private static final String DEFAULT_TYPE = "application/octet-stream";
    private static final char[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyz".toCharArray();

    private final String boundary;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /**
     * The boundary is 30 characters drawn at random from BOUNDARY_CHARS, which makes it unlikely
     * to appear by chance inside part content.
     */
    public MultipartBody() {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 30; i++) {
            sb.append(BOUNDARY_CHARS[random.nextInt(BOUNDARY_CHARS.length)]);
        }
        boundary = sb.toString();
    }

    /**
     * Adds a plain form field.
     */
    public void addPart(String key, String value) {
        // A plain field writes no closing boundary, even when it is the final part.
        try {
            writeString("--" + boundary + "\r\n");
            writeString("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
            writeString(value + "\r\n");
        } catch (IOException e) {
            // The IOException is only logged; the caller is not told, and the buffer keeps
            // whatever was written before the failure.
            Log.e(TAG, "Could not add part " + key, e);
        }
    }

    public void addPart(String key, String fileName, InputStream stream, boolean last) {
        addPart(key, fileName, stream, DEFAULT_TYPE, last);
    }

    /**
     * Adds a file part read from the stream, which is closed afterwards; the part flagged last
     * also writes the closing boundary.
     */
    public void addPart(String key, String fileName, InputStream stream, String type, boolean last) {
        try {
            writeString("--" + boundary + "\r\n");
            writeString("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n");
            writeString("Content-Type: " + type + "\r\n\r\n");
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The CRLF ends the part's content before the next boundary line.
            writeString("\r\n");
            if (last) {
                writeString("--" + boundary + "--\r\n");
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not add file part " + key, e);
        } finally {
            // Runs even when writing failed, so this method always closes the stream it was given.
            try {
                stream.close();
            } catch (IOException e) {
                Log.w(TAG, "Could not close the stream of " + key, e);
            }
        }
    }

    private void writeString(String text) throws UnsupportedEncodingException, IOException {
        // Every boundary, header and field value is encoded as UTF-8 bytes.
        out.write(text.getBytes(ENCODING));
    }

    @Override
    public Header getContentType() {
        // The header carries the boundary so the receiver can split the parts.
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public long getContentLength() {
        // Counts only the bytes buffered so far, so read it after the last part is added.
        return out.size();
    }

    @Override
    public boolean isRepeatable() {
        // True because reading copies the buffer and never consumes it.
        return true;
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        outstream.write(out.toByteArray());
    }

    @Override
    @Deprecated
    public void consumeContent() {
    }
}
