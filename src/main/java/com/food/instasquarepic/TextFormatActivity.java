/*
 * Lets the user type text and, on the Done menu item, turns it into a PNG byte array returned as
 * the "Bitmap" extra with RESULT_OK. renderText sizes the bitmap from the widest line and the
 * font's full line height, then draws each line at its own baseline. Blank or whitespace-only
 * input is refused with a toast and the screen stays open.
 */
package com.food.instasquarepic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

/**
 * The text tool: Done renders the typed text into a transparent bitmap just large enough for it
 * and returns it PNG-encoded as the byte-array extra "Bitmap".
 */
public class TextFormatActivity extends AppCompatActivity {

	EditText textInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_format);
		textInput = (EditText) findViewById(R.id.text_input);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reuses the filter menu resource, which is where the action_done item handled below comes
		// from.
		getMenuInflater().inflate(R.menu.filter, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items other than Done fall through to the default handling.
		if (item.getItemId() != R.id.action_done) {
			return super.onOptionsItemSelected(item);
		}
		String text = textInput.getText().toString();
		// Whitespace-only text counts as empty; returning true marks the item handled while
		// leaving the activity open.
		if (text.trim().isEmpty()) {
			Toast.makeText(getApplicationContext(), "Type some text first", Toast.LENGTH_SHORT).show();
			return true;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG keeps the transparent background; for PNG the quality value 100 is ignored because
		// the format is lossless.
		renderText(text).compress(Bitmap.CompressFormat.PNG, 100, stream);
		Intent intent = new Intent();
		intent.putExtra("Bitmap", stream.toByteArray());
		setResult(RESULT_OK, intent);
		finish();
		// Called after finish so the fade animations replace the default exit transition.
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		return true;
	}

	/** Draws each line of the text in white with a dark shadow, so it reads on any photo. */
	private Bitmap renderText(String text) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		// The text size is 32 scaled by screen density, so on a density of 2 it is 64 pixels.
		paint.setTextSize(32 * getResources().getDisplayMetrics().density);
		paint.setShadowLayer(4, 2, 2, Color.BLACK);
		// String.split drops trailing empty strings, so a trailing newline adds no height, while
		// "a\n\nb" yields three lines with an empty middle one.
		String[] lines = text.split("\n");
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// top is negative and bottom positive, so their difference is the full height of one line
		// including descent.
		float lineHeight = metrics.bottom - metrics.top;
		float width = 0;
		for (String line : lines) {
			width = Math.max(width, paint.measureText(line));
		}
		// An 8 pixel margin on each side is wider than the shadow's 2 pixel offset plus 4 pixel
		// radius.
		int pad = 8;
		Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width) + 2 * pad,
				(int) Math.ceil(lineHeight * lines.length) + 2 * pad, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < lines.length; i++) {
			// drawText takes a baseline, so subtracting the negative top pushes each line down
			// into its slot; with top = -30 the first baseline sits at 8 + 0 + 30 = 38.
			canvas.drawText(lines[i], pad, pad + i * lineHeight - metrics.top, paint);
		}
		return bitmap;
	}
}
