/*
 * Static helpers that query the package manager and open a web address. getAppVersion reports this
 * app's versionCode and falls back to 0 when the lookup fails. appInstalledOrNot reports whether
 * another package name resolves on the device. carrgaSite opens the URL in a viewing activity only
 * when VerificaConexao.testeConexao passes; otherwise it shows an error dialog built from string
 * resources.
 */
package classes.diversas.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import br.beldabex.R;

public class AndroidSystemUtil {

    public static final String TAG = "Script";
    public static int getAppVersion(Context context)
    {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "Package name not found");
            return 0;
        }
    }

    public static boolean appInstalledOrNot(String uri, Context context){
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            // The returned info is unused: reaching the next line means the package exists, and
            // NameNotFoundException means it does not.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }



    public static void carrgaSite(String url, Context context){
        if (VerificaConexao.testeConexao(context)) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        } else {
            new AlertaDialog().DialogAlerta(context, context.getString(R.string.erro),context.getString(R.string.erroConexao), context.getString(R.string.ok));
        }
    }
}
