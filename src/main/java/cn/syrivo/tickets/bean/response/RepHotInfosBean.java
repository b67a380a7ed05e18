/*
 * Extends BaseBean with a list of ItemHotArticle in data, unlike RepArticleInfoBean, whose data is
 * a single ArticleInfo.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.ItemHotArticle;

import java.util.List;

public class RepHotInfosBean extends BaseBean {

    private List<ItemHotArticle> data;

    public List<ItemHotArticle> getData() {
        return data;
    }

    public void setData(List<ItemHotArticle> data) {
        this.data = data;
    }
}
