/*
 * Opens the photo-frame editor through EditorTestSupport and checks it as a user would: where the
 * photo sits in each frame's slot, the frame and sticker rows, camera and gallery results with
 * their EXIF turns and flips, one- and two-finger moves of the photo, placing, dragging and
 * deleting a sticker, and the back confirmation. Slots come from FrameRectangles on a 640-unit
 * square scaled to the laid-out frame, and pixel checks draw a view into its own bitmap under
 * native graphics.
 */
package evrorel.tebhagu.tlgwedphoto;

import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.centre;
import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.finger;
import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.idle;
import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.jpeg;
import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.openEditor;
import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.tap;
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
import android.graphics.PointF;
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

    /**
     * Each rectangle value is scaled by frameSize/640 in integer math, multiplying first so only
     * one truncation happens: an x of 100 in a 320 px frame gives a left margin of 50.
     */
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
        // The test waits for the frame image before reading the frame view's drawable.
        waitForImage(editor.frameView);
        assertNotNull(editor.frameView.getDrawable());
        assertTrue(((ViewGroup) editor.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void frameButtonTogglesTheRowAndAPickMovesPhotoAndHighlight() {
        VSPhotoFrameEdit editor = openEditor();
        // The row starts visible, so the first click hides it and the second shows it again.
        editor.frameButton.performClick();
        assertEquals(View.GONE, editor.frameRecyclerView.getVisibility());
        editor.frameButton.performClick();
        assertEquals(View.VISIBLE, editor.frameRecyclerView.getVisibility());
        // Brief looping lets the RecyclerView lay out its items, so view holders exist to click
        // and check.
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
        // MediaStoreStandIn is registered under the media authority before the camera button is
        // pressed, with the temp file as the file it answers for.
        MediaStoreStandIn.serve(editor.tempPhotoFile);
        dialog.findViewById(R.id.svcam_btn).performClick();
        ShadowActivity shadow = shadowOf(editor);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(100, camera.requestCode);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // No camera app runs, so the test writes the result itself: an 80 by 40 JPEG tagged for a
        // 90 degree turn, into the editor's temp photo file.
        jpeg(editor.tempPhotoFile, 80, 40, ExifInterface.ORIENTATION_ROTATE_90);

        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // A 90 degree turn swaps the sides, so 80 by 40 becomes 40 wide and 80 high.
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

        // A gallery pick returns a content Uri in the result's data; serve makes that Uri resolve
        // to the test's file.
        File flipped = jpeg(new File(editor.getCacheDir(), "flip.jpg"), 80, 40, ExifInterface.ORIENTATION_FLIP_HORIZONTAL);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.serve(flipped)));
        // A horizontal flip keeps the size and mirrors the columns, so the check reads colour near
        // the left edge.
        assertEquals(80, editor.userBitmap.getWidth());
        assertTrue(Color.blue(editor.userBitmap.getPixel(5, 20)) > 200);
        assertInSlot(editor, 0);

        File turned = jpeg(new File(editor.getCacheDir(), "turn.jpg"), 80, 40, ExifInterface.ORIENTATION_ROTATE_270);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.serve(turned)));
        // A 270 degree turn swaps the sides too, so 80 by 40 again becomes 40 wide.
        assertEquals(40, editor.userBitmap.getWidth());
        assertTrue(Color.red(editor.userBitmap.getPixel(20, 75)) > 200);
    }

    @Test
    public void oneFingerDragsTwoFingersZoomAndTurnThePhoto() {
        VSPhotoFrameEdit editor = openEditor();
        View photo = editor.userPhotoView;
        float startScale = photo.getScaleX();
        PointF at = centre(photo);
        // One finger moves the photo by the finger's own offset: 10 right and 5 down become
        // translations of 10 and 5.
        finger(editor, MotionEvent.ACTION_DOWN, at.x, at.y);
        finger(editor, MotionEvent.ACTION_MOVE, at.x + 10, at.y + 5);
        finger(editor, MotionEvent.ACTION_UP, at.x + 10, at.y + 5);
        assertEquals(10, photo.getTranslationX(), 0.01);
        assertEquals(5, photo.getTranslationY(), 0.01);

        // Each step is measured against the spread at the gesture's start, in the photo's own
        // turned and scaled coordinates: a turned spread turns the photo, a longer one scales it.
        at = centre(photo);
        finger(editor, MotionEvent.ACTION_DOWN, at.x, at.y);
        // The second finger lands 10 px right of the first; moving it to 10 px below turns the
        // spread a quarter turn clockwise at the same length, so the photo turns 90 degrees and
        // keeps its scale.
        finger(editor, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), at.x, at.y, at.x + 10, at.y);
        finger(editor, MotionEvent.ACTION_MOVE, at.x, at.y, at.x, at.y + 10);
        assertEquals(90, photo.getRotation(), 0.01);
        assertEquals(startScale, photo.getScaleX(), 0.01);
        // A 15 px spread against the starting 10 px gives 1.5 times the start scale, and its
        // direction, still straight down, keeps the 90 degree turn.
        finger(editor, MotionEvent.ACTION_MOVE, at.x, at.y, at.x, at.y + 15);
        // Held still, the spread keeps the photo as it is.
        finger(editor, MotionEvent.ACTION_MOVE, at.x, at.y, at.x, at.y + 15);
        assertEquals(startScale * 1.5f, photo.getScaleX(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
        // The scale stays within 0.5 and 10.
        finger(editor, MotionEvent.ACTION_MOVE, at.x, at.y, at.x, at.y + 300);
        assertEquals(10, photo.getScaleX(), 0.001);
        finger(editor, MotionEvent.ACTION_MOVE, at.x, at.y, at.x, at.y + 1);
        assertEquals(0.5f, photo.getScaleY(), 0.001);
    }

    @Test
    public void aTappedStickerIsDrawnOverThePhotoDraggedAndDeleted() {
        VSPhotoFrameEdit editor = openEditor();
        editor.stickerButton.performClick();
        assertEquals(View.VISIBLE, editor.stickerScrollView.getVisibility());
        assertEquals(View.GONE, editor.frameRecyclerView.getVisibility());
        idle(100);
        // sticker1.png, a red disc, placed in the middle of the 320 px view, 160 px wide.
        tap(editor, editor.stickerContainer.getChildAt(0).findViewById(R.id.vsstickeydis));
        View stickers = editor.stickerView;
        assertTrue(Color.red(pixel(stickers, 160, 160)) > 200);
        int[] origin = new int[2];
        // Touches are sent to the editor in window coordinates, so points inside the sticker view
        // are offset by its place in the window.
        stickers.getLocationInWindow(origin);
        finger(editor, MotionEvent.ACTION_DOWN, origin[0] + 160, origin[1] + 160);
        // Dragging from the sticker's centre 100 px to the right moves it: the old spot at x 100
        // is left transparent while x 260 now shows red.
        finger(editor, MotionEvent.ACTION_MOVE, origin[0] + 260, origin[1] + 160);
        finger(editor, MotionEvent.ACTION_UP, origin[0] + 260, origin[1] + 160);
        assertEquals(0, Color.alpha(pixel(stickers, 100, 160)));
        assertTrue(Color.red(pixel(stickers, 260, 160)) > 200);
        // The delete icon sits on the moved sticker's top left corner.
        finger(editor, MotionEvent.ACTION_DOWN, origin[0] + 180, origin[1] + 80);
        finger(editor, MotionEvent.ACTION_UP, origin[0] + 180, origin[1] + 80);
        assertEquals(0, Color.alpha(pixel(stickers, 260, 160)));
    }

    /**
     * Draws the view into a fresh bitmap of its own size and reads one pixel; wherever nothing is
     * drawn the pixel stays fully transparent.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void backAsksBeforeLeaving() {
        VSPhotoFrameEdit editor = openEditor();
        // Back opens a confirmation dialog instead of leaving: the negative button closes it and
        // the editor stays, while the positive one finishes the editor.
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
