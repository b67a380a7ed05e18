package cn.syrivo.tickets;

import android.app.Application;

import cn.syrivo.pay.PayManager;
import cn.syrivo.tickets.cache.TXPCCacheManager;
import cn.syrivo.tickets.utils.ScreenUtils;

/**
 * The application: the context for code that has none (getInstance), and what must be ready
 * before the first screen: the screen metrics (ScreenUtils), the payment manager (PayManager must
 * be initialised before any pay call) and the cached user.
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate so the initialisers below, and any code without a context, can
        // already call getInstance.
        instance = this;
        ScreenUtils.initScreen(this);
        PayManager payManager = PayManager.getInstance();
        // UnionPay production mode unless this is a debug build
        payManager.setUebug(BuildConfig.DEBUG);
        // The debug flag is set before init so that init runs with the chosen UnionPay mode.
        payManager.init(this);
        TXPCCacheManager.getInstance().load();
    }
}
