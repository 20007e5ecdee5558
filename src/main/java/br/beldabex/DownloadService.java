/*
 * Downloads one image file on the IntentService worker thread. It takes the link and file name
 * from static fields, preferring Imagem_Grande_Activity over Launcher_Link, fetches the link with
 * Retrofit's ApiConfig and streams the body into a folder named after the app under external
 * storage. About once a second while streaming, it sends a local broadcast with action
 * "message_progress" carrying a Download. It then inserts the file into MediaStore and sends a
 * final broadcast with progress 100.
 */
package br.beldabex;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import classes.diversas.model.Download;
import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadService extends IntentService {

    File outputFile;
    private int totalFileSize;
    private String link_download;
    private String Nome_Arquivo;

    public DownloadService() {
        super("Download Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        initDownload();
    }

    private void initDownload() {
        // The first non-null value wins, with Imagem_Grande_Activity checked first; if both are
        // null, the fields stay null.
        if (Imagem_Grande_Activity.link_download != null){
            link_download = Imagem_Grande_Activity.link_download;
        }
        else if (Launcher_Link.link_download != null){
            link_download = Launcher_Link.link_download;
        }
        else {
            link_download = Imagem_Grande_Activity.link_download;
        }
        if (Imagem_Grande_Activity.Nome_Arquivo != null){
            Nome_Arquivo = Imagem_Grande_Activity.Nome_Arquivo;
        }
        else if (Launcher_Link.Nome_Arquivo != null){
            Nome_Arquivo = Launcher_Link.Nome_Arquivo;
        }
        else {
            Nome_Arquivo = Imagem_Grande_Activity.Nome_Arquivo;
        }

        ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<ResponseBody> call = api.downloadFiles(link_download);
        Response<ResponseBody> response;
        try {
            // A synchronous execute is allowed here because onHandleIntent runs on the service's
            // background thread, not on the main thread.
            response = call.execute();
            downloadFile(response.body());
        } catch (IOException e1) {
            e1.printStackTrace();
            Toast.makeText(getApplicationContext(), e1.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void downloadFile(ResponseBody body) throws IOException {

        int count;

        // Retrofit returns a null body for unsuccessful HTTP responses, and that case goes to the
        // error toast instead of writing a file.
        if (body != null) {

            int bufferSize = 1024 * 4;
            byte[] bufferBytes = new byte[bufferSize];
            long fileSizeBytes = body.contentLength();
            long totalBytes = 0;

            InputStream bis = new BufferedInputStream(body.byteStream(), 1024 * 8);
            File outputDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
            File pastaDestino = new File(outputDir, getString(R.string.app_name) + File.separator + getString(R.string.app_name) + " " + getString(R.string.imagem));
            outputFile = new File(pastaDestino, Nome_Arquivo);
            // The canonical target must sit inside pastaDestino; a name such as "../x.jpg"
            // resolves outside the folder, so the stream is closed and an IOException is thrown.
            if (!outputFile.getCanonicalPath().startsWith(pastaDestino.getCanonicalPath() + File.separator)) {
                bis.close();
                throw new IOException("Invalid file name: " + Nome_Arquivo);
            }

            OutputStream output = null;
            try {
                output = new FileOutputStream(outputFile);
                long startTime = System.currentTimeMillis();
                int timeCount = 1;
                while ((count = bis.read(bufferBytes)) != -1) {

                    totalBytes += count;

                    // Sizes are in whole MiB and progress is a percentage. For example, with
                    // 5,242,880 bytes total and 2,621,440 read, totalFileSize is 5, current is
                    // Math.round(2.5) = 3 and progress is 50. contentLength must be positive,
                    // because 0 would make this division throw.
                    totalFileSize = (int) (fileSizeBytes / Math.pow(1024, 2));
                    double current = Math.round(totalBytes / Math.pow(1024, 2));
                    int progress = (int) ((totalBytes * 100) / fileSizeBytes);
                    long currentTime = System.currentTimeMillis() - startTime;

                    Download download = new Download();
                    download.setTotalFileSize(totalFileSize);

                    // A broadcast is sent only after elapsed time passes 1000·timeCount ms, and
                    // timeCount then rises by one. This caps updates at about one per read per
                    // second boundary, and reads between boundaries send nothing.
                    if (currentTime > 1000 * timeCount) {

                        download.setCurrentFileSize((int) current);
                        download.setProgress(progress);
                        sendIntent(download);

                        timeCount++;
                    }

                    output.write(bufferBytes, 0, count);
                }
                output.flush();
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } finally {
                    bis.close();
                }
            }

            ContentValues values = new ContentValues(); //add metadata
            // The title drops the last four characters, so "foto.jpg" becomes "foto"; this expects
            // a name of at least four characters.
            values.put(MediaStore.Images.Media.TITLE, Nome_Arquivo.substring(0, Nome_Arquivo.length() - (".jpg").length()));
            values.put(MediaStore.Images.Media.DESCRIPTION, getString(R.string.app_name));
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            // The bucket id is the hash of the lower-cased full path, and the bucket name is the
            // lower-cased file name.
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, outputFile.toString().toLowerCase(Locale.US).hashCode());
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, outputFile.getName().toLowerCase(Locale.US));
            values.put("_data", outputFile.getAbsolutePath());

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            onDownloadComplete();

        } else {
            Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.erro_download), Toast.LENGTH_SHORT).show();
        }

    }

    private void sendIntent(Download download) {
        Intent intent = null;
        if (Imagem_Grande_Activity.instance != null){
            intent = new Intent("message_progress");
        }
        else if (Launcher_Link.instance != null){
            intent = new Intent("message_progress");
        }
        else {
            intent = new Intent("message_progress");
        }
        intent.putExtra("download", download);
        LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(intent);
    }

    private void onDownloadComplete() {

        // Only the progress is set on the final Download, so receivers see 100 without the size
        // fields.
        Download download = new Download();
        download.setProgress(100);
        sendIntent(download);
    }
}
