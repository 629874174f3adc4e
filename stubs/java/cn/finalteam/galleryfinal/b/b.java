// Working replacement for the photo picker library (not served): a picked photo.
package cn.finalteam.galleryfinal.b;

public class b {

    private final String path;

    public b(String path) {
        this.path = path;
    }

    /** The photo's file path. */
    public String a() {
        return path;
    }
}
