/*
 * Stand-in for Play services' Games: no leaderboard service is reached. Scores are kept here, the
 * best one per leaderboard, and the leaderboard "screen" is an Intent that carries it.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {

    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "games";

    public static final class Leaderboards {

        public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
        public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
        public static final String EXTRA_BEST_SCORE = "bestScore";

        private static final Map<String, Long> bestScores = new HashMap<>();

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            checkConnected(client);
            // Keeps the higher of the old and new score for each leaderboard. The Play Games
            // service instead ranks scores by each leaderboard's configured order, which may
            // favour lower scores.
            bestScores.merge(leaderboardId, score, Math::max);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            checkConnected(client);
            return new Intent(ACTION_SHOW_LEADERBOARD)
                    .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                    .putExtra(EXTRA_BEST_SCORE, bestScores.getOrDefault(leaderboardId, 0L));
        }

        private static void checkConnected(GoogleApiClient client) {
            if (client == null || !client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
        }
    }
}
