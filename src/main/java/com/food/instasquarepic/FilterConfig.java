/*
 * Holds static resource ids and asset paths only, with no logic of its own. Each filter group N
 * pairs groupNThumbs with groupNFilters index by index, so thumbnail i previews curve file i, and
 * groupThumbs lists the eight groups in the order 1 to 8. The eight groups share the three curve
 * files: groups 1 to 6 each use two of them and groups 7 and 8 use all three, each group in its
 * own order. Each blur, overlay and sticker set pairs a thumbs array with an images array.
 */
package com.food.instasquarepic;

/**
 * The data of the editor's tools: backgrounds, the filter groups of FilterActivity with their
 * curve files under assets, and the blur, overlay and sticker sets of InstaSquereActivity.
 */
public class FilterConfig {

	public static int defaultBackground = R.drawable.background_default;
	public static int blurBackground = R.drawable.background_blur;

	/**
	 * Eight entries; index 0 is group 1 and index 7 is group 8, matching the groupNThumbs and
	 * groupNFilters pairs below.
	 */
	public static Integer[] groupThumbs = {R.drawable.group1, R.drawable.group2, R.drawable.group3,
			R.drawable.group4, R.drawable.group5, R.drawable.group6, R.drawable.group7, R.drawable.group8};

	/**
	 * Paths are relative to the assets folder, not to storage, and each is reused by several
	 * groups.
	 */
	private static final String WARM = "filters/warm.acv";
	private static final String COOL = "filters/cool.acv";
	private static final String BRIGHT = "filters/bright.acv";

	/**
	 * The thumbs and filters arrays of a group must stay the same length and order; adding a curve
	 * means adding its thumbnail at the same index.
	 */
	public static Integer[] group1Thumbs = {R.drawable.filter_warm, R.drawable.filter_cool};
	public static String[] group1Filters = {WARM, COOL};
	public static Integer[] group2Thumbs = {R.drawable.filter_cool, R.drawable.filter_bright};
	public static String[] group2Filters = {COOL, BRIGHT};
	public static Integer[] group3Thumbs = {R.drawable.filter_bright, R.drawable.filter_warm};
	public static String[] group3Filters = {BRIGHT, WARM};
	public static Integer[] group4Thumbs = {R.drawable.filter_warm, R.drawable.filter_bright};
	public static String[] group4Filters = {WARM, BRIGHT};
	public static Integer[] group5Thumbs = {R.drawable.filter_cool, R.drawable.filter_warm};
	public static String[] group5Filters = {COOL, WARM};
	public static Integer[] group6Thumbs = {R.drawable.filter_bright, R.drawable.filter_cool};
	public static String[] group6Filters = {BRIGHT, COOL};
	/**
	 * Groups 7 and 8 hold three entries, so a grid built from them has three cells rather than
	 * two.
	 */
	public static Integer[] group7Thumbs = {R.drawable.filter_warm, R.drawable.filter_cool, R.drawable.filter_bright};
	public static String[] group7Filters = {WARM, COOL, BRIGHT};
	public static Integer[] group8Thumbs = {R.drawable.filter_bright, R.drawable.filter_cool, R.drawable.filter_warm};
	public static String[] group8Filters = {BRIGHT, COOL, WARM};

	/** Gallery, colour, set one, set two. */
	public static int[] blurCategories = {R.drawable.cat_gallery, R.drawable.cat_colour, R.drawable.cat_blur1, R.drawable.cat_blur2};
	/**
	 * Thumbs and images name the same drawables, so the grid cell shows the very image that a tap
	 * applies.
	 */
	public static Integer[] blurThumbsOne = {R.drawable.blur_a, R.drawable.blur_b};
	public static Integer[] blurImagesOne = {R.drawable.blur_a, R.drawable.blur_b};
	public static Integer[] blurThumbsTwo = {R.drawable.blur_c, R.drawable.blur_d};
	public static Integer[] blurImagesTwo = {R.drawable.blur_c, R.drawable.blur_d};

	/** None, set one, set two. */
	public static int[] overlayCategories = {R.drawable.cat_none, R.drawable.cat_overlay1, R.drawable.cat_overlay2};
	public static Integer[] overlayThumbsOne = {R.drawable.overlay_a, R.drawable.overlay_b};
	public static Integer[] overlayImagesOne = {R.drawable.overlay_a, R.drawable.overlay_b};
	public static Integer[] overlayThumbsTwo = {R.drawable.overlay_c, R.drawable.overlay_d};
	public static Integer[] overlayImagesTwo = {R.drawable.overlay_c, R.drawable.overlay_d};

	/**
	 * Only two entries, with no leading gallery, colour or none slot like the blur and overlay
	 * lists have.
	 */
	public static int[] stickerCategories = {R.drawable.cat_sticker1, R.drawable.cat_sticker2};
	public static Integer[] stickerThumbsOne = {R.drawable.sticker_a, R.drawable.sticker_b};
	public static Integer[] stickerImagesOne = {R.drawable.sticker_a, R.drawable.sticker_b};
	public static Integer[] stickerThumbsTwo = {R.drawable.sticker_c, R.drawable.sticker_d};
	public static Integer[] stickerImagesTwo = {R.drawable.sticker_c, R.drawable.sticker_d};
}
