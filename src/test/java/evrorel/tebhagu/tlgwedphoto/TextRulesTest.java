/*
 * Lays out two custom views by hand, with no window: ResizeTextView must shrink a large text size
 * until the text fits its 200 by 60 box and grow again for shorter text, and ColorSlider must map
 * a finger's x to a swatch, clamp at both ends and report each change once.
 */
package evrorel.tebhagu.tlgwedphoto;

import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import evrorel.tebhagu.tlgwedphoto.Text_sticker.ResizeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextRulesTest {

    /**
     * Detached views get no layout pass of their own, so each check first measures at an exact
     * size and lays out at the origin.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void resizeTextFitsTheTextInTheBoxUpToTheLargestSize() {
        ResizeTextView text = new ResizeTextView(RuntimeEnvironment.getApplication(), null);
        text.setLayoutParams(new ViewGroup.LayoutParams(200, 60));
        text.setEnableSizeCache(true);
        text.setTextSize(900);
        text.setText("A long wedding greeting for the couple");
        layout(text, 200, 60);
        // The fitted size asks for a new pass, which the view root runs for attached views.
        text.requestLayout();
        layout(text, 200, 60);
        // From the 900 starting size, the fitted size must land between 8 and 60 px and the
        // laid-out lines must fit in the 60 px height.
        float small = text.getTextSize();
        assertTrue(small < 60 && small > 8);
        assertTrue(text.getLayout().getHeight() <= 60);
        text.setText("Hi");
        layout(text, 200, 60);
        assertTrue(text.getTextSize() > small);
        text.setTextSize(10);
        assertEquals(10, text.getTextSize(), 0.01);
    }

    @Test
    public void theSliderSelectsTheSwatchUnderTheFinger() {
        Context context = RuntimeEnvironment.getApplication();
        int[] colors = context.getResources().getIntArray(R.array.vscolorcode);
        ColorSlider slider = new ColorSlider(context, null);
        // Each swatch gets 10 px of width, so x divided by 10 picks it: 375 and 379 both fall on
        // 37, 5000 lies past the end and clamps to the last, and -20 clamps to 0.
        layout(slider, colors.length * 10, 20);
        List<String> told = new ArrayList<>();
        slider.setListener((position, color) -> told.add(position + ":" + color));
        slider.setSelection(37);
        slider.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 375, 5));
        slider.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 379, 5));
        slider.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 5000, 5));
        slider.onTouchEvent(touch(MotionEvent.ACTION_MOVE, -20, 5));
        int last = colors.length - 1;
        // Only one 37 entry is expected across setSelection(37), the touch at 375 and the move to
        // 379, because all three land on the same swatch.
        assertEquals(List.of("37:" + colors[37], last + ":" + colors[last], "0:" + colors[0]), told);
    }
}
