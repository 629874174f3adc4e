// Working replacement for the photo picker library (not served): takes the core config and opens
// the single-photo picker, which answers through the callback.
package cn.finalteam.galleryfinal;

import android.content.Intent;

import java.util.List;

public class c_2 {

    public interface a {
        void a(int requestCode, List<cn.finalteam.galleryfinal.b.b> resultList);

        void a(int requestCode, String errorMsg);
    }

    static a_2 coreConfig;
    static b_2 functionConfig;
    static int requestCode;
    static a callback;

    public static void a(a_2 config) {
        coreConfig = config;
    }

    public static void a(int requestCode, b_2 functionConfig, a callback) {
        c_2.requestCode = requestCode;
        c_2.functionConfig = functionConfig;
        c_2.callback = callback;
        Intent intent = new Intent(coreConfig.context, PickerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.context.startActivity(intent);
    }
}
