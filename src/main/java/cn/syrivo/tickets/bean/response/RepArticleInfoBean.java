/*
 * Extends BaseBean with one ArticleInfo object in data, read and written through plain accessors.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.ArticleInfo;
import cn.syrivo.tickets.bean.BaseBean;

public class RepArticleInfoBean extends BaseBean {

    private ArticleInfo data;

    public ArticleInfo getData() {
        return data;
    }

    public void setData(ArticleInfo data) {
        this.data = data;
    }
}
