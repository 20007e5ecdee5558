/*
 * A text field that lets a keyboard insert rich content, here only GIFs, and hands the content's
 * URI to one registered listener. Each input connection the view creates is wrapped so that
 * commitContent calls land in a callback. The callback requests read permission when needed,
 * notifies the listener, then releases the permission.
 */
package classes.diversas.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.os.BuildCompat;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public class CommitEditText extends AppCompatEditText {

    /**
     * Read when content is committed, not when the connection is built, so a listener set later
     * still takes effect.
     */
    private CommitListener commitListener;

    public CommitEditText(Context context) {
        super(context);
    }

    public CommitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        final InputConnection ic = super.onCreateInputConnection(editorInfo);
        // Only GIF is advertised, so keyboards that honour this list offer no other image types.
        EditorInfoCompat.setContentMimeTypes(editorInfo, new String[]{"image/gif"});// Você pode filtrar que tipo de imagens você quer
        final InputConnectionCompat.OnCommitContentListener callback =
                new InputConnectionCompat.OnCommitContentListener() {
                    @Override
                    public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {

                        // An explicit permission request is made only on Android 7.1 or later and
                        // only when the keyboard sets the read-grant flag.
                        if (BuildCompat.isAtLeastNMR1() && (flags &
                                InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                            try {
                                inputContentInfo.requestPermission();
                            } catch (Exception e) {
                                // A failed request rejects the content, and the listener is never
                                // called.
                                return false;
                            }
                        }
                        // With no listener, the content is still accepted with true and then
                        // dropped.
                        if (commitListener != null) {
                            commitListener.onCommitContent(inputContentInfo.getContentUri());
                        }
                        // Runs right after the listener returns, so the listener must read the URI
                        // before returning; reads started later may fail.
                        inputContentInfo.releasePermission();
                        return true;
                    }
                };
        // Without this wrapper, keyboard content commits would not reach the callback.
        return InputConnectionCompat.createWrapper(ic, editorInfo, callback);
    }

    public void setCommitListener(CommitListener listener) {
        commitListener = listener;
    }

    public interface CommitListener {
        void onCommitContent(Uri uri);
    }
}
