// Plain stand-in for GPUImage's view (OpenGL can't run here): an ImageView that shows the image
// with the current filter, applied on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GPUImageView extends ImageView {

    private final GPUImage gpuImage = new GPUImage();

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(GPUImage.ScaleType scaleType) {
        setScaleType(scaleType == GPUImage.ScaleType.CENTER_CROP ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    public void setImage(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            gpuImage.image = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            gpuImage.image = null;
        }
        requestRender();
    }

    /**
     * This does not redraw, unlike GPUImageView, which renders with the new filter at once; call
     * requestRender().
     */
    public void setFilter(GPUImageToneCurveFilter filter) {
        gpuImage.filter = filter;
    }

    /** Redraws the image with the current filter. */
    public void requestRender() {
        setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }
}
