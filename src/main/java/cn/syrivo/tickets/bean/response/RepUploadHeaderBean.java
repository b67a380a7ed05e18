package cn.syrivo.tickets.bean.response;

import cn.syrivo.tickets.bean.BaseBean;

/**
 * Reply of mobileChangePicture: data is the address of the stored avatar image.
 */
public class RepUploadHeaderBean extends BaseBean {
    /**
     * Address of the stored image; no default, so null is possible.
     */
    private String data;

    public String getData() {
        return data;
    }
}
