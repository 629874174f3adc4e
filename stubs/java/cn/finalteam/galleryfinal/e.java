// Working replacement for the photo picker library (not served): how the picker draws a thumbnail.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface e {

    void a(Context context, String path, ImageView imageView, Drawable placeholder, int width, int height);
}
