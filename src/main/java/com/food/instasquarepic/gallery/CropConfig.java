package com.food.instasquarepic.gallery;

/**
 * The crop setting handed to the picker's core config: whether the crop is forced to a square, and
 * whether the cropped photo replaces the source.
 */
public class CropConfig {

	private final boolean forceSquare;
	private final boolean replaceSource;

	/**
	 * Both flags are fixed at construction, so a different setting needs a new instance.
	 */
	public CropConfig(boolean forceSquare, boolean replaceSource) {
		this.forceSquare = forceSquare;
		this.replaceSource = replaceSource;
	}
}
