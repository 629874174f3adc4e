/*
 * Creates the InstasquarePic folder on external storage, builds one picker configuration, and
 * wires two buttons that start a pick with that configuration under different request codes. Both
 * picks report to the single pickCallback, which reads the request code to decide where the first
 * chosen path goes. EDIT_REQUEST_CODE sends the plain path as "Path" to InstaSquereActivity; any
 * other code sends a file Uri string as "ImageUri" with "module" set to 1 to FilterActivity.
 * Errors from the pick are shown as a short toast.
 */
package com.food.instasquarepic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.food.instasquarepic.edit.FilterActivity;
import com.food.instasquarepic.gallery.GalleryImageLoader;

import java.io.File;
import java.util.List;

import cn.finalteam.galleryfinal.b.b;

/**
 * The launcher: makes the folder that saved pictures go to, then picks a photo either for the
 * square editor ("Path") or for the filter screen in its save-and-share mode ("ImageUri", module 1).
 */
public class StartActivity extends AppCompatActivity {

	/**
	 * The request codes are the only thing that tells the shared callback which button started the
	 * pick.
	 */
	private static final int EDIT_REQUEST_CODE = 1;
	private static final int FILTER_REQUEST_CODE = 2;

	private cn.finalteam.galleryfinal.b_2 functionConfig;

	/**
	 * The first method receives a request code and the picked entries; the second receives a
	 * request code and an error message.
	 */
	private cn.finalteam.galleryfinal.c_2.a pickCallback = new cn.finalteam.galleryfinal.c_2.a() {
		@Override
		public void a(int requestCode, List<b> resultList) {
			// Only the first picked entry is used; any further entries are ignored.
			String path = resultList.get(0).a();
			Intent intent;
			if (requestCode == EDIT_REQUEST_CODE) {
				intent = new Intent(getApplicationContext(), InstaSquereActivity.class);
				intent.putExtra("Path", path);
			} else {
				intent = new Intent(getApplicationContext(), FilterActivity.class);
				intent.putExtra("ImageUri", Uri.fromFile(new File(path)).toString());
				intent.putExtra("module", 1);
			}
			startActivity(intent);
		}

		@Override
		public void a(int requestCode, String errorMsg) {
			Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// The result of mkdirs is ignored, so an existing folder is left as it is.
		new File(Environment.getExternalStorageDirectory(), "InstasquarePic").mkdirs();
		// The same functionConfig built here is passed to both pick calls below, so it must exist
		// before either button can be tapped.
		functionConfig = new cn.finalteam.galleryfinal.b_2.a().a();
		cn.finalteam.galleryfinal.c_2.a(new cn.finalteam.galleryfinal.a_2.a(getApplicationContext(),
				new GalleryImageLoader(), new cn.finalteam.galleryfinal.i.a().a()).a(functionConfig).a());
		findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two listeners differ only in the request code they pass.
				cn.finalteam.galleryfinal.c_2.a(EDIT_REQUEST_CODE, functionConfig, pickCallback);
			}
		});
		findViewById(R.id.filter_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cn.finalteam.galleryfinal.c_2.a(FILTER_REQUEST_CODE, functionConfig, pickCallback);
			}
		});
	}
}
