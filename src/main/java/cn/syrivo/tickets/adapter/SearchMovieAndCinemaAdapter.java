/*
 * Binds search results that are either cinemas or movies into one row layout, showing one of two
 * sub-layouts based on the item's type. A cinema row builds a nested horizontal list of service
 * tags with its own adapter and a shared spacing decoration. A movie row fills its text fields,
 * shows or hides the buy button and loads the poster with Glide. Row containers and the buy button
 * get new OnItemChildClickListener instances on each bind. Two nested classes supply the spacing
 * decoration and a pay-type adapter that binds no data.
 */
package cn.syrivo.tickets.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.bean.ItemSearchMovieOrCinema;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

public class SearchMovieAndCinemaAdapter extends BaseAdapter<ItemSearchMovieOrCinema> {
    /**
     * Holds only the adapter of the most recently bound cinema row, because each cinema bind
     * replaces it.
     */
    private SpecialServiceAdapter mSpecialServiceAdapter;
    /**
     * Like the adapter field, this points only at the nested list of the last cinema row bound.
     */
    private RecyclerView mSpecialServiceListView;
    // 默认2dp间距
    private SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(
            DensityUtils.dp2px(AppApplication.getInstance(), 2.0F), 0);

    public SearchMovieAndCinemaAdapter(List<ItemSearchMovieOrCinema> data) {
        super(R.layout.item_search_movie_and_cinema, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemSearchMovieOrCinema item, int position) {
        // Type 0 means a cinema, and any other value is treated as a movie. Both sub-layouts are
        // set on every bind so that a recycled row never keeps showing the other type.
        if (item.getType() == 0) {
            helper.setVisible(R.id.item_search_movie_and_cinema__cinema_llt, true);
            helper.setVisible(R.id.item_search_movie_and_cinema__movie_llt, false);
            helper.setOnClickListener(R.id.item_search_movie_and_cinema__cinema_llt, new OnItemChildClickListener());
            // cinema
            helper.setText(R.id.item_search_movie_and_cinema__cinema_name, item.getCinema().getName());
            helper.setText(R.id.item_search_movie_and_cinema__cinema_address, item.getCinema().getAddress());
            // special service
            mSpecialServiceListView = helper.getView(R.id.item_search_movie_and_cinema__cinema_special_service_listview);
            // A new horizontal layout manager is set on every bind, since the list view may be
            // recycled from another cinema row.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppApplication.getInstance());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mSpecialServiceListView.setLayoutManager(linearLayoutManager);
            // When a cinema has no service tags, the list is collapsed with GONE so it takes no
            // space in the row.
            if (item.getCinema().getmCinemaCharacterAndService().size() == 0) {
                mSpecialServiceListView.setVisibility(View.GONE);
            } else {
                mSpecialServiceListView.setVisibility(View.VISIBLE);
            }
            mSpecialServiceAdapter = new SpecialServiceAdapter(item.getCinema().getmCinemaCharacterAndService());
            mSpecialServiceListView.setAdapter(mSpecialServiceAdapter);
            // Removing before adding stops the shared decoration from being attached twice when a
            // recycled list is bound again, which would double the gaps.
            mSpecialServiceListView.removeItemDecoration(spaceItemDecoration);
            mSpecialServiceListView.addItemDecoration(spaceItemDecoration);
            // price
            if (TextUtils.isEmpty(item.getCinema().getPrice()) || item.getCinema().getPrice().indexOf("null") >= 0) {
                helper.getView(R.id.item_search_movie_and_cinema__cinema_price).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.item_search_movie_and_cinema__cinema_price).setVisibility(View.VISIBLE);
                helper.setText(R.id.item_search_movie_and_cinema__cinema_price, item.getCinema().getPrice());
            }
            // distance
            helper.setText(R.id.item_search_movie_and_cinema__cinema_distance, item.getCinema().getDistance());
        } else {
            helper.setVisible(R.id.item_search_movie_and_cinema__cinema_llt, false);
            helper.setVisible(R.id.item_search_movie_and_cinema__movie_llt, true);
            helper.setOnClickListener(R.id.item_search_movie_and_cinema__movie_llt, new OnItemChildClickListener());
            helper.setText(R.id.item_search_movie_and_cinema__movie_name, item.getMovie().getName());
            helper.setText(R.id.item_search_movie_and_cinema__movie_director, item.getMovie().getDirector());
            helper.setText(R.id.item_search_movie_and_cinema__movie_actor, item.getMovie().getActor());
            helper.setText(R.id.item_search_movie_and_cinema__movie_show_time, item.getMovie().getShowTime());
            // buy button, shown only when the movie has plans
            TextView buy = helper.getView(R.id.item_search_movie_and_cinema__movie_buy);
            helper.setOnClickListener(R.id.item_search_movie_and_cinema__movie_buy, new OnItemChildClickListener());
            // A hasPlan value of 0 hides the buy button, and any other value shows it. Its click
            // listener is set either way.
            if (item.getMovie().getHasPlan() == 0) {
                buy.setVisibility(View.INVISIBLE);
            } else {
                buy.setVisibility(View.VISIBLE);
            }
            // movie's poster
            ImageView imageView = helper.getView(R.id.item_search_movie_and_cinema__movie_poster);
            // When the poster URL is empty no load is made, so a recycled ImageView keeps whatever
            // image it showed before.
            if (!TextUtils.isEmpty(item.getMovie().getMoviePoster())) {
                Glide.with(imageView.getContext()).load(item.getMovie().getMoviePoster()).into(imageView);
            }
        }
    }

    /**
     * Binds no data, so each row shows only what the item_show_pay_type layout itself contains.
     */
    public static class ShowPayTypeAdapter extends BaseAdapter<String> {
        public ShowPayTypeAdapter(List<String> data) {
            super(R.layout.item_show_pay_type, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item, int position) {

        }
    }

    /**
     * Each given spacing is halved per side, so two neighbouring items together get the full gap.
     * For example, 6px becomes 3px per side, giving 6px between items. Integer division drops odd
     * remainders, so 5 becomes 2.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int leftRight;
        private int topBottom;

        public SpaceItemDecoration(int leftRight, int topBottom) {
            this.leftRight = leftRight / 2;
            this.topBottom = topBottom / 2;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

        }

        /**
         * The layout manager is cast to LinearLayoutManager, so this fits only lists using one.
         * Along the scroll axis the first item gets spacing only on its trailing side, the last
         * only on its leading side, and middle items on both sides, so the outer edges stay flush.
         * For example, with 3 horizontal items and leftRight 3, the rights are 3, 3, 0 and the
         * lefts are 0, 3, 3. A single item takes the first branch. The cross axis gets the half
         * spacing on both sides.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 设置item上下左右偏移量
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.bottom = topBottom;
                } else if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.top = topBottom;
                } else {
                    outRect.bottom = topBottom;
                    outRect.top = topBottom;
                }
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.right = leftRight;
                } else if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                    outRect.left = leftRight;
                } else {
                    outRect.right = leftRight;
                    outRect.left = leftRight;
                }
                outRect.top = topBottom;
                outRect.bottom = topBottom;

            }
        }
    }

}
