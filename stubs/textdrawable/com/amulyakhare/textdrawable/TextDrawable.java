/*
 * Stand-in for TextDrawable (com.amulyakhare.textdrawable), which no registry serves. Written from
 * the app's callers: TextDrawable.builder().beginConfig().textColor(..).useFont(..).fontSize(..)
 * .bold().toUpperCase().endConfig().buildRound(text, color) / .buildRect(text, color), and the
 * TextDrawable.IBuilder type that endConfig() is kept in.
 */
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

import java.util.Locale;

/**
 * A round or rectangular shape of one colour with letters drawn centred on it. It has no size of
 * its own: it fills the bounds it is given.
 */
public class TextDrawable extends ShapeDrawable {

    private final String texto;
    private final Paint textPaint;
    // Pixels; below 0 the letters take half the shorter side.
    private final int tamanhoFonte;

    private TextDrawable(Shape forma, String texto, int cor, Builder config) {
        super(forma);
        // No size of its own (-1, not ShapeDrawable's 0, which an ImageView draws as nothing).
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        getPaint().setColor(cor);
        this.texto = config.maiusculas ? texto.toUpperCase(Locale.getDefault()) : texto;
        this.tamanhoFonte = config.tamanhoFonte;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(config.corTexto);
        textPaint.setTypeface(config.negrito ? Typeface.create(config.fonte, Typeface.BOLD) : config.fonte);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        textPaint.setTextSize(tamanhoFonte < 0 ? Math.min(r.width(), r.height()) / 2f : tamanhoFonte);
        // The baseline goes where the text's ascent and descent are centred on the middle.
        float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(texto, r.exactCenterX(), y, textPaint);
    }

    /** What builder() gives: configure, or build straight away. */
    public interface IShapeBuilder extends IBuilder {
        IConfigBuilder beginConfig();
    }

    /** The text settings; endConfig() goes back to building. */
    public interface IConfigBuilder {
        IConfigBuilder textColor(int color);

        IConfigBuilder useFont(Typeface font);

        /** In pixels. */
        IConfigBuilder fontSize(int size);

        IConfigBuilder bold();

        IConfigBuilder toUpperCase();

        IShapeBuilder endConfig();
    }

    public interface IBuilder {
        TextDrawable buildRound(String text, int color);

        TextDrawable buildRect(String text, int color);
    }

    private static class Builder implements IShapeBuilder, IConfigBuilder {
        private int corTexto = Color.WHITE;
        private Typeface fonte = Typeface.DEFAULT;
        private int tamanhoFonte = -1;
        private boolean negrito;
        private boolean maiusculas;

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder textColor(int color) {
            corTexto = color;
            return this;
        }

        @Override
        public IConfigBuilder useFont(Typeface font) {
            fonte = font;
            return this;
        }

        @Override
        public IConfigBuilder fontSize(int size) {
            tamanhoFonte = size;
            return this;
        }

        @Override
        public IConfigBuilder bold() {
            negrito = true;
            return this;
        }

        @Override
        public IConfigBuilder toUpperCase() {
            maiusculas = true;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(new OvalShape(), text, color, this);
        }

        @Override
        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(new RectShape(), text, color, this);
        }
    }
}
