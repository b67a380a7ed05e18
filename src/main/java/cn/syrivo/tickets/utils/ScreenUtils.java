package cn.syrivo.tickets.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * These are zero until initScreen runs. They keep the orientation of that call, since nothing
     * else updates them.
     */
    public static int width_px;//-> 长 1080 ,720,1280（竖屏是纵向坐标，横屏是横向坐标）
    public static int height_px;//-> 短 1794, 1184,620
    public static int screenWidth_dp;//-> 长 540 ,720(竖屏是纵向坐标，横屏是横向坐标)
    public static int screenHeight_dp;//-> 短 897, 592(这是dp值)
    public static int densityDpi;// -> 480
    public static float density;// -> 3.0

    public static void initScreen(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        width_px = dm.widthPixels;//竖屏状态下 长 1080 ,横屏状态下为 1184（虚拟按键的原因 - 720）
        height_px = dm.heightPixels;//竖屏状态下 短 1794,横屏状态下为 620

        density = dm.density;//标准为1.0; 大部分为 - 3.0
        densityDpi = dm.densityDpi;// 标准为160; 大部分为 - 480

        // dp = px / density, truncated: 1080 px at density 3.0 gives 360.
        screenWidth_dp = (int) (width_px / density); //竖屏状态下 长 540, 横屏状态下为 592
        screenHeight_dp = (int) (height_px / density);//竖屏状态下 短 897, 横屏状态下为 620
    }
}
