package evrorel.tebhagu.tlgwedphoto;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger gesture detector: reports the focus (midpoint of the two pointers), the span vector
 * (second pointer minus first) and the scale factor (span length now over the previous span
 * length), all in the coordinates the events arrive in. As with ScaleGestureDetector, the previous
 * span is replaced only when onScale returns true.
 */
public class MultiTouchDetector {

    private final SimpleListener listener;
    private boolean inProgress;
    private int firstPointerId = -1;
    private int secondPointerId = -1;
    private float focusX;
    private float focusY;
    private float scaleFactor = 1.0f;
    private final Vector2D currentSpan = new Vector2D();
    private final Vector2D previousSpan = new Vector2D();

    public MultiTouchDetector(SimpleListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!inProgress && event.getPointerCount() == 2) {
                    firstPointerId = event.getPointerId(event.getActionIndex() == 0 ? 1 : 0);
                    secondPointerId = event.getPointerId(event.getActionIndex());
                    measure(event);
                    previousSpan.set(currentSpan);
                    scaleFactor = 1.0f;
                    inProgress = listener.onScaleBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && measure(event)) {
                    float previousLength = previousSpan.length();
                    scaleFactor = previousLength > 0 ? currentSpan.length() / previousLength : 1.0f;
                    if (listener.onScale(view, this)) {
                        previousSpan.set(currentSpan);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int liftedId = event.getPointerId(event.getActionIndex());
                if (inProgress && (liftedId == firstPointerId || liftedId == secondPointerId)) {
                    end(view);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    end(view);
                }
                break;
        }
        return true;
    }

    /**
     * Reads the pair's focus and span from the event; false when one of the pair is missing.
     */
    private boolean measure(MotionEvent event) {
        int first = event.findPointerIndex(firstPointerId);
        int second = event.findPointerIndex(secondPointerId);
        if (first < 0 || second < 0) {
            return false;
        }
        focusX = (event.getX(first) + event.getX(second)) / 2;
        focusY = (event.getY(first) + event.getY(second)) / 2;
        currentSpan.set(event.getX(second) - event.getX(first), event.getY(second) - event.getY(first));
        return true;
    }

    private void end(View view) {
        inProgress = false;
        listener.onScaleEnd(view, this);
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public Vector2D getCurrentSpanVector() {
        return currentSpan;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Does nothing on each call; the app's listener overrides what it needs.
     */
    public static class SimpleListener {
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            return true;
        }

        public boolean onScale(View view, MultiTouchDetector detector) {
            return false;
        }

        public void onScaleEnd(View view, MultiTouchDetector detector) {
        }
    }
}
