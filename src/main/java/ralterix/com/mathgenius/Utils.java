package ralterix.com.mathgenius;

import android.content.Context;
import android.graphics.Typeface;

import com.google.android.gms.common.api.GoogleApiClient;

public class Utils {

    private static Typeface typeFace;

    /**
     * The Games client built by StartActivity; null until the start screen has run.
     */
    private static GoogleApiClient googleApiClient;

    /**
     * The app's font, loaded from assets once and reused by every screen.
     */
    public static Typeface getTypeFace(Context context)
    {
        // The font is created once, from the assets of the first context passed; every later call
        // returns that same instance.
        if(typeFace == null)
        {
            typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans-Bold.ttf");
        }
        return typeFace;
    }

    public static GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    /**
     * Passing null clears the client; the tests do this before each run.
     */
    public static void setGoogleApiClient(GoogleApiClient googleApiClient) {
        Utils.googleApiClient = googleApiClient;
    }
}
