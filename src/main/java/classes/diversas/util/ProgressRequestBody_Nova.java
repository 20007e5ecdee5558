/*
 * An OkHttp request body that streams a file in 2048-byte chunks and reports the upload percentage
 * to UploadCallbacks. writeTo posts a ProgressUpdater to the main looper before writing each
 * chunk. The listener therefore runs on the main thread while the upload continues on the calling
 * thread. Each report passes along the progress ring and cancel button given at construction.
 */
package classes.diversas.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;

import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody_Nova extends RequestBody {

    private File mFile;


    private ImageButton bt_cancelar_local;

    private DonutProgress progress_local;

    private UploadCallbacks mListener;

    private String mPath;

    private static final int DEFAULT_BUFFER_SIZE = 2048;


    public interface UploadCallbacks {
        void onProgressUpdate(DonutProgress progress, ImageButton cancelar, int percentage);

        void onError();

        void onFinish(DonutProgress progress);
    }

    public ProgressRequestBody_Nova(DonutProgress progress, ImageButton cancelar_local, File file, UploadCallbacks listener) {

        mFile = file;

        mListener = listener;

        progress_local = progress;

        bt_cancelar_local = cancelar_local;

    }

    @Override
    public MediaType contentType() {

        return MediaType.parse("*/*");

    }

    /**
     * Must match the bytes writeTo sends, so the file must not change during the upload.
     */
    @Override
    public long contentLength() throws IOException {

        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);

        long uploaded = 0;

        try {
            int read;
            Handler handler = new Handler(Looper.getMainLooper());
            // Each post carries the bytes sent before its chunk, so a 5000-byte file posts 0, 40
            // and 81 percent. An empty file posts nothing, so mTotal is never zero in a division.
            while ((read = in.read(buffer)) != -1) {

                // atualiza progresso
                handler.post(new ProgressUpdater(uploaded, fileLength));
                uploaded += read;
                sink.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    private class ProgressUpdater implements Runnable {
        private long mUploaded;
        private long mTotal;

        public ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {

            mListener.onProgressUpdate(progress_local, bt_cancelar_local, (int) (100 * mUploaded / mTotal));

        }
    }

}
