// Stand-in for Adxmi (not the real SDK): point balance callback.
package net.adxmi.android.os;

public interface PointsChangeNotify {
    void onPointBalanceChange(int points);
}
