package cn.syrivo.tickets.presenter;

/**
 * Describe: Splash Presenter
 */
public interface ISplashPresenter {
    /**
     * Takes no arguments.
     */
    void getAd();
}
