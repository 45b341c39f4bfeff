/*
 * Collects request parameters in three maps (single strings, string lists and file streams), plus
 * an optional JSON body, and turns them into an HTTP entity. toHttpEntity picks exactly one body.
 * When any file was added it builds a multipart body that also carries every string and list
 * value. Otherwise it uses the JSON body, and failing that a URL-encoded form built by
 * toNameValuePairs. toString gives a readable query-like summary with files shown as FILE, and
 * because the maps are HashMaps, parameter order in every output is not fixed.
 */
package com.talmera.androidsdk.request;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Class representing the HTTP params, stored in
 * their respective maps (String vs Attachment)
 */

public class RequestParams {

    private static final String TAG = RequestParams.class.getCanonicalName();
    /**
     * Charset used for both the JSON entity and the URL-encoded form.
     */
    private static String ENCODING = "UTF-8";
    protected HashMap<String, String> stringParams;
    protected HashMap<String, FilePart> fileParams;
    /**
     * A key may appear here and in stringParams at the same time, and both are sent.
     */
    protected HashMap<String, List<String>> listParams;
    /**
     * Ignored by toHttpEntity whenever a file part exists.
     */
    private JSONObject jsonBody;
    /**
     * One body per instance, created in initFields and filled by toHttpEntity.
     */
    private MultipartBody multipart;

    public RequestParams() {
        initFields();
    }

    public RequestParams(String key, String value) {
        initFields();
        addParam(key, value);
    }

    public void setJsonBody(JSONObject jsonBody) {
        this.jsonBody = jsonBody;
    }

    public boolean hasJsonBody() {
        return (jsonBody != null);
    }

    /**
     * A null key or value is dropped silently, and a repeated key replaces the earlier value.
     */
    public void addParam(String key, String value) {
        if (key != null && value != null)
            stringParams.put(key, value);
    }

    /**
     * The stream is opened here, so FileNotFoundException is raised now rather than when the
     * request is sent; nothing in this class closes it.
     */
    public void addFile(String key, File file) throws FileNotFoundException {
        addStream(key, new FileInputStream(file), file.getName());
    }

    public void addParams(String key, List<String> value) {
        // The list is stored by reference, so later changes to it show up in the output.
        if (key != null && value != null)
            listParams.put(key, value);
    }

    public void addStream(String key, InputStream stream, String fileName) {
        addStreamWithType(key, stream, fileName, null);
    }

    public void addStreamWithType(String key, InputStream stream, String fileName, String contentType) {
        if (key != null && stream != null){
            // Whenever a non-empty file name gives a non-null extension, the lookup result
            // replaces the contentType argument, null included.
            if(!TextUtils.isEmpty(fileName)){
                // The content type is taken from the file name's extension
                String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
                if(extension != null){
                    contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                }
            }
            // A null or empty file name keeps the given type, and a repeated key replaces the
            // earlier file.
            fileParams.put(key, new FilePart(stream, fileName, contentType));
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // Keys and values are appended unencoded. For stringParams {a=1}, one file under f and
        // listParams {t=[x, y]}, the result is "a=1&f=FILE&t=x&t=y", map order aside.
        for (Map.Entry<String, String> entry : stringParams.entrySet()) {
            if (result.length() > 0)
                result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());
        }

        for (Map.Entry<String, FilePart> entry : fileParams.entrySet()) {
            if (result.length() > 0)
                result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append("FILE");
        }
        
        for (Map.Entry<String, List<String>> entry : listParams.entrySet()) {
            if (result.length() > 0){
                result.append("&");
            }

            final List<String> valueList = entry.getValue();
            boolean first = true;
            for(String value : valueList){
            	if(!first)
                	result.append("&");
            	first = false;
            	
            	result.append(entry.getKey());
                result.append("=");
                result.append(value);
            }
        }

        return result.toString();
    }

    public HttpEntity toHttpEntity() {
        HttpEntity entity = null;

        if (!fileParams.isEmpty()) {
            for (Map.Entry<String, String> entry : stringParams.entrySet()) {
                multipart.addPart(entry.getKey(), entry.getValue());
            }

            for (Map.Entry<String, List<String>> entry : listParams.entrySet()) {
                List<String> valueList = entry.getValue();
                for(String value : valueList){
                	multipart.addPart(entry.getKey(), value);
                }
            }
            //the last file part is passed with last = true
            int paramSize = fileParams.entrySet().size()-1;
            int j = 0;
            for (Map.Entry<String, FilePart> entry : fileParams.entrySet()) {
                FilePart file = entry.getValue();
                if (file.stream != null){
                	boolean last = (j == paramSize);
                	// With no content type, the overload without a type argument is used.
                	if(file.contentType != null){
                		multipart.addPart(entry.getKey(), file.getFileName(), file.stream, file.contentType, last);
                	} else {
                		multipart.addPart(entry.getKey(), file.getFileName(), file.stream, last);
                	}
                }
                j++;
            }

            entity = multipart;
        // these are mutually exclusive
        } else if (jsonBody != null){
            try {
                // Uses ENCODING rather than StringEntity's default charset.
                StringEntity stringEntity = new StringEntity(jsonBody.toString(), ENCODING);
                stringEntity.setContentType("application/json");
                entity = stringEntity;
            } catch (UnsupportedCharsetException e) {
                Log.e(TAG, "Could not encode JSON request", e);
            }
        } else {
            try {
                // Uses the same pairs as toNameValuePairs; an encoding failure is logged and null
                // is returned.
                entity = new UrlEncodedFormEntity(toNameValuePairs(), ENCODING);
            } catch (UnsupportedEncodingException e) {
                Log.w(TAG, e.getMessage());
            }
        }

        // Null only after one of the encoding failures above.
        return entity;
    }

    private void initFields() {
        stringParams = new HashMap<String, String>();
        fileParams = new HashMap<String, FilePart>();
        listParams = new HashMap<String, List<String>>();
        multipart = new MultipartBody();
    }

    /**
     * Returns the same body that toHttpEntity fills, so it holds the parts from any toHttpEntity
     * calls made so far.
     */
    public MultipartBody getMultipart() {
        return multipart;
    }

    public List<BasicNameValuePair> toNameValuePairs() {

        List<BasicNameValuePair> nameValuePairs =
                new LinkedList<BasicNameValuePair>();

        // String params come first, then one pair per list value that repeats the key, so {a=1}
        // with {t=[x, y]} gives a=1, t=x, t=y; files and the JSON body are left out.
        for (Map.Entry<String, String> entry : stringParams.entrySet()) {
            nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        for (Map.Entry<String, List<String>> entry : listParams.entrySet()) {
            List<String> valueList = entry.getValue();
            for(String value : valueList){
            	nameValuePairs.add(new BasicNameValuePair(entry.getKey(), value));
            }
        }
        
        return nameValuePairs;
    }
}
