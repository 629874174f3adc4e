// Working replacement for the photo picker library (not served): lists the photos in the Pictures
// and DCIM folders as thumbnails; a tap hands the photo to the callback and closes.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PickerActivity extends Activity {

    private final List<String> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        if (photos.isEmpty()) {
            c_2.callback.a(c_2.requestCode, "No photos found in Pictures or DCIM");
            finish();
            return;
        }
        Collections.sort(photos);
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setBackground(c_2.coreConfig.theme.background);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumbnail = new ImageView(getContext());
                thumbnail.setLayoutParams(new AbsListView.LayoutParams(size, size));
                c_2.coreConfig.imageLoader.a(getContext(), getItem(position), thumbnail,
                        c_2.coreConfig.theme.placeholder, size, size);
                return thumbnail;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<cn.finalteam.galleryfinal.b.b> result = new ArrayList<>();
                result.add(new cn.finalteam.galleryfinal.b.b(photos.get(position)));
                c_2.callback.a(c_2.requestCode, result);
                finish();
            }
        });
        setContentView(grid);
    }

    private void collect(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                photos.add(file.getAbsolutePath());
            }
        }
    }
}
