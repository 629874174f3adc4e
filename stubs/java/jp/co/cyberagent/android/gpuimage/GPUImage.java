// Plain stand-in for the GPUImage renderer (OpenGL can't run here): holds the image and the filter,
// and applies the filter on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {

    public enum ScaleType { CENTER_INSIDE, CENTER_CROP }

    Bitmap image;
    GPUImageToneCurveFilter filter;

    /** The image with the current filter applied. */
    public Bitmap getBitmapWithFilterApplied() {
        return filter == null ? image : filter.apply(image);
    }
}
