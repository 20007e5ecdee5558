/*
 * Shows long-duration Material snackbars styled from the app's color resources: accent for the
 * action text, colorLite for the background and white for the message. Any exception while
 * building or showing is swallowed, so a bad view or context shows nothing.
 */
package classes.diversas.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.beldabex.R;

import com.google.android.material.snackbar.Snackbar;

public class SnackBar {

    /**
     * Builds the snackbar from view, which Snackbar uses to find a parent to attach to. Tapping
     * the action labeled acao runs r.
     */
    public static void SnackAction(Context c, View view, String msg, String acao, final Runnable r){

        try {

            Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                    .setAction(acao, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            r.run();
                        }
                    });

            snackbar.setActionTextColor(c.getResources().getColor(R.color.colorAccent));

            View sbView = snackbar.getView();

            sbView.setBackgroundColor(c.getResources().getColor(R.color.colorLite));

            // The message TextView from Snackbar's own layout, looked up by id so its text color
            // can be set.
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(c.getResources().getColor(R.color.colorWhite));

            snackbar.show();

        } catch (Exception e){}
    }

    /**
     * Same styling without a visible action, because Snackbar hides the action button for an empty
     * label or null listener.
     */
    public static void SnackNull(Context c, View view, String msg){

        try {

            Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
                    .setAction("", null);

            snackbar.setActionTextColor(c.getResources().getColor(R.color.colorAccent));

            View sbView = snackbar.getView();

            sbView.setBackgroundColor(c.getResources().getColor(R.color.colorLite));

            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(c.getResources().getColor(R.color.colorWhite));

            snackbar.show();

        } catch (Exception e){}
    }
}
