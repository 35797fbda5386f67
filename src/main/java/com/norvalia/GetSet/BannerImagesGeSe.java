/*
 * Holds one Bitmap for a banner, null until setImagebitmape is called.
 */
package com.norvalia.GetSet;

import android.graphics.Bitmap;

/**
 * One home banner image.
 */
public class BannerImagesGeSe {

    private Bitmap imagebitmape;

    public Bitmap getImagebitmape() { return imagebitmape; }

    public void setImagebitmape(Bitmap imagebitmape) { this.imagebitmape = imagebitmape; }
}
