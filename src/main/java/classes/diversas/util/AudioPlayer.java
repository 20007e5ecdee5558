/*
 * Plays the incoming-call alert and a looping progress tone, each held in a field until its stop
 * method releases it. playRingtone picks its behaviour from the device ringer mode: a single short
 * vibration when silent, a repeating vibration pattern in vibrate mode, and a looping MediaPlayer
 * ringtone plus a short vibration in normal mode. stopRingtone ends both the sound and any
 * vibration. playProgressTone builds a static AudioTrack from a raw PCM resource, and
 * stopProgressTone stops and frees it.
 */
package classes.diversas.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import br.beldabex.R;

import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayer {

    private MediaPlayer mPlayer;
    private AudioTrack mProgressTone;
    private Context mContext;
    private Vibrator vibrar;

    static final String LOG_TAG = AudioPlayer.class.getSimpleName();

    /**
     * The tone resource is played as headerless mono 16-bit PCM at this rate, so one second of it
     * takes 32000 bytes.
     */
    private static final int SAMPLE_RATE = 16000;

    public AudioPlayer(Context context) {
        mContext = context.getApplicationContext();
    }

    private static AudioTrack createProgressTone(Context context) throws IOException {
        AssetFileDescriptor toneDescriptor = context.getResources().openRawResourceFd(R.raw.progress_tone);

        int lenght = (int) toneDescriptor.getLength();

        AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE,
            AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            lenght,
            AudioTrack.MODE_STATIC);

        byte[] samples = new byte[lenght];
        readFileToBytes(toneDescriptor, samples);
        audioTrack.write(samples, 0, samples.length);
        // Loop points count frames, and a mono 16-bit frame is 2 bytes, so a 32000-byte tone gives
        // an end point of 16000 frames, and the whole tone loops 30 times.
        audioTrack.setLoopPoints(0,samples.length/2, 30);

        return audioTrack;
    }

    private static void readFileToBytes(AssetFileDescriptor toneDescriptor, byte[] samples) throws IOException {
        int sampleIndex = 0;
        FileInputStream fis = toneDescriptor.createInputStream();
        // read may return fewer bytes than asked, so the loop keeps filling from sampleIndex. At
        // end of stream it stops, and any unread tail of the buffer stays zero, which plays as
        // silence.
        while (sampleIndex < samples.length) {
            int readSize = fis.read(samples, sampleIndex, samples.length - sampleIndex);
            if (readSize == -1) {
                break;
            }
            sampleIndex += readSize;
        }
    }

    //Toca o alerta de receber ligacao
    public void playRingtone() {

        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                // vibrar
                try {
                    vibrar = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrar.vibrate(250);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                // vibra em padrao repetido ate ser cancelado
                try {
                    vibrar = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    // Starts after 700 ms, then alternates on 350, off 200, on 900, off 400;
                    // repeat index 0 restarts from the first entry until vibrar.cancel() is
                    // called.
                    long[] pattern = {700, 350, 200, 900, 400};
                    vibrar.vibrate(pattern, 0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case AudioManager.RINGER_MODE_NORMAL:

                mPlayer = new MediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_RING);

                try {
                    mPlayer.setDataSource(mContext, Uri.parse("android.resource://" + mContext.getPackageName() + "/2131689472"));
                    mPlayer.prepare();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Could not setup media player for ringtone");
                    // Clearing mPlayer lets stopRingtone skip it, and the early return also skips
                    // the vibration below.
                    mPlayer = null;
                    return;
                }
                mPlayer.setLooping(true);
                mPlayer.start();

                try {

                    vibrar = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrar.vibrate(250);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    public void stopRingtone() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        if(vibrar != null) {
            vibrar.cancel();
            vibrar = null;
        }
    }

    public void stopVibrar(){
        if(vibrar != null) {
            vibrar.cancel();
            vibrar = null;
        }
    }

    public void playProgressTone() {

        // Releases any tone already playing first, so repeated calls never leave an earlier
        // AudioTrack running unreferenced.
        stopProgressTone();
        try {
            mProgressTone = createProgressTone(mContext);
            mProgressTone.play();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Could not play progress tone", e);
        }
    }

    public void stopProgressTone() {
        if (mProgressTone != null) {
            mProgressTone.stop();
            mProgressTone.release();
            mProgressTone = null;
        }
    }
}
