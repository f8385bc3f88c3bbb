/*
 * Stand-in for the CropIwa library (working replacement): where and how CropIwaView.crop saves the
 * cropped image.
 */
package com.steelkiwi.cropiwa.config;

import android.graphics.Bitmap;
import android.net.Uri;

public class CropIwaSaveConfig {
    private final Uri destination;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private int width;
    private int height;
    private int quality = 90;

    private CropIwaSaveConfig(Uri destination) {
        this.destination = destination;
    }

    public Uri getDestination() {
        return destination;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    /**
     * 0 (not set) keeps the cropped size.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getQuality() {
        return quality;
    }

    public static class Builder {
        private final CropIwaSaveConfig config;

        public Builder(Uri destination) {
            config = new CropIwaSaveConfig(destination);
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            config.compressFormat = compressFormat;
            return this;
        }

        public Builder setSize(int width, int height) {
            config.width = width;
            config.height = height;
            return this;
        }

        public Builder setQuality(int quality) {
            config.quality = quality;
            return this;
        }

        public CropIwaSaveConfig build() {
            return config;
        }
    }
}
