/*
 * Stand-in for EmojiconEditText of the supernova emoji library (hani.momanii.supernova_emoji_library),
 * which no registry serves. Written from the app's callers: they inflate it from layouts, cast it
 * and use only EditText's own members. Emoji are ordinary text here, drawn by the system font.
 */
package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field the emoji panel of EmojIconActions types into.
 */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
