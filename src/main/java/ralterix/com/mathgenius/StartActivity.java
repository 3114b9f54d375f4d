/*
 * Main menu that signs in to Google Play Games and launches the game. onCreate builds a Games
 * client, starts connecting and stores the client through Utils, so GeneralHelper can submit
 * scores and open the leaderboard from the game screen. A connection failure that has a resolution
 * opens it with request code 35, and onActivityResult reconnects when that returns RESULT_OK. The
 * Start, Leaderboard and Rate buttons open MainActivity, the leaderboard or the store page.
 */
package ralterix.com.mathgenius;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class StartActivity extends Activity implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    GoogleApiClient mGoogleApiClient ;

    boolean isConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Games.API )
                .addScope(Games.SCOPE_GAMES)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
        // The client is stored before the connection completes, so later users of it may find it
        // not yet connected.
        Utils.setGoogleApiClient(mGoogleApiClient);
        setContentView(R.layout.activity_start);
        Button btnStart = (Button)findViewById(R.id.btnStart);
        ImageView ivAD = (ImageView)findViewById(R.id.ivProf);
        TextView tvHeader = (TextView)findViewById(R.id.tvHeader);
        Button btnLeaderBoard = (Button)findViewById(R.id.btnLeaderBoard);
        btnStart.setOnClickListener(startClick);



        ivAD.setBackgroundResource(R.drawable.changeimageanimation);
        btnLeaderBoard.setOnClickListener(leaderBoardClicked);
        Button btnRate = (Button)findViewById(R.id.btnRate);
        btnRate.setOnClickListener(rateClick);
        Typeface tf = Utils.getTypeFace(this);

        btnStart.setTypeface(tf);
        btnLeaderBoard.setTypeface(tf);
        btnRate.setTypeface(tf);
        tvHeader.setTypeface(tf);
        // getBackground returns the drawable set a few lines above, so the cast depends on that
        // resource being a frame animation. A failure to start it is ignored.
        final AnimationDrawable frameAnimation = (AnimationDrawable) ivAD.getBackground();
        try
        {

            frameAnimation.start();
        }
        catch (Exception ex)
        {

        }
    }

    View.OnClickListener leaderBoardClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the client is not connected, a tap only starts another connection attempt, so
            // the leaderboard opens on a later tap.
            if (mGoogleApiClient.isConnected()) {
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, getResources().getString(R.string.leaderboard_math_genius_leaderboard)),
                        35);
            }
            else
            {
                mGoogleApiClient.connect();
            }

        }
    };
    @Override
    public void onConnected(Bundle connectionHint) {
            isConnected = true;
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Without a resolution the failure is only logged. If launching the resolution fails, the
        // client simply tries to connect again.
        if (connectionResult.hasResolution()) {
            try
            {
                // Request code 35 matches the check in onActivityResult; the leaderboard screens
                // use the same code.
                connectionResult.startResolutionForResult(this, 35);
            }
            catch (IntentSender.SendIntentException e)
            {
                mGoogleApiClient.connect();
            }

        }
        Log.e("TAG", connectionResult.toString());


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Connects again once the user has signed in on the resolution screen.
        if (requestCode == 35 && resultCode == RESULT_OK) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onDestroy() {
        // Each new StartActivity builds its own client, so this one lets go of it.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    View.OnClickListener startClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // StartActivity stays on the back stack, so finishing MainActivity from the game-over
            // menu returns here.
            Intent i = new Intent (StartActivity.this,MainActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);

        }
    };

    View.OnClickListener rateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GeneralHelper.rateThisApp(StartActivity.this);

        }
    };



}
