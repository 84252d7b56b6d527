package evrorel.tebhagu.tlgwedphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of swatches with the colours of R.array.vscolorcode. A touch or drag selects the swatch
 * under the finger and tells the listener its position and colour; the selected one is drawn
 * full height with a frame, the others inset.
 */
public class ColorSlider extends View {

    public interface ColorChangeListener {
        void onColorChanged(int position, int color);
    }

    private final int[] colors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedPosition = -1;
    private ColorChangeListener listener;

    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        colors = getResources().getIntArray(R.array.vscolorcode);
    }

    public void setListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only marks the swatch; the listener is not told.
     */
    public void setSelection(int position) {
        selectedPosition = position;
        invalidate();
    }

    /**
     * The swatch under x, kept within the row.
     */
    int positionAt(float x) {
        int position = (int) (x * colors.length / getWidth());
        return Math.max(0, Math.min(colors.length - 1, position));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int position = positionAt(event.getX());
            if (position != selectedPosition || action == MotionEvent.ACTION_DOWN) {
                setSelection(position);
                if (listener != null) {
                    listener.onColorChanged(position, colors[position]);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float swatchWidth = (float) getWidth() / colors.length;
        float inset = getHeight() / 5f;
        for (int i = 0; i < colors.length; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            float top = i == selectedPosition ? 0 : inset;
            float bottom = i == selectedPosition ? getHeight() : getHeight() - inset;
            canvas.drawRect(i * swatchWidth, top, (i + 1) * swatchWidth, bottom, paint);
            if (i == selectedPosition) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                paint.setColor(Color.DKGRAY);
                canvas.drawRect(i * swatchWidth + 1, 1, (i + 1) * swatchWidth - 1, getHeight() - 1, paint);
            }
        }
    }
}
