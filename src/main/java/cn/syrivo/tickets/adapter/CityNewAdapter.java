/*
 * Turns one flat list of SortCity rows into three row layouts, so a single RecyclerView shows the
 * located city, a nested three-column grid of hot cities and the lettered city list. Each row's
 * type drives two switches: onCreateDefViewHolder uses it to pick the layout and convert uses it
 * to pick the binding branch. Both switches must stay in step with the type constants. Hot-grid
 * taps pass through a new inner adapter built on each bind and leave as the hot city's index
 * through mOnCityClickListener.
 */
package cn.syrivo.tickets.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.city.ItemCity;
import cn.syrivo.tickets.bean.city.SortCity;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The city picker's list. Each row's kind is its SortCity type: 1 the located city (a tap on the
 * name or on the relocate button reaches the child click listener), 2 the hot cities as a grid (a
 * tap reports the city's place in that row's list to the {@link OnCityClickListener}), 0 one city
 * (a tap on the name reaches the child click listener), headed by its index letter when the
 * letter differs from the row above.
 */
public class CityNewAdapter extends BaseAdapter<SortCity> {

    /**
     * Values of SortCity.getType(); any other value falls to the plain city layout and branch, the
     * same as 0.
     */
    private static final int TYPE_CITY = 0;
    private static final int TYPE_LOCATION = 1;
    private static final int TYPE_HOT = 2;

    /**
     * Null until setOnCityClickListener is called; hot-city taps made before that are dropped.
     */
    private OnCityClickListener mOnCityClickListener;

    public CityNewAdapter(List<SortCity> data) {
        super(R.layout.item_city_new, data);
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.mOnCityClickListener = listener;
    }

    /**
     * Returns the SortCity type of the row at index, the value onCreateDefViewHolder switches on.
     */
    @Override
    protected int getDefItemViewType(int index) {
        return mData.get(index).getType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Unknown view types get the plain city layout, matching the default branch of convert.
        switch (viewType) {
            case TYPE_LOCATION:
                return new BaseViewHolder(getItemView(R.layout.item_city_new_location, parent));
            case TYPE_HOT:
                return new BaseViewHolder(getItemView(R.layout.item_city_new_hot, parent));
            default:
                return new BaseViewHolder(getItemView(R.layout.item_city_new, parent));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SortCity item, int position) {
        switch (item.getType()) {
            case TYPE_LOCATION:
                // The city can be absent while locating is still running; a null or empty name
                // shows the waiting text instead.
                String name = item.getCity() == null ? null : item.getCity().getName();
                helper.setText(R.id.item_city_new__index, item.getIndex() == null ? "" : item.getIndex())
                        .setText(R.id.item_city_new__location_, TextUtils.isEmpty(name) ? "定位中..." : name)
                        .setOnClickListener(R.id.item_city_new__location_, new OnItemChildClickListener())
                        .setOnClickListener(R.id.item_city_new__go_to_location, new OnItemChildClickListener());
                break;
            case TYPE_HOT:
                helper.setText(R.id.item_city_new__index, item.getIndex() == null ? "" : item.getIndex());
                RecyclerView hotList = helper.getView(R.id.item_city_new__hot_list);
                // The grid is set up only once per holder, so a recycled hot row keeps its
                // GridLayoutManager when it is bound again; nested scrolling is off so the grid
                // moves with the outer list.
                if (!(hotList.getLayoutManager() instanceof GridLayoutManager)) {
                    hotList.setLayoutManager(new GridLayoutManager(hotList.getContext(), 3));
                    hotList.setNestedScrollingEnabled(false);
                }
                // A new inner adapter is made on every bind, and a null hot list becomes an empty
                // grid.
                HotCityAdapter hotAdapter = new HotCityAdapter(
                        item.getList() == null ? new ArrayList<ItemCity>() : item.getList());
                hotAdapter.setOnRecyclerViewItemChildClickListener(new OnRecyclerViewItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseAdapter adapter, View view, int hotPosition) {
                        if (mOnCityClickListener != null) {
                            mOnCityClickListener.onItemClick(hotPosition);
                        }
                    }
                });
                hotList.setAdapter(hotAdapter);
                break;
            default:
                String index = item.getIndex();
                // The letter header shows only on the first row of each run of the same letter.
                // For rows with letters A, A, B, the header shows on rows 0 and 2. Row 0 compares
                // against null, so a non-empty index always shows there, and an empty index never
                // shows. The row above can be the hot or location row, and its index takes part in
                // the comparison too.
                String previous = position > 0 ? mData.get(position - 1).getIndex() : null;
                boolean showIndex = !TextUtils.isEmpty(index) && !TextUtils.equals(index, previous);
                // The text is set even when the header is hidden, so a recycled holder never keeps
                // another row's letter.
                helper.setText(R.id.item_city_new__index, index == null ? "" : index)
                        .setVisible(R.id.item_city_new__index, showIndex)
                        .setText(R.id.item_city_new__name, item.getCity() == null ? "" : item.getCity().getName())
                        .setOnClickListener(R.id.item_city_new__name, new OnItemChildClickListener());
                break;
        }
    }

    /**
     * A tap on a hot city; position is its place in the hot-city row's list.
     */
    public interface OnCityClickListener {
        void onItemClick(int position);
    }

    /**
     * Cell adapter of the hot grid, one name per ItemCity; the child click on a name is what the
     * outer row forwards as hotPosition.
     */
    private static class HotCityAdapter extends BaseAdapter<ItemCity> {
        HotCityAdapter(List<ItemCity> data) {
            super(R.layout.item_city_new_hot_city, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemCity item, int position) {
            helper.setText(R.id.item_city_new__hot_name, item.getName())
                    .setOnClickListener(R.id.item_city_new__hot_name, new OnItemChildClickListener());
        }
    }
}
