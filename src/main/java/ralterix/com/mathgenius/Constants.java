/*
 * Holds the shared interstitial counter that GeneralHelper.displayInterstitial reads and updates.
 */
package ralterix.com.mathgenius;

public class Constants {

    public static int  adsenseCount = 8;
}
