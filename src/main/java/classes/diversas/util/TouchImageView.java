/*
 * Shows an image fitted to the view and keeps one matrix, mMatriz, that every gesture edits in
 * place. mZoom records the scale relative to that fit. ajusta() rebuilds the fit whenever the
 * image or size changes and resets mZoom to 1. zoom() and panning change the matrix, and limita()
 * then pulls the image back into view and applies the matrix. Touches go to the pinch detector
 * first, and to the tap and scroll detector only while no pinch is under way.
 */
package classes.diversas.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The full-screen image of Imagem_Grande_Activity and Launcher_Link: fitted to the view, zoomed
 * with two fingers (up to ZOOM_MAX) or a double tap, and moved with one finger while zoomed.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Highest zoom allowed, relative to the fitted size.
     */
    private static final float ZOOM_MAX = 4f;
    /**
     * Zoom reached by a double tap from the fitted state.
     */
    private static final float ZOOM_DUPLO_TOQUE = 2.5f;

    private final Matrix mMatriz = new Matrix();
    private float mZoom = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        super(context);
        inicia(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inicia(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inicia(context);
    }

    private void inicia(Context context) {
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report scrolls and double
                // taps.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles: back to the fit when zoomed in, otherwise a zoom centred
                // on the tap.
                if (mZoom > 1f) {
                    ajusta();
                } else {
                    zoom(ZOOM_DUPLO_TOQUE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At zoom 1 the image is already fitted, so drags are ignored.
                if (mZoom > 1f) {
                    mMatriz.postTranslate(-distanceX, -distanceY);
                    limita();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Skipping the gesture detector during a pinch keeps two-finger moves from also panning.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        ajusta();
    }

    // ImageView loads a Uri without going through setImageDrawable.
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        ajusta();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ajusta();
    }

    // Whole image visible and centred, zoom back to 1.
    private void ajusta() {
        Drawable drawable = getDrawable();
        // The mMatriz check covers the superclass constructor, which can call the overridden
        // setters before this class's field initializers have run.
        if (mMatriz == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        mMatriz.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mZoom = 1f;
        setImageMatrix(mMatriz);
    }

    private void zoom(float fator, float x, float y) {
        // Clamps the resulting zoom to [1, ZOOM_MAX] and then rescales the factor to match. For
        // example, mZoom 3 with factor 2 gives novo 4 and a factor of 4/3.
        float novo = Math.max(1f, Math.min(ZOOM_MAX, mZoom * fator));
        fator = novo / mZoom;
        mZoom = novo;
        mMatriz.postScale(fator, fator, x, y);
        limita();
    }

    // Keeps the image on screen: centred on an axis where it is smaller than the view, edges
    // never pulled inside the view where it is larger.
    private void limita() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        RectF r = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatriz.mapRect(r);
        // Along an axis where the image is smaller, dx centres it. For example, 200 wide in a 500
        // view needs left = 150. Where the image is larger, a left edge at 50 gives -50, and a
        // right edge short of the width adds the gap.
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                : Math.min(0, -r.left) + Math.max(0, getWidth() - r.right);
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                : Math.min(0, -r.top) + Math.max(0, getHeight() - r.bottom);
        mMatriz.postTranslate(dx, dy);
        setImageMatrix(mMatriz);
    }
}
