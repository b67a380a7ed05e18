package cn.syrivo.tickets.utils;

import android.content.Context;

/**
 * dp to pixel conversion by the context's display density.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which is 28.
        return (int) (dpValue * density + 0.5f);
    }
}
