package evrorel.tebhagu.tlgwedphoto.Image_Sticker;

import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private StickerView view;
    private StickerDrawable sticker;

    /** A 320 by 320 view with a 200 by 200 sticker: placed at the middle, 160 px wide, icons hidden. */
    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 320);
        sticker = new StickerDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        view.addSticker(sticker);
        assertEquals(0.8f, sticker.scale, 0.001);
    }

    private boolean tap(float x, float y) {
        boolean taken = view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        return taken;
    }

    @Test
    public void onlyTouchesOnAStickerOrItsIconsAreTaken() {
        assertFalse(tap(20, 20));
        assertFalse(tap(300, 160));
        // The hidden delete icon at the corner does nothing.
        assertTrue(tap(81, 81));
        // That touch showed the icons: now the corner deletes it, and the space falls through.
        assertTrue(tap(76, 76));
        assertFalse(tap(160, 160));
    }

    @Test
    public void theHandleResizesAndTurnsAboutTheCentre() {
        view.setShowIcons(true);
        assertTrue(view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 240, 240)));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 320));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 0, 320));
        assertEquals(1.6f, sticker.scale, 0.001);
        assertEquals(90, sticker.angle, 0.001);
        assertEquals(160, sticker.centerX, 0.001);
        // Turned and grown, the sticker now covers points it did not.
        assertTrue(sticker.contains(300, 160));
    }
}
