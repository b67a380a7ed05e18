/*
 * Callback contract, extending IBaseView, that delivers ItemCardRecord lists page by page.
 * First-page and next-page results each have their own failure callback, and a separate onFail
 * carries a message.
 */
package cn.syrivo.tickets.activity.card;

import cn.syrivo.tickets.activity.iview.IBaseView;
import cn.syrivo.tickets.bean.card.ItemCardRecord;

import java.util.List;

public interface ICardRecordView extends IBaseView {

    void showFirstPageCardRecordsView(List<ItemCardRecord> list, boolean isNextPageHasData);

    void showFirstPageCardRecordsFail();

    void showNextPageCardRecordsView(List<ItemCardRecord> list, boolean isNextPageHasData);

    void showNextPageCardRecordsFail();

    void onFail(String msg);
}
