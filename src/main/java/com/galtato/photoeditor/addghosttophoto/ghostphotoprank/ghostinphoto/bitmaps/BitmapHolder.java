/*
 * Static slots that hand the source and cropped bitmaps between activities.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.bitmaps;

import android.graphics.Bitmap;

public final class BitmapHolder {
    public static Bitmap cropped;
    public static Bitmap current;
}
