package evrorel.tebhagu.tlgwedphoto;

import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.idle;
import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.jpeg;
import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.openEditor;
import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.touch;
import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.waitForImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VSPhotoFrameEditTest {

    private static void assertInSlot(VSPhotoFrameEdit editor, int frame) {
        HashMap<String, Integer> rect = FrameRectangles.getFrameRect(frame);
        int size = editor.frameSize.get("w");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editor.userPhotoView.getLayoutParams();
        assertEquals(rect.get("w") * size / 640, params.width);
        assertEquals(rect.get("h") * size / 640, params.height);
        assertEquals(rect.get("x") * size / 640, params.leftMargin);
        assertEquals(rect.get("y") * size / 640, params.topMargin);
    }

    @Test
    public void opensWithThePhotoInTheFirstFramesSlot() throws Exception {
        VSPhotoFrameEdit editor = openEditor();
        assertEquals(320, editor.frameSize.get("w").intValue());
        assertEquals(editor.frameSize.get("w"), editor.frameSize.get("h"));
        assertEquals(320, editor.photoFrame.getHeight());
        assertInSlot(editor, 0);
        assertEquals(Color.RED, editor.userBitmap.getPixel(0, 0));
        waitForImage(editor.frameView);
        assertNotNull(editor.frameView.getDrawable());
        assertTrue(((ViewGroup) editor.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void frameButtonTogglesTheRowAndAPickMovesPhotoAndHighlight() {
        VSPhotoFrameEdit editor = openEditor();
        editor.frameButton.performClick();
        assertEquals(View.GONE, editor.frameRecyclerView.getVisibility());
        editor.frameButton.performClick();
        assertEquals(View.VISIBLE, editor.frameRecyclerView.getVisibility());
        idle(100);
        RecyclerView row = editor.frameRecyclerView;
        row.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(100);
        assertEquals(1, editor.frameIndex);
        assertInSlot(editor, 1);
        assertNotNull(row.findViewHolderForAdapterPosition(1).itemView.getBackground());
        assertNull(row.findViewHolderForAdapterPosition(0).itemView.getBackground());
    }

    @Test
    public void cameraResultReplacesThePhotoTurnedUprightAndDeletesTheFile() throws Exception {
        VSPhotoFrameEdit editor = openEditor();
        editor.changePhotoButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        MediaStoreStandIn.serve(editor.tempPhotoFile);
        dialog.findViewById(R.id.svcam_btn).performClick();
        ShadowActivity shadow = shadowOf(editor);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(100, camera.requestCode);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        jpeg(editor.tempPhotoFile, 80, 40, ExifInterface.ORIENTATION_ROTATE_90);

        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(40, editor.userBitmap.getWidth());
        assertEquals(80, editor.userBitmap.getHeight());
        assertFalse(editor.tempPhotoFile.exists());
        assertInSlot(editor, 0);
    }

    @Test
    public void galleryResultFlipsOrTurnsThePhotoPerItsExif() throws Exception {
        VSPhotoFrameEdit editor = openEditor();
        editor.changePhotoButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.svgal_btn).performClick();
        ShadowActivity shadow = shadowOf(editor);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(101, pick.requestCode);

        File flipped = jpeg(new File(editor.getCacheDir(), "flip.jpg"), 80, 40, ExifInterface.ORIENTATION_FLIP_HORIZONTAL);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.serve(flipped)));
        assertEquals(80, editor.userBitmap.getWidth());
        assertTrue(Color.blue(editor.userBitmap.getPixel(5, 20)) > 200);
        assertInSlot(editor, 0);

        File turned = jpeg(new File(editor.getCacheDir(), "turn.jpg"), 80, 40, ExifInterface.ORIENTATION_ROTATE_270);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.serve(turned)));
        assertEquals(40, editor.userBitmap.getWidth());
        assertTrue(Color.red(editor.userBitmap.getPixel(20, 75)) > 200);
    }

    @Test
    public void oneFingerDragsTwoFingersZoomAndTurnThePhoto() {
        VSPhotoFrameEdit editor = openEditor();
        View photo = editor.userPhotoView;
        float startScale = photo.getScaleX();
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 15));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 15));
        assertEquals(10 * startScale, photo.getTranslationX(), 0.01);
        assertEquals(5 * startScale, photo.getTranslationY(), 0.01);

        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 60, 50));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50, 50, 60));
        assertEquals(90, photo.getRotation(), 0.01);
        assertEquals(startScale, photo.getScaleX(), 0.01);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50, 50, 65));
        assertEquals(startScale * 1.5f, photo.getScaleX(), 0.01);
        // Each step is measured from the gesture's start, so a held spread keeps growing: to 10 at most.
        for (int i = 0; i < 20; i++) {
            photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50, 50, 90));
        }
        assertEquals(10, photo.getScaleX(), 0.001);
        for (int i = 0; i < 40; i++) {
            photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50, 50, 51));
        }
        assertEquals(0.5f, photo.getScaleY(), 0.001);
    }

    @Test
    public void aTappedStickerIsDrawnOverThePhotoDraggedAndDeleted() {
        VSPhotoFrameEdit editor = openEditor();
        editor.stickerButton.performClick();
        assertEquals(View.VISIBLE, editor.stickerScrollView.getVisibility());
        assertEquals(View.GONE, editor.frameRecyclerView.getVisibility());
        // sticker1.png, a red disc, placed in the middle of the 320 px view, 160 px wide.
        editor.stickerContainer.getChildAt(0).findViewById(R.id.vsstickeydis).performClick();
        View stickers = editor.stickerView;
        assertTrue(Color.red(pixel(stickers, 160, 160)) > 200);
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 160, 160));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 260, 160));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 260, 160));
        assertEquals(0, Color.alpha(pixel(stickers, 100, 160)));
        assertTrue(Color.red(pixel(stickers, 260, 160)) > 200);
        // The delete icon sits on the moved sticker's top left corner.
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 180, 80));
        stickers.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 180, 80));
        assertEquals(0, Color.alpha(pixel(stickers, 260, 160)));
    }

    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void backAsksBeforeLeaving() {
        VSPhotoFrameEdit editor = openEditor();
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(editor.isFinishing());
    }
}
