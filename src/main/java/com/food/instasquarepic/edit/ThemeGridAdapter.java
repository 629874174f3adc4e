/*
 * Supplies a two-way grid with one circular thumbnail per drawable resource id in the given array.
 * Each cell inflates edit_grid_item, and Picasso loads the image cropped to a circle, showing a
 * round placeholder while it loads.
 */
package com.food.instasquarepic.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.food.instasquarepic.R;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class ThemeGridAdapter extends BaseAdapter {

	private Context context;

	private final Integer[] images;

	public ThemeGridAdapter(Context c, Integer[] images) {
		context = c;
		this.images = images;
	}
	

	/**
	 * getItem returns null and getItemId returns 0, so callers can identify a cell only by its
	 * position.
	 */
	public int getCount() {

		return images.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {

		return 0;
	}
	/**
	 * Overwritten on every getView call. Each call inflates a new row and ignores the recycled
	 * view.
	 */
	ViewHolder holder;

	public View getView(int position, View contentView, ViewGroup parent) {

		View row;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		holder = new ViewHolder();
			row = inflater.inflate(R.layout.edit_grid_item, null);
			holder.thumbnail = (ImageView) row.findViewById(R.id.img_theme);
			row.setTag(holder);
	
		Picasso.with(context).load(images[position]).transform(new CropCircleTransformation()).placeholder(R.drawable.round_placeholder)
				.into(holder.thumbnail);

		return row;
	}

	static class ViewHolder {
		ImageView thumbnail;
	}
	
	

}
