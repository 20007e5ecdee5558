/*
 * Reports whether Wi-Fi or mobile data is connected by querying the system ConnectivityManager for
 * each network type; && binds tighter than ||, so each null check guards its own isConnected call.
 */
package classes.diversas.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class VerificaConexao {

	

    public static boolean testeConexao(Context context) {
		
		 ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);    
		  cm.getActiveNetworkInfo();

		  // connected when either Wi-Fi or mobile data is up
		  return
		  cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null &&
		  cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() || 
		  cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null &&
          cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
		
	}
	
	
}
