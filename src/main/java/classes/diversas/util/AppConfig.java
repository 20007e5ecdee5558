package classes.diversas.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AppConfig {

    /**
     * Built on the first getRetrofit call and reused afterwards, so the timeouts and converters
     * are fixed from then on.
     */
    private static Retrofit retrofit;

    //Icrementa conexao, tempo de espera para conectar com a internet
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .connectTimeout(80, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS);

    /**
     * The scalars converter is registered before Gson. Gson accepts any type, so placing it first
     * would also try to parse the String responses as JSON.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            //Classes necessarias para enviar string ao servidor
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .baseUrl("https://chat.example/")
                    .client((someMethod()))
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks on the main thread, as Retrofit's own Android check (it looks for
                    // the Dalvik VM) gives them on a device but not on a JVM host (Robolectric).
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable r) {
                            new Handler(Looper.getMainLooper()).post(r);
                        }
                    })
                    .build();
        }
        return retrofit;
    }

    //Cria o client OkHttp com os tempos de espera acima
    static OkHttpClient someMethod() {
        return httpClient.build();
    }


    /**
     * Short timeouts: 2 s to read and 6 s to write. The connect timeout keeps the OkHttp default.
     */
    static OkHttpClient defaultClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(2000, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(6000, TimeUnit.MILLISECONDS);
        return clientBuilder.build();
    }
}
