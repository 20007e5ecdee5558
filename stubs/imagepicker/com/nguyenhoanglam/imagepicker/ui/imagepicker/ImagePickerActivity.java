/*
 * Stand-in for the picker screen of ImagePicker (com.nguyenhoanglam.imagepicker), which no registry
 * serves. Written from the app's callers (Carrega_Imagens reads request code 100 and the
 * "ImagePickerImages" list of Image from onActivityResult). It shows no screen of its own: it opens
 * the system's image picker (with the camera beside it when asked), copies each chosen image to a
 * file in the app's cache and hands the files back. Declare it in the app's manifest.
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends Activity {

    static final int REQUEST_CODE = 100;
    static final String EXTRA_IMAGES = "ImagePickerImages";
    static final String CAMERA_ONLY = "cameraOnly";
    static final String MULTIPLE_MODE = "multipleMode";
    static final String SHOW_CAMERA = "showCamera";
    static final String KEEP_SCREEN_ON = "keepScreenOn";
    static final String IMAGE_TITLE = "imageTitle";
    static final String SAVE_PATH = "savePath";
    private static final String FOTO = "foto";
    private static final int ESCOLHER = 1;

    // Where the camera writes its shot; null when the camera is not offered.
    private Uri foto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pedido = getIntent();
        if (pedido.getBooleanExtra(KEEP_SCREEN_ON, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (savedInstanceState != null) {
            // The system's picker is still open: its result comes to this recreated screen.
            foto = savedInstanceState.getParcelable(FOTO);
            return;
        }

        boolean cameraOnly = pedido.getBooleanExtra(CAMERA_ONLY, false);
        Intent camera = null;
        if (cameraOnly || pedido.getBooleanExtra(SHOW_CAMERA, false)) {
            ContentValues valores = new ContentValues();
            valores.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            valores.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            String pasta = pedido.getStringExtra(SAVE_PATH);
            if (pasta != null && Build.VERSION.SDK_INT >= 29) {
                valores.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + pasta);
            }
            foto = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, valores);
            if (foto != null) {
                camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, foto);
            }
        }

        Intent escolha;
        if (cameraOnly && camera != null) {
            escolha = camera;
        } else {
            Intent galeria = new Intent(Intent.ACTION_GET_CONTENT);
            galeria.setType("image/*");
            galeria.addCategory(Intent.CATEGORY_OPENABLE);
            galeria.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, pedido.getBooleanExtra(MULTIPLE_MODE, false));
            escolha = Intent.createChooser(galeria, pedido.getStringExtra(IMAGE_TITLE));
            if (camera != null) {
                escolha.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        startActivityForResult(escolha, ESCOLHER);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(FOTO, foto);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> escolhidas = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            ClipData varias = data != null ? data.getClipData() : null;
            if (varias != null) {
                for (int i = 0; i < varias.getItemCount(); i++) {
                    escolhidas.add(varias.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                escolhidas.add(data.getData());
            } else if (foto != null) {
                // The camera gives no Uri back: it wrote to the one it was handed.
                escolhidas.add(foto);
            }
        }
        // A camera entry that was not used stays empty: remove it.
        if (foto != null && !escolhidas.contains(foto)) {
            getContentResolver().delete(foto, null, null);
        }

        ArrayList<Image> images = new ArrayList<>();
        File pasta = new File(getCacheDir(), "imagepicker");
        pasta.mkdirs();
        for (int i = 0; i < escolhidas.size(); i++) {
            String nome = System.currentTimeMillis() + "_" + i + ".jpg";
            File arquivo = new File(pasta, nome);
            if (copiar(escolhidas.get(i), arquivo)) {
                images.add(new Image(nome, arquivo.getAbsolutePath()));
            }
        }
        if (images.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent resultado = new Intent();
            resultado.putParcelableArrayListExtra(EXTRA_IMAGES, images);
            setResult(RESULT_OK, resultado);
        }
        finish();
    }

    private boolean copiar(Uri origem, File destino) {
        try {
            InputStream in = getContentResolver().openInputStream(origem);
            OutputStream out = new FileOutputStream(destino);
            try {
                byte[] buffer = new byte[8192];
                int lidos;
                while ((lidos = in.read(buffer)) != -1) {
                    out.write(buffer, 0, lidos);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
