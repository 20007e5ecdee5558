package br.beldabex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import classes.diversas.util.Config;
import classes.diversas.util.Diversas;
import classes.diversas.util.PermissionsChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picks a GIF on the device and sends it to the room, opened from the room's attach menu with the
 * extra activity = "chat". It has no screen of its own: the system picker opens at once. The GIF
 * is copied into the app's image folder, because the room's send queue uploads a file path, and
 * is handed to Chat_Activity.EnviarArquivo as Carrega_Imagens hands over an image.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code of the picker; the permission screen answers with 0.
     */
    private static final int PEGAR_GIF = 100;

    private PermissionsChecker checker;

    private String activity_teste;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checker = new PermissionsChecker(this);

        activity_teste = getIntent().getStringExtra("activity");

        // Recreated after the picker: it is already open, so it is not opened again.
        if (savedInstanceState == null) {
            if (checker.lacksPermissions(Config.PERMISSIONS_PASTAS)) {
                PermissionsActivity.startActivityForResult(this, 0, Config.PERMISSIONS_PASTAS);
            } else {
                onLoadGifClick();
            }
        }
    }

    private void onLoadGifClick() {
        Intent pegar = new Intent(Intent.ACTION_GET_CONTENT);
        pegar.setType("image/gif");
        startActivityForResult(Intent.createChooser(pegar, getString(R.string.selecione_gif)), PEGAR_GIF);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            // Back from the permission screen: pick only if the folder can be written now.
            if (checker.lacksPermissions(Config.PERMISSIONS_PASTAS)) {
                finish();
            } else {
                onLoadGifClick();
            }
            return;
        }

        if (requestCode == PEGAR_GIF && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File gif = CopiarGif(data.getData());

            if (gif != null) {
                switch (activity_teste) {
                    case "chat":
                        // The room's image sender reads the caption and the file from its statics.
                        Chat_Activity.mensagem_envio_arquivo = "";

                        Chat_Activity.stringMediaPath = Uri.fromFile(gif);

                        new Chat_Activity().EnviarArquivo().run();

                        break;
                }
            }
        } else {
            Log.e("RESULT_OK", "Erro");
        }

        finish();
    }

    /**
     * Copies the picked GIF to <external storage>/<app_name>/<app_name> <imagem>/<time>.gif, named
     * like the images Carrega_Imagens saves. Returns null, after a toast, when the copy fails.
     */
    private File CopiarGif(Uri uri) {
        Diversas.PastaImagens(this);

        String nome = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date()) + ".gif";
        File gif = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), getString(R.string.app_name) + File.separator + getString(R.string.app_name) + " " + getString(R.string.imagem) + File.separator + nome);

        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(gif)) {
            byte[] buffer = new byte[8192];
            int lidos;
            while ((lidos = in.read(buffer)) != -1) {
                out.write(buffer, 0, lidos);
            }
            out.close();
            in.close();
            return gif;
        } catch (Exception e) {
            Log.e("CopiarGif", e.toString());
            Toast.makeText(this, getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
            return null;
        }
    }
}
