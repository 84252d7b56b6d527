/*
 * Fits the text by binary search: resizeText looks between MIN_TEXT_SIZE and maxTextSize for the
 * largest size at which fits accepts the text in the view's inner width and height, then applies
 * it in pixels. It runs again whenever the size or the text changes, and setTextSize only resets
 * the maximum before refitting. An optional cache keyed by text, box and maximum skips the search.
 * onDraw paints the outline first from the same layout, then lets TextView draw the fill over it.
 */
package evrorel.tebhagu.tlgwedphoto.Text_sticker;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The text of a text sticker, drawn at the largest size up to setTextSize's that fits the view,
 * with an optional shadow effect and outline.
 */
public class ResizeTextView extends TextView {

    /**
     * Lower end of the search, in pixels, the unit maxTextSize and the trial paint use.
     */
    private static final float MIN_TEXT_SIZE = 8;
    private float maxTextSize;
    private HashMap<String, Float> sizeCache;
    private float strokeRadius;
    private int strokeDx;
    private int strokeDy;
    private int strokeWidth;

    public ResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size from the layout attributes, in pixels, until setTextSize replaces it.
        maxTextSize = getTextSize();
    }

    /**
     * Keeps fitted sizes, so the same text in the same box is not measured again.
     */
    public void setEnableSizeCache(boolean enable) {
        // Turning it on starts an empty cache; turning it off drops all stored sizes.
        sizeCache = enable ? new HashMap<String, Float>() : null;
    }

    /**
     * Sets the largest size, in sp, the text may be drawn at.
     */
    @Override
    public void setTextSize(float size) {
        // Converted to pixels, the unit of the search; 20 sp at a scaled density of 2 is 40 px.
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        resizeText();
    }

    /**
     * Sets the largest text size, up to the maximum, at which the text fits the view's current
     * width and height.
     */
    public void resizeText() {
        // The box the text must fit, inside the compound padding.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        CharSequence text = getText();
        // Nothing to fit before layout or with empty text; the current size stays.
        if (width <= 0 || height <= 0 || text.length() == 0) {
            return;
        }
        // The key holds each input the result depends on here: text, box and maximum.
        String key = text + "\n" + width + "x" + height + "@" + maxTextSize;
        Float size = sizeCache == null ? null : sizeCache.get(key);
        if (size == null) {
            // A copy of the view's paint, so trial sizes do not change what is drawn.
            TextPaint paint = new TextPaint(getPaint());
            float low = MIN_TEXT_SIZE;
            float high = maxTextSize;
            // Halves the range until it is within half a pixel; low is the last size that fit, or
            // the minimum. From 8 to 40: 24 fits, so 24 to 40; 32 fails, so 24 to 32; and so on.
            while (high - low > 0.5f) {
                float middle = (low + high) / 2;
                paint.setTextSize(middle);
                if (fits(text, paint, width, height)) {
                    low = middle;
                } else {
                    high = middle;
                }
            }
            // high is tried at the end, so a maximum that fits is used whole rather than up to
            // half a pixel below it.
            paint.setTextSize(high);
            size = fits(text, paint, width, height) ? high : low;
            if (sizeCache != null) {
                sizeCache.put(key, size);
            }
        }
        // super is called so the fitted size does not overwrite maxTextSize, and only when the
        // size changed.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private boolean fits(CharSequence text, TextPaint paint, int width, int height) {
        // Lays the text out at the box width with the view's line spacing, as TextView would draw
        // it.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .build();
        for (int line = 0; line < layout.getLineCount(); line++) {
            // A word broken inside does not fit.
            int end = layout.getLineEnd(line);
            if (end < text.length() && !Character.isWhitespace(text.charAt(end - 1))
                    && !Character.isWhitespace(text.charAt(end))) {
                return false;
            }
        }
        // Height of all lines, spacing included, against the inner height.
        return layout.getHeight() <= height;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resizeText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resizeText();
    }

    /**
     * A shadow offset by dx, dy for a nonzero style; none for 0.
     */
    public void applyEffect(int style, int dx, int dy) {
        // Style 0 clears the shadow; style 3 gives a grey shadow with a 6 px blur radius.
        if (style == 0) {
            setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        } else {
            setShadowLayer(style * 2, dx, dy, Color.GRAY);
        }
    }

    /**
     * Draws the text with a black outline of the given width, offset by dx, dy and blurred by
     * radius.
     */
    public void applyStroke(float radius, int dx, int dy, int width) {
        // Only stored; onDraw uses them on the next draw.
        strokeRadius = radius;
        strokeDx = dx;
        strokeDy = dy;
        strokeWidth = width;
        invalidate();
    }

    public void clearStroke() {
        // A width of 0 turns off the outline pass in onDraw.
        strokeWidth = 0;
        invalidate();
    }

    public void applySpacing(float scale, int spacing) {
        setTextScaleX(scale);
        setLineSpacing(spacing, 1.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (strokeWidth > 0 && layout != null) {
            TextPaint paint = getPaint();
            int color = paint.getColor();
            // Free height around the layout, to place the outline where TextView places the text:
            // half of it for centre gravity, all of it for bottom, none otherwise.
            int space = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom() - layout.getHeight();
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int top = gravity == Gravity.CENTER_VERTICAL ? space / 2 : gravity == Gravity.BOTTOM ? space : 0;
            // The shared paint is turned into a black stroke for this pass; it also draws the
            // fill, so style, colour and filter are put back afterwards.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(Color.BLACK);
            paint.setMaskFilter(strokeRadius > 0 ? new BlurMaskFilter(strokeRadius, BlurMaskFilter.Blur.NORMAL) : null);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft() + strokeDx, getExtendedPaddingTop() + top + strokeDy);
            layout.draw(canvas);
            canvas.restore();
            paint.setMaskFilter(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
        }
        // Drawn last, so the fill lies over the outline.
        super.onDraw(canvas);
    }
}
