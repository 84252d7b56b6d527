/*
 * Drives MultiTouchDetector with hand-built one- and two-pointer events and records, through a
 * listener, when a gesture begins and ends, the focus, scale factor and span it reports, and how
 * onScale's return decides whether each step is compared with the previous span or with the span
 * at the gesture's start. A second test pins the sign and wrap of Vector2D.getAngle on a screen
 * whose y grows downward.
 */
package evrorel.tebhagu.tlgwedphoto;

import static evrorel.tebhagu.tlgwedphoto.EditorTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchDetectorTest {

    /**
     * Pointer actions carry the pointer's index in the bits above ACTION_POINTER_INDEX_SHIFT, so
     * these two mean the second finger (index 1) going down and coming up.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /** Records each call with the detector's values; onScale answers keepSteps. */
    private static class Recorder extends MultiTouchDetector.SimpleListener {
        final List<String> calls = new ArrayList<>();
        final boolean keepSteps;

        Recorder(boolean keepSteps) {
            this.keepSteps = keepSteps;
        }

        @Override
        public boolean onScaleBegin(View v, MultiTouchDetector d) {
            calls.add("begin " + d.getFocusX() + "," + d.getFocusY());
            return true;
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector d) {
            calls.add("scale " + d.getScaleFactor() + " span " + d.getCurrentSpanVector().x + "," + d.getCurrentSpanVector().y);
            return keepSteps;
        }

        @Override
        public void onScaleEnd(View v, MultiTouchDetector d) {
            calls.add("end");
        }
    }

    /**
     * One finger alone starts nothing; the gesture begins only when the second finger lands 10 px
     * to its right (focus 5,0), then the spread stretches to 20 px along x, turns to 40 px along
     * y, and ends on the lift; the last one-finger move must add no call.
     */
    private static List<String> spread(boolean keepSteps) {
        Recorder recorder = new Recorder(keepSteps);
        MultiTouchDetector detector = new MultiTouchDetector(recorder);
        detector.onTouchEvent(null, touch(MotionEvent.ACTION_DOWN, 0, 0));
        detector.onTouchEvent(null, touch(MotionEvent.ACTION_MOVE, 5, 0));
        assertFalse(detector.isInProgress());
        detector.onTouchEvent(null, touch(SECOND_DOWN, 0, 0, 10, 0));
        assertTrue(detector.isInProgress());
        detector.onTouchEvent(null, touch(MotionEvent.ACTION_MOVE, 0, 0, 20, 0));
        detector.onTouchEvent(null, touch(MotionEvent.ACTION_MOVE, 0, 0, 0, 40));
        detector.onTouchEvent(null, touch(SECOND_UP, 0, 0, 0, 40));
        assertFalse(detector.isInProgress());
        detector.onTouchEvent(null, touch(MotionEvent.ACTION_MOVE, 1, 1));
        return recorder.calls;
    }

    @Test
    public void stepsAreMeasuredFromTheGestureStartUnlessOnScaleKeepsThem() {
        // Not kept, both factors divide by the starting 10 px span (20/10 = 2, 40/10 = 4); kept,
        // the second divides by the previous 20 px instead (40/20 = 2).
        assertEquals(List.of("begin 5.0,0.0", "scale 2.0 span 20.0,0.0", "scale 4.0 span 0.0,40.0", "end"), spread(false));
        assertEquals(List.of("begin 5.0,0.0", "scale 2.0 span 20.0,0.0", "scale 2.0 span 0.0,40.0", "end"), spread(true));
    }

    @Test
    public void vectorAngleIsSignedClockwiseOnScreen() {
        Vector2D right = new Vector2D();
        right.set(1, 0);
        Vector2D down = new Vector2D();
        down.set(0, 1);
        Vector2D upLeft = new Vector2D();
        upLeft.set(-1, -0.01f);
        assertEquals(90, Vector2D.getAngle(right, down), 0.001);
        assertEquals(-90, Vector2D.getAngle(down, right), 0.001);
        // The expected 90.57 is wrapped: down lies at 90 degrees and upLeft near -179.43, a raw
        // difference of -269.43, which plus 360 gives 90.57.
        assertEquals(90.57, Vector2D.getAngle(down, upLeft), 0.01);
    }
}
