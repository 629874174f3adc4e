// Plain stand-in for GPUImage's tone-curve filter (OpenGL can't run here): reads a Photoshop .acv
// curve file and applies it on the CPU, each channel through its own curve and then the composite
// one, each curve interpolated linearly between its points.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter {

    /** Lookup tables: composite, red, green, blue; null until a curve file is read. */
    private int[][] curves;

    /** Reads big-endian shorts: version, curve count, then per curve a point count and (output, input) pairs. */
    public void setFromCurveFileInputStream(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        in.readShort();
        int count = in.readShort();
        int[][] read = new int[4][];
        for (int c = 0; c < count; c++) {
            int points = in.readShort();
            int[] outputs = new int[points];
            int[] inputs = new int[points];
            for (int p = 0; p < points; p++) {
                outputs[p] = in.readShort();
                inputs[p] = in.readShort();
            }
            if (c < 4) {
                read[c] = table(inputs, outputs);
            }
        }
        for (int c = 0; c < 4; c++) {
            if (read[c] == null) {
                read[c] = table(new int[]{0, 255}, new int[]{0, 255});
            }
        }
        curves = read;
    }

    /**
     * Points are joined by straight lines, unlike GPUImage, which fits a spline through them, so
     * bent curves come out different.
     */
    private static int[] table(int[] inputs, int[] outputs) {
        int[] table = new int[256];
        for (int x = 0; x < 256; x++) {
            int p = 0;
            while (p < inputs.length - 2 && x > inputs[p + 1]) {
                p++;
            }
            int x0 = inputs[p], x1 = inputs[Math.min(p + 1, inputs.length - 1)];
            int y0 = outputs[p], y1 = outputs[Math.min(p + 1, inputs.length - 1)];
            int y = x <= x0 ? y0 : x >= x1 ? y1 : y0 + (y1 - y0) * (x - x0) / (x1 - x0);
            table[x] = Math.max(0, Math.min(255, y));
        }
        return table;
    }

    Bitmap apply(Bitmap image) {
        if (curves == null || image == null) {
            return image;
        }
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int n = 0; n < pixels.length; n++) {
            int c = pixels[n];
            pixels[n] = Color.argb(Color.alpha(c), curves[0][curves[1][Color.red(c)]],
                    curves[0][curves[2][Color.green(c)]], curves[0][curves[3][Color.blue(c)]]);
        }
        return Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
