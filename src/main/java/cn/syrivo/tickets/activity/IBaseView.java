/*
 * Loading-dialog show and hide callbacks that other view interfaces here extend.
 */
package cn.syrivo.tickets.activity;

public interface IBaseView {
    /**
     * 显示加载对话框
     */
    void showProgressDialog(String text);

    /**
     * 隐藏加载动画
     */
    void hideProgressDialog();
}
