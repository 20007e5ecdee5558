/*
 * Stand-in for EmojiconTextView of the supernova emoji library (hani.momanii.supernova_emoji_library),
 * which no registry serves. Written from the app's callers: they inflate it from layouts and call
 * setEmojiconSize (bigger emoji for one-emoji messages). Emoji are drawn by the system font.
 */
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws the emoji in its text at the size given to setEmojiconSize; other
 * characters keep the view's text size.
 */
public class EmojiconTextView extends TextView {

    // Pixels; 0 until setEmojiconSize is called, and then the emoji keep the text size.
    private int tamanhoEmoji;

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the emoji size in pixels and applies it to the text already shown and to text set later.
     */
    public void setEmojiconSize(int pixels) {
        tamanhoEmoji = pixels;
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (tamanhoEmoji <= 0 || text == null) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder texto = new SpannableStringBuilder(text);
        // Old size spans are dropped so a second call does not stack on the first.
        for (EmojiSize antigo : texto.getSpans(0, texto.length(), EmojiSize.class)) {
            texto.removeSpan(antigo);
        }
        // One span per run of emoji, so joined sequences (ZWJ, skin tones, variation selectors)
        // stay in a single run and are drawn as one glyph.
        int i = 0;
        while (i < texto.length()) {
            int inicio = i;
            while (i < texto.length() && isEmoji(Character.codePointAt(texto, i))) {
                i += Character.charCount(Character.codePointAt(texto, i));
            }
            if (i > inicio) {
                texto.setSpan(new EmojiSize(tamanhoEmoji), inicio, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                i += Character.charCount(Character.codePointAt(texto, i));
            }
        }
        super.setText(texto, type);
    }

    private static boolean isEmoji(int codePoint) {
        return codePoint >= 0x1F000 || codePoint == 0x200D || codePoint == 0xFE0F
                || Character.getType(codePoint) == Character.OTHER_SYMBOL;
    }

    /** The span this view sets, told apart from size spans the caller's text may carry. */
    private static class EmojiSize extends AbsoluteSizeSpan {
        EmojiSize(int pixels) {
            super(pixels);
        }
    }
}
