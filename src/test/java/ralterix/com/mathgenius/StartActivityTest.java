/*
 * Checks StartActivity with Robolectric. It covers the animation and the font, the handing of the
 * Games client to Utils, the start, leaderboard and rate buttons, and what happens when a
 * connection fails. A connection completes only when the main looper is idled, which is why
 * several tests idle between a tap and the check that follows it.
 */
package ralterix.com.mathgenius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private StartActivity launch() {
        // Uses the launcher's intent for the package, so the activity starts as it would from the
        // home screen.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
    }

    @Test
    public void startScreenAnimatesUsesTheAppFontAndSharesTheConnectedClient() {
        StartActivity start = launch();
        assertTrue(((AnimationDrawable) start.findViewById(R.id.ivProf).getBackground()).isRunning());
        for (int id : new int[] {R.id.tvHeader, R.id.btnStart, R.id.btnLeaderBoard, R.id.btnRate}) {
            assertSame(Utils.getTypeFace(start), ((TextView) start.findViewById(id)).getTypeface());
        }
        assertSame(start.mGoogleApiClient, Utils.getGoogleApiClient());
        // The client's connection is posted to the main looper, and isConnected becomes true only
        // after that runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isConnected);
    }

    @Test
    public void startOpensTheGameWithThePushDownTransition() {
        StartActivity start = launch();
        start.findViewById(R.id.btnStart).performClick();
        ShadowActivity shadow = shadowOf(start);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.push_down_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_down_out, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void leaderboardConnectsFirstThenOpens() {
        // Built with create() alone, and nothing has yet run the posted connection work. So the
        // first tap opens no leaderboard. After idling, the second tap opens it with request code
        // 35 and the app's leaderboard id.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).create().get();
        start.findViewById(R.id.btnLeaderBoard).performClick();
        assertNull(shadowOf(start).getNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idle();
        start.findViewById(R.id.btnLeaderBoard).performClick();
        ShadowActivity.IntentForResult leaderboard = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(35, leaderboard.requestCode);
        assertEquals(start.getString(R.string.leaderboard_math_genius_leaderboard),
                leaderboard.intent.getStringExtra("leaderboardId"));
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        StartActivity start = launch();
        start.findViewById(R.id.btnRate).performClick();
        // By default Robolectric records any started intent, so the market URI is recorded even
        // with no store installed.
        assertEquals("market://details?id=com.qm.quickmath", shadowOf(start).getNextStartedActivity().getDataString());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.qm.quickmath");
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for an intent
        // that nothing resolves. Only the web page has a resolver here, so the market attempt
        // fails and the web page is started instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start.findViewById(R.id.btnRate).performClick();
        assertEquals(web, shadowOf(start).getNextStartedActivity().getData());
    }

    @Test
    public void connectionFailureStartsItsResolutionOrRetries() {
        StartActivity start = launch();
        // With no resolution, nothing is started for a result.
        start.onConnectionFailed(new ConnectionResult(4, null));
        assertNull(shadowOf(start).getLastIntentSenderRequest());

        PendingIntent signIn = PendingIntent.getActivity(start, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE);
        start.onConnectionFailed(new ConnectionResult(4, signIn));
        // With a resolution, its intent sender is started with request code 35.
        assertEquals(35, shadowOf(start).getLastIntentSenderRequest().requestCode);
        start.isConnected = false;
        // A cancelled result leaves the client unconnected, while RESULT_OK below connects it
        // again.
        shadowOf(start).callOnActivityResult(35, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(start.isConnected);
        shadowOf(start).callOnActivityResult(35, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isConnected);

        // Starting the intent sender now throws SendIntentException, and the activity connects
        // again, as isConnected shows after idling.
        shadowOf(start).setThrowIntentSenderException(true);
        start.isConnected = false;
        start.onConnectionFailed(new ConnectionResult(4, signIn));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isConnected);
    }
}
