package com.food.instasquarepic.adapter;

/**
 * One entry of a tool's set: the thumbnail shown in the grid and the image that a tap applies.
 */
public class OptionItem {

	private String id;
	private boolean enabled;
	private int thumbnail;
	/**
	 * This is the drawable applied when the entry is tapped; in FilterConfig it is the same
	 * drawable as the thumbnail.
	 */
	private int image;

	public void setId(String id) {
		this.id = id;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(int thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}
}
