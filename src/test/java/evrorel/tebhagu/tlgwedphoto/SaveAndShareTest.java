/*
 * Runs the editor end to end under native graphics, so saved pixels are real: storing writes a
 * JPEG of the frame area, passes it to the media scanner, finishes the editor and opens the
 * sharing screen, whose share button sends that same file. A second test deletes the output folder
 * and expects the editor to stay open with nothing started.
 */
package evrorel.tebhagu.tlgwedphoto;

import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.idle;
import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.openEditor;
import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.waitForImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndShareTest {

    @Test
    public void storeWritesTheFrameAreaAndOpensSharingWhichSendsTheJpeg() throws Exception {
        VSPhotoFrameEdit editor = openEditor();
        waitForImage(editor.frameView);
        editor.stickerButton.performClick();
        // sticker2.png, a green square, in the middle of the frame area.
        editor.stickerContainer.getChildAt(1).findViewById(R.id.vsstickeydis).performClick();
        editor.storeButton.performClick();
        assertEquals("Save", ShadowToast.getTextOfLatestToast());
        // Storing does not start the next screen at once, so the looper runs for a while before
        // the started activity is read.
        idle(1000);
        Intent sharing = shadowOf(editor).getNextStartedActivity();
        assertEquals(VSSharingPhoto.class.getName(), sharing.getComponent().getClassName());
        assertTrue(editor.isFinishing());

        File saved = new File(sharing.getStringExtra("vsipath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)), saved.getParentFile());
        assertTrue(saved.getName().matches("cameff_\\d+\\.jpg"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG has the 320 by 320 frame area's size; pixels are then sampled at the centre for
        // the sticker, at 70,70 for the photo and at 5,5 near the edge for the frame, with loose
        // bounds because JPEG compression shifts colours.
        assertEquals(320, jpeg.getWidth());
        assertEquals(320, jpeg.getHeight());
        int sticker = jpeg.getPixel(160, 160), photo = jpeg.getPixel(70, 70), frame = jpeg.getPixel(5, 5);
        assertTrue(Color.green(sticker) > 120 && Color.red(sticker) < 100);
        assertTrue(Color.red(photo) > 230 && Color.green(photo) < 30);
        assertTrue(Math.abs(Color.red(frame) - 173) < 15);

        // The sharing activity is built from the very intent the editor started, so it reads the
        // same vsipath value.
        VSSharingPhoto share = Robolectric.buildActivity(VSSharingPhoto.class, sharing).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.vsshare_img)).getDrawable());
        share.findViewById(R.id.vsshare_btn).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aFailedSaveOpensNothing() {
        VSPhotoFrameEdit editor = openEditor();
        // Deleting the app's output folder under external storage makes the save fail; File.delete
        // removes a directory only when it is empty.
        new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).delete();
        editor.storeButton.performClick();
        idle(2000);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }
}
