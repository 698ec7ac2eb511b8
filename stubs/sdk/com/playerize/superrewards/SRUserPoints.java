// Stand-in for SuperRewards (not the real SDK): updatePoints(appHash, userId) fetches
// the user's points from the wall and returns true: new points = points put in since
// this user's last update, total = all points ever put in for the user. Stand-in only:
// static putPoints(userId, points) stands for the user completing offers on the wall; a
// run or a test hands the wall earned points with it.
package com.playerize.superrewards;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SRUserPoints {
    private static final Map<String, Integer> totals = new HashMap<String, Integer>();
    private static final Map<String, Integer> unfetched = new HashMap<String, Integer>();

    private int newPoints;
    private int totalPoints;

    public SRUserPoints(Context context) { }

    /** Stand-in only: the user earned points on the offer wall. */
    public static synchronized void putPoints(String userId, int points) {
        totals.put(userId, get(totals, userId) + points);
        unfetched.put(userId, get(unfetched, userId) + points);
    }

    public boolean updatePoints(String appHash, String userId) {
        synchronized (SRUserPoints.class) {
            newPoints = get(unfetched, userId);
            totalPoints = get(totals, userId);
            unfetched.remove(userId);
        }
        return true;
    }

    public int getNewPoints() { return newPoints; }
    public int getTotalPoints() { return totalPoints; }

    private static int get(Map<String, Integer> map, String userId) {
        Integer value = map.get(userId);
        return value == null ? 0 : value;
    }
}
