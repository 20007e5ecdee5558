/*
 * Stand-in for CropImageView of SimpleCropView (com.isseiaoki.simplecropview), which no registry
 * serves. Written from the app's callers (Carrega_Imagens): setCropMode(CropMode.SQUARE),
 * setCompressFormat, setCompressQuality, setOutputMaxSize, setImageBitmap, startLoad(uri,
 * LoadCallback), rotateImage(RotateDegrees.ROTATE_90D), startCrop(saveUri, CropCallback,
 * SaveCallback) and getCroppedBitmap. The frame is fixed: the largest centred square in SQUARE
 * mode, the whole image in FREE mode.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows an image fitted in the view with the crop frame over it (the rest dimmed), and crops,
 * rotates and saves it. Loading, cropping and saving run on a worker thread; the callbacks come
 * afterwards on the main thread.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        FREE, SQUARE
    }

    public enum RotateDegrees {
        ROTATE_90D
    }

    private Bitmap imagem;
    private CropMode modo = CropMode.FREE;
    private Bitmap.CompressFormat formato = Bitmap.CompressFormat.PNG;
    private int qualidade = 100;
    // 0 = no limit.
    private int larguraMax;
    private int alturaMax;
    private final Paint paintFora = new Paint();
    private final Paint paintMoldura = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler principal = new Handler(Looper.getMainLooper());

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        paintFora.setColor(0x99000000);
        paintMoldura.setColor(Color.WHITE);
        paintMoldura.setStyle(Paint.Style.STROKE);
        paintMoldura.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setCropMode(CropMode mode) {
        modo = mode;
        invalidate();
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        formato = format;
    }

    public void setCompressQuality(int quality) {
        qualidade = quality;
    }

    /** The crop is scaled down, keeping its proportions, to fit within these pixels. */
    public void setOutputMaxSize(int maxWidth, int maxHeight) {
        larguraMax = maxWidth;
        alturaMax = maxHeight;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        imagem = bm;
        super.setImageBitmap(bm);
    }

    /** Reads the image at uri (file or content) and shows it. */
    public void startLoad(final Uri uri, final LoadCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                Bitmap lida = null;
                try {
                    InputStream in = getContext().getContentResolver().openInputStream(uri);
                    try {
                        lida = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception ignored) {
                }
                final Bitmap carregada = lida;
                principal.post(new Runnable() {
                    public void run() {
                        if (carregada == null) {
                            callback.onError();
                            return;
                        }
                        setImageBitmap(carregada);
                        callback.onSuccess();
                    }
                });
            }
        }).start();
    }

    /** Turns the image clockwise; the frame is laid on the turned image again. */
    public void rotateImage(RotateDegrees degrees) {
        if (imagem == null) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(90);
        setImageBitmap(Bitmap.createBitmap(imagem, 0, 0, imagem.getWidth(), imagem.getHeight(), m, true));
    }

    /** The part of the image inside the frame, within the output maximum size; null with no image. */
    public Bitmap getCroppedBitmap() {
        if (imagem == null) {
            return null;
        }
        Rect r = moldura();
        Bitmap recorte = Bitmap.createBitmap(imagem, r.left, r.top, r.width(), r.height());
        if (larguraMax > 0 && alturaMax > 0 && (recorte.getWidth() > larguraMax || recorte.getHeight() > alturaMax)) {
            float escala = Math.min((float) larguraMax / recorte.getWidth(), (float) alturaMax / recorte.getHeight());
            recorte = Bitmap.createScaledBitmap(recorte,
                    Math.max(1, Math.round(recorte.getWidth() * escala)),
                    Math.max(1, Math.round(recorte.getHeight() * escala)), true);
        }
        return recorte;
    }

    /**
     * Crops (CropCallback) and writes the crop to saveUri in the compress format and quality set
     * (SaveCallback). With no image only CropCallback.onError is called.
     */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        new Thread(new Runnable() {
            public void run() {
                final Bitmap recorte = getCroppedBitmap();
                boolean gravou = false;
                if (recorte != null) {
                    try {
                        if ("file".equals(saveUri.getScheme())) {
                            File pasta = new File(saveUri.getPath()).getParentFile();
                            if (pasta != null) {
                                pasta.mkdirs();
                            }
                        }
                        OutputStream out = getContext().getContentResolver().openOutputStream(saveUri);
                        try {
                            gravou = recorte.compress(formato, qualidade, out);
                        } finally {
                            out.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
                final boolean salva = gravou;
                principal.post(new Runnable() {
                    public void run() {
                        if (recorte == null) {
                            cropCallback.onError();
                            return;
                        }
                        cropCallback.onSuccess(recorte);
                        if (salva) {
                            saveCallback.onSuccess(saveUri);
                        } else {
                            saveCallback.onError();
                        }
                    }
                });
            }
        }).start();
    }

    /** The frame in image pixels. */
    private Rect moldura() {
        int w = imagem.getWidth();
        int h = imagem.getHeight();
        if (modo == CropMode.SQUARE) {
            int lado = Math.min(w, h);
            int x = (w - lado) / 2;
            int y = (h - lado) / 2;
            return new Rect(x, y, x + lado, y + lado);
        }
        return new Rect(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imagem == null) {
            return;
        }
        RectF f = new RectF(moldura());
        getImageMatrix().mapRect(f);
        f.offset(getPaddingLeft(), getPaddingTop());
        Path fora = new Path();
        fora.setFillType(Path.FillType.EVEN_ODD);
        fora.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        fora.addRect(f, Path.Direction.CW);
        canvas.drawPath(fora, paintFora);
        canvas.drawRect(f, paintMoldura);
    }
}
