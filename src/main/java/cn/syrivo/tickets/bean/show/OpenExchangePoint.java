/*
 * Wraps a single list of ExchangePoint under the field openExchangePointDto; the list is null
 * until the setter is called.
 */
package cn.syrivo.tickets.bean.show;

import java.util.List;

public class OpenExchangePoint {

    private List<ExchangePoint> openExchangePointDto;

    public List<ExchangePoint> getOpenExchangePointDto() {
        return openExchangePointDto;
    }

    public void setOpenExchangePointDto(List<ExchangePoint> openExchangePointDto) {
        this.openExchangePointDto = openExchangePointDto;
    }
}
