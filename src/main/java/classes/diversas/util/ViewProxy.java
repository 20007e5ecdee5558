package classes.diversas.util;

import android.view.View;

/**
 * View properties used by the "slide to cancel" animation of the record button.
 */
public class ViewProxy {

    public static float getX(View view) {
        return view.getX();
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
