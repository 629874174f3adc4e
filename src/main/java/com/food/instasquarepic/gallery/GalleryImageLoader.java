/*
 * Loads the image at a file path into an ImageView with Picasso, resized to the given width and
 * height and centre-cropped.
 */
package com.food.instasquarepic.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Draws the picker's thumbnails with Picasso, cropped to the cell.
 */
public class GalleryImageLoader implements cn.finalteam.galleryfinal.e {

	/**
	 * centerCrop after resize fills the whole width by height box and trims whatever overflows, so
	 * cells come out uniform whatever the source aspect ratio.
	 */
	@Override
	public void a(Context context, String path, ImageView imageView, Drawable placeholder, int width, int height) {
		Picasso.with(context).load(new File(path)).placeholder(placeholder).resize(width, height).centerCrop()
				.into(imageView);
	}
}
