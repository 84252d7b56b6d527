/*
 * Keeps a list of stickers, drawn in list order so later ones lie on top, and one current sticker
 * that the border and icons follow. onTouchEvent picks a mode on the down event: delete, resize,
 * or drag after hit-testing the stickers from the top down. The move and up events then act by
 * that mode, and onDraw reads the same current sticker and flags. Icon positions come from the
 * current sticker's corners, so touch tests and drawing agree however it is scaled or turned.
 * addSticker needs the view laid out, since it uses the view's width and height.
 */
package evrorel.tebhagu.tlgwedphoto.Image_Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Lies over the photo and frame and draws the image stickers. The current sticker gets a border
 * and, at its corners, a delete icon (top left, removes it when tapped) and a handle (bottom
 * right, resizes and turns it when dragged). A touch on a sticker makes it current and drags it;
 * a touch on neither a sticker nor an icon is not taken, so it reaches the views beneath.
 */
public class StickerView extends View {

    /**
     * Touch modes chosen on ACTION_DOWN; NONE also means the gesture was not taken.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2, DELETE = 3;
    private final ArrayList<StickerDrawable> stickers = new ArrayList<StickerDrawable>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private StickerDrawable current;
    private boolean showBorder;
    private boolean showIcons;
    private int mode = NONE;
    /**
     * Gesture state: the last touch point for drag deltas, and, from the start of a resize, the
     * sticker's scale and angle and the finger's distance and angle from the centre.
     */
    private float lastX, lastY, startScale, startAngle, startDistance, startTouchAngle;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hit radius and drawn radius of both icons, 14 dp in pixels; at density 2 it is 28 px.
        iconRadius = 14 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        iconPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Places the sticker in the middle, at half the view's smaller side, and makes it current.
     */
    public void addSticker(StickerDrawable sticker) {
        sticker.centerX = getWidth() / 2f;
        sticker.centerY = getHeight() / 2f;
        // Scales the longer image side to half the view's shorter side: a 200 by 100 image in a
        // 1080 by 1500 view gets 1080 / 2 / 200 = 2.7, so it shows 540 by 270.
        sticker.scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight());
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    /**
     * True when (x, y) lies within iconRadius of the icon centre, a corner from
     * StickerDrawable.corner.
     */
    private boolean onIcon(float[] icon, float x, float y) {
        return Math.hypot(x - icon[0], y - icon[1]) <= iconRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                // Icons are tested only while shown and before any sticker, so a touch on an icon
                // that overlaps another sticker goes to the icon; delete is checked before the
                // handle.
                if (current != null && showIcons && onIcon(current.corner(0, 0), x, y)) {
                    mode = DELETE;
                } else if (current != null && showIcons && onIcon(current.corner(1, 1), x, y)) {
                    mode = RESIZE;
                    startScale = current.scale;
                    startAngle = current.angle;
                    // The start values are kept so each move scales and turns from the start
                    // rather than adding to the last step; the sticker does not move in this mode.
                    startDistance = (float) Math.hypot(x - current.centerX, y - current.centerY);
                    startTouchAngle = (float) Math.toDegrees(Math.atan2(y - current.centerY, x - current.centerX));
                } else {
                    // Walks from the end of the list, the top-most drawn sticker, and stops at the
                    // first hit.
                    for (int i = stickers.size() - 1; i >= 0 && mode == NONE; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            current = stickers.get(i);
                            mode = DRAG;
                        }
                    }
                    if (mode == NONE) {
                        // Returning false refuses the gesture, so its later events do not come
                        // here and the touch reaches the views below.
                        return false;
                    }
                    setShowBorder(true);
                    setShowIcons(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    current.centerX += x - lastX;
                    current.centerY += y - lastY;
                } else if (mode == RESIZE && startDistance > 0) {
                    // Scale follows the finger's distance from the centre now over the distance at
                    // the start: 150 px now, 100 px at the start and a start scale of 1.2 give
                    // 1.8. A start distance of 0, a touch right on the centre, skips this to avoid
                    // dividing by zero.
                    current.scale = startScale * (float) Math.hypot(x - current.centerX, y - current.centerY) / startDistance;
                    // Adds how far the finger has turned around the centre since the start.
                    current.angle = startAngle + (float) Math.toDegrees(Math.atan2(y - current.centerY, x - current.centerX)) - startTouchAngle;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Deletes only when the finger lifts still on the delete icon, so sliding off it
                // keeps the sticker.
                if (mode == DELETE && onIcon(current.corner(0, 0), x, y)) {
                    stickers.remove(current);
                    current = null;
                }
                mode = NONE;
                break;
        }
        // Stored after every event, so the next move's drag delta is measured from this one.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (StickerDrawable sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current == null) {
            return;
        }
        // Corners in view coordinates, following the sticker's scale and turn, so the border is
        // drawn as a turned rectangle.
        float[] topLeft = current.corner(0, 0), topRight = current.corner(1, 0);
        float[] bottomRight = current.corner(1, 1), bottomLeft = current.corner(0, 1);
        if (showBorder) {
            canvas.drawLine(topLeft[0], topLeft[1], topRight[0], topRight[1], borderPaint);
            canvas.drawLine(topRight[0], topRight[1], bottomRight[0], bottomRight[1], borderPaint);
            canvas.drawLine(bottomRight[0], bottomRight[1], bottomLeft[0], bottomLeft[1], borderPaint);
            canvas.drawLine(bottomLeft[0], bottomLeft[1], topLeft[0], topLeft[1], borderPaint);
        }
        if (showIcons) {
            // Delete: a red disc with a white cross; handle: a blue disc with a white ring.
            float arm = iconRadius / 2;
            iconPaint.setStyle(Paint.Style.FILL);
            iconPaint.setColor(Color.rgb(198, 40, 40));
            canvas.drawCircle(topLeft[0], topLeft[1], iconRadius, iconPaint);
            iconPaint.setColor(Color.rgb(21, 101, 192));
            canvas.drawCircle(bottomRight[0], bottomRight[1], iconRadius, iconPaint);
            iconPaint.setColor(Color.WHITE);
            canvas.drawLine(topLeft[0] - arm, topLeft[1] - arm, topLeft[0] + arm, topLeft[1] + arm, iconPaint);
            canvas.drawLine(topLeft[0] - arm, topLeft[1] + arm, topLeft[0] + arm, topLeft[1] - arm, iconPaint);
            iconPaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(bottomRight[0], bottomRight[1], arm, iconPaint);
        }
    }
}
