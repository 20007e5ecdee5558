package classes.diversas.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image tile of the galleries and chat rows: the image fills the view and what overflows is cut
 * off, the visible part placed by a percentage of the overflow (50% = centred).
 */
public class PercentageCropImageView extends AppCompatImageView {

    private static final float CROP_X_PCT = 0.5f;
    private static final float CROP_Y_PCT = 0.5f;

    public PercentageCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public PercentageCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        ajustaMatriz();
        return changed;
    }

    // Recycled rows get new images at the same size, so the matrix is redone here too.
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        ajustaMatriz();
    }

    private void ajustaMatriz() {
        Drawable drawable = getDrawable();
        int largura = getWidth() - getPaddingLeft() - getPaddingRight();
        int altura = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || largura <= 0 || altura <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float escala = Math.max((float) largura / drawable.getIntrinsicWidth(),
                (float) altura / drawable.getIntrinsicHeight());
        float sobraX = drawable.getIntrinsicWidth() * escala - largura;
        float sobraY = drawable.getIntrinsicHeight() * escala - altura;

        Matrix matriz = new Matrix();
        matriz.setScale(escala, escala);
        matriz.postTranslate(-sobraX * CROP_X_PCT, -sobraY * CROP_Y_PCT);
        setImageMatrix(matriz);
    }
}
