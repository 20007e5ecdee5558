/*
 * Holds the single image view of one wallpaper row, resolved once by id so that binding code never
 * searches the row again.
 */
package classes.diversas.holders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.R;

public class Holder_Papel_Parede extends RecyclerView.ViewHolder {

    public ImageView imgPapel;

    public Holder_Papel_Parede(View itemView) {
        super(itemView);

        imgPapel = (ImageView) itemView.findViewById(R.id.imgPapel);
    }
}
