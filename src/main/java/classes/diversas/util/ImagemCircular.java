/*
 * Paints a bitmap clipped to an oval. The paint carries a BitmapShader of the bitmap,
 * onBoundsChange copies the bounds into mRectF, and draw fills that rect as an oval with the
 * paint. Square bounds therefore give a circle.
 */
package classes.diversas.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A bitmap drawn as a circle (the toolbar logo of a conversation partner).
 */
public class ImagemCircular extends Drawable {

    private final Bitmap mBitmap;
    private final Paint mPaint;
    private final RectF mRectF = new RectF();

    public ImagemCircular(Bitmap bitmap) {
        mBitmap = bitmap;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // The shader is not scaled, so the bitmap keeps its own pixel size. CLAMP repeats the edge
        // pixels wherever the oval reaches past the bitmap.
        mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // draw() reads only mRectF, so the oval follows each new bounds.
        mRectF.set(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(mRectF, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Redraws only when the alpha really changes.
        if (mPaint.getAlpha() != alpha) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // The corners outside the oval are left transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }
}
