/*
 * Static helpers that run the end-of-game flow and keep settings and scores in the default shared
 * preferences. showScore is the entry point at game over. It submits the score to the Games
 * leaderboard through the client held by Utils, may show an interstitial ad and a rating prompt,
 * and then shows a popup with replay, main-menu and leaderboard buttons. High scores are kept per
 * difficulty under three integer keys, and the answer to the rating prompt is kept under a string
 * key. Several methods cast the passed context to Activity, so callers must pass an Activity.
 */
package ralterix.com.mathgenius;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;

public class GeneralHelper {

    /**
     * Runs the game-over sequence and returns the shown popup, or null if building the popup
     * throws. Leaderboard submission, the ad and the rating prompt each sit in their own try, so a
     * failure in one still lets the popup appear. The rating prompt is considered only for a score
     * above 60.
     */
    public static PopupWindow showScore(final Context mainContext, int gameScore, int difficulty) {
        try {
            Games.Leaderboards.submitScore(Utils.getGoogleApiClient(), mainContext.getResources().getString(R.string.leaderboard_math_genius_leaderboard), gameScore);
        }
        catch (Exception ex) {

        }
        try {
            displayInterstitial(mainContext);
        }
        catch (Exception e) {

        }
        if(gameScore > 60)
        {
            try
            {
                checkRate(mainContext);
            }
            catch (Exception ex)
            {

            }
        }
        try {
            LayoutInflater inflater = (LayoutInflater) mainContext
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            View layout = inflater.inflate(R.layout.layout_gameover, null);

            final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside touches do not close the popup, so it stays until one of its buttons
            // dismisses it.
            popup.setOutsideTouchable(false);
            popup.setFocusable(false);
            popup.setAnimationStyle(R.style.Animation);
            popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
            // The popup is first shown at wrap-content size and then resized to the screen width
            // minus 50 by a third of the screen height plus 50. On a 1080x1920 screen that is
            // 1030x690.
            popup.update(0, 0, getScreenPixels(mainContext)[0]-50, getScreenPixels(mainContext)[1] / 3 +50);
            Button replayBtn = (Button) layout.findViewById(R.id.btn_replay);
            replayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    // Starts a fresh MainActivity and finishes the current one, so the next game
                    // begins with level, timer and flags reset.
                    Intent i = new Intent(mainContext, MainActivity.class);
                    mainContext.startActivity(i);
                    ((Activity) mainContext).overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                    ((Activity) mainContext).finish();
                }
            });
            Button exitBtn = (Button) layout.findViewById(R.id.btn_mainMenu);

            Button leaderBoard = (Button) layout.findViewById(R.id.btn_leaderboard);
            leaderBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLeaderBoard(mainContext);
                }
            });
            // Finishes the game activity without starting another, which returns to the activity
            // beneath it.
            exitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     popup.dismiss();
                    ((Activity) mainContext).finish();
                    ((Activity) mainContext).overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                }
            });
        Typeface tf = Utils.getTypeFace((mainContext));
        TextView tvGameOver = (TextView) layout.findViewById(R.id.tvGameOver);
        tvGameOver.setTypeface(tf);

        TextView tvScore = (TextView) layout.findViewById(R.id.tv_Score);
        tvScore.setTypeface(tf);
        tvScore.setText("SCORE:" + gameScore);

        TextView tvHighScore = (TextView) layout.findViewById(R.id.tv_HighScore);
        tvHighScore.setTypeface(tf);
        // MainActivity saves a record before calling showScore, so a new best appears as both
        // SCORE and BEST.
        tvHighScore.setText("BEST:" + GeneralHelper.getHighScore(mainContext, difficulty));
            return  popup;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return  null;
    }

    /**
     * Prompts for a rating. OK and NO both store "false" under RateApp, so later calls return at
     * once. LATER stores nothing, so the dialog comes back after the next game that scores above
     * 60.
     */
    private static void checkRate(final Context context)
    {

        String readValue = GeneralHelper.getSharedPreference("RateApp", context);
        if(readValue != null)
        {
            if(readValue.equals("false"))
            {
                return;
            }
        }
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setMessage("Do you want to rate Math Genius ? Thanks for your support!");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        /**
                         * Change the stored value to false so it would not show up next time
                         */
                        GeneralHelper.setSharedPreference("RateApp","false", context );
                        rateThisApp(context);
                        dialog.dismiss();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        GeneralHelper.setSharedPreference("RateApp","false", context );

                        dialog.dismiss();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "LATER",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();

    }
    /**
     * The int and string preference overloads differ only in parameter order: (context, key,
     * value) for ints and (key, value, context) for strings. commit writes synchronously.
     */
    public static void setSharedPreference(Context context, String key, int value)
    {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt(key, value);
        editor.commit();
    }



    /**
     * Returns 0 for a missing key. An unsaved high score therefore reads as 0, and an unset
     * Difficulty falls to the standard mode.
     */
    public static int getSharedPreference(Context context, String key)
    {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreference.getInt(key,0);
    }

    public static void setSharedPreference(String key, String value, Context context)
    {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null for a missing key, which checkRate treats as "never answered".
     */
    public static  String getSharedPreference(String key,  Context context)
    {
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreference.getString(key, null);
    }

    /**
     * Returns {width, height} in pixels and falls back to 800 by 600 if the metrics can't be read.
     */
    public static int[] getScreenPixels(Context context)
    {
        int[] pixels = {800, 600};
        try
        {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            pixels[0] = metrics.widthPixels;
            pixels[1] = metrics.heightPixels;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

        }
        return pixels;
    }

    /**
     * Maps difficulty to a key: -1 is Easy, 1 is Genius, and any other value, including the
     * default 0, is Standard. setHighScore uses the same mapping, so the two methods must change
     * together.
     */
    public static  int getHighScore(Context context, int difficulty)
    {
        if(difficulty == -1) {
            return GeneralHelper.getSharedPreference(context, "EasyHighScore");
        }
        else if(difficulty == 1)
        {
            return GeneralHelper.getSharedPreference(context, "GeniusHighScore");

        }
        else
            return GeneralHelper.getSharedPreference(context, "StandardHighScore");

    }

    /**
     * Overwrites the stored value without comparing, so callers check getHighScore first.
     */
    public static  void setHighScore(Context context, int difficulty, int score)
    {
        if(difficulty == -1) {
            GeneralHelper.setSharedPreference(context, "EasyHighScore",score);
        }
        else if(difficulty == 1)
        {
            GeneralHelper.setSharedPreference(context, "GeniusHighScore", score);

        }
        else
            GeneralHelper.setSharedPreference(context, "StandardHighScore",score);
    }

    /**
     * Opens the leaderboard with request code 35, the same code StartActivity uses. Any exception
     * is swallowed, so on failure the button does nothing.
     */
    public static void showLeaderBoard(final Context mainContext)
    {
        try {

            ((Activity)mainContext).startActivityForResult(Games.Leaderboards.getLeaderboardIntent(Utils.getGoogleApiClient(), mainContext.getResources().getString(R.string.leaderboard_math_genius_leaderboard)), 35);
        }
        catch(Exception ex)
        {

        }

    }


    /**
     * Paces interstitials with Constants.adsenseCount. A value divisible by 4 loads an ad and
     * resets the counter to 1; any other value is only incremented. Starting from 8, the first
     * call shows an ad. The next three calls see 1, 2 and 3 and skip, and the fourth sees 4 and
     * shows again. So after the first game over, one game over in four gets an ad.
     */
    public static  void  displayInterstitial(final Context context)
    {

        if(Constants.adsenseCount % 4 != 0)
        {
            Constants.adsenseCount++;
            return;
        }
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        Constants.adsenseCount = 1;
        interstitial.setAdListener(new AdListener() {

            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);

            }
            @Override
            public void onAdLoaded() {

                super.onAdLoaded();
                try
                {
                    // The ad is shown as soon as it finishes loading, which can be after the score
                    // popup is already on screen.
                    if(interstitial.isLoaded())
                        interstitial.show();

                }

                catch (Exception ex)
                {
                    Log.e("Adsense", ex.toString());

                }
            }

        });


    }


    /**
     * Opens the store page for this package through the market scheme. If no app handles that
     * scheme, it opens the Play Store web page instead.
     */
    public static void rateThisApp(Context context)
    {
        String appName = context.getPackageName();
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appName));
            context.startActivity(intent);
        }
        catch(ActivityNotFoundException e)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse
                    ("http://play.google.com/store/apps/details?id="+appName));
            context.startActivity(intent);
        }
    }
}
