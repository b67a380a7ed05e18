/*
 * Adapter over a collection of strings that inflates item_wallet_bill_record for each row through
 * BaseRecyclerAdapter, taking the sample collection and the layout in its constructor.
 */
package cn.syrivo.tickets.adapter.wallet;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.scwang.BaseRecyclerAdapter;
import cn.syrivo.tickets.adapter.scwang.SmartViewHolder;

import java.util.Collection;

public class BillRecordAdapter extends BaseRecyclerAdapter<String> {
    public BillRecordAdapter(Collection<String> sampleData) {
        super(sampleData, R.layout.item_wallet_bill_record);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {

    }
}
