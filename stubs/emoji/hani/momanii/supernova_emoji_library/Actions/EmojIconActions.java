/*
 * Stand-in for EmojIconActions of the supernova emoji library (hani.momanii.supernova_emoji_library),
 * which no registry serves. Written from the app's callers: new EmojIconActions(context, rootView,
 * editText, emojiButton), ShowEmojIcon() and setIconsIds(keyboardIcon, emojiIcon). The panel is a
 * plain popup with a handful of emoji, hung below the text field (above it where there is no room
 * below), so the field stays in sight.
 */
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

/**
 * Ties the emoji button to the text field: a tap puts the keyboard down and opens the emoji panel in
 * its stead, a second tap closes it and brings the keyboard back. A chosen emoji replaces the
 * selection, or goes in at the cursor.
 */
public class EmojIconActions {

    // The emoji the panel offers, as code points.
    private static final int[] EMOJI = {
            0x1F600, 0x1F602, 0x1F60A, 0x1F609, 0x1F60D, 0x1F618, 0x1F60E, 0x1F914,
            0x1F622, 0x1F62D, 0x1F621, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F44C,
            0x270C, 0x1F44A, 0x2764, 0x1F494, 0x1F525, 0x1F389, 0x1F339, 0x1F48B
    };
    private static final int ALTURA_PAINEL_DP = 250;
    private static final int COLUNAS = 8;

    private final Context context;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    // 0 until setIconsIds: the button then keeps the image its layout gave it.
    private int iconeTeclado;
    private int iconeEmoji;
    private PopupWindow painel;

    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton) {
        // rootView is not needed: the panel hangs from the text field.
        this.context = context;
        this.editText = editText;
        this.emojiButton = emojiButton;
    }

    /**
     * Makes the emoji button open and close the panel.
     */
    public void ShowEmojIcon() {
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (painel != null && painel.isShowing()) {
                    painel.dismiss();
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    abrirPainel();
                }
            }
        });
    }

    /**
     * The button shows keyboardIconId while the panel is open (a tap goes back to the keyboard) and
     * emojiIconId while it is closed.
     */
    public void setIconsIds(int keyboardIconId, int emojiIconId) {
        iconeTeclado = keyboardIconId;
        iconeEmoji = emojiIconId;
        mostrarIcone(painel != null && painel.isShowing() ? iconeTeclado : iconeEmoji);
    }

    private void abrirPainel() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        String[] emoji = new String[EMOJI.length];
        for (int i = 0; i < EMOJI.length; i++) {
            emoji[i] = new String(Character.toChars(EMOJI[i]));
        }
        GridView grade = new GridView(context);
        grade.setNumColumns(COLUNAS);
        grade.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emoji));
        grade.setBackgroundColor(0xFFEEEEEE);
        grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                inserir((String) parent.getItemAtPosition(position));
            }
        });

        int altura = (int) (ALTURA_PAINEL_DP * context.getResources().getDisplayMetrics().density);
        painel = new PopupWindow(grade, ViewGroup.LayoutParams.MATCH_PARENT, altura, false);
        painel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mostrarIcone(iconeEmoji);
            }
        });
        painel.showAsDropDown(editText);
        mostrarIcone(iconeTeclado);
    }

    private void inserir(String emoji) {
        Editable texto = editText.getText();
        int a = editText.getSelectionStart();
        int b = editText.getSelectionEnd();
        // No cursor yet: the emoji goes at the end.
        if (a < 0 || b < 0) {
            a = texto.length();
            b = a;
        }
        texto.replace(Math.min(a, b), Math.max(a, b), emoji);
    }

    private void mostrarIcone(int icone) {
        if (icone != 0) {
            emojiButton.setImageResource(icone);
        }
    }
}
