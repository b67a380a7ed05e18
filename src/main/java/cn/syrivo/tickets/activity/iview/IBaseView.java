package cn.syrivo.tickets.activity.iview;

/**
 * 接口实现基类
 */
public interface IBaseView {

        /**
         * 显示进度条
         * @param msg 显示的信息文字
         */
    void showProgressDialog(String msg);
        /**
         * 关闭进度条
         */
    void hideProgressDialog();

}
