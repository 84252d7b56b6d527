/*
 * Robolectric tests of the starting page's gallery flow. The activity is built and set up, its
 * gallery button starts a pick intent for a result, and the test sends a result back through the
 * shadow. It then checks the next activity started and the static selectedBitmap that the page
 * leaves for the editor. One test returns a PNG file URI and expects the editor to open; the other
 * cancels and expects a toast and no bitmap.
 */
package evrorel.tebhagu.tlgwedphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VSStartingPageTest {

    @Test
    public void galleryPickOpensEditorWithThePhotoAndTheFramesInPlace() throws Exception {
        // setup() runs the lifecycle through resume, and by then the page has already copied 25
        // frame files and 3 sticker files under its files directory, as the next two lines count.
        VSStartingPage page = Robolectric.buildActivity(VSStartingPage.class).setup().get();
        File frames = new File(page.getFilesDir(), "TeluguWeddingPhoto/frame");
        assertEquals(25, frames.list().length);
        assertEquals(3, new File(page.getFilesDir(), "TeluguWeddingPhoto/stickerimg").list().length);

        // A 300x200 solid green PNG in the cache directory gives a known width and a known pixel
        // colour to check after the page decodes it.
        File photo = new File(page.getCacheDir(), "pick.png");
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        page.findViewById(R.id.svgal_btn).performClick();
        ShadowActivity shadow = shadowOf(page);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The page's result handling receives the file URI as the data of an OK result, which is
        // the shape a gallery app would return.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertEquals(VSPhotoFrameEdit.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // selectedBitmap is static, so it stays readable after the page has started the editor;
        // pixel (150, 100) is the centre of the 300x200 image.
        assertEquals(300, VSStartingPage.selectedBitmap.getWidth());
        assertEquals(Color.GREEN, VSStartingPage.selectedBitmap.getPixel(150, 100));
    }

    @Test
    public void cancelledPickStaysOnThePage() {
        // Cleared first because the static field may still hold the bitmap from the other test in
        // the same process, which would let the null check below pass or fail for the wrong
        // reason.
        VSStartingPage.selectedBitmap = null;
        VSStartingPage page = Robolectric.buildActivity(VSStartingPage.class).setup().get();
        page.findViewById(R.id.svgal_btn).performClick();
        ShadowActivity shadow = shadowOf(page);
        // A cancelled pick comes back with no data intent, and the page must show the toast and
        // stay open.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Unable to Load Image", ShadowToast.getTextOfLatestToast());
        assertEquals(null, VSStartingPage.selectedBitmap);
        assertFalse(page.isFinishing());
    }
}
