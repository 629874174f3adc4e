/*
 * Displays the image file named by the "ImagePath" extra and, when share is tapped, hands a file
 * Uri of it to an image/jpeg send intent shown through a chooser.
 */
package com.food.instasquarepic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the saved JPEG named by the "ImagePath" extra, and shares it through a chooser.
 */
public class ShareActivitySingle extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// The extra must be present, because java.io.File rejects a null path with a
		// NullPointerException; the same File is captured by the click listener below.
		final File file = new File(getIntent().getStringExtra("ImagePath"));
		((ImageView) findViewById(R.id.img_saved)).setImageURI(Uri.fromFile(file));
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_SEND with EXTRA_STREAM passes the image by Uri rather than by bytes.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				// The chooser asks for a target app on every share, titled "Share Image".
				startActivity(Intent.createChooser(intent, "Share Image"));
			}
		});
	}
}
