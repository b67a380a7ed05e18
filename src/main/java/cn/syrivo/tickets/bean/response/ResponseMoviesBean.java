/*
 * BasePageBean of ItemMovie entries that also carries one image string, seansonImg, with a plain
 * getter and setter.
 */
package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BasePageBean;
import cn.syrivo.tickets.bean.ItemMovie;

public class ResponseMoviesBean extends BasePageBean<ItemMovie> {

    private String seansonImg;

    public String getSeansonImg() {
        return seansonImg;
    }

    public void setSeansonImg(String seansonImg) {
        this.seansonImg = seansonImg;
    }
}
