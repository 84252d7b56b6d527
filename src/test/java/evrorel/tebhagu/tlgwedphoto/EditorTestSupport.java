package evrorel.tebhagu.tlgwedphoto;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Opens the editor as the start page does, and builds touch events and sends them through the
 * window.
 */
public class EditorTestSupport {

    /**
     * The user grants storage and the start page copies the frames and stickers; the editor then
     * opens with a 400 by 300 red photo and places it after its first layout.
     */
    static VSPhotoFrameEdit openEditor() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(VSStartingPage.class).setup();
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        VSStartingPage.selectedBitmap = photo;
        VSPhotoFrameEdit editor = Robolectric.buildActivity(VSPhotoFrameEdit.class).setup().get();
        idle(300);
        return editor;
    }

    /**
     * Writes a w by h JPEG, left half red and right half blue, with the given EXIF orientation.
     */
    static File jpeg(File file, int width, int height, int orientation) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(width / 2, 0, width, height);
        canvas.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Idles until the condition holds, for Glide's loads on its own threads.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
    }

    static void waitForImage(ImageView view) throws InterruptedException {
        idleUntil(() -> view.getDrawable() != null);
    }

    /**
     * A touch event; xy holds x and y of each pointer, and the pointer ids are their indexes.
     */
    public static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Sends a touch through the activity's window at window coordinates (x and y of each
     * pointer), as a finger does.
     */
    static void finger(Activity activity, int action, float... xy) {
        activity.getWindow().getDecorView().dispatchTouchEvent(touch(action, xy));
    }

    /** The view's centre in window coordinates, its turn included. */
    static PointF centre(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return new PointF(rect.exactCenterX(), rect.exactCenterY());
    }

    static void tap(Activity activity, View view) {
        PointF at = centre(view);
        finger(activity, MotionEvent.ACTION_DOWN, at.x, at.y);
        finger(activity, MotionEvent.ACTION_UP, at.x, at.y);
        idle(10);
    }
}
