// Stand-in for Adxmi (not the real SDK): a list of earn orders (empty).
package net.adxmi.android.os;

public class EarnPointsOrderList {
}
