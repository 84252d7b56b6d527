/*
 * Lets the user place a photo inside a frame image, add image and text stickers over it, and save
 * the result as a JPEG whose path is passed to a sharing screen. On the first layout pass
 * photoFrame is shrunk to fit a 640 by 640 design. Each frame's photo window from FrameRectangles
 * is scaled by that fitted size to place userPhotoView, which StickerTouchListener lets the user
 * drag, pinch and rotate. Frame files and sticker files both come from folders under the app's
 * files directory and are loaded into the shared framePaths list, so the list holds whichever
 * folder was loaded last. Text stickers are TextStickerView boxes created and edited through
 * VSText_Add results, and the static currentTextSticker is the box that the color slider and the
 * font list style. Saving hides every handle, captures photoFrame's drawing cache, writes it to
 * storage and registers the file with the media scanner.
 */
package evrorel.tebhagu.tlgwedphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evrorel.tebhagu.tlgwedphoto.Image_Sticker.StickerDrawable;
import evrorel.tebhagu.tlgwedphoto.Image_Sticker.StickerView;
import evrorel.tebhagu.tlgwedphoto.Text_sticker.ResizeTextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Handles every toolbar click, and taps on photoFrame itself, in its own onClick by switching on
 * the view id. It receives camera, gallery and text editor results in onActivityResult under
 * request codes 100, 101, 104 and 105.
 */
public class VSPhotoFrameEdit extends Activity implements View.OnClickListener {

    /**
     * Static, so text stickers and adapters can reach the font panel without a reference to the
     * activity; showFontPanel and the sticker handlers toggle its visibility.
     */
    public static LinearLayout fontLayout;
    /**
     * Set to true just before an existing sticker is sent to the editor, and to false when a new
     * text is started. It is public and static, so code outside this activity can read it.
     */
    public static boolean textEditPending = false;
    /**
     * The sticker that the color slider, the font list and openTextEditor act on; addTextSticker
     * sets it, and so does a tap on a sticker.
     */
    public static TextStickerView currentTextSticker;
    ImageView userPhotoView, frameView, changePhotoButton, frameButton, storeButton, textButton, stickerButton, previewButton;
    RecyclerView frameRecyclerView, fontRecyclerView;
    RelativeLayout photoFrame;
    ImageLoader imageLoader;
    /**
     * Position in framePaths of the frame being shown. It is also the key passed to
     * FrameRectangles.getFrameRect, so the frame image and the photo window only match while
     * framePaths holds the sorted frame list.
     */
    int frameIndex = 0;
    int selectedFontIndex = 0;
    /**
     * frameWidth and frameHeight hold photoFrame's measured size before fitting. exifRotation
     * holds the orientation read for a gallery pick, and -1 means none was read.
     */
    int frameWidth, frameHeight, exifRotation = -1;

    /**
     * Width and height, under the keys w and h, that the 640 by 640 frame design was fitted into.
     * It is null until the first layout pass in onCreate has run, and updateUserPhoto reads it.
     */
    HashMap<String, Integer> frameSize;
    FrameAdapter frameAdapter;
    FontAdapter fontAdapter;
    //stickers
    StickerView stickerView;
    LinearLayout stickerContainer;
    View currentStickerView;
    HorizontalScrollView stickerScrollView;
    Bitmap userBitmap;
    /**
     * Text stickers in creation order. A sticker's view id equals its index here, because ids come
     * from lastTextId, which starts at -1 and rises by one per sticker, and entries are only ever
     * appended.
     */
    private ArrayList<TextStickerView> textStickerList;
    private int screenWidth;
    private int lastTextId = -1;
    private int screenHeight;
    File[] frameFileArray;
    File tempPhotoFile;
    private InterstitialAd interstitialAd;

    private AdView bannerAd;
    private FrameLayout adContainer;
    private ArrayList<StickerView> stickerList;
    /**
     * Shared by the frame strip and the sticker strip: loadFrameList replaces it with the files of
     * the folder loaded last, and frame and sticker clicks read whatever it holds at the moment of
     * the click.
     */
    ArrayList<String> framePaths = new ArrayList<>();
    ArrayList<String> fontAssetPaths = new ArrayList<>();
    ArrayList<String> fontAssetUris = new ArrayList<>();
    /**
     * Toggle flags for the frame strip and the sticker strip. Each toolbar action that opens one
     * strip resets the other, so at most one flag is true. useLocalizedFont chooses the label text
     * shown in font previews.
     */
    boolean frameMode = true, stickerMode = false, useLocalizedFont;
    ColorSlider colorSlider;

    private File saveDirectory;
    String savedPhotoPath;
    /**
     * Applies a slider pick to currentTextSticker. It stores both the visible color and the slider
     * position, so reopening that sticker restores the slider. currentTextSticker must already be
     * set, because it is dereferenced directly.
     */
    private ColorSlider.ColorChangeListener colorChangeListener = new ColorSlider.ColorChangeListener() {
        @Override
        public void onColorChanged(int selectedPosition, int selectedColor) {
            currentTextSticker.textView.setTextColor(selectedColor);
            currentTextSticker.setColorposition(selectedPosition);
        }
    };

    /**
     * When no view has focus, getCurrentFocus returns null; the exception this causes is
     * swallowed, so the call then does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Sets up the shared ImageLoader singleton with memory and disk caching, clearing image views
     * before each load. It runs from onCreate and again on every press of the sticker button.
     */
    private void initImageLoader() {
        this.imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.resetViewBeforeLoading(true);
        DisplayImageOptions options = optionsBuilder.build();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
        configBuilder.defaultDisplayImageOptions(options);
        ImageLoaderConfiguration config = configBuilder.build();
        imageLoader.init(config);
    }

    /**
     * The adaptive size from getAdSize is set on the AdView before loadAd is called, because the
     * ad size has to be known when the request is made.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        bannerAd.setAdSize(adSize);

        // Start loading the ad in the background.
        bannerAd.loadAd(adRequest);
    }

    public static int readExifRotation(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Writes the captured frame as a JPEG at quality 70, named with the current time in
     * milliseconds, then asks the media scanner to index it so galleries list it. If saveDirectory
     * is null or does not exist, outputFile stays null and getPath throws. The catch logs this and
     * the method returns false, which makes onClick skip the sharing step.
     */
    private boolean saveCollage() {
        File outputFile = null;

        if (saveDirectory != null) {
            if (saveDirectory.exists()) {
                outputFile =
                        new File(saveDirectory, "cameff_" + System.currentTimeMillis() + ".jpg");
            }
        }
        FileOutputStream outputStream;
        try {
            Bitmap captureBitmap = captureLayout();
            this.savedPhotoPath = outputFile.getPath();
            outputStream = new FileOutputStream(outputFile);
            captureBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
            outputStream.flush();
            outputStream.close();

            String[] filePaths = {outputFile.getAbsolutePath()};
            String[] mimeTypes = {"image/jpeg"};

            MediaScannerConnection.scanFile(this, filePaths, mimeTypes, null);
            return true;

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Rebuilds the horizontal sticker strip from framePaths, which the caller must have just
     * filled from the stickerimg folder. Each thumbnail loads through Glide. A tap decodes the
     * full file into a StickerDrawable, adds it to the single StickerView and shows that view's
     * border and icons.
     */
    private void populateStickerList() {
        // Clear any existing views in the sticker container
        stickerContainer.removeAllViews();

        // Loop through the list of frame paths to load stickers
        for (int i = 0; i < framePaths.size(); i++) {
            // Inflate the sticker item layout
            currentStickerView = this.getLayoutInflater().inflate(R.layout.vsstickeritem, null);

            // Find the ImageView inside the inflated layout
            ImageView stickerImageView = currentStickerView.findViewById(R.id.vsstickeydis);

            // Load the image using Glide into the ImageView
            Glide.with(this)
                    .load(framePaths.get(i))
                    .into(stickerImageView);

            // Add the inflated view to the sticker container
            stickerContainer.addView(currentStickerView);

            // Capture a final reference to 'i' for use inside the listener
            final int position = i;

            // Set an OnClickListener on each sticker image
            stickerImageView.setOnClickListener(new View.OnClickListener() {
                // framePaths is read when the tap happens, not when the strip is built, so a later
                // loadFrameList call changes which file a thumbnail adds.
                @Override
                public void onClick(View v) {
                    // Decode the selected bitmap from file
                    Bitmap bitmap = BitmapFactory.decodeFile(framePaths.get(position));

                    // Set the sticker image to stickerView
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                    StickerDrawable sticker = new StickerDrawable(bitmapDrawable);
                    stickerView.addSticker(sticker);
                    stickerView.setShowBorder(true);
                    stickerView.setShowIcons(true);

                    // Add to list of stickers
                    stickerList.add(stickerView);
                }
            });
        }
    }

    /**
     * Creates a text sticker after an editor result. It starts with white placeholder text, an id
     * from lastTextId, tag type 2, and a size and position scaled to the screen; the intent's
     * text, color, font and style replace these defaults when streetkey is not empty. The new box
     * becomes currentTextSticker and is attached to photoFrame and textStickerList. A later tap
     * makes it current again and opens the font panel.
     */
    private void addTextSticker(final Intent data) {
        final TextStickerView textSticker = new TextStickerView(this);
        currentTextSticker = textSticker;
        lastTextId++;
        // Set default values
        textSticker.setColorText(Color.WHITE);
        textSticker.setId(lastTextId);
        textSticker.setTagType(2);
        textSticker.setstring("Double Tap To Enter Text");

        // Set layout parameters based on screen size
        RelativeLayout.LayoutParams textLayoutParams;
        // Screens wider than 720 get a 420 by 200 box, others a 320 by 160 box. The left margin
        // scales from a 720-wide design and the top margin from a 1280-tall one. For a 1080 by
        // 1920 screen, left = 200*1080/720 = 300 and top = 260*1920/1280 = 390. The branch for the
        // top margin is also chosen by screen width.
        if (screenWidth > 720) {
            textLayoutParams = new RelativeLayout.LayoutParams(420, 200);
        } else {
            textLayoutParams = new RelativeLayout.LayoutParams(320, 160);
        }
        // Set margins
        textLayoutParams.leftMargin =
                (screenWidth > 720) ? (200 * screenWidth) / 720 : (180 * screenWidth) / 720;

        textLayoutParams.topMargin =
                (screenWidth > 720) ? (260 * screenHeight) / 1280 : (250 * screenHeight) / 1280;

        // Apply layout params
        textSticker.setLayoutParams(textLayoutParams);

        // Update text from intent if available
        String key = data.getStringExtra("streetkey");
        // The streetkey extra must be present, since its value is dereferenced directly. An empty
        // string keeps the placeholder text and the default white styling.
        if (!key.equalsIgnoreCase("")) {
            Bundle bundle = data.getExtras();
            String newText = bundle.getString("streetkey");

            if (!newText.equals("")) {
                textSticker.setstring(newText);

                // Set text color
                int color = data.getIntExtra("colorcode", Color.BLACK);
                textSticker.setColorText(color);

                // Apply font
                String fontPath = data.getStringExtra("fontname");
                int fontStylePosition = data.getIntExtra("TEXTSTYLEPOS", 0);
                int colorPosition = data.getIntExtra("vscolorpos", 0);
                boolean useCustomFont = data.getBooleanExtra("testBool", true);

                // Apply stylings
                textSticker.setLanguage_bool(useCustomFont);
                textSticker.setfontstyleposition(fontStylePosition);
                textSticker.setColorposition(colorPosition);

                // Apply custom style
                textSticker.applyTextStyle();

                // The typeface is set after applyTextStyle, and only when the editor returned a
                // font path; otherwise the text view keeps the typeface it has.
                if (fontPath != null) {
                    textSticker.textView.setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
                }
            }
        }

        // Reset text sticker controls, hide the keyboard and the font layout
        clearTextSelection();
        // This runs before the new sticker is attached, so the control reset above applies only to
        // stickers that already exist.
        fontLayout.setVisibility(View.GONE);

        // Hide sticker-related UI
        stickerView.setShowBorder(false);
        stickerView.setShowIcons(false);

        // Add sticker to the frame
        photoFrame.addView(textSticker);
        textStickerList.add(textSticker);

        // Handle sticker click
        textSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on a tap, which includes the performClick that ACTION_DOWN in the text's
                // touch handler issues. It makes this sticker current, raises it above its
                // siblings, and loads its saved color position, font index and language flag into
                // the panel state.
                currentTextSticker = textSticker;
                currentTextSticker.bringToFront();

                // Hide sticker overlay stuff
                stickerView.setShowBorder(false);
                stickerView.setShowIcons(false);

                // Reset font layout
                fontLayout.setVisibility(View.GONE);
                clearTextSelection();

                // Apply saved style to UI
                colorSlider.setSelection(textSticker.getColorposition());
                // selectedFontIndex is a position in the sorted font list, which showFontPanel
                // scrolls to and FontAdapter highlights.
                selectedFontIndex = textSticker.getfontstyleposition();
                useLocalizedFont = textSticker.getLanguage_bool();

                // Load font
                loadAssetList(!textSticker.getLanguage_bool() ? "fonts" : "langfont");
                // The font folder loaded just before this follows the sticker's language flag,
                // fonts when false and langfont when true. showFontPanel then sorts that list and
                // shows it.
                showFontPanel();
            }
        });
    }

    /**
     * Sizes and places userPhotoView inside the current frame's window. FrameRectangles gives x,
     * y, w and h in a 640 by 640 design space, and each is scaled by frameSize: for w = 400 on a
     * frame fitted to 960 px wide, the view becomes 400*960/640 = 600 px wide. Needs frameSize and
     * userBitmap to be set.
     */
    private void updateUserPhoto() {
        HashMap<String, Integer> rect = FrameRectangles.getFrameRect(frameIndex);
        int frameWidth = (rect.get("w") * frameSize.get("w")) / 640;
        int frameHeight = (rect.get("h") * frameSize.get("h")) / 640;
        int x = (rect.get("x") * frameSize.get("w")) / 640;
        int y = (rect.get("y") * frameSize.get("h")) / 640;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) userPhotoView.getLayoutParams();
        params.height = frameHeight;
        params.width = frameWidth;
        params.leftMargin = x;
        params.topMargin = y;
        userPhotoView.setLayoutParams(params);
        // The view scale is the smaller of the two bitmap-to-window ratios, raised by 1 when below
        // 1 and set to 2.5 when 2 or more. It therefore ends between 1 and just under 2, or at
        // exactly 2.5. A 1200 by 900 bitmap in a 600 by 500 window gives min(2.0, 1.8) = 1.8,
        // which is kept; 0.7 becomes 1.7, and 2.4 becomes 2.5.
        float scale = Math.min((float) userBitmap.getWidth() / frameWidth, (float) userBitmap.getHeight() / frameHeight);
        if (scale < 1.0F) {
            scale += 1.0F;
        }
        if (scale >= 2.0F) {
            scale = 2.5F;
        }
        userPhotoView.setScaleX(scale);
        userPhotoView.setScaleY(scale);
        userPhotoView.setImageBitmap(userBitmap);
    }

    /**
     * Sends the current sticker's text, its color as a decimal string, its font position, id,
     * language flag and color position to VSText_Add under request 105. onActivityResult then
     * picks the sticker to update by treating the TEXTGETID extra as a textStickerList index.
     */
    private void openTextEditor() {
        fontLayout.setVisibility(View.GONE);
        Intent intent = new Intent(this, VSText_Add.class);
        textEditPending = true;
        intent.putExtra("new_TEXT", currentTextSticker.getstring());
        intent.putExtra("new_color", String.valueOf(currentTextSticker.getCurrentTextColor()));
        intent.putExtra("new_fontpos", currentTextSticker.getfontstyleposition());
        intent.putExtra("new_getid", currentTextSticker.getId());
        intent.putExtra("testBool", currentTextSticker.getLanguage_bool());
        intent.putExtra("new_colorpos", currentTextSticker.getColorposition());
        if (!currentTextSticker.locked && currentTextSticker.closeListener != null) {
            currentTextSticker.closeListener.close();
        }
        startActivityForResult(intent, 105);
    }

    /**
     * Opens a chooser that cannot be dismissed with Back; the close icon is the only way to leave
     * it without choosing. The camera writes a full-size image to tempPhotoFile through
     * EXTRA_OUTPUT and reports under 100. A gallery pick returns a content Uri under 101.
     */
    private void showPhotoSourceDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.vsphotoadd);
        dialog.setCancelable(false);
        ImageView cameraButton = dialog.findViewById(R.id.svcam_btn);
        ImageView galleryButton = dialog.findViewById(R.id.svgal_btn);
        ImageView closeButton = dialog.findViewById(R.id.vsd_close);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
                startActivityForResult(intent, 100);
                dialog.dismiss();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 101);
                dialog.dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns a folder named after the app under external storage, creating it if needed. If
     * mkdirs fails, it falls back to the storage root; when that root is null, it returns the root
     * call's result unchanged.
     */
    private File getSaveDirectory() {
        File collageDir = Environment.getExternalStorageDirectory();
        if (collageDir == null) {
            return Environment.getExternalStorageDirectory();
        } else {
            collageDir = new File(collageDir, getResources().getString(R.string.app_name));
            return (collageDir.exists() || collageDir.mkdirs()) ? collageDir : Environment.getExternalStorageDirectory();
        }
    }

    /**
     * Decodes the image behind the intent's Uri in two passes: first bounds only, then pixels with
     * inSampleSize. Any failure to open or decode returns null, and loadPickedBitmap passes that
     * null on.
     */
    public static Bitmap decodeSampledBitmap(Context context, Intent selectedImageUri, int targetWidth, int targetHeight) {
        InputStream inputStream;

        // First pass: Decode bounds to determine scaling factor
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;

        try {
            inputStream = context.getContentResolver().openInputStream(selectedImageUri.getData());
            BitmapFactory.decodeStream(inputStream, null, boundsOptions);

            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            return null;
        }

        int scaleFactor = 1;

        // Determine scale factor based on width and height of the target
        if (boundsOptions.outWidth >= boundsOptions.outHeight) {
            if (boundsOptions.outWidth > targetWidth) {
                scaleFactor = boundsOptions.outWidth / targetWidth;
            }
        }

        double scaleRatio;
        // Portrait images taller than the target use the power of two nearest the height ratio.
        // 4000 px tall into 1920 gives a ratio of 0.48; its log base 0.5 is about 1.06, which
        // rounds to 1, so the sample size is 2.
        if (boundsOptions.outHeight > boundsOptions.outWidth && boundsOptions.outHeight > targetHeight) {
            scaleRatio = (double) targetHeight / boundsOptions.outHeight;
            try {
                scaleFactor = (int) Math.pow(2, Math.round(Math.log(scaleRatio) / Math.log(0.5)));
            } catch (Exception e) {
                return null;
            }
        }

        try {
            // Second pass: Decode bitmap using calculated scale factor
            BitmapFactory.Options scaleOptions = new BitmapFactory.Options();
            scaleOptions.inSampleSize = scaleFactor;

            inputStream = context.getContentResolver().openInputStream(selectedImageUri.getData());
            Bitmap decodedBitmap = BitmapFactory.decodeStream(inputStream, null, scaleOptions);

            if (inputStream != null) {
                inputStream.close();
            }

            return decodedBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Samples the picked image down toward the display size, then resolves a file path for an
     * orientation check, falling back to the Uri's own path when the media query gives none.
     * Errors in that check are logged and the sampled bitmap is still returned. The result is null
     * only when decoding failed.
     */
    @SuppressLint("NewApi")
    private Bitmap loadPickedBitmap(Intent data) {
        // Get screen dimensions
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Decode the bitmap with sample size based on screen size
        Bitmap selectedBitmap = decodeSampledBitmap(this, data, size.x, size.y);

        // Proceed only if bitmap decoding was successful
        if (selectedBitmap != null) {
            try {
                Uri imageUri = data.getData();
                String imagePath = getPathFromUri(imageUri);

                // Fallback in case path resolution fails
                if (imagePath == null) {
                    imagePath = imageUri.getPath();
                }

                if (imagePath != null) {
                    int rotation = readExifRotation(imagePath);

                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);

                        selectedBitmap = Bitmap.createBitmap(selectedBitmap,
                                0, 0,
                                selectedBitmap.getWidth(),
                                selectedBitmap.getHeight(),
                                matrix, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return selectedBitmap;
    }

    /**
     * Hides the font panel and resets the controls of every TextStickerView child of photoFrame,
     * hiding the keyboard along the way. When a sticker is touched, its ACTION_DOWN calls
     * performClick, which runs this, and only after that makes the sticker's own buttons visible,
     * so the touched sticker shows its controls on its own.
     */
    private void clearTextSelection() {
        fontLayout.setVisibility(View.GONE);
        int childCount = photoFrame.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (photoFrame.getChildAt(i) instanceof TextStickerView) {
                ((TextStickerView) findViewById(photoFrame.getChildAt(i).getId())).resetControls();
                hideKeyboard(this);
            }
        }
    }

    /**
     * Converts the display width from pixels to density-independent units for the adaptive banner:
     * 1080 px at density 2.75 gives (int) 392.7 = 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return it for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Lists an asset folder into the two font lists, clearing both first so that switching between
     * fonts and langfont never mixes entries. The order is whatever AssetManager returns;
     * showFontPanel sorts the path list afterwards.
     */
    private void loadAssetList(String assetPath) {
        fontAssetPaths.clear();
        fontAssetUris.clear();

        AssetManager assets = getAssets();
        String[] fileNames = null;

        try {
            fileNames = assets.list(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < fileNames.length; i++) {
            fontAssetUris.add("assets://" + assetPath + "/" + fileNames[i]);
            fontAssetPaths.add(assetPath + "/" + fileNames[i]);
        }
    }

    /**
     * Requested once from onCreate. A loaded ad is kept in interstitialAd and a failed load leaves
     * it null, which showInterstitialAd treats as nothing to show.
     */
    void loadInterstitialAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load an interstitial ad.
        InterstitialAd.load(
                this, getString(R.string.id_Interstitial), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitial) {
                        interstitialAd = interstitial;
                    }
                });
    }

    /**
     * Shows the ad only when one has loaded, and sets the reference back to null once the ad is
     * dismissed.
     */
    void showInterstitialAd() {
        if (interstitialAd != null) {
            // Show the ad and listen for dismiss event.
            interstitialAd.show(this);

            // Listen for ad events.
            interstitialAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });
        }
    }

    /**
     * Closes the frame and sticker strips and resets their flags and icons, then shows the font
     * panel with a new FontAdapter over fontAssetPaths, sorted in place. The adapter shares that
     * list, so its positions, selectedFontIndex and the font positions stored on stickers all
     * refer to sorted order. loadAssetList must have filled the list first.
     */
    public void showFontPanel() {
        fontLayout.setVisibility(View.GONE);
        frameMode = false;
        frameButton.setImageResource(R.drawable.vsframe);
        frameRecyclerView.setVisibility(View.GONE);
        stickerMode = false;
        stickerButton.setImageResource(R.drawable.vssticker);
        stickerScrollView.setVisibility(View.GONE);
        fontLayout.setVisibility(View.VISIBLE);
        // Sort the fontAssetPaths ArrayList using a Comparator
        Collections.sort(fontAssetPaths, new Comparator<String>() {
            @Override
            public int compare(String string1, String string2) {
                return string1.compareTo(string2);
            }
        });

        // Initialize the Adapter with the sorted ArrayList
        fontAdapter = new FontAdapter(fontAssetPaths);
        fontRecyclerView.setAdapter(fontAdapter);
        fontRecyclerView.scrollToPosition(selectedFontIndex);
    }

    /**
     * Any result other than RESULT_OK is ignored, so a cancelled capture, pick or edit leaves the
     * screen as it was. Request 100 reads the camera file, 101 the gallery pick, 104 adds a new
     * text sticker and 105 updates an existing one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                try {
                    // The camera has written to tempPhotoFile. The decoded image is turned upright
                    // by ExifRotation, copied to a mutable ARGB_8888 bitmap and placed, and then
                    // the temporary file is deleted. OutOfMemoryError is an Error, not an
                    // Exception, so it needs its own catch to reach the toast.
                    File absoluteFile = tempPhotoFile.getAbsoluteFile();
                    userBitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath());
                    userBitmap = ExifRotation.rotateByExif(absoluteFile, userBitmap);
                    userBitmap = userBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    updateUserPhoto();
                    if (absoluteFile.exists()) {
                        absoluteFile.delete();
                    }
                } catch (OutOfMemoryError error) {
                    Toast.makeText(getApplicationContext(), "Unable to Load Image", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Unable to Load Image", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 101) {
                if (data != null) {
                    try {
                        userBitmap = loadPickedBitmap(data);
                        try {
                            // The orientation comes from SettingsHelper.readOrientation on the
                            // resolved file path. Without a path it becomes -1, and an IOException
                            // leaves the previous value in place.
                            if (getPathFromUri(data.getData()) != null) {
                                exifRotation = SettingsHelper.readOrientation(getPathFromUri(data.getData()));
                            } else {
                                exifRotation = -1;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        userBitmap = loadPickedBitmap(data);
                        // A value of 1 or 2 goes to SettingsHelper.flipBitmap, each with the
                        // opposite pair of flags. Any other value except -1 goes to
                        // SettingsHelper.rotateBitmap. -1 leaves the decoded bitmap as it is.
                        if (exifRotation == 1) {
                            userBitmap = SettingsHelper.flipBitmap(userBitmap, true, false);
                        } else if (exifRotation == 2) {
                            userBitmap = SettingsHelper.flipBitmap(userBitmap, false, true);
                        } else if (exifRotation != -1) {
                            userBitmap = SettingsHelper.rotateBitmap(userBitmap, exifRotation);
                        }
                        updateUserPhoto();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Unable to Load Image", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode == 104) {
                addTextSticker(data);
            } else if (requestCode == 105) {
                // The same empty-text rule as in addTextSticker applies: an empty streetkey leaves
                // the sticker unchanged. The sticker is found by using TEXTGETID as a
                // textStickerList index, with 0 when the extra is absent. setColorText also resets
                // the effect settings and reapplies the text style.
                String result = data.getStringExtra("streetkey");
                if (!result.equalsIgnoreCase("")) {
                    Bundle dataBundle = data.getExtras();
                    String newText = dataBundle.getString("streetkey");
                    if (!newText.equals("")) {
                        int stickerIndex = data.getIntExtra("TEXTGETID", 0);
                        textStickerList.get(stickerIndex).setstring(newText);
                        int color = data.getIntExtra("colorcode", Color.BLACK);
                        textStickerList.get(stickerIndex).setColorText(color);
                        String font = data.getStringExtra("fontname");
                        int fontpos = data.getIntExtra("TEXTSTYLEPOS", 0);
                        boolean langbool = data.getBooleanExtra("testBool", true);
                        int vscolorpos = data.getIntExtra("vscolorpos", 0);
                        textStickerList.get(stickerIndex).setLanguage_bool(langbool);
                        textStickerList.get(stickerIndex).setfontstyleposition(fontpos);
                        textStickerList.get(stickerIndex).setColorposition(vscolorpos);
                        if (font != null) {
                            textStickerList.get(stickerIndex).textView.setTypeface(Typeface.createFromAsset(getAssets(), font));
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the default back behaviour with a confirmation dialog. Only Yes finishes the
     * activity, and nothing is saved on that path.
     */
    @Override
    public void onBackPressed() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        dialog.cancel();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you want to exit without saving the image?");
        builder.setPositiveButton("Yes", dialogClickListener);
        builder.setNegativeButton("No", dialogClickListener);
        AlertDialog alert = builder.show();
        // The message view and the buttons exist only after builder.show(), so their text size,
        // their typeface from the appfont.TTF asset, their letter case and their color are set
        // afterwards.
        TextView messageText = alert.findViewById(android.R.id.message);
        TextView pos = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        TextView neg = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "appfont.TTF");
        messageText.setTextSize(16);
        neg.setTextSize(14);
        pos.setTextSize(14);
        messageText.setTypeface(myTypeface);
        neg.setTypeface(myTypeface, Typeface.BOLD);
        pos.setTypeface(myTypeface, Typeface.BOLD);
        messageText.setAllCaps(false);
        neg.setAllCaps(false);
        pos.setAllCaps(false);
        pos.setTextColor(getResources().getColor(R.color.colorPrimary));
        neg.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Switches on the view id. Toolbar buttons toggle the strips, open the photo chooser or the
     * text editor, or save. A tap on photoFrame itself clears every selection, and the back icon
     * reuses the exit dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vschange_frame:
                // Reloads framePaths from the frame folder every time, because the sticker button
                // replaces that list with sticker files. It then toggles the frame strip and
                // closes the sticker strip.
                loadFrameList("frame");
                frameAdapter = new FrameAdapter(framePaths);
                frameRecyclerView.setHasFixedSize(true);
                frameRecyclerView.setAdapter(frameAdapter);
                stickerMode = false;
                stickerButton.setImageResource(R.drawable.vssticker);
                stickerScrollView.setVisibility(View.GONE);
                if (frameMode) {
                    frameMode = false;
                    frameButton.setImageResource(R.drawable.vsframe);
                    frameRecyclerView.setVisibility(View.GONE);
                } else {
                    frameMode = true;
                    frameButton.setImageResource(R.drawable.vsframe_press);
                    frameRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.vschange_photo:
                stickerMode = false;
                stickerButton.setImageResource(R.drawable.vssticker);
                stickerScrollView.setVisibility(View.GONE);
                showPhotoSourceDialog();
                break;
            case R.id.vsadd_sticker:
                // Loads the sticker files into framePaths and rebuilds the strip before toggling
                // it. From here on, framePaths holds stickers until the frame button loads frames
                // again.
                initImageLoader();
                loadFrameList("stickerimg");
                populateStickerList();
                frameMode = false;
                frameButton.setImageResource(R.drawable.vsframe);
                frameRecyclerView.setVisibility(View.GONE);
                if (stickerMode) {
                    stickerMode = false;
                    stickerButton.setImageResource(R.drawable.vssticker);
                    stickerScrollView.setVisibility(View.GONE);
                } else {
                    stickerMode = true;
                    stickerButton.setImageResource(R.drawable.vssticker_press);
                    stickerScrollView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.vstext_write:
                // Starts the editor without extras under request 104, so its result creates a new
                // sticker rather than editing an existing one.
                textEditPending = false;
                stickerMode = false;
                stickerButton.setImageResource(R.drawable.vssticker);
                stickerScrollView.setVisibility(View.GONE);
                Intent intent = new Intent(this, VSText_Add.class);
                startActivityForResult(intent, 104);
                break;
            case R.id.vsbtn_store:
                // Hides every sticker and text control before capture, so none of them is drawn
                // into the saved image. On success, a one-second progress dialog runs, then the
                // sharing screen opens with the saved path, the interstitial is shown if one has
                // loaded, and this activity finishes. On failure only the hiding has taken effect.
                fontLayout.setVisibility(View.GONE);
                stickerView.setShowBorder(false);
                stickerView.setShowIcons(false);
                clearTextSelection();
                if (saveCollage()) {
                    Toast.makeText(getApplicationContext(), "Save", Toast.LENGTH_SHORT).show();
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("Showing ads...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Intent intent = new Intent(VSPhotoFrameEdit.this, VSSharingPhoto.class);
                            intent.putExtra("vsipath", savedPhotoPath);
                            startActivity(intent);
                            showInterstitialAd();
                            finish();
                        }
                    }, 1000);
                    return;
                }
                return;
            case R.id.vsstore_layout:
                // A tap on the empty frame area clears every text and image sticker selection.
                fontLayout.setVisibility(View.GONE);
                stickerView.setShowBorder(false);
                stickerView.setShowIcons(false);
                clearTextSelection();
                break;
            case R.id.vsphotoprev:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The order of setup matters: ads start loading, tempPhotoFile and the screen metrics are set,
     * views are looked up and wired, and the frames are loaded before the first frame image is
     * shown. The photo is placed only after photoFrame's first layout, once its measured size
     * exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceStates) {
        super.onCreate(savedInstanceStates);
        setContentView(R.layout.vsphotoframeedit);
        loadInterstitialAd();

        adContainer = findViewById(R.id.ad_view_container);
        // Create the banner view and set its ad unit ID.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.id_banner));
        adContainer.addView(bannerAd);
        loadBannerAd();

        // Installs a VM policy with no detections, under which the file Uri handed to the camera
        // in showPhotoSourceDialog is not rejected.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // The camera output file goes to external storage when it is mounted, and to app-private
        // storage otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        this.textStickerList = new ArrayList<>();
        this.saveDirectory = this.getSaveDirectory();
        stickerList = new ArrayList<>();
        userPhotoView = findViewById(R.id.vsuserimg);
        frameView = findViewById(R.id.vsfrmimg);
        frameButton = findViewById(R.id.vschange_frame);
        storeButton = findViewById(R.id.vsbtn_store);
        changePhotoButton = findViewById(R.id.vschange_photo);
        textButton = findViewById(R.id.vstext_write);
        stickerScrollView = findViewById(R.id.vssticker_slist);
        stickerContainer = findViewById(R.id.vsstickerimage);
        stickerView = findViewById(R.id.vsstickey_view);
        stickerButton = findViewById(R.id.vsadd_sticker);
        photoFrame = findViewById(R.id.vsstore_layout);
        previewButton = findViewById(R.id.vsphotoprev);
        fontLayout = findViewById(R.id.font_layout);
        colorSlider = findViewById(R.id.color_slider);
        colorSlider.setListener(colorChangeListener);
        // Initialize RecyclerView and set layout manager
        frameRecyclerView = findViewById(R.id.vsFrameRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        frameRecyclerView.setLayoutManager(mLayoutManager);
        //set fontList
        fontRecyclerView = findViewById(R.id.font_recycler_view);
        //Set LayoutManager
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        fontRecyclerView.setLayoutManager(recyclerLayoutManager);

        // Dragging, pinching and rotating on the photo are handled by StickerTouchListener, which
        // transforms userPhotoView itself inside the frame window.
        userPhotoView.setOnTouchListener(new StickerTouchListener());
        frameButton.setOnClickListener(this);
        changePhotoButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        storeButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        photoFrame.setOnClickListener(this);
        // Runs once, because the listener removes itself first. It fits the 640 by 640 design into
        // photoFrame's measured size with SettingsHelper.fitSize and resizes photoFrame to that.
        // 200 ms later the photo is placed with the same rectangle maths and scale rule as
        // updateUserPhoto, using VSStartingPage.selectedBitmap, which must already be set.
        photoFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeGlobalOnLayoutListener is the name the same call had before Jelly Bean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    photoFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    photoFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                frameWidth = photoFrame.getMeasuredWidth();
                frameHeight = photoFrame.getMeasuredHeight();

                frameSize = SettingsHelper.fitSize(640, 640, frameWidth, frameHeight);
                RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) photoFrame.getLayoutParams();
                frameParams.height = frameSize.get("h");
                frameParams.width = frameSize.get("w");
                photoFrame.setLayoutParams(frameParams);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        HashMap<String, Integer> rect = FrameRectangles.getFrameRect(frameIndex);
                        int rectWidth = (rect.get("w") * frameSize.get("w")) / 640;
                        int rectHeight = (rect.get("h") * frameSize.get("h")) / 640;
                        int xRect = (rect.get("x") * frameSize.get("w")) / 640;
                        int yRect = (rect.get("y") * frameSize.get("h")) / 640;
                        RelativeLayout.LayoutParams userImageParams = (RelativeLayout.LayoutParams) userPhotoView.getLayoutParams();
                        userImageParams.height = rectHeight;
                        userImageParams.width = rectWidth;
                        userImageParams.leftMargin = xRect;
                        userImageParams.topMargin = yRect;
                        userPhotoView.setLayoutParams(userImageParams);
                        userBitmap = VSStartingPage.selectedBitmap;
                        float scale = Math.min((float) userBitmap.getWidth() / rectWidth, (float) userBitmap.getHeight() / rectHeight);
                        if (scale < 1.0F) {
                            scale += 1.0F;
                        }
                        if (scale >= 2.0F) {
                            scale = 2.5F;
                        }
                        userPhotoView.setScaleX(scale);
                        userPhotoView.setScaleY(scale);
                        userPhotoView.setImageBitmap(userBitmap);
                    }
                }, 200);
            }
        });
        initImageLoader();
        loadFrameList("frame");
        //Set FrameAdapter
        frameAdapter = new FrameAdapter(framePaths);
        frameRecyclerView.setHasFixedSize(true);
        frameRecyclerView.setAdapter(frameAdapter);
        // Shows the first frame. framePaths must not be empty at this point, so the frame folder
        // must hold at least one file.
        Glide.with(this).load(framePaths.get(frameIndex)).into(frameView);
    }

    /**
     * Renders photoFrame, with all the children it holds, text stickers included, into a bitmap
     * through its drawing cache. The bitmap is created before destroyDrawingCache is called.
     */
    public Bitmap captureLayout() {
        photoFrame.postInvalidate();
        photoFrame.setDrawingCacheEnabled(true);
        photoFrame.buildDrawingCache();
        Bitmap collageBitmap =
                Bitmap.createBitmap(this.photoFrame.getDrawingCache());
        photoFrame.destroyDrawingCache();
        return collageBitmap;
    }

    /**
     * Fills framePaths with the absolute paths of the files in filesDir/TeluguWeddingPhoto/<path>,
     * sorted as plain strings, so f10.png comes before f2.png. If that path is not a directory,
     * framePaths and frameFileArray keep their previous contents.
     */
    public void loadFrameList(String path){
        File frameDir = new File(getFilesDir() +"/TeluguWeddingPhoto/"+path);
        if (frameDir.isDirectory()) {
            frameFileArray = frameDir.listFiles();
            //Load frames from storage
            framePaths = new ArrayList<>();
            for (int i = 0; i < frameFileArray.length; i++) {
                framePaths.add(frameFileArray[i].getAbsolutePath());
            }
            Collections.sort(framePaths, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    return s1.compareTo(s2);
                }
            });
        }
    }

    // Function to get the real path from a Uri
    public String getPathFromUri(Uri contentUri) {
        // Reads the file path from the DATA column for a media Uri, taking the first row. A null
        // cursor gives null, which callers treat as no path.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Moves, scales and rotates the view it is attached to. One-finger drags are translated in
     * onTouch, while two-finger gestures reported by MultiTouchDetector go through
     * ScaleRotateListener into applyTransform. onTouch always returns true, so the view keeps
     * receiving the rest of the gesture.
     */
    public class StickerTouchListener implements View.OnTouchListener {
        public boolean allowRotate = true;
        public boolean allowTranslate = true;
        public boolean allowScale = true;
        /**
         * Bounds that applyTransform puts on the view's X scale, which is then copied to Y.
         */
        public float minScale = 0.5f;
        public float maxScale = 10.0f;
        private float lastTouchX;
        private float lastTouchY;
        /**
         * -1 means that no pointer is being tracked.
         */
        private int activePointerId = -1;
        private MultiTouchDetector scaleDetector = new MultiTouchDetector(new ScaleRotateListener());

        /**
         * Wraps an angle by one step into the range -180 to 180: 190 becomes -170 and -200 becomes
         * 160.
         */
        private float normalizeAngle(float angle) {
            if (angle > 180) {
                angle -= 360;
            } else if (angle < -180) {
                angle += 360;
            }
            return angle;
        }

        /**
         * Turns a delta measured in the view's own coordinates into a parent-space shift by
         * mapping it as a vector through the view's matrix, which applies scale and rotation but
         * not translation. At scale 2 with no rotation, a finger that moves 20 px on screen gives
         * 10 local px, and mapping doubles that back to a 20 px shift.
         */
        private void translateView(View view, float dx, float dy) {
            float[] postTran = new float[2];
            postTran[0] = dx;
            postTran[1] = dy;

            Matrix matrix = view.getMatrix();

            matrix.mapVectors(postTran);

            view.setTranslationX(view.getTranslationX() + postTran[0]);
            view.setTranslationY(view.getTranslationY() + postTran[1]);
        }

        /**
         * Changing the pivot alone would shift a scaled or rotated view on screen. This maps the
         * view's origin through its matrix before and after the change, then subtracts the
         * difference from the translation, so the view stays where it is and only later scaling
         * and rotation use the new pivot.
         */
        private void setViewPivot(View v, float pivotX, float pivotY) {
            if (v.getPivotX() != pivotX || v.getPivotY() != pivotY) {
                // Get old touch point in view's coord system
                float[] preTouch = new float[2];
                preTouch[0] = 0;
                preTouch[1] = 0;

                v.getMatrix().mapPoints(preTouch);

                // Set pivot point
                v.setPivotX(pivotX);
                v.setPivotY(pivotY);

                // Get new touch point in view's coord system
                float[] postTouch = new float[2];
                postTouch[0] = 0;
                postTouch[1] = 0;

                v.getMatrix().mapPoints(postTouch);

                // Compute the diff in screen coordinates
                float diffX = postTouch[0] - preTouch[0];
                float diffY = postTouch[1] - preTouch[1];

                // Apply diff to translation
                v.setTranslationX(v.getTranslationX() - diffX);
                v.setTranslationY(v.getTranslationY() - diffY);
            }
        }

        // Helper method to apply transformations to the view
        private void applyTransform(View view, TransformParams params) {
            // Set pivot point
            setViewPivot(view, params.pivotX , params.pivotY);

            // Translate the view
            translateView(view, params.deltaX, params.deltaY);

            // Scale the view
            float newScaleX = view.getScaleX() * params.scaleFactor;
            // Clamps the scale between minScale and maxScale: at scale 9 with a factor of 1.2,
            // 10.8 becomes 10.
            newScaleX = Math.max(params.minScale, Math.min(params.maxScale, newScaleX));
            view.setScaleX(newScaleX);
            view.setScaleY(newScaleX);

            // Rotate the view
            view.setRotation(normalizeAngle(view.getRotation() + params.rotationDelta));
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // Let the gesture detector inspect all events.
            scaleDetector.onTouchEvent(v, ev);
            // Every touch on the photo clears the text selection and hides the sticker border and
            // icons.
            clearTextSelection();
            stickerView.setShowBorder(false);
            stickerView.setShowIcons(false);
            if (this.allowTranslate) {
                final int action = ev.getAction();
                // Masking removes the pointer-index bits, so multi-finger down and up events match
                // their cases.
                int actionMasked = action & MotionEvent.ACTION_MASK;
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN: {
                        final float x = ev.getX();
                        final float y = ev.getY();
                        lastTouchX = x;
                        lastTouchY = y;
                        activePointerId = ev.getPointerId(0);
                        break;
                    }
                    // lastTouchX and lastTouchY stay at the grab point. The event coordinates are
                    // relative to the view, and after each translation the finger sits over that
                    // same local spot again, so the difference measures only the new movement. No
                    // translation is applied while a two-finger gesture is in progress.
                    case MotionEvent.ACTION_MOVE: {
                        final int pointerIndex = ev.findPointerIndex(activePointerId);
                        if (pointerIndex == -1) {
                            break;
                        }
                        final float x = ev.getX(pointerIndex);
                        final float y = ev.getY(pointerIndex);
                        if (scaleDetector.isInProgress()) {
                            break;
                        }

                        final float dx = x - lastTouchX;
                        final float dy = y - lastTouchY;

                        translateView(v, dx, dy);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        activePointerId = -1;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        break;
                    }
                    // When the tracked finger lifts, tracking moves to the other finger: index 1
                    // if index 0 lifted, otherwise index 0. Its position becomes the new
                    // reference, so the photo does not jump.
                    case MotionEvent.ACTION_POINTER_UP: {
                        final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        final int pointerId = ev.getPointerId(pointerIndex);
                        if (pointerId == activePointerId) {
                            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                            lastTouchX = ev.getX(newPointerIndex);
                            lastTouchY = ev.getY(newPointerIndex);
                            activePointerId = ev.getPointerId(newPointerIndex);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                        activePointerId = -1;
                        break;
                }
            }
            return true;
        }

        /**
         * Values for one gesture step in applyTransform: a translation delta, a scale factor, a
         * rotation in degrees, a pivot and the scale bounds.
         */
        private class TransformParams {
            public float deltaX;
            public float deltaY;
            public float scaleFactor;
            public float rotationDelta;
            public float pivotX;
            public float pivotY;
            public float minScale;
            public float maxScale;
        }

        /**
         * Records the focus point and the finger span vector when the gesture begins. Each onScale
         * builds TransformParams from the detector's scale factor, the angle between the starting
         * span and the current span, and how far the focus has moved, with the starting focus as
         * the pivot. A disabled option contributes a neutral value: factor 1, angle 0 or delta 0.
         */
        private class ScaleRotateListener extends MultiTouchDetector.SimpleListener {
            private float focusX;
            private float focusY;
            private Vector2D rotationTracker = new Vector2D();

            @Override
            public boolean onScaleBegin(View v, MultiTouchDetector detector) {
                focusX = detector.getFocusX();
                focusY = detector.getFocusY();
                rotationTracker.set(detector.getCurrentSpanVector());
                return true;
            }

            @Override
            public boolean onScale(View v, MultiTouchDetector detector) {
                TransformParams params = new TransformParams();
                params.scaleFactor = allowScale ? detector.getScaleFactor() : 1.0f;
                params.rotationDelta = allowRotate ? Vector2D.getAngle(rotationTracker, detector.getCurrentSpanVector()) : 0.0f;
                params.deltaX = allowTranslate ? detector.getFocusX() - focusX : 0.0f;
                params.deltaY = allowTranslate ? detector.getFocusY() - focusY : 0.0f;
                params.pivotX = focusX;
                params.pivotY = focusY;
                params.minScale = minScale;
                params.maxScale = maxScale;

                applyTransform(v, params);
                return false;
            }
        }
    }

    /**
     * Lists frame thumbnails from the path list given at construction, and marks the item at
     * frameIndex with the border_bg background.
     */
    private class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        ArrayList<String> paths;

        public FrameAdapter(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        public FrameAdapter.FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //Inflate the layout, initialize the View Holder
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vsframeitem, parent, false);
            return new FrameAdapter.FrameViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FrameAdapter.FrameViewHolder holder, final int position) {
            Glide.with(VSPhotoFrameEdit.this).load(paths.get(position)).into(holder.frameImage);

            holder.frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a frame swaps the frame image, fits the photo to that frame's
                    // rectangle and rebinds every item so the highlight moves. The image is read
                    // from the framePaths field, not from this adapter's own list.
                    frameIndex = position;
                    Glide.with(VSPhotoFrameEdit.this).load(framePaths.get(frameIndex)).into(frameView);
                    updateUserPhoto();
                    FrameAdapter.this.notifyDataSetChanged();
                }
            });
            holder.frameLayout.setBackground(frameIndex == position ?
                    getResources().getDrawable(R.drawable.border_bg) : null);
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView frameImage;
            LinearLayout frameLayout;

            public FrameViewHolder(View itemView) {
                super(itemView);
                frameImage = itemView.findViewById(R.id.vsfrmdis);
                frameLayout = itemView.findViewById(R.id.vsframelayout);
            }
        }
    }

    /**
     * Shows one sample label per font file, drawn in that font. The label text comes from the
     * string resource when useLocalizedFont is set, and the item at selectedFontIndex gets the
     * fontbg_color background.
     */
    private class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        // Creating a list of items.
        private List<String> paths;

        // Creating a constructor.
        public FontAdapter(ArrayList<String> paths) {
            this.paths = paths;
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflate the item view.
            View inflaterView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vsmyfontitem2, parent, false);

            // Returning the created object.
            return new FontViewHolder(inflaterView);
        }


        @Override
        public void onBindViewHolder(FontAdapter.FontViewHolder holder, int position) {
            if (useLocalizedFont) {
                holder.fontLabel.setText(getResources().getString(R.string.Text));
            } else {
                holder.fontLabel.setText("Text");
            }
            holder.fontLabel.setTypeface(Typeface.createFromAsset(
                    getApplication().getAssets(),
                    paths.get(position)
            ));
            holder.fontLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap applies the font to currentTextSticker and stores the position on it,
                    // so reopening that sticker restores the highlight. The typeface is loaded
                    // from fontAssetPaths, which is the same list this adapter holds.
                    selectedFontIndex = position;
                    // Set the selected typeface to the currently selected TextView
                    currentTextSticker.textView.setTypeface(
                            Typeface.createFromAsset(
                                    getAssets(),
                                    fontAssetPaths.get(position)
                            ));
                    currentTextSticker.setfontstyleposition(position);
                    // Update the color of the selected item in the adapter.
                    FontAdapter.this.notifyDataSetChanged();
                }
            });
            //Set the background color of the item.
            holder.fontItemLayout.setBackgroundColor(selectedFontIndex == position ? getResources().getColor(R.color.fontbg_color) : Color.TRANSPARENT);
        }

        // Overriding getItemCount() method
        @Override
        public int getItemCount() {
            return
                    paths.size();
        }

        // Creating a class FontViewHolder that extends ViewHolder class.
        public class FontViewHolder extends RecyclerView.ViewHolder {
            // Declare the variables.
            public TextView fontLabel;
            RelativeLayout fontItemLayout;

            public FontViewHolder(View itemView) {
                super(itemView);

                // Initialize the variables.
                fontLabel = itemView.findViewById(R.id.vstextdfdview2);
                fontItemLayout = itemView.findViewById(R.id.mainfontview2);

            }
        }
    }

    /**
     * A text box built from the text_art layout that can be moved, resized and rotated. Dragging
     * the text moves it through its margins in photoFrame, the zoom handle resizes it about its
     * centre, the rotate handle turns it, close removes it and edit reopens the editor. While it
     * is locked, every handler ignores input. Font position, color position and the language flag
     * are only stored here, for the panels and the editor to restore.
     */
    public class TextStickerView extends RelativeLayout {
        public int tagType;
        public int fontStylePosition;
        public int colorPosition;
        Boolean languageBool = false;
        private OnCloseListener closeListener;
        public LayoutInflater inflater;
        private RelativeLayout parentLayout;
        private Button closeButton, rotateButton, zoomButton, outlineButton, editTextButton;
        private RelativeLayout textBox;
        public ResizeTextView textView;
        /**
         * Working state for the handles. dragOffset holds the grab offset during a drag, the start
         * point during a zoom and the starting vector during a rotation. rotateCenter is the box
         * centre in parent coordinates.
         */
        private int dragOffsetX, dragOffsetY, rotateCenterX, rotateCenterY, initialWidth, initialHeight;
        private float startMarginLeft, startMarginTop, startRotation;
        private Context context;
        private boolean locked = false;
        private float textScale = 1.0f;
        private int textColor = Color.BLACK;
        private int strokeWidth = 0;
        private int textSpacing = 0;
        private int strokeX = 5;
        private int strokeY = 5;
        private int effectStyle = 0;
        private int effectX = 0;
        private int effectY = 0;

        @SuppressLint("ClickableViewAccessibility")
        public TextStickerView(Context context) {
            super(context);
            this.context = context;
            textBox = this;
            dragOffsetX = 0;
            dragOffsetY = 0;
            rotateCenterX = 0;
            rotateCenterY = 0;

            inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            inflater.inflate(R.layout.text_art, this, true);

            // Default size; addTextSticker replaces these params with screen-scaled ones.
            textBox.setLayoutParams(new RelativeLayout.LayoutParams(320, 160));

            textView = findViewById(R.id.textviewart);

            textView.setText("Double Tap To Enter Text");
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            textView.setEnableSizeCache(true);
            textView.setTextSize(900);

            closeButton = findViewById(R.id.close);
            rotateButton = findViewById(R.id.rotate);
            zoomButton = findViewById(R.id.zoom);
            outlineButton = findViewById(R.id.outring);
            editTextButton = findViewById(R.id.edit_text);
            textView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int action, KeyEvent event) {
                    return false;
                }
            });

            textView.setOnTouchListener(new OnTouchListener() {
                final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        textView.setFocusable(false);
                        textView.setFocusableInTouchMode(false);
                        textView.setClickable(true);
                        textView.setSelected(true);
                        textView.setCursorVisible(false);
                        if (textView.getText().toString().equals("Double Tap To Enter His Name") ||
                                textView.getText().toString().equals("Double Tap To Enter Text") ||
                                textView.getText().toString().equals("Double Tap To Enter Her Name") ||
                                textView.getText().toString().equals("Double Tap To Enter Name")) {
                            textView.setText("");
                        }
                        return false;
                    }
                });

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                    // A locked sticker consumes the touch and does nothing. While the text view
                    // has focus, the handler returns false and moves nothing.
                    if (locked) {
                        return locked;
                    }
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) textBox.getLayoutParams();

                    if (textView.isFocused()) {
                        return false;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            textBox.performClick();
                            // The tag must be set by setTagType before the sticker is touched; a
                            // missing tag throws on this unboxing. Only tag 2 shows the close
                            // button.
                            tagType = (int) textView.getTag();
                            if (tagType == 2) {
                                closeButton.setVisibility(View.VISIBLE);
                            } else {
                                closeButton.setVisibility(View.GONE);
                            }
                            rotateButton.setVisibility(View.VISIBLE);
                            zoomButton.setVisibility(View.VISIBLE);
                            outlineButton.setVisibility(View.VISIBLE);
                            editTextButton.setVisibility(View.VISIBLE);
                            // Stores the distance from the finger to the box's margins, so that
                            // moves keep the grab point under the finger.
                            dragOffsetX = (int) (event.getRawX() - layoutParams.leftMargin);
                            dragOffsetY = (int) (event.getRawY() - layoutParams.topMargin);
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The box follows the finger through its margins, but each axis is
                            // only updated while at least a third of the box stays inside the
                            // parent. For a 300 px wide box in a 1000 px parent, the left margin
                            // must lie strictly between -200 and 900.
                            int x_cord = (int) event.getRawX();
                            int y_cord = (int) event.getRawY();
                            parentLayout = (RelativeLayout) getParent();
                            if (x_cord - dragOffsetX > -(textBox.getWidth() * 2 / 3) &&
                                    x_cord - dragOffsetX < (parentLayout).getWidth() -
                                            textBox.getWidth() / 3) {
                                layoutParams.leftMargin = x_cord - dragOffsetX;
                            }
                            if (y_cord - dragOffsetY > -(textBox.getHeight() * 2 / 3) &&
                                    y_cord - dragOffsetY < (parentLayout).getHeight() -
                                            textBox.getHeight() / 3) {
                                layoutParams.topMargin = y_cord - dragOffsetY;
                            }
                            layoutParams.rightMargin = -1000;
                            layoutParams.bottomMargin = -1000;
                            textBox.setLayoutParams(layoutParams);
                            break;
                    }
                    textBox.invalidate();
                    // The gesture detector sees every event after the drag logic has run, and its
                    // result is what this handler returns.
                    return gestureDetector.onTouchEvent(event);
                }

            });
            zoomButton.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (locked) {
                        return locked;
                    }
                    int x_cord, y_cord, x, y, w, h;
                    float angle;
                    double length;
                    x_cord = (int) event.getRawX();
                    y_cord = (int) event.getRawY();

                    RelativeLayout.LayoutParams layoutParams
                            = (RelativeLayout.LayoutParams) textBox.getLayoutParams();

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            // Records the starting point, size and margins. Every later move is
                            // measured against these values, not against the previous move.
                            dragOffsetX = x_cord;
                            dragOffsetY = y_cord;
                            initialWidth = textBox.getWidth();
                            initialHeight = textBox.getHeight();
                            startMarginLeft = layoutParams.leftMargin;
                            startMarginTop = layoutParams.topMargin;

                            break;
                        case MotionEvent.ACTION_UP:
                            textBox.performLongClick();
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            textBox.performLongClick();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            textBox.performLongClick();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The finger's movement is turned into the box's own axes by
                            // subtracting the box rotation from its angle. Each axis is then
                            // doubled in size while the margin moves back by the single amount, so
                            // the box grows about its centre. At rotation 0, dragging 30 px right
                            // gives x = 30, so the width grows by 60 and the left margin falls by
                            // 30. A width or height of 150 or less is not applied.
                            angle = (float) Math.toDegrees(Math.atan2(y_cord - dragOffsetY, x_cord - dragOffsetX));
                            if (angle < 0) { // Check if the angle is negative
                                angle += 360; // Add 360 to get a positive angle
                            }
                            x = x_cord - dragOffsetX;
                            y = y_cord - dragOffsetY;
                            length = Math.sqrt(x * x + y * y);
                            x = (int) (length * Math.cos(Math.toRadians(angle - textBox.getRotation())));
                            y = (int) (length * Math.sin(Math.toRadians(angle - textBox.getRotation())));
                            w = initialWidth + x * 2;
                            h = initialHeight + y * 2;

                            if (w > 150) {
                                layoutParams.width = w;
                                layoutParams.leftMargin = (int) (startMarginLeft - x);
                            }
                            if (h > 150) {
                                layoutParams.height = h;
                                layoutParams.topMargin = (int) (startMarginTop - y);
                            }
                            textBox.setLayoutParams(layoutParams);
                            textBox.invalidate();
                            break;
                    }
                    textBox.invalidate();
                    textView.resizeText();
                    textView.invalidate();
                    invalidate();
                    return true;
                }
            });


            rotateButton.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (locked) {
                        return locked;
                    }
                    RelativeLayout.LayoutParams layoutParams =
                            (RelativeLayout.LayoutParams) textBox.getLayoutParams();

                    int x_cord, y_cord;
                    // Touch points are converted to photoFrame coordinates by subtracting its
                    // on-screen position, so they can be compared with the centre computed from
                    // the margins.
                    parentLayout = (RelativeLayout) getParent();
                    int[] location = new int[2];
                    parentLayout.getLocationOnScreen(location);
                    x_cord = (int) event.getRawX() - location[0];
                    y_cord = (int) event.getRawY() - location[1];

                    switch (event.getAction()) {
                        // Stores the starting rotation and the vector from the box centre to the
                        // finger, with y flipped so that up is positive.
                        case MotionEvent.ACTION_DOWN:
                            startRotation = textBox.getRotation();
                            rotateCenterX = layoutParams.leftMargin + getWidth() / 2;
                            rotateCenterY = layoutParams.topMargin + getHeight() / 2;
                            dragOffsetX = x_cord - rotateCenterX;
                            dragOffsetY = rotateCenterY - y_cord;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The rotation is the starting angle minus the current angle, so
                            // turning the finger clockwise gives a positive View rotation. A
                            // finger that starts right of the centre (0 degrees) and moves
                            // straight below it (-90 degrees) gives 90, a quarter turn clockwise.
                            // The sum is taken modulo 360.
                            int y = rotateCenterY - y_cord;
                            double angleOne = Math.toDegrees(Math.atan2(dragOffsetY, dragOffsetX));
                            double angleTwo = Math.toDegrees(Math.atan2(y, x_cord - rotateCenterX));
                            int rotation = (int) (angleOne - angleTwo);
                            textBox.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            textBox.setRotation((startRotation + rotation) % 360);
                            break;
                    }
                    textBox.invalidate();
                    textView.invalidate();
                    textView.resizeText();
                    return true;
                }
            });

            // Unless the box is locked, this notifies the close listener if one is set, lets
            // photoFrame's click handler clear every selection, and then removes the box from
            // photoFrame. The entry stays in textStickerList, so the indices of later stickers do
            // not shift.
            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!locked) {
                        if (closeListener != null) {
                            closeListener.close();
                        }
                        parentLayout = (RelativeLayout) getParent();
                        parentLayout.performClick();
                        parentLayout.removeView(textBox);
                    }
                }
            });

            editTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!locked) {
                        openTextEditor();
                    }
                }
            });
        }

        /**
         * Hides the handles: close becomes GONE, while the others become INVISIBLE and keep their
         * layout space. The text view also loses focus, clickability, selection and its cursor.
         */
        public void resetControls() {
            closeButton.setVisibility(GONE);
            rotateButton.setVisibility(INVISIBLE);
            zoomButton.setVisibility(INVISIBLE);
            outlineButton.setVisibility(INVISIBLE);
            editTextButton.setVisibility(INVISIBLE);
            textView.setFocusable(false);
            textView.setFocusableInTouchMode(false);
            textView.setClickable(false);
            textView.setSelected(false);
            textView.setCursorVisible(false);
        }

        /**
         * Pushes the stored effect, stroke and spacing settings into the ResizeTextView. A stroke
         * width of 0 clears any stroke rather than drawing one. It ends by invalidating and
         * resizing, so the change shows at once.
         */
        public void applyTextStyle() {
            textView.applyEffect(effectStyle, effectX, effectY);
            if (strokeWidth != 0)
                textView.applyStroke(10.0f, strokeX, strokeY, strokeWidth);
            else
                textView.clearStroke();
            textView.applySpacing(textScale, textSpacing);
            textBox.invalidate();
            textView.invalidate();
            textView.resizeText();
            invalidate();
        }

        public int getColorposition() {
            return colorPosition;
        }


        public int getCurrentTextColor() {
            return textView.getCurrentTextColor();
        }

        public Boolean getLanguage_bool() {
            return languageBool;
        }


        public int getfontstyleposition() {
            return fontStylePosition;
        }

        public String getstring() {
            return textView.getText().toString();
        }

        /**
         * Setting a color also resets the effect style and its offsets to 0 and reapplies the
         * style before the new color is set.
         */
        public void setColorText(int color) {
            textColor = color;
            effectStyle = 0;
            effectX = 0;
            effectY = 0;
            applyTextStyle();
            textView.setTextColor(textColor);
        }

        public void setColorposition(int pos) {
            colorPosition = pos;
        }

        public void setLanguage_bool(Boolean langbool) {
            languageBool = langbool;
        }


        public void setfontstyleposition(int sposition) {
            fontStylePosition = sposition;
        }

        /**
         * The type is kept as the text view's tag, which the drag handler reads on ACTION_DOWN.
         */
        public void setTagType(int type) {
            textView.setTag(type);
        }

        public void setstring(String string) {
            textView.setText(string);
        }
    }

    /**
     * Called when an unlocked sticker is closed, and from openTextEditor before the editor opens.
     */
    interface OnCloseListener {
        void close();
    }
}
