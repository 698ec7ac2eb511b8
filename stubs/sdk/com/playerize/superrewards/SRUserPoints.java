// Stand-in for SuperRewards (not the real SDK): updatePoints(appHash, userId) fetches
// the user's points from the wall and returns true: new points = points put in since
// this user's last update. Stand-in only: static putPoints(userId, points) stands for the
// user completing offers on the wall; a run or a test hands the wall earned points with it.
package com.playerize.superrewards;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SRUserPoints {
    private static final Map<String, Integer> unfetched = new HashMap<String, Integer>();

    private int newPoints;

    public SRUserPoints(Context context) { }

    /** Stand-in only: the user earned points on the offer wall. */
    public static synchronized void putPoints(String userId, int points) {
        unfetched.put(userId, get(unfetched, userId) + points);
    }

    public boolean updatePoints(String appHash, String userId) {
        synchronized (SRUserPoints.class) {
            newPoints = get(unfetched, userId);
            unfetched.remove(userId);
        }
        return true;
    }

    public int getNewPoints() { return newPoints; }

    private static int get(Map<String, Integer> map, String userId) {
        Integer value = map.get(userId);
        return value == null ? 0 : value;
    }
}
