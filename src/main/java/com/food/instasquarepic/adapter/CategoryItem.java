package com.food.instasquarepic.adapter;

/**
 * One category of a tool: its icon, whether it can be used, and its id (the index as a string).
 */
public class CategoryItem {

	private int icon;
	private boolean enabled;
	private String id;

	public int getIcon() {
		return icon;
	}

	/**
	 * This must be a drawable resource id other than zero.
	 */
	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getId() {
		return id;
	}

	/**
	 * CategoryAdapter shows this string as the category's label.
	 */
	public void setId(String id) {
		this.id = id;
	}
}
