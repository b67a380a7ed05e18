/*
 * Declares the single request for the joined cinema list, taking no arguments.
 */
package cn.syrivo.tickets.presenter;

/**
 * 党课合作影院 Presenter
 */
public interface IDkJoinCinemaPresenter {
    void getJoinCinemas();
}
