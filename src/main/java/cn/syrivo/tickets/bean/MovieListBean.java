/*
 * A movie with its PlanListBean entries, one per date, and a selected flag. selected is the only
 * field with a setter. The class is Serializable, and so are the nested plan and session classes,
 * so the whole tree can be passed in one piece.
 */
package cn.syrivo.tickets.bean;

import java.io.Serializable;
import java.util.List;

public class MovieListBean implements Serializable {
    private String movieId;
    private String name;
    private String imagePoster;
    private List<PlanListBean> planList;
    private boolean selected;

    public String getMovieId() {
        return movieId;
    }

    public String getName() {
        return name;
    }

    public String getImagePoster() {
        return imagePoster;
    }

    public List<PlanListBean> getPlanList() {
        return planList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
