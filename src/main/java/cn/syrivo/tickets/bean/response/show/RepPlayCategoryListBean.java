package cn.syrivo.tickets.bean.response.show;

import cn.syrivo.tickets.bean.BaseBean;
import cn.syrivo.tickets.bean.show.PlayCategory;

import java.util.List;

/**
 * Reply with the show categories; it travels to the sort screen as a Serializable extra.
 */
public class RepPlayCategoryListBean extends BaseBean {
    private List<PlayCategory> categoryList;

    /**
     * PlayCategory must stay Serializable, since this bean is passed to the sort screen as an
     * extra.
     */
    public List<PlayCategory> getCategoryList() {
        return categoryList;
    }
}
