/*
 * Checks on a background thread whether the device has an active network that is both available
 * and connected, and returns the answer as the task's Boolean result. The lifecycle overrides only
 * delegate to AsyncTask.
 */
package ralterix.com.mathgenius;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

public class InternetCheckTask extends AsyncTask<Context,Void,Boolean> {

	@Override
	protected Boolean doInBackground(Context... params) {
		// The caller must pass a Context as the first execute argument.
		Context context = params[0];
		ConnectivityManager CManager = (ConnectivityManager)context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// A null active network means no default network, which yields false before the other
		// checks run.
		if((CManager.getActiveNetworkInfo()!=null)
		&&(CManager.getActiveNetworkInfo().isAvailable())
		&&(CManager.getActiveNetworkInfo().isConnected()))
		{
			return true;
		}else{
			return false;
		}
	}

	@Override
	protected void onCancelled(Boolean result) {
		super.onCancelled(result);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

}
