/*
 * Static helpers: a blocking HTTP bitmap download, a view screenshot saved as a PNG and exposed
 * through a FileProvider content URI, a readable dump of an Intent for logs, and an alpha override
 * for colors.
 */
package com.mibevel.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class UpfrontUtils {
    private static final String TAG = UpfrontUtils.class.getSimpleName();


    /**
     * Blocking; ImageDownloaderTask calls it from doInBackground. It returns null on a non-200
     * status, a missing entity, undecodable data or any exception, and it closes the client on
     * every path.
     */
    static Bitmap downloadBitmap(String url) {
        final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        final HttpGet getRequest = new HttpGet(url);

        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            // Any status but 200 counts as failure, including other 2xx codes.
            if (statusCode != HttpStatus.SC_OK) {
                Log.w(TAG, "Error " + statusCode + " while retrieving bitmap from " + url);
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    // decodeStream returns null for data it can't decode; the finally block still
                    // closes the stream and consumes the entity.
                    return BitmapFactory.decodeStream(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            // Could provide a more explicit error message for IOException or IllegalStateException
            getRequest.abort();
            // Errors are logged, not thrown, so callers only ever see null.
            Log.e(TAG, "Error while retrieving bitmap from " + url, e);
        } finally {
            if (client != null) {
                client.close();
            }
        }
        return null;
    }

    /**
     * Returns null when the view is null, the directory can't be made, writing fails, FileProvider
     * rejects the file or closing fails.
     */
    @Nullable
    public static Uri makeScreenshot(Context context, View view, int heightPx){
        if (view == null)
            return null;
        Uri uri = null;
        // Zero or negative heightPx uses the view's own height.
        int height = heightPx <= 0 ?  view.getHeight() : heightPx;
        // createBitmap throws IllegalArgumentException for a zero width or height, as with a view
        // not yet laid out, and this happens outside the try. RGB_565 has no alpha, so transparent
        // parts of the view come out black.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        FileOutputStream fout = null;
        try {
            File mediaDir = new File(context.getFilesDir(), "screenshots");
            if(!mediaDir.exists()) {
                if(!mediaDir.mkdirs()){
                    Log.w(TAG, "Can't create directory " + mediaDir);
                    return null;
                }
            }

            // Fixed name, so each call overwrites the previous screenshot.
            File mediaFile = new File(mediaDir, "screenshot.png");
            fout = new FileOutputStream(mediaFile);
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);

            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths, caught below.
            uri = FileProvider.getUriForFile(context, "com.mibevel.socialchannel.sampleapp.fileprovider", mediaFile);
            Log.v(TAG, "Screenshot saved to " + uri);
        } catch (IOException e){
            Log.e(TAG, "Can't save screenshot",e);
        } catch (IllegalArgumentException e){
            Log.e(TAG, "Can't share screenshot",e);
        } finally {
            if(fout !=null){
                try{
                    fout.close();
                } catch(IOException e){
                    Log.e(TAG, "Can't close screenshot file", e);
                    // A failed close may leave the file incomplete, so no URI is returned.
                    uri = null;
                }
            }
        }
        return uri;
    }

    /**
     * One field per line, each extra indented by four spaces as key=value, and "null" when there
     * are no extras.
     */
    public static String printIntent(Intent intent) {
        StringBuilder sb = new StringBuilder();
        sb.append("\naction=").append(intent.getAction());
        sb.append("\ncategories=").append(intent.getCategories());
        sb.append("\ndata=").append(intent.getData());
        sb.append("\nflags=").append(intent.getFlags());
        sb.append("\nscheme=").append(intent.getScheme());
        sb.append("\nextras=");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append("\n    ").append(key).append("=").append(extras.get(key));
            }
        } else {
            sb.append("null");
        }
        return sb.toString();
    }

    @ColorInt
    public static int getArgb(@ColorInt int color, int alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

}
