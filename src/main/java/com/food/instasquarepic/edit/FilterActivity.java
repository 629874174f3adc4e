/*
 * Shows an image in a GPU-rendered view and lets the user apply a tone-curve filter in two steps:
 * first a grid of filter groups, then a grid of that group's filters. Tapping a group sets
 * filterAssets and fills the filter grid from FilterConfig. Tapping a filter then loads the asset
 * at that index as a curve and redraws the image. The image comes from the "image" file-path
 * extra, or else from the "ImageUri" extra. The "module" extra picks the menu and its action: 1
 * saves a timestamped JPEG and opens the share screen, while 0 writes a temporary JPEG and returns
 * its URI as the result.
 */
package com.food.instasquarepic.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.food.instasquarepic.R;
import com.food.instasquarepic.ShareActivitySingle;
import com.food.instasquarepic.FilterConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FilterActivity extends AppCompatActivity {

	GPUImageView gpuImageView;
	/**
	 * A new instance is made on every filter tap; the previous one is dropped.
	 */
	GPUImageToneCurveFilter filter;
	InputStream assetStream = null;
	/**
	 * Asset paths for the chosen group, indexed by filter-grid position. It is null until a group
	 * is tapped.
	 */
	public String[] filterAssets;
	ImageView backButton;
	private TwoWayGridView themeGrid;
	private TwoWayGridView filterGrid;
	/**
	 * Only the "ImageUri" branch of onCreate assigns this; the "image" branch uses a local
	 * variable of the same name.
	 */
	Uri imageUri;
	/**
	 * Stays 0 unless the intent carries "module". A value other than 0 or 1 inflates the filter
	 * menu, but onOptionsItemSelected handles none of its items.
	 */
	Integer module = 0;
	ImageView blurLayer;
	Toolbar toolbar;
	AdView adView;
	private InterstitialAd interstitialAd;

	/**
	 * Must run after setContentView. CENTER_INSIDE scales the whole image to fit inside the view
	 * without cropping.
	 */
	private void bindViews() {

		gpuImageView = (GPUImageView) findViewById(R.id.img);
		gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
		backButton = (ImageView) findViewById(R.id.ic_back_filter);
		filterGrid = (TwoWayGridView) findViewById(R.id.gridview);
		themeGrid = (TwoWayGridView) findViewById(R.id.gridview1);
		blurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
	}

	private void setupGroupGrid() {

		// Group positions 0 to 7 map to groups 1 to 8. Any other position leaves filterAssets and
		// the filter grid unchanged, but still switches which grid is visible.
		themeGrid.setAdapter(new ThemeGridAdapter(this, FilterConfig.groupThumbs));
		themeGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {

					filterAssets = FilterConfig.group1Filters;
					filterGrid.setAdapter(new ThemeGridAdapter(FilterActivity.this, FilterConfig.group1Thumbs));

				} else if (position == 1) {
					filterAssets = FilterConfig.group2Filters;
					filterGrid.setAdapter(new ThemeGridAdapter(FilterActivity.this, FilterConfig.group2Thumbs));
				} else if (position == 2) {
					filterAssets = FilterConfig.group3Filters;
					filterGrid.setAdapter(new ThemeGridAdapter(FilterActivity.this, FilterConfig.group3Thumbs));
				} else if (position == 3) {
					filterAssets = FilterConfig.group4Filters;
					filterGrid.setAdapter(new ThemeGridAdapter(FilterActivity.this, FilterConfig.group4Thumbs));
				} else if (position == 4) {
					filterAssets = FilterConfig.group5Filters;
					filterGrid.setAdapter(new ThemeGridAdapter(FilterActivity.this, FilterConfig.group5Thumbs));
				} else if (position == 5) {
					filterAssets = FilterConfig.group6Filters;
					filterGrid.setAdapter(new ThemeGridAdapter(FilterActivity.this, FilterConfig.group6Thumbs));
				} else if (position == 6) {
					filterAssets = FilterConfig.group7Filters;
					filterGrid.setAdapter(new ThemeGridAdapter(FilterActivity.this, FilterConfig.group7Thumbs));
				} else if (position == 7) {
					filterAssets = FilterConfig.group8Filters;
					filterGrid.setAdapter(new ThemeGridAdapter(FilterActivity.this, FilterConfig.group8Thumbs));
				}

				// Swaps to the filter grid and shows the back button; the back button's listener
				// reverses all three changes.
				themeGrid.setVisibility(View.GONE);
				filterGrid.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Shows the interstitial only if it has already finished loading; otherwise nothing is shown
	 * and no reload is requested.
	 */
	private void showInterstitialAd() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is added, so this runs ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Image Filter");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		bindViews();

		adView = (AdView) findViewById(R.id.adView);
		// The banner and the interstitial share this one request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(getResources().getString(R.string.test_device_id))
				.build();
		adView.loadAd(adRequest);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ad_interstial));
		interstitialAd.loadAd(adRequest);

		// The file-path extra takes precedence over "ImageUri" when both are present.
		if (getIntent().hasExtra("image")) {
			String filePath = getIntent().getStringExtra("image");
			Log.e("Path", filePath);
			File file = new File(filePath);
			Uri imageUri = Uri.fromFile(file);
			gpuImageView.setImage(imageUri);

		} else {
			imageUri = Uri.parse(getIntent().getStringExtra("ImageUri"));
			Log.e("ImageUri", "" + imageUri);
			gpuImageView.setImage(imageUri);
		}
		// With no "module" extra, module stays 0 and the activity returns its result to the caller
		// instead of saving.
		if (getIntent().hasExtra("module"))
			module = getIntent().getIntExtra("module", 1);

		// Rebinds the view already found in bindViews, then gives it the fixed blurred background
		// drawable.
		blurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
		blurLayer.setImageResource(FilterConfig.blurBackground);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				themeGrid.setVisibility(View.VISIBLE);
				filterGrid.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
			}
		});

		filterGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {

				filter = new GPUImageToneCurveFilter();
				try {

					// The tapped position indexes the group's asset array; for example, the third
					// thumbnail opens filterAssets[2]. Thumbnails and assets must therefore share
					// order and length.
					assetStream = getApplicationContext()
							.getAssets()
							.open(filterAssets[position]);
					filter.setFromCurveFileInputStream(assetStream);
					assetStream.close();
				} catch (IOException e) {
					// the filter is still applied, without the curve from the asset
				}

				gpuImageView.setFilter(filter);
				// Forces a redraw so the new filter shows at once.
				gpuImageView.requestRender();

			}

		});

		setupGroupGrid();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		if (module == 1)
			getMenuInflater().inflate(R.menu.save, menu);
		else
			getMenuInflater().inflate(R.menu.filter, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Shared by both branches; each branch assigns it only inside its own try.
		FileOutputStream fos = null;

		int id = item.getItemId();
		if (module == 1) {
			if (id == R.id.save) {
				// Renders the current image through the current filter into a new bitmap, which is
				// what gets saved.
				Bitmap bitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();


				Date date = new Date();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
				// The name has one-second resolution, so two saves within the same second write to
				// the same file.
				String fileName = dateFormat.format(date) + ".jpeg";
				// This folder is not created here; if it is missing, opening the stream fails and
				// the "Could not save" toast is shown.
				String folderPath = Environment.getExternalStorageDirectory() + "/InstasquarePic/";
				String imagePath = folderPath + fileName;
				try {
					fos = new FileOutputStream(imagePath);
				} catch (
						FileNotFoundException e
						) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
					return true;
				}

				// JPEG at quality 100, the highest setting.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				try {
					fos.close();
				} catch (
						IOException e
						) {
					e.printStackTrace();
				}
				File file = new File(imagePath);
				// Asks the media scanner to index the new file so it appears in gallery apps.
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaScanIntent.setData(Uri.fromFile(file));
				sendBroadcast(mediaScanIntent);
				Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();

				Intent shareIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
				shareIntent.putExtra("ImagePath", imagePath);
				startActivity(shareIntent);
				// finish is called before the interstitial is shown; the ad call still runs in
				// this same invocation.
				finish();
				showInterstitialAd();
			} else if (id == android.R.id.home) {

				finish();
			}
		} else if (module == 0) {

			if (id == R.id.action_done) {
				Bitmap bitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
				// A fixed hidden folder with a fixed file name, so each "done" overwrites the
				// previous temp.jpg.
				String folderPath = Environment.getExternalStorageDirectory() + File.separator + ".tempedit";
				File folder = new File(folderPath);
				if (!folder.exists())
					folder.mkdir();

				File file = new File(folderPath + File.separator + "temp.jpg");
				try {
					fos = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
					return true;
				}
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				try {

					fos.close();

				} catch (IOException e) {
					e.printStackTrace();
				}

				Intent intent = new Intent();
				// The result uses the same "ImageUri" key this activity reads on input, carrying a
				// file URI string.
				intent.putExtra("ImageUri", Uri.fromFile(file).toString());
				setResult(RESULT_OK, intent);
				finish();

				showInterstitialAd();
				return true;
			} else if (id == android.R.id.home) {

				// Leaves without saving or setting a result.
				finish();
			}

		}
		// The module 1 save path and the home items also reach this line, since only the module 0
		// "done" branch returns early.
		return super.onOptionsItemSelected(item);
	}

}
