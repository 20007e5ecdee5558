package com.amulyakhare.textdrawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextDrawableTest {

    private static Bitmap desenhar(TextDrawable d) {
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 100, 100);
        d.draw(new Canvas(b));
        return b;
    }

    /** The letters' white pixels: {left, top, right, bottom}. */
    private static int[] caixaBranca(Bitmap b) {
        int[] caixa = {100, 100, -1, -1};
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                if (b.getPixel(x, y) == Color.WHITE) {
                    caixa[0] = Math.min(caixa[0], x);
                    caixa[1] = Math.min(caixa[1], y);
                    caixa[2] = Math.max(caixa[2], x);
                    caixa[3] = Math.max(caixa[3], y);
                }
            }
        }
        return caixa;
    }

    @Test
    public void rectDrawsTheLetterCentredOnTheColour() {
        TextDrawable d = TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT)
                .fontSize(60).bold().toUpperCase().endConfig().buildRect("m", Color.RED);
        Bitmap b = desenhar(d);

        assertEquals(Color.RED, b.getPixel(1, 1));
        assertEquals(Color.RED, b.getPixel(98, 98));
        int[] caixa = caixaBranca(b);
        assertTrue("no letter drawn", caixa[2] > caixa[0] && caixa[3] > caixa[1]);
        // Centred within a couple of pixels each way.
        assertTrue(Math.abs((caixa[0] + caixa[2]) / 2f - 50) <= 3);
        assertTrue(Math.abs((caixa[1] + caixa[3]) / 2f - 50) <= 3);
    }

    @Test
    public void roundLeavesTheCornersClear() {
        TextDrawable.IBuilder builder = TextDrawable.builder().beginConfig().textColor(Color.WHITE)
                .fontSize(40).endConfig();
        Bitmap b = desenhar(builder.buildRound("x", Color.BLUE));

        assertEquals(Color.TRANSPARENT, b.getPixel(1, 1));
        assertEquals(Color.BLUE, b.getPixel(50, 10));
        int[] caixa = caixaBranca(b);
        assertTrue("no letter drawn", caixa[2] > caixa[0]);
    }
}
