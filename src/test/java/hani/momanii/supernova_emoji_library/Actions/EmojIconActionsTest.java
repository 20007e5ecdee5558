package hani.momanii.supernova_emoji_library.Actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmojIconActionsTest {

    @Test
    public void chosenEmojiGoesInAtTheCursorAndTheButtonClosesThePanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        EmojiconEditText edit = new EmojiconEditText(activity, null);
        ImageButton botao = new ImageButton(activity);
        root.addView(edit);
        root.addView(botao);
        activity.setContentView(root);

        EmojIconActions emojIcon = new EmojIconActions(activity, root, edit, botao);
        emojIcon.ShowEmojIcon();
        edit.setText("abc");
        edit.setSelection(1);

        botao.performClick();
        PopupWindow painel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(painel.isShowing());
        GridView grade = (GridView) painel.getContentView();
        String emoji = (String) grade.getItemAtPosition(0);
        grade.performItemClick(null, 0, 0);

        assertEquals("a" + emoji + "bc", edit.getText().toString());
        assertEquals(1 + emoji.length(), edit.getSelectionStart());

        botao.performClick();
        assertFalse(painel.isShowing());
    }
}
