package com.isseiaoki.simplecropview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import br.beldabex.Tela;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    /** 300×200: red left band (x < 50), green centre square, blue right band (x >= 250). */
    private static Bitmap faixas() {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setColor(Color.RED);
        c.drawRect(0, 0, 50, 200, p);
        p.setColor(Color.GREEN);
        c.drawRect(50, 0, 250, 200, p);
        p.setColor(Color.BLUE);
        c.drawRect(250, 0, 300, 200, p);
        return b;
    }

    @Test
    public void squareModeCropsTheCentreSquareOfTheLoadedFileAndSavesItAtTheUri() throws Exception {
        File origem = pasta.newFile("picked.png");
        FileOutputStream out = new FileOutputStream(origem);
        faixas().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication(), null);
        view.setCropMode(CropImageView.CropMode.SQUARE);
        view.setCompressFormat(Bitmap.CompressFormat.JPEG);
        view.setCompressQuality(95);
        final boolean[] carregou = new boolean[1];
        view.startLoad(Uri.fromFile(origem), new LoadCallback() {
            @Override
            public void onSuccess() {
                carregou[0] = true;
            }

            @Override
            public void onError() {
                throw new AssertionError("load failed");
            }
        });
        // The callbacks come on the main looper once the worker thread is done.
        assertTrue(Tela.esperar(() -> carregou[0]));

        final File destino = new File(pasta.getRoot(), "App/App Imagem/temp.jpg");
        final Uri uri = Uri.fromFile(destino);
        final Bitmap[] cortada = new Bitmap[1];
        final Uri[] salva = new Uri[1];
        view.startCrop(uri, new CropCallback() {
            @Override
            public void onSuccess(Bitmap cropped) {
                cortada[0] = cropped;
            }

            @Override
            public void onError() {
                throw new AssertionError("crop failed");
            }
        }, new SaveCallback() {
            @Override
            public void onSuccess(Uri outputUri) {
                salva[0] = outputUri;
            }

            @Override
            public void onError() {
                throw new AssertionError("save failed");
            }
        });

        assertTrue(Tela.esperar(() -> salva[0] != null));
        assertEquals(200, cortada[0].getWidth());
        assertEquals(200, cortada[0].getHeight());
        assertEquals(Color.GREEN, cortada[0].getPixel(0, 0));
        assertEquals(Color.GREEN, cortada[0].getPixel(199, 199));
        assertEquals(uri, salva[0]);
        Bitmap lida = BitmapFactory.decodeFile(destino.getPath());
        assertNotNull(lida);
        assertEquals(200, lida.getWidth());
        assertEquals(200, lida.getHeight());
        int meio = lida.getPixel(100, 100);
        assertTrue(Color.green(meio) > 200 && Color.red(meio) < 50 && Color.blue(meio) < 50);
    }

    @Test
    public void rotationTurnsTheImageAndOutputMaxSizeScalesTheCropDown() {
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(faixas());
        view.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);

        // Free mode keeps the whole turned image: the red band is now at the top.
        Bitmap inteira = view.getCroppedBitmap();
        assertEquals(200, inteira.getWidth());
        assertEquals(300, inteira.getHeight());
        assertEquals(Color.RED, inteira.getPixel(100, 10));
        assertEquals(Color.BLUE, inteira.getPixel(100, 290));

        view.setOutputMaxSize(100, 100);
        Bitmap menor = view.getCroppedBitmap();
        assertEquals(67, menor.getWidth());
        assertEquals(100, menor.getHeight());
    }
}
