/*
 * Downloads an image from a URL, decodes it to a Bitmap, saves it as a PNG in the image store
 * directory and returns the saved file's absolute path. Temporary and permanent redirects and See
 * Other are followed by replacing imageUrl with the Location header and calling downloadImage
 * again, so this field changes during the request. A 4xx reply raises HttpResponseException, and
 * any failure is rethrown without being wrapped.
 */
package com.talmera.androidsdk.toolbox.core.imagepost.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.talmera.androidsdk.contentprovider.offline.images.ImageStore;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.googlehttpclient.GoogleHttpClientSpiceRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lombok.Lombok;

import org.apache.http.client.HttpResponseException;

public class ImageDownloadRequest extends GoogleHttpClientSpiceRequest {

    private static final String TAG = ImageDownloadRequest.class.getCanonicalName();

    private String imageUrl;

    private final String fileNamePrefix;

    public ImageDownloadRequest(String imageUrl, String fileNamePrefix) {
        // The result class is String, matching the file path that downloadImage returns.
        super(String.class);
        this.imageUrl = imageUrl;
        this.fileNamePrefix = fileNamePrefix;
    }

    @Override
    public Object loadDataFromNetwork() {
        return downloadImage();
    }

    public String downloadImage() {
        String fileAbsoluteFileName = null;
        HttpURLConnection connection = null;
        InputStream input = null;

        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(true);
            // Reads time out after 5000 ms; no connect timeout is set here.
            connection.setReadTimeout(5000);
            int responseCode = connection.getResponseCode();
            if (400 <= responseCode && responseCode < 500) {
                try {
                    Log.e(TAG, "Unable to download the Image for the URL: " + imageUrl + " with an error code of: " +
                            responseCode);
                    throw new HttpResponseException(responseCode, connection.getResponseMessage());
                } finally {
                    // The finally block disconnects before the exception leaves the method.
                    connection.disconnect();
                }
            }

            boolean commandForRedirect = false;

            // Any status other than the three redirect codes, including 200, takes the read path
            // below.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                commandForRedirect = false;
            } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                commandForRedirect = true;
            }

            if (commandForRedirect) {
                imageUrl = connection.getHeaderField("Location");
                connection.disconnect();
                // Each hop reads the new imageUrl and opens a fresh connection, and the path it
                // returns is passed back up.
                fileAbsoluteFileName = downloadImage();
            } else {
                input = new BufferedInputStream(connection.getInputStream());
                Bitmap bitmap = BitmapFactory.decodeStream(input);

                // Storage is checked only after decoding. If external storage is not mounted, the
                // stream is closed and a SpiceException is raised, which sneakyThrow passes on.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    input.close();
                    throw new SpiceException("Media is not mounted when attempting to save the file. Unable to download image.");
                }
                File downLoadedFile = createImageFile();
                FileOutputStream outputStream = new FileOutputStream(downLoadedFile);
                // PNG is lossless, so compress ignores the quality value 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                outputStream.flush();
                outputStream.close();
                input.close();
                connection.disconnect();
                fileAbsoluteFileName = downLoadedFile.getAbsolutePath();
            }

        } catch (Throwable throwable) {
            // sneakyThrow rethrows checked exceptions such as IOException or SpiceException
            // without declaring them, so callers of downloadImage see the original type.
            throw Lombok.sneakyThrow(throwable);
        }

        return fileAbsoluteFileName;
    }

    /**
     * Creates the actual image file and then returns the file created.
     * @return File - Image file to be saving the downloaded file to.
     */
    private final File createImageFile() {
        File dir = new File(ImageStore.getImageDirectory());
        dir.mkdirs();
        // A file name is the prefix plus the current milliseconds, so prefix thumb_ at 1234 ms
        // gives thumb_1234.png.
        return new File(dir, fileNamePrefix + System.currentTimeMillis() + ".png");
    }
}
