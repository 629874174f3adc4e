// Working replacement for the photo picker library (not served): the core config that the picker
// opens with.
package cn.finalteam.galleryfinal;

import android.content.Context;

import com.food.instasquarepic.gallery.CropConfig;

public class a_2 {

    Context context;
    e imageLoader;
    i theme;
    b_2 functionConfig;
    CropConfig cropConfig;

    public static class a {
        private final a_2 config = new a_2();

        public a(Context context, e imageLoader, i theme) {
            config.context = context;
            config.imageLoader = imageLoader;
            config.theme = theme;
        }

        public a a(b_2 functionConfig) {
            config.functionConfig = functionConfig;
            return this;
        }

        public a a(CropConfig cropConfig) {
            config.cropConfig = cropConfig;
            return this;
        }

        public a_2 a() {
            return config;
        }
    }
}
