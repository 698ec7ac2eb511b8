// Stand-in for Adxmi (not the real SDK): points earned callback.
package net.adxmi.android.os;

import android.content.Context;

public interface PointsEarnNotify {
    void onPointEarn(Context context, EarnPointsOrderList orders);
}
