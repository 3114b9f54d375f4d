/*
 * Checks that InternetCheckTask reports true only while the active network is connected. The
 * shadow ConnectivityManager's active network is switched between connected, disconnected and
 * none. Each check runs a new task and blocks on get(). A new task is needed every time because an
 * AsyncTask can be executed only once.
 */
package ralterix.com.mathgenius;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class InternetCheckTaskTest {

    @Test
    public void reportsOnlyAConnectedNetwork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(new InternetCheckTask().execute(context).get());
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(new InternetCheckTask().execute(context).get());
        // Having no active network at all must also give false.
        network.setActiveNetworkInfo(null);
        assertFalse(new InternetCheckTask().execute(context).get());
    }
}
