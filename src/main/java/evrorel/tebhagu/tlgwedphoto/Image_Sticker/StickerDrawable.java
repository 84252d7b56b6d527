package evrorel.tebhagu.tlgwedphoto.Image_Sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

/**
 * A sticker image with its own placement: the centre, the scale of the image and the angle in
 * degrees.
 */
public class StickerDrawable {

    final BitmapDrawable drawable;
    float centerX;
    float centerY;
    float scale = 1.0f;
    float angle;

    public StickerDrawable(BitmapDrawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /**
     * Maps the image's own coordinates onto the view.
     */
    Matrix getMatrix() {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-getWidth() / 2f, -getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(angle);
        matrix.postTranslate(centerX, centerY);
        return matrix;
    }

    /**
     * The view point (x, y) in the image's own coordinates.
     */
    float[] toLocal(float x, float y) {
        Matrix inverse = new Matrix();
        getMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    /**
     * The image corner (0 or 1 on each axis) in view coordinates.
     */
    float[] corner(int right, int bottom) {
        float[] point = {right * getWidth(), bottom * getHeight()};
        getMatrix().mapPoints(point);
        return point;
    }

    boolean contains(float x, float y) {
        float[] local = toLocal(x, y);
        return local[0] >= 0 && local[0] <= getWidth() && local[1] >= 0 && local[1] <= getHeight();
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        drawable.draw(canvas);
        canvas.restore();
    }
}
