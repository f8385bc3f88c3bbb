/*
 * Stand-in for the CropIwa library (small working replacement, not the library): an ImageView that
 * shows the image at the Uri given to setImageUri. crop() cuts the centre square out of that image,
 * scales it to the config's size, compresses it in the config's format and quality to the config's
 * destination Uri and then calls the save-complete listener with that Uri; a failure (no image
 * loaded, unreadable image, unwritable destination) goes to the error listener instead.
 */
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropIwaView extends ImageView {
    private Bitmap image;
    private Throwable loadError;
    private CropSaveCompleteListener cropSaveCompleteListener;
    private ErrorListener errorListener;

    public CropIwaView(Context context) {
        super(context);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri bitmapUri);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        this.cropSaveCompleteListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Loads the image now; a load failure is kept and reported by the next crop().
     */
    public void setImageUri(Uri uri) {
        image = null;
        loadError = null;
        try (InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : getContext().getContentResolver().openInputStream(uri)) {
            image = BitmapFactory.decodeStream(in);
            if (image == null) {
                loadError = new IOException("Cannot decode image " + uri);
            }
        } catch (Exception e) {
            loadError = e;
        }
        setImageBitmap(image);
    }

    public void crop(CropIwaSaveConfig config) {
        try {
            if (image == null) {
                throw loadError != null ? loadError : new IllegalStateException("No image loaded");
            }
            int side = Math.min(image.getWidth(), image.getHeight());
            Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
            if (config.getWidth() > 0 && config.getHeight() > 0) {
                cropped = Bitmap.createScaledBitmap(cropped, config.getWidth(), config.getHeight(), true);
            }
            Uri destination = config.getDestination();
            try (OutputStream out = "file".equals(destination.getScheme())
                    ? new FileOutputStream(destination.getPath()) : getContext().getContentResolver().openOutputStream(destination)) {
                if (out == null || !cropped.compress(config.getCompressFormat(), config.getQuality(), out)) {
                    throw new IOException("Cannot write " + destination);
                }
            }
            if (cropSaveCompleteListener != null) {
                cropSaveCompleteListener.onCroppedRegionSaved(destination);
            }
        } catch (Throwable e) {
            if (errorListener != null) {
                errorListener.onError(e);
            }
        }
    }
}
