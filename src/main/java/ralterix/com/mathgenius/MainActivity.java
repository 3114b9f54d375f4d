/*
 * Runs one game session. The player builds an answer by tapping number views, and the answer is
 * judged once its length matches the answer's digit count. A correct answer slides the question
 * left and the input right and raises level; when the slides end, the next question comes from
 * Process and the countdown restarts. A wrong answer or an expired countdown ends the game, saves
 * a new high score and hands over to GeneralHelper.showScore. The timer, the animations and the
 * tap handler share isAnimationRunning and isGameOver so their paths don't overlap.
 */
package ralterix.com.mathgenius;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class MainActivity extends Activity {


    TextView tv_Numbers;
    TextView tv_input;
    ProgressDowner myTimer;
    TextView tvScore;
    TextView tvHighScore;
    Process currentProcess;
    CustomProgress bar;
    /**
     * Serves as the score and as the input that makes questions harder. It starts at 1 and reaches
     * 2 after the first correct answer.
     */
    int level = 1;
    LinearLayout lyNumberContainer;
    /**
     * Countdown length in milliseconds; onCreate always replaces this default based on difficulty.
     */
    int gameTime = 4000;
    LinearLayout mainLayout;
    /**
     * True from a correct answer until the input slide ends. While true, taps are dropped and an
     * expiring timer does not end the game.
     */
    Boolean isAnimationRunning = false;
    int difficulty;
    int screenHeight = 800;
    int screenWidth = 600;
    /**
     * Once set, taps are ignored and a finishing slide no longer starts another question.
     */
    Boolean isGameOver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
       bar = (CustomProgress) findViewById(R.id.donut_progress);
       tvHighScore = (TextView)findViewById(R.id.tvHighScore);
        tvScore = (TextView)findViewById(R.id.tvScore);
        tvHighScore.setTypeface(Utils.getTypeFace(this));
        tvScore.setTypeface(Utils.getTypeFace(this));
        mainLayout = (LinearLayout)findViewById(R.id.layout);
        lyNumberContainer = (LinearLayout)findViewById(R.id.lyNumberContainer);
       // Measuring with unspecified constraints gives a width before layout has run. That width
       // becomes the slide distance for both animations.
       mainLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        screenWidth = mainLayout.getMeasuredWidth();
        tv_Numbers = (TextView) findViewById(R.id.tv_numbers);
        tv_Numbers.setTypeface(Utils.getTypeFace(this));
        tv_input = (TextView) findViewById(R.id.tv_input);
        tv_input.addTextChangedListener(keyboardWatcher);
        tv_input.setTypeface(Utils.getTypeFace(this));
        // The first question has no countdown, because startTime is first called only when the
        // first correct answer's slide ends.
        currentProcess = Process.generateProcess(level);
        tv_Numbers.setText(currentProcess.getProcessString() + "=?");
        difficulty = GeneralHelper.getSharedPreference(this, "Difficulty");

        // Difficulty -1 gives 5000 ms, 1 gives 1000 ms, and anything else, including an unset 0,
        // gives 2500 ms.
        if(difficulty == -1)
        {
            gameTime = 5000;

        }
        else if(difficulty == 1 )// fast
        {

            gameTime = 1000;
        }
        else gameTime = 2500;
        bar.setSuffixText("");
        bar.setProgress(100);
        bar.setPrefixText("");
        bar.setInnerBottomText(gameTime + "");
        recursiveLoopChildren(lyNumberContainer);

        tvHighScore.setText("High Score: " + GeneralHelper.getHighScore(this, difficulty));
    }

    private void setLayoutBackground()
    {
        Random random = new Random();
        int backInt = random.nextInt(5);
    }
    /**
     * Walks the view tree depth-first and hands each leaf view to setNumberClick. Nested groups
     * are searched too, so number keys may sit in any sub-layout.
     */
    public void recursiveLoopChildren(ViewGroup parent) {
        for(int i=parent.getChildCount()-1;i >= 0;i--){
            final View child = parent.getChildAt(i);
            if(child instanceof ViewGroup){
                recursiveLoopChildren((ViewGroup)child);
            }
            else {

                if(child != null)
                {
                    setNumberClick(child);
                }
            }
        }
    }
    private  void startTime()
    {
        // Any running timer is cancelled first, so at most one countdown drives the bar and can
        // end the game.
        if(myTimer != null)
            myTimer.cancel();

        // Asks for a tick every 3 ms so the bar drains smoothly.
        myTimer = new ProgressDowner(gameTime, 3);
        myTimer.start();
    }
    private void setNumberClick(View child)
    {
        if(child instanceof TextView)
        {
            // Only TextViews, which include Buttons, whose tag equals exactly "number" become
            // input keys.
            if(child.getTag() != null && child.getTag().equals("number") ){
                Typeface tf = Utils.getTypeFace((child.getContext()));
                ((TextView) child).setTypeface(tf);
                child.setOnClickListener(numberClick);
            }
        }

    }

    /**
     * Counts down one question's time on the bar. The constructor sets both max and progress to
     * the full duration, so progress is in milliseconds.
     */
    public class ProgressDowner extends CountDownTimer{

        public ProgressDowner(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            bar.setMax((int)millisInFuture);
            bar.setProgress((int)millisInFuture);

        }

        @Override
        public void onFinish() {

            bar.setProgress(0);
            // A timeout during the correct-answer slide is ignored, because the slide's end starts
            // a fresh timer.
            if(!isAnimationRunning) {
                isGameOver = true;
                if(myTimer != null)
                    myTimer.cancel();
                // Only a strictly higher level replaces the stored best for this difficulty.
                if(level > GeneralHelper.getHighScore(MainActivity.this,difficulty))
                {
                    GeneralHelper.setHighScore(MainActivity.this, difficulty, level);
                }

                try
                {
                    mainLayout.setAlpha(0.6f);
                }
                catch (Exception ex)
                {

                }

                GeneralHelper.showScore(MainActivity.this, level, difficulty);
            }
        }
        @Override
        public void onTick(long millisUntilFinished) {

            bar.setProgress( (int) millisUntilFinished);
            bar.setSuffixText("");
            bar.setPrefixText("");

        }
    }

    private TextWatcher keyboardWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s != null)
            {
                // Judges only when the typed length equals the answer's digit count. For 7+8 the
                // result is 15 with 2 digits, so nothing is judged after the first tap and "15" is
                // judged after the second. Clearing the input gives length 0, which never matches
                // because every result has at least one digit.
                if(s.length() == currentProcess.getDigits())
                {
                    int response = Integer.parseInt(s.toString());
                    if(response == currentProcess.getResult())
                    {
                        // Set before the slides start, so taps and timer expiry are held off until
                        // the input slide ends.
                        isAnimationRunning = true;
                        translateToLeft(MainActivity.this, tv_Numbers);
                        translateToRight(MainActivity.this, tv_input);
                        // Raised now, before the slide ends, so the next question is generated
                        // from the new level.
                        level++;


                    }
                    else
                    {
                        // Follows the same steps as the timer's game-over path: stop the timer,
                        // save a better score, dim the layout and show the popup.
                        isGameOver = true;
                        if(myTimer != null)
                            myTimer.cancel();
                        if(level > GeneralHelper.getHighScore(MainActivity.this,difficulty))
                        {
                            GeneralHelper.setHighScore(MainActivity.this, difficulty, level);
                        }
                        try
                        {
                            mainLayout.setAlpha(0.6f);
                        }
                        catch (Exception ex)
                        {

                        }
                        GeneralHelper.showScore(MainActivity.this, level, difficulty);
                    }
                    // Updated for both outcomes; after a wrong answer it shows the unchanged
                    // level.
                    tvScore.setText( "Score: " + level);
                }
            }
        }
    };

    public void translateToLeft(Context context, final TextView v) {
        if (v != null) {
            // Slides the question off to the left over 300 ms. Without fillAfter the view snaps
            // back at the end, and by then its text holds the next question.
            TranslateAnimation animate = new TranslateAnimation(0, (screenWidth) * (-1), 0,0);
            animate.setDuration(300);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Skipped after game over, so a late slide does not restart the timer behind
                    // the score popup.
                    if(!isGameOver) {
                        currentProcess = Process.generateProcess(level);
                        tv_Numbers.setText(currentProcess.getProcessString() + "=?");
                        startTime();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.startAnimation(animate);
        }
    }

    public void translateToRight(Context context, final TextView v) {
        if (v != null) {
            // Slides the input off to the right. It is then cleared and the animation lock is
            // released, so new taps start the next answer.
            TranslateAnimation animate = new TranslateAnimation(0, screenWidth, 0,0);
            animate.setDuration(300);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    v.setText("");
                    isAnimationRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.startAnimation(animate);
        }
    }
    private View.OnClickListener numberClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are dropped during a slide and after game over, so the input can't grow past an
            // answer that has already been judged.
            if(isAnimationRunning)
                return;
            if(isGameOver)
                return;
            tv_input.setText(tv_input.getText() + "" + ((TextView)v).getText()   );

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling here stops onFinish from running the game-over flow against an activity that
        // is being closed.
        if(myTimer != null)
            myTimer.cancel();
        finish();
    }
}
