/*
 * Bitmap helpers: one rescales a bitmap to a size given in density-independent pixels using the
 * screen density, the other decodes a drawable resource by id.
 */
package classes.diversas.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class Converte_Imagens {

    /**
     * At density 2.0, a target width of 100 dp becomes 200 px; a 400 px source gives an x-scale of
     * 0.5. Each axis is scaled on its own, so the aspect ratio can change.
     */
    public static Bitmap redimencionaBitmap(Context context, Bitmap bitmap, float largura_bitmap_dp, float altura_bitmap_dp) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float pixels_dp_Densidade = context.getResources().getDisplayMetrics().density;

        Matrix matrix = new Matrix();
        matrix.postScale(((largura_bitmap_dp * pixels_dp_Densidade) / width), ((altura_bitmap_dp * pixels_dp_Densidade) / height));

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * The int argument is a resource id passed straight to BitmapFactory.
     */
    public static Bitmap R_Bitmap(int bitmap, Resources resources) {
        return BitmapFactory.decodeResource(resources, bitmap);
    }
}
