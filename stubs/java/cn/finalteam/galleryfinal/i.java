// Working replacement for the photo picker library (not served): the picker's theme. The picker
// screen uses the background and the thumbnail placeholder; the colours are those of title bars,
// check marks and buttons, which this replacement's single-photo screen does not have.
package cn.finalteam.galleryfinal;

import android.graphics.drawable.Drawable;

public class i {

    Drawable background;
    Drawable placeholder;
    final int[] colors = new int[7];

    public static class a {
        private final i theme = new i();

        public a a(Drawable background) {
            theme.background = background;
            return this;
        }

        public a b(Drawable placeholder) {
            theme.placeholder = placeholder;
            return this;
        }

        public a a(int color) {
            return color(0, color);
        }

        public a b(int color) {
            return color(1, color);
        }

        public a c(int color) {
            return color(2, color);
        }

        public a d(int color) {
            return color(3, color);
        }

        public a g(int color) {
            return color(6, color);
        }

        private a color(int index, int color) {
            theme.colors[index] = color;
            return this;
        }

        public i a() {
            return theme;
        }
    }
}
