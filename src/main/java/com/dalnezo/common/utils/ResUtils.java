/*
 * Picks the age-hint drawable for an age rating, testing from the highest down, so 14 gives age_12
 * and anything under 12 gives age_8.
 */
package com.dalnezo.common.utils;

import com.dalnezo.start.R;

public class ResUtils {
    /**
     * 适龄提示图标: 8+, 12+ 或 16+
     */
    public static int getAgeDrawable(int age) {
        if (age >= 16) {
            return R.drawable.age_16;
        } else if (age >= 12) {
            return R.drawable.age_12;
        }
        return R.drawable.age_8;
    }
}
