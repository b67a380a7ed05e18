/*
 * Callbacks delivering an ArticleInfo, or a message through onFail.
 */
package cn.syrivo.tickets.activity.iview;

import cn.syrivo.tickets.bean.ArticleInfo;

/**
 * 文章页面对应View层接口
 */

public interface IArticleView extends IBaseView {
    void showArticleInfoView(ArticleInfo articleInfo);
    void onFail(String msg);
}
