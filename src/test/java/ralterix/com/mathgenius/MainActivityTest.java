/*
 * Drives MainActivity through Robolectric the way a player would. Each test starts a game, answers
 * by clicking keypad views found by their digit text, and moves the main looper's clock forward
 * with idle so the slide and the countdown run. Answers come from game.currentProcess, so the
 * tests work whatever question is drawn. The game-over popup and the rating dialog are read from
 * Robolectric's latest popup window and latest alert dialog. High scores and the rating choice are
 * read back through GeneralHelper's shared preferences.
 */
package ralterix.com.mathgenius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resets the two static values before every test, so one test's game overs or client do not
     * carry into the next.
     */
    @Before
    public void freshApp() {
        // Starting the count at 8 is what the ad test below relies on: it expects the first game
        // over to bring the count to 1.
        Constants.adsenseCount = 8;
        Utils.setGoogleApiClient(null);
    }

    private static MainActivity startGame() {
        // setup() runs create, start and resume, so the first question is already on screen when
        // the game is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every message posted or
        // delayed within that time, such as animation frames and countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the keypad keys for the digits of number. */
    private static void type(MainActivity game, int number) {
        for (char digit : String.valueOf(number).toCharArray()) {
            ArrayList<View> keys = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the digit. The first match
            // under the keypad container is clicked.
            game.lyNumberContainer.findViewsWithText(keys, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
            keys.get(0).performClick();
        }
    }

    private static void answerRight(MainActivity game) {
        type(game, game.currentProcess.getResult());
    }

    /** Types a wrong answer with as many digits as the right one. */
    private static void answerWrong(MainActivity game) {
        int result = game.currentProcess.getResult();
        // Moving the answer by one keeps its number of digits. For example, 15 becomes 14, while
        // 10 becomes 11, because 10 - 1 = 9 would be one digit short.
        type(game, result % 10 == 0 ? result + 1 : result - 1);
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private String popupText(int id) {
        return ((TextView) popup().getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void rightAnswerScoresAndShowsTheNextQuestion() {
        MainActivity game = startGame();
        // The first question looks like 7+8=? or 12x5=?.
        assertTrue(game.tv_Numbers.getText().toString().matches("\\d+[+x]\\d+=\\?"));
        answerRight(game);
        assertTrue(game.isAnimationRunning);
        // Waiting 400 ms lets the slide to the next question finish before the new question is
        // checked.
        idle(400);
        assertEquals("Score: 2", game.tvScore.getText().toString());
        assertEquals(game.currentProcess.getProcessString() + "=?", game.tv_Numbers.getText().toString());
        assertEquals("", game.tv_input.getText().toString());
        assertNotNull(game.myTimer);
        assertFalse(game.isGameOver);
    }

    @Test
    public void answerIsJudgedOnlyOnceAllItsDigitsAreTyped() {
        MainActivity game = startGame();
        // At level 60 both operands are drawn from 10 to 98, so the answer has at least two digits
        // (10 + 10 = 20). It can then be typed as all but its last digit, then the last digit: 57
        // is typed as 5, then 7.
        game.currentProcess = Process.generateProcess(60);
        int answer = game.currentProcess.getResult();
        type(game, answer / 10);
        assertFalse(game.isAnimationRunning || game.isGameOver);
        type(game, answer % 10);
        assertTrue(game.isAnimationRunning);
    }

    @Test
    public void wrongAnswerStoresTheBeatenBestAndShowsThePopup() {
        // A stored best of 1 for difficulty 0 is beaten by the score of 2 reached after one right
        // answer, so the popup shows the new best.
        GeneralHelper.setHighScore(context, 0, 1);
        MainActivity game = startGame();
        answerRight(game);
        idle(400);
        answerWrong(game);
        assertTrue(game.isGameOver);
        // The game layout is dimmed to 0.6 while the popup is showing.
        assertEquals(0.6f, game.mainLayout.getAlpha(), 0);
        assertTrue(popup().isShowing());
        assertEquals("SCORE:2", popupText(R.id.tv_Score));
        assertEquals("BEST:2", popupText(R.id.tv_HighScore));
    }

    @Test
    public void difficultySetsTheTimeAndTheBestScoreKept() {
        // The arrays line up by index: difficulty -1 expects a 5000 ms game time and a seeded best
        // of 11.
        int[] difficulties = {0, -1, 1};
        int[] times = {2500, 5000, 1000};
        for (int i = 0; i < 3; i++) {
            // Difficulty 0 runs first and is never stored, so the path with no stored value is
            // covered before any value exists. Each later write replaces the one before it.
            if (difficulties[i] != 0) {
                GeneralHelper.setSharedPreference(context, "Difficulty", difficulties[i]);
            }
            GeneralHelper.setHighScore(context, difficulties[i], 10 + i);
            MainActivity game = startGame();
            assertEquals(times[i], game.gameTime);
            assertEquals("High Score: " + (10 + i), game.tvHighScore.getText().toString());
            // Losing at once leaves the score below the seeded best, so the popup still shows 10 +
            // i.
            answerWrong(game);
            assertEquals("BEST:" + (10 + i), popupText(R.id.tv_HighScore));
        }
        // Difficulties 0, -1 and 1 are kept under the Standard, Easy and Genius keys.
        assertEquals(10, GeneralHelper.getSharedPreference(context, "StandardHighScore"));
        assertEquals(11, GeneralHelper.getSharedPreference(context, "EasyHighScore"));
        assertEquals(12, GeneralHelper.getSharedPreference(context, "GeniusHighScore"));
    }

    @Test
    public void countdownEndsTheGameButNotDuringTheSlide() {
        MainActivity game = startGame();
        answerRight(game);
        idle(2600);
        answerRight(game);
        idle(400);
        assertFalse(game.isGameOver);
        idle(2600);
        assertTrue(game.isGameOver);
        // A score of 3 shows that both right answers counted before the countdown ended the game.
        assertEquals("SCORE:3", popupText(R.id.tv_Score));
    }

    @Test
    public void popupGoesBackToTheMenuOpensTheLeaderboardAndReplays() {
        // A StartActivity is built before the game. With it in place, the main-menu button
        // finishes the game without starting any activity.
        Robolectric.buildActivity(StartActivity.class).setup();
        MainActivity game = startGame();
        answerWrong(game);
        popup().getContentView().findViewById(R.id.btn_mainMenu).performClick();
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(game.isFinishing());

        MainActivity next = startGame();
        answerWrong(next);
        popup().getContentView().findViewById(R.id.btn_leaderboard).performClick();
        // 35 is also the request code StartActivityTest expects when the leaderboard is opened.
        assertEquals(35, shadowOf(next).getNextStartedActivityForResult().requestCode);
        popup().getContentView().findViewById(R.id.btn_replay).performClick();
        assertFalse(popup().isShowing());
        // Replay dismisses the popup, starts a new MainActivity and finishes this one.
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(next.isFinishing());
    }

    @Test
    public void gameOverSubmitsTheScore() {
        // The start screen is built first so its Games client is in Utils when the game ends. The
        // leaderboard intent then carries the best score that was submitted, 2.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        MainActivity game = startGame();
        answerRight(game);
        idle(400);
        answerWrong(game);
        start.findViewById(R.id.btnLeaderBoard).performClick();
        assertEquals(2, shadowOf(start).getNextStartedActivityForResult().intent.getLongExtra("bestScore", 0));
    }

    @Test
    public void everyFourthGameOverRequestsAnAdStartingWithTheFirst() {
        for (int gameOver = 1; gameOver <= 5; gameOver++) {
            answerWrong(startGame());
            // Game overs 1 to 5 give counts 1, 2, 3, 4, 1.
            assertEquals((gameOver - 1) % 4 + 1, Constants.adsenseCount);
        }
    }

    private AlertDialog gameOverWithScore(int score) {
        MainActivity game = startGame();
        // level is set directly so the game ends at that score without answering many questions.
        game.level = score;
        answerWrong(game);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // idle(0) runs the work the click posts without moving the clock.
        idle(0);
    }

    @Test
    public void onlyScoresAboveSixtyAskForARatingUntilAnswered() {
        // A score of 60 raises no dialog; 61 is the smallest score that does.
        assertNull(gameOverWithScore(60));
        AlertDialog later = gameOverWithScore(61);
        // The neutral button leaves RateApp unset, so the next qualifying game over asks again
        // with a new dialog.
        press(later, AlertDialog.BUTTON_NEUTRAL);
        assertNull(GeneralHelper.getSharedPreference("RateApp", context));
        AlertDialog no = gameOverWithScore(61);
        assertFalse(no == later);
        press(no, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("false", GeneralHelper.getSharedPreference("RateApp", context));
        // Once RateApp is "false" no new dialog appears, so the latest dialog is still the one
        // that was refused.
        assertSame(no, gameOverWithScore(61));

        GeneralHelper.setSharedPreference("RateApp", null, context);
        AlertDialog ok = gameOverWithScore(61);
        // The positive button also stores "false", and it opens the store page through a market
        // URI.
        press(ok, AlertDialog.BUTTON_POSITIVE);
        assertEquals("false", GeneralHelper.getSharedPreference("RateApp", context));
        assertEquals("market://details?id=com.qm.quickmath",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void backStopsTheCountdownAndLeavesTheGame() {
        MainActivity game = startGame();
        answerRight(game);
        idle(400);
        game.onBackPressed();
        assertTrue(game.isFinishing());
        // 3000 ms is past the 2500 ms standard countdown, so a timer still running would have
        // ended the game.
        idle(3000);
        assertFalse(game.isGameOver);
    }
}
