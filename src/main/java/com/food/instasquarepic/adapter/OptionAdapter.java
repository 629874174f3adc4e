/*
 * Adapts a list of OptionItem into thumbnail cells: each call inflates a new edit_grid_item row
 * and lets Picasso load the item's thumbnail resource into it behind a round placeholder.
 * Positions double as item ids.
 */
package com.food.instasquarepic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.food.instasquarepic.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the entries of a tool's set as thumbnails.
 */
public class OptionAdapter extends BaseAdapter {

	private Context context;

	private final ArrayList<OptionItem> items;

	public OptionAdapter(Context c, ArrayList<OptionItem> items) {
		context = c;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position is the id, so ids shift if the list changes.
		return position;
	}

	public View getView(int position, View contentView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// contentView is ignored, so each call builds a new row, inflated without a parent.
		View row = inflater.inflate(R.layout.edit_grid_item, null);
		ImageView thumbnail = (ImageView) row.findViewById(R.id.img_theme);
		// Only the thumbnail is loaded here; the item's image field is never read by this adapter.
		Picasso.with(context).load(items.get(position).getThumbnail()).placeholder(R.drawable.round_placeholder)
				.into(thumbnail);
		return row;
	}
}
