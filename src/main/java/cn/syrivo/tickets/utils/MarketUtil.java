package cn.syrivo.tickets.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The app's page in an installed app store ("market://details?id=...").
 */
public class MarketUtil {

    private static Intent marketIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets goToMarket start the activity from a context that is not an Activity, such
        // as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Whether some installed app store can show the package's page. */
    public static boolean checkMarket(Context context, String packageName) {
        return !context.getPackageManager().queryIntentActivities(marketIntent(packageName), 0).isEmpty();
    }

    public static void goToMarket(Context context, String packageName) {
        try {
            context.startActivity(marketIntent(packageName));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast("没有找到应用市场");
        }
    }
}
