// Stand-in for Adxmi (not the real SDK): no points are ever earned here, so
// queryPoints() is 0 and no listener is called.
package net.adxmi.android.os;

import android.content.Context;

public class PointsManager {
    private static final PointsManager INSTANCE = new PointsManager();

    private PointsManager() { }

    public static PointsManager getInstance(Context context) { return INSTANCE; }
    public int queryPoints() { return 0; }
    public void registerNotify(PointsChangeNotify notify) { }
    public void unRegisterNotify(PointsChangeNotify notify) { }
    public void registerPointsEarnNotify(PointsEarnNotify notify) { }
    public void unRegisterPointsEarnNotify(PointsEarnNotify notify) { }
}
