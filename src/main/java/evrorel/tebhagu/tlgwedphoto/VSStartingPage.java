/*
 * Prepares the app's files and the starting photo. onCreate copies the asset folders once, asks
 * for storage on Android 6 and later, and picks the camera output file. The camera and gallery
 * buttons start activities for result with codes 100 and 101, and onActivityResult turns either
 * result into a bitmap. The bitmap reaches the editor through the static selectedBitmap, so it is
 * set before the editor is started.
 */
package evrorel.tebhagu.tlgwedphoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher screen: copies the bundled frames and stickers into filesDir/TeluguWeddingPhoto, lets
 * the user take or pick the photo, and opens the editor with it in selectedBitmap.
 */
public class VSStartingPage extends Activity implements View.OnClickListener {

    /**
     * The photo the editor starts with.
     */
    public static Bitmap selectedBitmap;
    /**
     * Where the camera writes its photo; read back when request 100 returns.
     */
    File tempPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vsphotoadd);
        copyAssetFolder("frame");
        copyAssetFolder("stickerimg");
        // Asked only on a first creation, not after a recreate, and only when not yet granted; the
        // answer is not awaited before going on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && savedInstanceState == null
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // The editor makes the same choice for its own camera file.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
        }
        findViewById(R.id.svcam_btn).setOnClickListener(this);
        findViewById(R.id.svgal_btn).setOnClickListener(this);
        findViewById(R.id.vsd_close).setOnClickListener(this);
    }

    /**
     * Copies assets/<folder> into filesDir/TeluguWeddingPhoto/<folder> when that folder is not
     * there yet.
     */
    private void copyAssetFolder(String folder) {
        File target = new File(getFilesDir() + "/TeluguWeddingPhoto/" + folder);
        // Copies once: an existing folder is left as it is, whatever it holds.
        if (target.isDirectory()) {
            return;
        }
        try {
            target.mkdirs();
            byte[] buffer = new byte[8192];
            // Copies each asset file in 8 KB chunks through one buffer; try-with-resources closes
            // both streams for each file.
            for (String name : getAssets().list(folder)) {
                try (InputStream in = getAssets().open(folder + "/" + name);
                     OutputStream out = new FileOutputStream(new File(target, name))) {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            // A failure is only logged, and files copied before it stay.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.svcam_btn:
                // The default, empty VM policy lets a file Uri be handed to the camera app.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
                startActivityForResult(camera, 100);
                break;
            case R.id.svgal_btn:
                Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                gallery.setType("image/*");
                startActivityForResult(gallery, 101);
                break;
            case R.id.vsd_close:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        // Camera result: the photo is read from tempPhotoFile, not from data, and turned by its
        // EXIF orientation.
        if (resultCode == RESULT_OK && requestCode == 100) {
            Bitmap decoded = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath());
            bitmap = decoded == null ? null : ExifRotation.rotateByExif(tempPhotoFile, decoded);
        } else if (resultCode == RESULT_OK && requestCode == 101 && data != null) {
            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            // Gallery result: decoded through the editor's helper with the screen size as the
            // bound.
            bitmap = VSPhotoFrameEdit.decodeSampledBitmap(this, data, size.x, size.y);
        }
        // Cancelled results, other request codes and failed decodes all end here with a message
        // and no editor.
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), "Unable to Load Image", Toast.LENGTH_SHORT).show();
            return;
        }
        selectedBitmap = bitmap;
        startActivity(new Intent(this, VSPhotoFrameEdit.class));
    }
}
