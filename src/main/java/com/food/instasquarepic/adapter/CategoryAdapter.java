/*
 * Adapts a list of CategoryItem for a grid or list: each row is inflated fresh, its IDText label
 * takes the item's id string, and Picasso loads the item's icon resource into it behind a round
 * placeholder. Positions double as item ids.
 */
package com.food.instasquarepic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.food.instasquarepic.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows a tool's categories as icons, each with its id in the IDText label.
 */
public class CategoryAdapter extends BaseAdapter {

	private Context context;

	private final ArrayList<CategoryItem> items;

	public CategoryAdapter(Context c, ArrayList<CategoryItem> items) {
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
		// A new row is inflated on every call and contentView is never reused; with a null parent
		// the root's layout parameters from XML are not applied.
		View row = inflater.inflate(R.layout.category_item, null);
		ImageView icon = (ImageView) row.findViewById(R.id.img_category);
		TextView label = (TextView) row.findViewById(R.id.IDText);
		label.setText(items.get(position).getId());
		// Picasso shows the round placeholder until the icon resource has been decoded into the
		// view.
		Picasso.with(context).load(items.get(position).getIcon()).placeholder(R.drawable.round_placeholder)
				.into(icon);
		return row;
	}
}
