/*
 * City picker list that groups cities under index letters and implements SectionIndexer for fast
 * scrolling. convert shows a letter header only on the first row of each letter, found by scanning
 * mData from the start. getSections builds the letter list and, as it does so, fills
 * positionForSection. getPositionForSection therefore returns meaningful positions only after
 * getSections has run.
 */
package cn.syrivo.tickets.adapter.show;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe    演出城市
 */
public class ShowCityAdapter extends BaseAdapter<ShowCity> implements SectionIndexer {
    public ShowCityAdapter(List<ShowCity> data, ShowCity city) {
        super(R.layout.item_city, data);
        this.mCity = city;
    }
    private ShowCity mCity;

    @Override
    protected void convert(BaseViewHolder helper, ShowCity item, int position) {
        helper.setText(R.id.item_city_name, item.getName())
                .setOnClickListener(R.id.item_city_name, new OnItemChildClickListener());
        // A header appears only on the first row carrying its letter: for letters A, A, B, rows 0
        // and 2 get headers. Each bind rescans from the start of the list.
        if (getMyPositionForSection(item.getIndex()) == position) {
            helper.setText(R.id.item_city_letter, item.getIndex() + "")
                    .setVisible(R.id.item_city_letter, true).
                    setVisible(R.id.item_city_line, true);
        } else {
            helper.setVisible(R.id.item_city_letter, false);
            helper.setVisible(R.id.item_city_line, true);
        }
        if (item.getName().equals(mCity.getName())) {
            helper.setVisible(R.id.item_city_select, false);
        } else {
            helper.setVisible(R.id.item_city_select, false);
        }
    }

    @Override
    public Object[] getSections() {
        // Sections are collected in order of first appearance. For letters A, A, B, C this gives
        // [A, B, C] and maps 0→0, 1→2, 2→3. A letter that reappears later, as in A, B, A, does not
        // start a new section.
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            String letter = mData.get(i).getIndex() + "";
            if (!sections.contains(letter)) {
                sections.add(letter);
                // Entries are written again on every call; each overwrites the earlier value for
                // the same key.
                positionForSection.put(sections.size() - 1, i);
            }
        }
        return sections.toArray(new String[sections.size()]);
    }

    private SparseIntArray positionForSection = new SparseIntArray();

    /**
     * SparseIntArray.get returns 0 for a missing key, so an unknown section index, or any call
     * made before getSections, yields position 0.
     */
    public int getPositionForSection(int sectionIndex) {
        return positionForSection.get(sectionIndex);
    }

    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Returns the first row whose index equals the section, or -1 when none does; TextUtils.equals
     * compares null indexes without throwing.
     */
    public int getMyPositionForSection(String section) {
        int p = -1;
        for (int i = 0; i < getItemCount(); i++) {
            String letter = mData.get(i).getIndex();
            if (TextUtils.equals(letter, section)) {
                p = i;
                break;
            }
        }
        return p;
    }
}
