/*
 * Runs the photo editor screen: it copies the photo named by the launching intent's Path extra
 * into a scratch JPEG, shows it over a blurred copy, and lets the user change the backdrop, add
 * overlays, stickers and text, and save the composed layout as a JPEG. ImageLoadTask makes the
 * first copy off the main thread. The long-press menu's Change item, its Edit item's filter result
 * and the picker callback all rewrite the same scratch file at tempImagePath before mainImage
 * reloads it. Four card pairs act as tabs: a visible select card marks the open tool, and each
 * loadXxxCategories call refits the two shared grids and their click listeners for that tool.
 * Stickers and text are StickerView children of stickerLayout, tracked in the stickers list, and
 * dispatchTouchEvent routes focus to them.
 */
package com.food.instasquarepic;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.b.b;
import cn.finalteam.galleryfinal.i;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.food.instasquarepic.adapter.CategoryAdapter;
import com.food.instasquarepic.adapter.CategoryItem;
import com.food.instasquarepic.adapter.OptionAdapter;
import com.food.instasquarepic.adapter.OptionItem;
import com.food.instasquarepic.gallery.CropConfig;
import com.food.instasquarepic.gallery.GalleryImageLoader;
import com.food.instasquarepic.sticker.StickerView;
import com.food.instasquarepic.edit.FilterActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.picasso.transformations.BlurTransformation;

/**
 * Implements an interface whose two a callbacks sit near the end of the class; a(int id, int
 * color) repaints the backdrop with the given color.
 */
@SuppressWarnings("deprecation")
public class InstaSquereActivity extends AppCompatActivity implements afzkl.development.colorpickerview.a.a.a_2 {
    /**
     * Request code for a backdrop photo; pickCallback acts on its result list only when the code
     * it receives equals 150.
     */
    private static final int PICK_REQUEST_CODE = 150;
    /**
     * Both callbacks clear this list and refill it from their result, then read only element 0;
     * onCreate creates it, so it must exist before either callback can run.
     */
    private List<b> photoList;
    private ImageView backButton;
    private InterstitialAd interstitialAd;
    i themeConfig;

    /**
     * Source photo path taken from the launching intent's Path extra; ImageLoadTask decodes it
     * once and copies it into the scratch file.
     */
    String imagePath;
    cn.finalteam.galleryfinal.a_2 galleryCoreConfig;
    cn.finalteam.galleryfinal.e imageLoader;
    CropConfig cropOptions;
    cn.finalteam.galleryfinal.b_2 functionConfig;
    /**
     * Set to 1000 in onCreate and used as the request code for the Change menu item; editCallback
     * compares against it, which unboxes the Integer.
     */
    Integer editRequestCode;

    FrameLayout textLayout;
    FrameLayout stickerLayout;

    ImageView imageWithoutTextSticker;
    ImageView imageWithTextSticker;

    ImageView imageWithoutTextBackground;
    ImageView imageWithTextBackground;

    ImageView imageWithoutTextOverlay;
    ImageView imageWithTextOverlay;

    /**
     * Four separate Animation instances loaded from the same jump resource; cardAnim also carries
     * the listener that opens the text editor once it ends.
     */
    Animation backgroundAnim;
    Animation overlayAnim;
    Animation stickerAnim;
    Animation cardAnim;
    /**
     * Full display height in pixels, measured once in onCreate, used by dispatchTouchEvent to map
     * a touch's y into stickerLayout coordinates.
     */
    int screenHeight;

    AdView adView;

    /**
     * Shows the scratch JPEG; 30 px padding is applied when the photo is square, and a long press
     * on it opens the edit menu.
     */
    SubsamplingScaleImageView mainImage;
    /**
     * Backdrop layer: it holds the blurred scratch photo, a picked photo, a preset resource or,
     * after a(int, int), a flat background color.
     */
    ImageView blurImage;
    private ImageView overlayImage;
    RelativeLayout fullImageLayout;

    /**
     * Each holds the last item built by its loader loop; the grids read the lists below, not these
     * fields.
     */
    CategoryItem blurCategoryItem;
    CategoryItem overlayCategoryItem;
    CategoryItem stickerCategoryItem;

    OptionItem blurOptionItem;
    OptionItem overlayOptionItem;
    OptionItem stickerOptionItem;

    TextView selectedLabel;
    Toolbar toolbar;
    RelativeLayout processLayout;
    ImageView bigGearImage;
    ImageView smallGearImage;


    /**
     * Each tool has a select card, shown while its panel is open, and an unselect card, shown
     * while it is closed; card 4 starts the text editor, and its select card is only ever hidden.
     */
    LinearLayout selectCard1;
    LinearLayout selectCard2;
    LinearLayout selectCard3;
    LinearLayout selectCard4;
    LinearLayout unselectCard1;
    LinearLayout unselectCard2;
    LinearLayout unselectCard3;
    LinearLayout unselectCard4;
    private TwoWayGridView categoryGrid;
    private TwoWayGridView itemGrid;

    /**
     * Assigned in bindViews and again in onCreate, where it gets the default background and a tap
     * handler that clears sticker focus.
     */
    ImageView backgroundBlurLayer;

    /**
     * Last color passed to a(int, int); colorPicked records that the backdrop is a flat color, and
     * pickCallback sets it back to false when a photo replaces it.
     */
    int overlayColor = 0;
    Boolean colorPicked = false;
    /**
     * Set to true only by saveImage; while it is true, onBackPressed shows no prompt and does
     * nothing.
     */
    Boolean saved = false;
    /**
     * Scratch JPEG shared across the class: ImageLoadTask, editCallback and the filter result
     * write it, while mainImage, FilterActivity and the blur step read it. The path is fixed when
     * the activity object is constructed.
     */
    String tempImagePath = Environment.getExternalStorageDirectory() + File.separator + ".Instasquaretemp" + File.separator + "IMG1.jpeg";
    /**
     * True when a written scratch image had equal width and height; ImageLoadTask.onPostExecute
     * reads it to decide on the 30 px padding.
     */
    boolean isSquare = false;

    //Array Lists
    private ArrayList<CategoryItem> blurCategoryItems = new ArrayList<>();
    /**
     * Backing lists for the two grids; each category load clears and refills them, and onPause,
     * onResume and the text result empty them.
     */
    private ArrayList<OptionItem> blurOptionItems = new ArrayList<>();
    private ArrayList<CategoryItem> overlayCategoryItems = new ArrayList<>();
    private ArrayList<OptionItem> overlayOptionItems = new ArrayList<>();
    private ArrayList<CategoryItem> stickerCategoryItems = new ArrayList<>();
    private ArrayList<OptionItem> stickerOptionItems = new ArrayList<>();

    /**
     * Every StickerView added to stickerLayout, in insertion order; the delete listeners remove
     * entries, and clearStickerFocus and dispatchTouchEvent walk the list.
     */
    List<StickerView> stickers = new ArrayList<>();
    //Gallery Call Backs
    private cn.finalteam.galleryfinal.c_2.a pickCallback = new cn.finalteam.galleryfinal.c_2.a() {
        // Copies the results into photoList, then loads the first entry's string as a file into
        // blurImage with NO_CACHE, so Picasso neither reads nor stores a memory copy for that
        // path. Clearing colorPicked records that the backdrop is a photo again.
        @Override
        public void a(int requestCode, List<b> resultList) {
            photoList.clear();
            photoList.addAll(resultList);
            String imagePath = photoList.get(0).a();
            if (requestCode == PICK_REQUEST_CODE) {
                if (resultList != null) {
                    Picasso.with(getApplicationContext()).load(new File(imagePath)).memoryPolicy(MemoryPolicy.NO_CACHE).into(blurImage);
                    colorPicked = false;
                }
            }
        }

        // On error the message is shown as a short toast, and photoList and the backdrop keep
        // their previous content.
        @Override
        public void a(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    private cn.finalteam.galleryfinal.c_2.a editCallback = new cn.finalteam.galleryfinal.c_2.a() {
        // Handles the Change menu item's result: it decodes the first entry, rewrites it at JPEG
        // quality 100 into the scratch file, and reloads mainImage from that file with scale and
        // center reset, so the new photo starts unzoomed.
        @Override
        public void a(int requestCode, List<b> resultList) {
            photoList.clear();
            photoList.addAll(resultList);
            String imagePath = photoList.get(0).a();
            if (requestCode == editRequestCode) {
                if (resultList != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath
                    );

                    FileOutputStream fileOutputStream;
                    String strDirectory = Environment.getExternalStorageDirectory() + File.separator + ".Instasquaretemp";
                    File folder = new File(strDirectory);

                    // mkdir creates only the .Instasquaretemp folder itself, one level below the
                    // external storage root.
                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    File file = new File(strDirectory + File.separator + "IMG1.jpeg");
                    // If the scratch file cannot be opened, the callback shows a toast and
                    // returns, and mainImage keeps its previous picture.
                    try {
                        fileOutputStream = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Could not open the photo", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Writes at the highest JPEG quality, 100, over whatever the scratch file held
                    // before.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    // Square images get 30 px padding on every side, other images none.
                    if (height == width) {
                        mainImage.setPadding(30, 30, 30, 30);
                    } else {
                        mainImage.setPadding(0, 0, 0, 0);
                    }
                    mainImage.setVisibility(View.VISIBLE);
                    mainImage.resetScaleAndCenter();
                    // mainImage loads by path, so it shows the file just written rather than the
                    // decoded bitmap.
                    mainImage.setImage(ImageSource.uri(tempImagePath));
                }
            }
        }

        @Override
        public void a(int requestCode, String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Wires the back button and the eight cards; bindViews must have run first, because every view
     * used here is a field that it sets.
     */
    private void setupClickListeners() {
        // Returns from the option grid to the category grid of whichever tool's select card is
        // visible, rebuilding that tool's categories, which also re-registers both grid listeners.
        // With no select card visible the click changes nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    loadBlurCategories();
                } else if (selectCard2.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    loadOverlayCategories();
                } else if (selectCard3.getVisibility() == View.VISIBLE) {
                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.VISIBLE);
                    loadStickerCategories();
                }


            }
        });
        // Closes the backdrop tool: its closed icon jumps, the card swaps back to its unselect
        // form, and both grids and the back button are hidden.
        selectCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageWithoutTextBackground.startAnimation(backgroundAnim);
                selectCard1.setVisibility(View.GONE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                unselectCard1.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });

        // Closes the overlay tool with the same steps as the backdrop card, animating the overlay
        // icon instead.
        selectCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageWithoutTextOverlay.startAnimation(overlayAnim);
                selectCard2.setVisibility(View.GONE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });
        // Closes the sticker tool with the same steps, animating the sticker icon.
        selectCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageWithoutTextSticker.startAnimation(stickerAnim);
                selectCard3.setVisibility(View.GONE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.GONE);
            }
        });

        // Opens the backdrop tool: the closed icon of any other open tool jumps, the backdrop icon
        // jumps, and the category grid is filled with backdrop categories. The other cards are
        // then reset to unselected, so only one tool is open at a time.
        unselectCard1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These checks must run before the select cards are hidden below; afterwards every
                // select card except this tool's is gone.
                if (selectCard2.getVisibility() == View.VISIBLE) {
                    imageWithoutTextOverlay.startAnimation(overlayAnim);
                }
                if (selectCard3.getVisibility() == View.VISIBLE) {
                    imageWithoutTextSticker.startAnimation(stickerAnim);
                }
                imageWithTextBackground.startAnimation(backgroundAnim);
                unselectCard1.setVisibility(View.GONE);
                selectCard1.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                loadBlurCategories();

                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard2.setVisibility(View.GONE);
                selectCard3.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
                // Opening a tool removes focus from every sticker.
                clearStickerFocus();
            }
        });
        // Opens the overlay tool, with the same reset of the other cards as the backdrop card.
        unselectCard2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageWithoutTextOverlay.startAnimation(overlayAnim);
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    imageWithoutTextBackground.startAnimation(backgroundAnim);
                }
                if (selectCard3.getVisibility() == View.VISIBLE) {
                    imageWithoutTextSticker.startAnimation(stickerAnim);
                }
                imageWithTextOverlay.startAnimation(overlayAnim);
                unselectCard2.setVisibility(View.GONE);
                selectCard2.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                loadOverlayCategories();

                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard3.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard1.setVisibility(View.GONE);
                selectCard3.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
                clearStickerFocus();
            }
        });
        // Opens the sticker tool, with the same reset of the other cards.
        unselectCard3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageWithTextSticker.startAnimation(stickerAnim);
                if (selectCard1.getVisibility() == View.VISIBLE) {
                    imageWithoutTextBackground.startAnimation(backgroundAnim);
                }
                if (selectCard2.getVisibility() == View.VISIBLE) {
                    imageWithoutTextOverlay.startAnimation(overlayAnim);
                }
                unselectCard3.setVisibility(View.GONE);
                selectCard3.setVisibility(View.VISIBLE);
                itemGrid.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                loadStickerCategories();

                unselectCard1.setVisibility(View.VISIBLE);
                unselectCard2.setVisibility(View.VISIBLE);
                unselectCard4.setVisibility(View.VISIBLE);
                selectCard2.setVisibility(View.GONE);
                selectCard1.setVisibility(View.GONE);
                selectCard4.setVisibility(View.GONE);
                clearStickerFocus();
            }
        });
        // The text card plays its jump first; the tools close and the text editor starts only when
        // that animation ends.
        unselectCard4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselectCard4.startAnimation(cardAnim);
                // Each click sets a new listener on the shared cardAnim, replacing the previous
                // one.
                cardAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (itemGrid.getVisibility() == View.VISIBLE && categoryGrid.getVisibility() == View.VISIBLE) {
                            itemGrid.setVisibility(View.GONE);
                            backButton.setVisibility(View.GONE);
                            categoryGrid.setVisibility(View.VISIBLE);
                        }

                        unselectCard2.setVisibility(View.VISIBLE);
                        unselectCard3.setVisibility(View.VISIBLE);
                        unselectCard1.setVisibility(View.VISIBLE);
                        selectCard2.setVisibility(View.GONE);
                        selectCard3.setVisibility(View.GONE);
                        selectCard1.setVisibility(View.GONE);
                        // Starts TextFormatActivity for request 1; onActivityResult turns its
                        // result into a sticker.
                        openTextEditor();
                        clearStickerFocus();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }

    /**
     * Looks up every view from activity_insta_squere; it must run after setContentView, otherwise
     * each findViewById returns null.
     */
    private void bindViews() {
        mainImage = (SubsamplingScaleImageView) findViewById(R.id.img_main);
        blurImage = (ImageView) findViewById(R.id.img_blur);
        overlayImage = (ImageView) findViewById(R.id.Overlay);
        categoryGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTCatagory);
        itemGrid = (TwoWayGridView) findViewById(R.id.gridviewForBOSTItem);
        fullImageLayout = (RelativeLayout) findViewById(R.id.rlout_full_img);
        backButton = (ImageView) findViewById(R.id.back);
        selectCard1 = (LinearLayout) findViewById(R.id.card_view_select1);
        selectCard2 = (LinearLayout) findViewById(R.id.card_view_select2);
        selectCard3 = (LinearLayout) findViewById(R.id.card_view_select3);
        selectCard4 = (LinearLayout) findViewById(R.id.card_view_select4);
        unselectCard1 = (LinearLayout) findViewById(R.id.card_view_unselect1);
        unselectCard2 = (LinearLayout) findViewById(R.id.card_view_unselect2);
        unselectCard3 = (LinearLayout) findViewById(R.id.card_view_unselect3);
        unselectCard4 = (LinearLayout) findViewById(R.id.card_view_unselect4);
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);


        textLayout = (FrameLayout) findViewById(R.id.TextLayout);
        stickerLayout = (FrameLayout) findViewById(R.id.StickerLayout);


        processLayout = (RelativeLayout) findViewById(R.id.processLout);
        bigGearImage = (ImageView) findViewById(R.id.bigGear);
        smallGearImage = (ImageView) findViewById(R.id.smallGear);


        imageWithoutTextSticker = (ImageView) findViewById(R.id.ImageWithoutTextSticker);
        imageWithTextSticker = (ImageView) findViewById(R.id.ImageWithTextSticker);
        imageWithoutTextBackground = (ImageView) findViewById(R.id.ImageWithoutTextBackground);
        imageWithTextBackground = (ImageView) findViewById(R.id.ImageWithTextBackground);
        imageWithoutTextOverlay = (ImageView) findViewById(R.id.ImageWithoutTextOverlay);
        imageWithTextOverlay = (ImageView) findViewById(R.id.ImageWithTextOverlay);
    }

    /**
     * Renders fullImageLayout at its on-screen size into a JPEG named from the current local time
     * with the pattern yyyy-MM-dd_HH-mm-ss. Saves made in different seconds get different files;
     * two saves in the same second write the same name, and the later one replaces the earlier.
     */
    private void saveImage() {
        clearStickerFocus();
        try {
            Bitmap bmp = captureView(fullImageLayout);
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            String fileName = dateFormat.format(date) + ".jpeg";
            // The InstasquarePic folder is not created here; if it is absent, the FileOutputStream
            // constructor throws FileNotFoundException and the failure toast is shown.
            String imagePath = Environment.getExternalStorageDirectory() + "/InstasquarePic/" + fileName;
            FileOutputStream outputStream = new FileOutputStream(imagePath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            File file = new File(imagePath);
            // The media scanner broadcast asks the system to index the new file so it appears in
            // gallery listings.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            // Marking the work as saved makes onBackPressed skip its prompt.
            saved = true;
            Intent newIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
            newIntent.putExtra("ImagePath", imagePath);
            newIntent.putExtra("FileName", fileName);
            // The share screen receives both the full path and the bare file name; finish then
            // closes this editor.
            startActivity(newIntent);
            finish();
            // The interstitial is shown only if it has loaded by this point; otherwise nothing is
            // shown.
            showInterstitialAd();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Fills the category grid with one item per FilterConfig.blurCategories icon, each with its
     * index as a string id, and registers both grid listeners for the backdrop tool. Positions 0
     * and 1 act at once; positions 2 and 3 open an option grid.
     */
    private void loadBlurCategories() {
        blurCategoryItems.clear();
        blurOptionItems.clear();
        for (int i = 0; i < FilterConfig.blurCategories.length; i++) {
            blurCategoryItem = new CategoryItem();
            blurCategoryItem.setIcon(FilterConfig.blurCategories[i]);
            blurCategoryItem.setEnabled(true);
            blurCategoryItem.setId("" + i);
            blurCategoryItems.add(blurCategoryItem);
        }
        // A new adapter is built on each load, so the grid always shows the list that was just
        // filled.
        categoryGrid.setAdapter(new CategoryAdapter(getApplicationContext(), blurCategoryItems));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                selectedLabel=(TextView)view.findViewById(R.id.IDText);
                blurOptionItems.clear();
                // Position 0 builds a new core config from the shared image loader, theme and
                // function config, passes it first, then issues request 150 with pickCallback as
                // the listener.
                if (position == 0) {
                    galleryCoreConfig = new cn.finalteam.galleryfinal.a_2.a(getApplicationContext(), imageLoader, themeConfig)
                            .a(functionConfig)
                            .a(new CropConfig(false, true))
                            .a();
                    cn.finalteam.galleryfinal.c_2.a(galleryCoreConfig);
                    cn.finalteam.galleryfinal.c_2.a(PICK_REQUEST_CODE, functionConfig, pickCallback);
                } else if (position == 1) {
                    final afzkl.development.colorpickerview.a.a dialog = afzkl.development.colorpickerview.a.a.a(0, null, null, Color.BLACK, true);
                    dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
                    dialog.show(getFragmentManager(), "d");

                } else if (position == 2) {
                    for (int j = 0; j < FilterConfig.blurThumbsOne.length; j++) {
                        blurOptionItem = new OptionItem();
                        blurOptionItem.setId("0");
                        blurOptionItem.setEnabled(true);
                        blurOptionItem.setThumbnail(FilterConfig.blurThumbsOne[j]);
                        blurOptionItem.setImage(FilterConfig.blurImagesOne[j]);
                        blurOptionItems.add(blurOptionItem);
                    }
                    categoryGrid.setVisibility(View.GONE);
                    // Switching to options hides the categories and shows the back button, which
                    // leads back here through loadBlurCategories.
                    itemGrid.setAdapter(new OptionAdapter(getApplicationContext(), blurOptionItems));
                    itemGrid.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    for (int k = 0; k < FilterConfig.blurThumbsTwo.length; k++) {
                        blurOptionItem = new OptionItem();
                        blurOptionItem.setId("1");
                        blurOptionItem.setEnabled(true);
                        blurOptionItem.setThumbnail(FilterConfig.blurThumbsTwo[k]);
                        blurOptionItem.setImage(FilterConfig.blurImagesTwo[k]);
                        blurOptionItems.add(blurOptionItem);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new OptionAdapter(getApplicationContext(), blurOptionItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Only enabled options act, and every option built above is enabled. A color set earlier
        // by a(int, int) remains as the view background behind the new image.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (blurOptionItems.get(position).isEnabled()) {
                    blurImage.setImageDrawable(null);
                    blurImage.setImageResource(blurOptionItems.get(position).getImage());
                }
            }
        });
    }

    /**
     * The same grid setup for overlays: position 0 sets the none drawable on the overlay layer,
     * and positions 1 and 2 list the two preset sets.
     */
    private void loadOverlayCategories() {
        overlayCategoryItems.clear();
        overlayOptionItems.clear();
        for (int i = 0; i < FilterConfig.overlayCategories.length; i++) {
            overlayCategoryItem = new CategoryItem();
            overlayCategoryItem.setIcon(FilterConfig.overlayCategories[i]);
            overlayCategoryItem.setEnabled(true);
            overlayCategoryItem.setId("" + i);
            overlayCategoryItems.add(overlayCategoryItem);
        }
        categoryGrid.setAdapter(new CategoryAdapter(getApplicationContext(), overlayCategoryItems));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                selectedLabel=(TextView)view.findViewById(R.id.IDText);
                overlayOptionItems.clear();
                if (position == 0) {
                    // The overlay layer stays visible; it simply shows the none drawable.
                    overlayImage.setImageResource(R.drawable.none);
                } else if (position == 1) {
                    for (int j = 0; j < FilterConfig.overlayThumbsOne.length; j++) {
                        overlayOptionItem = new OptionItem();
                        overlayOptionItem.setId("0");
                        overlayOptionItem.setEnabled(true);
                        overlayOptionItem.setThumbnail(FilterConfig.overlayThumbsOne[j]);
                        overlayOptionItem.setImage(FilterConfig.overlayImagesOne[j]);
                        overlayOptionItems.add(overlayOptionItem);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new OptionAdapter(getApplicationContext(), overlayOptionItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }

                } else if (position == 2) {
                    for (int k = 0; k < FilterConfig.overlayThumbsTwo.length; k++) {
                        overlayOptionItem = new OptionItem();
                        overlayOptionItem.setId("1");
                        overlayOptionItem.setEnabled(true);
                        overlayOptionItem.setThumbnail(FilterConfig.overlayThumbsTwo[k]);
                        overlayOptionItem.setImage(FilterConfig.overlayImagesTwo[k]);
                        overlayOptionItems.add(overlayOptionItem);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new OptionAdapter(getApplicationContext(), overlayOptionItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // A tap on an overlay option sets its resource on overlayImage and changes nothing else.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                if (overlayOptionItems.get(position).isEnabled()) {
                    overlayImage.setImageResource(overlayOptionItems.get(position).getImage());
                }
            }
        });
    }

    /**
     * Sticker categories: positions 0 and 1 list the two preset sets, and unlike the other tools
     * no position acts at once.
     */
    private void loadStickerCategories() {
        stickerCategoryItems.clear();
        stickerOptionItems.clear();
        for (int i = 0; i < FilterConfig.stickerCategories.length; i++) {
            stickerCategoryItem = new CategoryItem();
            stickerCategoryItem.setIcon(FilterConfig.stickerCategories[i]);
            stickerCategoryItem.setEnabled(true);
            stickerCategoryItem.setId("" + i);
            stickerCategoryItems.add(stickerCategoryItem);
        }
        categoryGrid.setAdapter(new CategoryAdapter(getApplicationContext(), stickerCategoryItems));
        categoryGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                selectedLabel=(TextView)view.findViewById(R.id.IDText);
                stickerOptionItems.clear();
                if (position == 0) {
                    for (int j = 0; j < FilterConfig.stickerThumbsOne.length; j++) {
                        stickerOptionItem = new OptionItem();
                        stickerOptionItem.setId("0");
                        stickerOptionItem.setEnabled(true);
                        stickerOptionItem.setThumbnail(FilterConfig.stickerThumbsOne[j]);
                        stickerOptionItem.setImage(FilterConfig.stickerImagesOne[j]);
                        stickerOptionItems.add(stickerOptionItem);
                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new OptionAdapter(getApplicationContext(), stickerOptionItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        Log.e("1", "1");
                    }

                } else if (position == 1) {
                    for (int k = 0; k < FilterConfig.stickerThumbsTwo.length; k++) {
                        stickerOptionItem = new OptionItem();
                        stickerOptionItem.setId("1");
                        stickerOptionItem.setEnabled(true);
                        stickerOptionItem.setThumbnail(FilterConfig.stickerThumbsTwo[k]);
                        stickerOptionItem.setImage(FilterConfig.stickerImagesTwo[k]);
                        stickerOptionItems.add(stickerOptionItem);

                        categoryGrid.setVisibility(View.GONE);
                        itemGrid.setAdapter(new OptionAdapter(getApplicationContext(), stickerOptionItems));
                        itemGrid.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        Log.e("2", "2");
                    }
                }
            }
        });
        // Each tap adds a new StickerView filling stickerLayout instead of replacing an earlier
        // one, so repeated taps stack separate copies.
        itemGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                clearStickerFocus();
                StickerView mCurrentSticker = new StickerView(getApplicationContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                params.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                stickerLayout.addView(mCurrentSticker, params);
                mCurrentSticker.setWaterMark(BitmapFactory.decodeResource(getResources(), stickerOptionItems.get(position).getImage()));
                stickers.add(mCurrentSticker);
                // The delete listener keeps the stickers list in step with stickers that report
                // deletion, so later focus walks skip them.
                mCurrentSticker.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                    @Override
                    public void onStickerDelete(StickerView sticker) {
                        if (stickers.contains(sticker)) {
                            stickers.remove(sticker);
                        }
                    }
                });

            }
        });
    }

    /**
     * Sets every tracked sticker to not focusable; it is called before captures and tool changes,
     * and by dispatchTouchEvent before it focuses a sticker that was hit.
     */
    private void clearStickerFocus() {
        for (StickerView stickerView : stickers) {
            stickerView.setFocusable(false);
        }
    }

    /**
     * Shows the interstitial only when it has loaded; its unit is requested once, in onCreate.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Draws the view's current content into a new ARGB_8888 bitmap at its laid-out size, so the
     * view must already be measured, because Bitmap.createBitmap rejects a zero width or height. A
     * 1080 by 1080 layout uses 1080 × 1080 × 4 bytes, about 4.7 MB.
     */
    public Bitmap captureView(View view) {
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        view.draw(canvas);
        // Reading getBitmap from the wrapping BitmapDrawable returns the same bitmap that was just
        // drawn.
        return new BitmapDrawable(getResources(), screenshot).getBitmap();
    }

    /**
     * Starts TextFormatActivity for request 1 with a fade transition; onActivityResult turns its
     * Bitmap extra into a sticker.
     */
    public void openTextEditor() {
        Intent newIntent = new Intent(getApplicationContext(), TextFormatActivity.class);
        startActivityForResult(newIntent, 1);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

    }

    /**
     * An override with an empty body; the id is ignored.
     */
    @Override
    public void a(int id) {


    }

    /**
     * Repaints the backdrop with the given color: the image is removed so the background color
     * shows, and the color and colorPicked flag are kept in their fields.
     */
    @Override
    public void a(int id, int color) {
        blurImage.setImageDrawable(null);
        blurImage.setBackgroundColor(color);
        overlayColor = color;
        colorPicked = true;
    }

    /**
     * Builds the four-item long-press menu. Items 0 to 2 act only when requestCode is 0, the value
     * onCreate's long-press handler passes, while Rotate always runs.
     */
    public void showEditOptions(final int requestCode) {
        List<String> stringList = new ArrayList<>();
        stringList.add("Edit");
        stringList.add("Change");
        stringList.add("Set as blur background");
        stringList.add("Rotate");
        final CharSequence[] items = stringList.toArray(new String[stringList.size()]);

        // Creating and Building the Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Option");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    // Edit sends the scratch path to FilterActivity as request 11;
                    // onActivityResult then rewrites the scratch file from the result.
                    case 0:
                        if (requestCode == 0) {
                            Intent newIntent = new Intent(getApplicationContext(), FilterActivity.class);
                            newIntent.putExtra("image", tempImagePath);
                            startActivityForResult(newIntent, 11);
                        }

                        break;
                    // Change issues request editRequestCode, which is 1000, with editCallback,
                    // after passing a new core config in the same way as the backdrop tool's
                    // position 0.
                    case 1:
                        if (requestCode == 0) {
                            galleryCoreConfig = new cn.finalteam.galleryfinal.a_2.a(getApplicationContext(), imageLoader, themeConfig)
                                    .a(functionConfig)
                                    .a(new CropConfig(false, true))
                                    .a();
                            cn.finalteam.galleryfinal.c_2.a(galleryCoreConfig);
                            cn.finalteam.galleryfinal.c_2.a(editRequestCode, functionConfig, editCallback);
                        }

                        break;
                    // Sets a blurred copy of the current scratch photo as the backdrop, using the
                    // same radius and sampling values, 5 and 5, as the first load.
                    case 2:

                        if (requestCode == 0) {
                            blurImage.setImageDrawable(null);
                            Picasso.with(getApplicationContext()).load(new File(tempImagePath)).transform(new BlurTransformation(getApplicationContext(), 5, 5)).memoryPolicy(MemoryPolicy.NO_CACHE).into(blurImage);
                        }
                        break;
                    case 3:
                        // Turns the view's orientation by 90 degrees and wraps at 360, so 270
                        // becomes (270 + 90) % 360 = 0.
                        mainImage.setOrientation((mainImage.getOrientation() + 90) % 360);
                        break;
                }

            }
        });
        AlertDialog alert = builder.create();

        // Showing the alert dialog
        alert.show();
    }

    /**
     * Runs before any child view sees the touch. On ACTION_DOWN it converts the window point to
     * stickerLayout coordinates, assuming the layout is centered vertically on the display and
     * starts at its left edge. For example, screenHeight 1920 and a layout height of 1080 give an
     * offset of 960 − 540 = 420, so a touch at y 500 is tested at y 80.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int ex = (int) ev.getX();
            int ey = (int) ev.getY();
            int offset = (screenHeight / 2) - (stickerLayout.getHeight() / 2);
            ey = ey - offset;

            // Each hit clears all focus before focusing itself, so with overlapping stickers the
            // last hit in list order ends up focused and in front. bringToFront reorders the child
            // views, not the stickers list.
            for (StickerView stickerView : stickers) {
                if (stickerView.getContentRect().contains(ex, ey)) {
                    clearStickerFocus();
                    stickerView.setFocusable(true);
                    stickerView.bringToFront();
                }
            }

        }
        // The event always continues to normal dispatch, so stickers and other views still receive
        // it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only RESULT_OK results act. Request 1 carries text as encoded Bitmap bytes and becomes a
     * sticker; request 10 sets the backdrop from an ImageUri string; request 11 carries the
     * filtered photo's ImageUri, which is copied into the scratch file and reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    clearStickerFocus();
                    // If the bytes do not decode, decodeByteArray returns null and no sticker is
                    // added, but the cards and grids below are still reset.
                    byte[] byteArray = data.getByteArrayExtra("Bitmap");
                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    if (bitmap != null) {
                        StickerView mCurrentSticker = new StickerView(getApplicationContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.StickerLayout);
                        params.addRule(RelativeLayout.ALIGN_TOP, R.id.StickerLayout);
                        stickerLayout.addView(mCurrentSticker, params);
                        mCurrentSticker.setWaterMark(bitmap);
                        stickers.add(mCurrentSticker);
                        mCurrentSticker.setOnStickerDeleteListener(new StickerView.OnStickerDeleteListener() {
                            @Override
                            public void onStickerDelete(StickerView sticker) {
                                if (stickers.contains(sticker)) {
                                    stickers.remove(sticker);
                                }
                            }
                        });
                    }

                    // Returns the tool bar to the all-closed state that onPause and onResume also
                    // set.
                    unselectCard1.setVisibility(View.VISIBLE);
                    unselectCard2.setVisibility(View.VISIBLE);
                    unselectCard3.setVisibility(View.VISIBLE);
                    unselectCard4.setVisibility(View.VISIBLE);
                    blurOptionItems.clear();
                    blurCategoryItems.clear();

                    overlayOptionItems.clear();
                    overlayCategoryItems.clear();

                    stickerOptionItems.clear();
                    stickerCategoryItems.clear();

                    itemGrid.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    categoryGrid.setVisibility(View.GONE);
                }
            } else if (requestCode == 10) {
                if (resultCode == RESULT_OK) {
                    // The string extra is parsed as a URI and shown directly in the backdrop.
                    Uri ImageUri = Uri.parse(data.getStringExtra("ImageUri"));
                    blurImage.setImageDrawable(null);
                    blurImage.setImageURI(ImageUri);

                }
            } else if (requestCode == 11) {
                if (resultCode == RESULT_OK) {
                    // Only the URI's path part is decoded, so ImageUri must point to a file path.
                    Uri ImageUri = Uri.parse(data.getStringExtra("ImageUri"));
                    Bitmap bitmap = BitmapFactory.decodeFile(
                            ImageUri.getPath()
                    );
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    FileOutputStream fileOutputStream;
                    String strDirectory = Environment.getExternalStorageDirectory() + File.separator + ".Instasquaretemp";
                    File folder = new File(strDirectory);

                    if (!folder.exists()) {
                        folder.mkdir();
                    }
                    File file = new File(strDirectory + File.separator + "IMG1.jpeg");
                    try {
                        fileOutputStream = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Could not open the photo", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Here isSquare is assigned in both directions, whereas ImageLoadTask only
                    // ever sets it to true.
                    isSquare = height == width;

                    if (isSquare) {
                        mainImage.setPadding(30, 30, 30, 30);
                        Log.e("Squere", "Squre");
                    } else {
                        mainImage.setPadding(0, 0, 0, 0);
                    }

                    mainImage.setVisibility(View.VISIBLE);
                    mainImage.setImage(ImageSource.uri(tempImagePath));

                }
            }
        }
    }

    /**
     * Prompts only while saved is false; once saveImage has run, the press is consumed without
     * leaving. The prompt offers Save or Exit, and Save turns the same dialog into a success
     * dialog that offers Share or Not now.
     */
    @Override
    public void onBackPressed() {

        if (!saved) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("Won't be able to recover this file!")
                    .setConfirmText("Save")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override

                        public void onClick(final SweetAlertDialog sDialog) {
                            clearStickerFocus();
                            Bitmap bmp = captureView(fullImageLayout);
                            Date date = new Date();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                            // path is final so the Share listener below can pass it to
                            // ShareActivitySingle.
                            final String path = Environment.getExternalStorageDirectory() + "/InstasquarePic/" + dateFormat.format(date) + ".jpeg";
                            FileOutputStream outputStream;
                            try {
                                outputStream = new FileOutputStream(path);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_LONG).show();
                                return;
                            }
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            File file = new File(path);
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(file));
                            sendBroadcast(intent);
                            Toast.makeText(getApplicationContext(), "Image Saved in " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                            // The same dialog is reused: its texts, buttons and listeners are
                            // replaced, and changeAlertType switches it to the success style.
                            sDialog.setTitleText("Image Saved")
                                    .setContentText("Share Image?")
                                    .setConfirmText("Share")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Cancelling first closes the dialog before the
                                            // activity finishes.
                                            sDialog.cancel();
                                            Intent newIntent = new Intent(getApplicationContext(), ShareActivitySingle.class);
                                            newIntent.putExtra("ImagePath", path);
                                            startActivity(newIntent);
                                            finish();
                                            showInterstitialAd();
                                        }
                                    })
                                    .setCancelText("Not now")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            finish();
                                            showInterstitialAd();
                                        }
                                    })
                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        }
                    })
                    .setCancelText("Exit")
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        // Exit finishes the activity without saving.
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                            showInterstitialAd();
                        }
                    })
                    .show();
        }
    }


    /**
     * Order matters here: the no-title feature and fullscreen flag are set before setContentView,
     * as requestWindowFeature requires, and bindViews runs before setupClickListeners and every
     * view access below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_squere);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("InstaSquare");
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Measured once for dispatchTouchEvent and not updated afterwards.
        screenHeight = metrics.heightPixels;
        bindViews();
        setupClickListeners();

        adView = (AdView) findViewById(R.id.adView);
        // A single request, marked with the test device id resource, serves both the banner and
        // the interstitial.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device_id))
                .build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_interstial));
        interstitialAd.loadAd(adRequest);
        backgroundBlurLayer = (ImageView) findViewById(R.id.BackgroundBlurLayer);
        backgroundBlurLayer.setImageResource(FilterConfig.defaultBackground);
        backgroundBlurLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStickerFocus();
            }
        });
        // The Path extra must name a decodable image file, since ImageLoadTask reads it right
        // away.
        imagePath = getIntent().getStringExtra("Path");
        editRequestCode = 1000;
        // Starts the background copy into the scratch file; the gear progress layout stays up
        // until mainImage reports that the image has loaded.
        new ImageLoadTask().execute();
        // Tools start closed: the select cards are hidden, so only the unselect cards show.
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);
        photoList = new ArrayList<>();
        photoList.clear();
        // Theme config passed to every core config built later in this class.
        themeConfig = new i.a()
                .a(getApplicationContext().getResources().getDrawable(FilterConfig.defaultBackground))
                .b(getApplicationContext().getResources().getDrawable(FilterConfig.defaultBackground))
                .a(R.color.transpent)
                .d(R.color.transpent)
                .b(R.color.transpent)
                .a(R.color.white)
                .g(R.color.transpent)
                .c(Color.BLACK)
                .a();
        imageLoader = new GalleryImageLoader();
        cropOptions = new CropConfig(false, true);
        // Function config shared by both requests issued through c_2, built once here.
        functionConfig = new cn.finalteam.galleryfinal.b_2.a()
                .d(true)
                .a(true)
                .b(true)
                .c(true)
                .h(true)
                .f(false)
                .e(false)
                .g(false)
                .a();
        // The jump animations are loaded here, after setupClickListeners, but the card listeners
        // read them only when clicked.
        stickerAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        cardAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        backgroundAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);
        overlayAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_jump);

        // A long press anywhere on mainImage opens the edit menu with request code 0.
        final GestureDetector gd = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent e) {
                showEditOptions(0);
            }
        });
        // When this listener returns true, mainImage's own onTouchEvent is skipped for that event.
        mainImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gd.onTouchEvent(event);
            }
        });

    }


    /**
     * Inflates the save menu, whose save item triggers saveImage.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    /**
     * The save item calls saveImage and returns false; any other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.save) {
            saveImage();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * Closes every tool and empties the option and category lists before pausing, so the screen
     * returns with all tools closed.
     */
    @Override
    protected void onPause() {

        unselectCard1.setVisibility(View.VISIBLE);
        unselectCard2.setVisibility(View.VISIBLE);
        unselectCard3.setVisibility(View.VISIBLE);
        unselectCard4.setVisibility(View.VISIBLE);
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);

        blurOptionItems.clear();
        blurCategoryItems.clear();

        overlayOptionItems.clear();
        overlayCategoryItems.clear();

        stickerOptionItems.clear();
        stickerCategoryItems.clear();

        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);

        super.onPause();
    }

    /**
     * Repeats the onPause reset; because results are delivered before onResume, this reset runs
     * after any changes onActivityResult made.
     */
    @Override
    protected void onResume() {

        unselectCard1.setVisibility(View.VISIBLE);
        unselectCard2.setVisibility(View.VISIBLE);
        unselectCard3.setVisibility(View.VISIBLE);
        unselectCard4.setVisibility(View.VISIBLE);
        selectCard1.setVisibility(View.GONE);
        selectCard2.setVisibility(View.GONE);
        selectCard3.setVisibility(View.GONE);
        selectCard4.setVisibility(View.GONE);

        blurOptionItems.clear();
        blurCategoryItems.clear();

        overlayOptionItems.clear();
        overlayCategoryItems.clear();

        stickerOptionItems.clear();
        stickerCategoryItems.clear();

        itemGrid.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.GONE);

        super.onResume();
    }

    /**
     * Copies the source photo into the scratch JPEG on a background thread, then loads it into
     * mainImage and, once that load finishes, loads a blurred copy into the backdrop. Spinning
     * gears show from onPreExecute until onImageLoaded.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Decodes imagePath at full size and rewrites it as a quality 100 JPEG at the scratch
         * path, the same file as tempImagePath.
         */
        protected Void doInBackground(Void... urls) {
            Bitmap bitmap = BitmapFactory.decodeFile(
                    imagePath
            );

            FileOutputStream fileOutputStream;
            String strDirectory = Environment.getExternalStorageDirectory() + File.separator + ".Instasquaretemp";
            File folder = new File(strDirectory);

            if (!folder.exists()) {
                folder.mkdir();
            }
            File file = new File(strDirectory + File.separator + "IMG1.jpeg");
            try {
                fileOutputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // cancel(false) makes AsyncTask call onCancelled on the main thread instead of
                // onPostExecute.
                cancel(false);
                return null;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // AsyncTask makes fields written here visible to onPostExecute, which reads isSquare.
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // isSquare starts false, so only a square photo sets it here; the filter result sets
            // it again from the filtered image.
            if (height == width) {
                isSquare = true;
            }
            return null;
        }

        // The scratch file could not be written, so the editor has nothing to show.
        protected void onCancelled() {
            Toast.makeText(getApplicationContext(), "Could not open the photo", Toast.LENGTH_SHORT).show();
            finish();
        }

        /**
         * Runs on the main thread: it applies the square padding, loads the scratch file, and
         * registers the listener that ends the progress display.
         */
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            if (isSquare) {
                mainImage.setPadding(30, 30, 30, 30);
            }
            mainImage.setImage(ImageSource.uri(tempImagePath));
            mainImage.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                @Override
                public void onReady() {

                }

                @Override
                public void onPreviewLoadError(Exception e) {

                }

                // Only a successful load blurs the scratch photo into the backdrop, stops both
                // gears and hides the progress layout.
                @Override
                public void onImageLoaded() {
                    Picasso.with(getApplicationContext()).load(new File(tempImagePath)).transform(new BlurTransformation(getApplicationContext(), 5, 5)).memoryPolicy(MemoryPolicy.NO_CACHE).into(blurImage);
                    bigGearImage.clearAnimation();
                    smallGearImage.clearAnimation();
                    processLayout.setVisibility(View.GONE);
                }

                @Override
                public void onImageLoadError(Exception e) {

                }

                @Override
                public void onTileLoadError(Exception e) {

                }
            });
        }

        /**
         * Shows the progress layout with the big gear running the clockwise rotation and the small
         * gear the anticlockwise one.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            processLayout.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
            Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);
            bigGearImage.startAnimation(anim);
            smallGearImage.startAnimation(anim2);

        }

    }


}
