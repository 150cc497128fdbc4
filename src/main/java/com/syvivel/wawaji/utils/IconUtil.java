/*
 * Maps a level number to one of twenty list_dr images and a countdown value to one of thirty
 * countdown_wawa frames. Both tables are static SparseIntArrays filled by static initializers when
 * the class loads. Each lookup method clamps its input into its table's key range first, so any
 * int argument returns a loaded resource ID rather than the SparseIntArray default of 0.
 */
package com.syvivel.wawaji.utils;

import android.util.SparseIntArray;

import com.syvivel.wawaji.R;

public class IconUtil {

    /**
     * Keys 1 to 20, each bound to the list_dr image with the same two-digit number.
     */
    private static SparseIntArray sDaRenMap = new SparseIntArray();

    static {
        sDaRenMap.put(1, R.mipmap.list_dr_01);
        sDaRenMap.put(2, R.mipmap.list_dr_02);
        sDaRenMap.put(3, R.mipmap.list_dr_03);
        sDaRenMap.put(4, R.mipmap.list_dr_04);
        sDaRenMap.put(5, R.mipmap.list_dr_05);
        sDaRenMap.put(6, R.mipmap.list_dr_06);
        sDaRenMap.put(7, R.mipmap.list_dr_07);
        sDaRenMap.put(8, R.mipmap.list_dr_08);
        sDaRenMap.put(9, R.mipmap.list_dr_09);
        sDaRenMap.put(10, R.mipmap.list_dr_10);
        sDaRenMap.put(11, R.mipmap.list_dr_11);
        sDaRenMap.put(12, R.mipmap.list_dr_12);
        sDaRenMap.put(13, R.mipmap.list_dr_13);
        sDaRenMap.put(14, R.mipmap.list_dr_14);
        sDaRenMap.put(15, R.mipmap.list_dr_15);
        sDaRenMap.put(16, R.mipmap.list_dr_16);
        sDaRenMap.put(17, R.mipmap.list_dr_17);
        sDaRenMap.put(18, R.mipmap.list_dr_18);
        sDaRenMap.put(19, R.mipmap.list_dr_19);
        sDaRenMap.put(20, R.mipmap.list_dr_20);
    }

    public static int getDaRenDrawable(int grade) {
        // Clamping: a grade of 0 or below gives key 1, and 25 gives key 20, so out-of-range grades
        // show the nearest end image.
        if (grade < 1) {
            grade = 1;
        }
        if (grade > 20) {
            grade = 20;
        }
        return sDaRenMap.get(grade);
    }

    /**
     * Java runs field initializers and static blocks in textual order, so this map exists before
     * the static block below fills it.
     */
    private static SparseIntArray sCountDownMap = new SparseIntArray();

    static {
        // Keys 1 to 30, each bound to the countdown_wawa frame with the same number.
        sCountDownMap.put(1, R.mipmap.countdown_wawa_01);
        sCountDownMap.put(2, R.mipmap.countdown_wawa_02);
        sCountDownMap.put(3, R.mipmap.countdown_wawa_03);
        sCountDownMap.put(4, R.mipmap.countdown_wawa_04);
        sCountDownMap.put(5, R.mipmap.countdown_wawa_05);
        sCountDownMap.put(6, R.mipmap.countdown_wawa_06);
        sCountDownMap.put(7, R.mipmap.countdown_wawa_07);
        sCountDownMap.put(8, R.mipmap.countdown_wawa_08);
        sCountDownMap.put(9, R.mipmap.countdown_wawa_09);
        sCountDownMap.put(10, R.mipmap.countdown_wawa_10);
        sCountDownMap.put(11, R.mipmap.countdown_wawa_11);
        sCountDownMap.put(12, R.mipmap.countdown_wawa_12);
        sCountDownMap.put(13, R.mipmap.countdown_wawa_13);
        sCountDownMap.put(14, R.mipmap.countdown_wawa_14);
        sCountDownMap.put(15, R.mipmap.countdown_wawa_15);
        sCountDownMap.put(16, R.mipmap.countdown_wawa_16);
        sCountDownMap.put(17, R.mipmap.countdown_wawa_17);
        sCountDownMap.put(18, R.mipmap.countdown_wawa_18);
        sCountDownMap.put(19, R.mipmap.countdown_wawa_19);
        sCountDownMap.put(20, R.mipmap.countdown_wawa_20);
        sCountDownMap.put(21, R.mipmap.countdown_wawa_21);
        sCountDownMap.put(22, R.mipmap.countdown_wawa_22);
        sCountDownMap.put(23, R.mipmap.countdown_wawa_23);
        sCountDownMap.put(24, R.mipmap.countdown_wawa_24);
        sCountDownMap.put(25, R.mipmap.countdown_wawa_25);
        sCountDownMap.put(26, R.mipmap.countdown_wawa_26);
        sCountDownMap.put(27, R.mipmap.countdown_wawa_27);
        sCountDownMap.put(28, R.mipmap.countdown_wawa_28);
        sCountDownMap.put(29, R.mipmap.countdown_wawa_29);
        sCountDownMap.put(30, R.mipmap.countdown_wawa_30);
    }

    public static int getCountDownDrawable(int count) {
        // Same clamping as getDaRenDrawable over 1 to 30: a count of 0 shows frame 1, and 45 shows
        // frame 30.
        if (count < 1) {
            count = 1;
        }
        if (count > 30) {
            count = 30;
        }
        return sCountDownMap.get(count);
    }
}
