/*
 * Shows the cinemas of the stored city, optionally tied to a movie id from the intent, with three
 * drop-down filters (district, sort order, features) and a keyword search over a pull-to-refresh
 * list. Every filter change, search and pull-down calls the presenter's first-page request with
 * the current district, feature ids, movie, keyword and sort. Load-more calls the presenter's
 * next-page request. The presenter answers through the view callbacks, which replace or append
 * rows, fill the district and feature menus and end the refresh and load-more states. Feature taps
 * edit a cloned working list that is copied into the committed list only on confirm. Closing the
 * feature menu or searching restores the working list from the committed one.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.ICinemaView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.MenuCinemaFeatureAdapter;
import cn.syrivo.tickets.adapter.MenuCinemaSortAdapter;
import cn.syrivo.tickets.adapter.MenuDistrictAdapter;
import cn.syrivo.tickets.adapter.SCCinemaAdapter;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.District;
import cn.syrivo.tickets.bean.ItemCinema;
import cn.syrivo.tickets.bean.Special;
import cn.syrivo.tickets.presenter.impl.CinemaPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.ICinemaPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.BeanCloneUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yyydjk.library.DropDownMenu2;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as listener for the search button, the refresh layout and
 * cinema row clicks.
 */
public class SCCinemaActivity extends ParentActivity implements View.OnClickListener, ICinemaView, OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {

    private DropDownMenu2 dropDownMenu;
    private EditText cinemaSearch;
    private ImageView cinemaSearchBtn;
    private RecyclerView listView;
    private SmartRefreshLayout refresh;
    View contentView;
    private MenuCinemaSortAdapter cinemaSortAdapter;
    private MenuCinemaFeatureAdapter cinemaFeatureAdapter;
    private MenuDistrictAdapter districtAdapter;
    /**
     * Backs the cinema adapter; onItemClick indexes it by row position, so it is cleared and
     * refilled for a first page and appended for a next page, matching the adapter.
     */
    private List<ItemCinema> cinemaInfoLists = new ArrayList<>();
    /**
     * Committed feature selection that specialId is built from; it is replaced by fresh clones
     * rather than edited through the menu.
     */
    private List<Special> cinemaFeatureList = new ArrayList<>();
    /**
     * Working copy the feature menu displays and toggles; it is cloned into the committed list on
     * confirm and overwritten from it when the menu closes or a search runs.
     */
    private List<Special> temp_cinemaFeatureList = new ArrayList<>();
    /**
     * Shared with districtAdapter and read by position in its click listener, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<District> districtList;
    private ICinemaPresenter iCinemaPresenter;
    private SCCinemaAdapter cinemaAdapter;
    private List<ItemCinema> cinemaInfoList;
    /**
     * Stays null until a district row is tapped, so early requests carry no district.
     */
    private String districtId;
    /**
     * Comma-joined ids of the confirmed features, or an empty string when none are selected; it
     * stays null until the first confirm.
     */
    private String specialId;
    private String movieId;
    private CityEntity city;
    /**
     * Trimmed search text, reused by every later request until the next search.
     */
    private String mKeyword;
    // 0: nearest first, 2: cheapest first
    private int orderByStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cinema_new);
        immerseTheme(R.color.selected_color);
        // Created before initData, which starts the first requests through it.
        iCinemaPresenter = new CinemaPresenterImpl(this);

        Intent intent = getIntent();
        movieId = intent.getStringExtra("movieId");
        initTitle(intent, "影院", null);

        // City saved in preferences; initData reads its latitude and id, and every cinema request
        // sends it.
        city = (CityEntity) SharePrefUtil.get("txpcConfig", "city", SCCinemaActivity.this);
        // initView must run first because initData uses the sort adapter, drop-down menu, list and
        // refresh layout that it creates.
        initView();
        initData();
    }

    @Override
    public void goToNextActivity() {
    }

    private void initData() {
        // With no latitude, distance order cannot be the default, so the sort tab label is
        // switched to cheapest first and orderByStyle becomes 2. Otherwise the tab keeps the
        // distance label it was built with and the order is 0.
        if (TextUtils.isEmpty(city.getLat())) {
            cinemaSortAdapter.setSelect("按价格最低");
            dropDownMenu.setTabMenuIndexText(1, "按价格最低", true);
            orderByStyle = 2;
        } else {
            cinemaSortAdapter.setSelect("按距离最近");
            orderByStyle = 0;
        }
        cinemaAdapter = new SCCinemaAdapter(cinemaInfoLists);
        listView.setAdapter(cinemaAdapter);
        cinemaAdapter.setOnItemClickListener(this);

        // autoRefresh fires onRefresh, which requests the first page after its delay.
        refresh.autoRefresh();
        // District and feature lists load asynchronously and arrive through showDistrictView and
        // showSpecialView.
        iCinemaPresenter.getDistrict(city.getCityId());
        iCinemaPresenter.getSpecial(city.getCityId());
    }

    private void initView() {

        List<String> tabs = new ArrayList<>();
        tabs.add("区域");
        tabs.add("按距离最近");
        tabs.add("特色");

        List<View> popupViews = new ArrayList<>();

        View districtView = getLayoutInflater().inflate(R.layout.menu_district, null);
        districtList = new ArrayList<>();

        districtAdapter = new MenuDistrictAdapter(districtList);
        districtAdapter.setSelectCity("全部");
        districtAdapter.setOnRecyclerViewItemChildClickListener(new BaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                // Passes position != 0, so the first row, which matches the initial "全部"
                // selection, is flagged differently from the named districts.
                dropDownMenu.setTabText(districtList.get(position).getName(), position!=0);
                districtAdapter.setSelectCity(districtList.get(position).getName());
                districtAdapter.notifyDataSetChanged();
                dropDownMenu.closeMenu();

                // The chosen row's id becomes the district filter, and the list is reloaded from
                // page one with all other filters unchanged.
                districtId = districtList.get(position).getId();
                iCinemaPresenter.getFirstPageCinemas(city, districtId, specialId, movieId, mKeyword, orderByStyle);
            }
        });
        RecyclerView districtRecyclerView = (RecyclerView) districtView.findViewById(R.id.menu_district__recycler_view);
        LinearLayoutManager districtLinearLayoutManager = new LinearLayoutManager(this);
        districtRecyclerView.setLayoutManager(districtLinearLayoutManager);
        districtRecyclerView.setAdapter(districtAdapter);
        popupViews.add(districtView);

        View cinemaSortView = getLayoutInflater().inflate(R.layout.menu_cinema_sort, null);
        RecyclerView cinemaSortRecyclerView = (RecyclerView) cinemaSortView.findViewById(R.id.menu_cinema_sort__recycler_view);
        LinearLayoutManager cinemaSortLinearLayoutManager = new LinearLayoutManager(this);
        cinemaSortRecyclerView.setLayoutManager(cinemaSortLinearLayoutManager);
        final List<String> cinemaSortList = new ArrayList<>();
        cinemaSortList.add("按距离最近");
        cinemaSortList.add("按价格最低");

        cinemaSortAdapter = new MenuCinemaSortAdapter(cinemaSortList);
        cinemaSortAdapter.setOnRecyclerViewItemChildClickListener(new BaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                // Row 0 is the distance option, so position != 0 marks only the price option.
                dropDownMenu.setTabText(cinemaSortList.get(position), position!=0);
                cinemaSortAdapter.setSelect(cinemaSortList.get(position));
                cinemaSortAdapter.notifyDataSetChanged();
                dropDownMenu.closeMenu();

                // Maps row 0 to 0 and any other row to 2; tapping "按价格最低" at position 1 gives 2.
                orderByStyle = position==0? 0 : 2;
                iCinemaPresenter.getFirstPageCinemas(city, districtId, specialId, movieId, mKeyword, orderByStyle);
            }
        });
        cinemaSortRecyclerView.setAdapter(cinemaSortAdapter);
        popupViews.add(cinemaSortView);

        View cinemaFeatureView = getLayoutInflater().inflate(R.layout.menu_cinema_feature, null);
        LinearLayout bgLlt = (LinearLayout) cinemaFeatureView.findViewById(R.id.menu_cinema_feature__llt);
        // The empty listener makes the panel background clickable, so taps on it are handled by
        // the panel and not by the views behind it.
        bgLlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        RecyclerView cinemaFeatureRecyclerView = (RecyclerView) cinemaFeatureView.findViewById(R.id.menu_cinema_feature__recycler_view);
        // Feature chips are laid out three per row.
        GridLayoutManager cinemaFeatureGridLayoutManager = new GridLayoutManager(this, 3);
        cinemaFeatureRecyclerView.setLayoutManager(cinemaFeatureGridLayoutManager);
        cinemaFeatureList = new ArrayList<>();
        cinemaFeatureAdapter = new MenuCinemaFeatureAdapter(cinemaFeatureList);
        cinemaFeatureAdapter.setOnRecyclerViewItemChildClickListener(new BaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                // Toggles only the working copy; the committed list and specialId are unchanged
                // until confirm.
                temp_cinemaFeatureList.get(position).setSelected(!temp_cinemaFeatureList.get(position).isSelected());
                cinemaFeatureAdapter.notifyDataSetChanged();
            }
        });
        cinemaFeatureRecyclerView.setAdapter(cinemaFeatureAdapter);
        TextView resetTV = (TextView) cinemaFeatureView.findViewById(R.id.menu_cinema_feature__reset);
        resetTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears the working copy only; without a later confirm the closing menu
                // restores the committed selection.
                for (int i = 0; i < temp_cinemaFeatureList.size(); i++) {
                    temp_cinemaFeatureList.get(i).setSelected(false);
                }
                cinemaFeatureAdapter.notifyDataSetChanged();
            }
        });

        TextView confirmTV = (TextView) cinemaFeatureView.findViewById(R.id.menu_cinema_feature__confirm);
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clones the working copy so later toggles in the menu cannot change the committed
                // selection.
                cinemaFeatureList = BeanCloneUtil.cloneTo(temp_cinemaFeatureList);
                boolean isSelect = false;
                int i;
                // Stops at the first selected feature; that result only decides how the feature
                // tab is flagged.
                for (i = 0; i < cinemaFeatureList.size(); i++) {
                    if (cinemaFeatureList.get(i).isSelected()) {
                        isSelect = true;
                        break;
                    }
                }
                if (isSelect) {
                    dropDownMenu.setTabText("特色", true);
                } else {
                    dropDownMenu.setTabText("特色", false);
                }
                dropDownMenu.closeMenu();
                // Rebuilds specialId from scratch. With features 3 and 7 selected, the loop builds
                // "3,7," and the trailing comma is cut to give "3,7"; with none selected it stays
                // "".
                specialId = "";
                String _specialId = "";
                for (i = 0; i < cinemaFeatureList.size(); i++) {
                    if (cinemaFeatureList.get(i).isSelected()) {
                        _specialId += cinemaFeatureList.get(i).getId();
                        _specialId += ",";
                    }
                }
                if (_specialId.length() > 0) {
                    specialId = _specialId.substring(0, _specialId.length() - 1);
                }
                iCinemaPresenter.getFirstPageCinemas(city, districtId, specialId, movieId, mKeyword, orderByStyle);
            }
        });
        popupViews.add(cinemaFeatureView);

        // create content view
        contentView = getLayoutInflater().inflate(R.layout.content_cinema_list, null);
        listView = (RecyclerView) contentView.findViewById(R.id.cinema_listview);
        refresh = (SmartRefreshLayout) contentView.findViewById(R.id.cinema_refresh);

        // The search box and button belong to the activity layout, not to the inflated list
        // content.
        cinemaSearchBtn = (ImageView) findViewById(R.id.cinema_search_btn);
        cinemaSearch = (EditText) findViewById(R.id.cinema_search);

        cinemaSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden only when the input method is active and some view
                    // holds focus.
                    boolean isOpen = imm.isActive();
                    if (isOpen) {
                        View view = SCCinemaActivity.this.getCurrentFocus();
                        if (view != null)
                            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    dropDownMenu.closeMenu();

                    // Discards unconfirmed feature toggles before searching, so the feature menu
                    // again matches the committed filter.
                    temp_cinemaFeatureList = BeanCloneUtil.cloneTo(cinemaFeatureList);
                    cinemaFeatureAdapter.setNewData(temp_cinemaFeatureList);

                    mKeyword = cinemaSearch.getText().toString().trim();
                    iCinemaPresenter.getFirstPageCinemas(city, districtId, specialId, movieId, mKeyword, orderByStyle);
                    return true;
                }
                return false;
            }
        });
        cinemaSearchBtn.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        // Load-more does not trigger while the rows do not fill the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false);

        dropDownMenu = (DropDownMenu2) findViewById(R.id.cinema__dropdownmenu);
        // Closing the menu resets the working feature list to the committed one, so toggles made
        // without confirm are lost.
        dropDownMenu.setOnCloseMenuListener(new DropDownMenu2.OnCloseMenuListener() {
            @Override
            public void closeFeatureMenu() {
                temp_cinemaFeatureList = BeanCloneUtil.cloneTo(cinemaFeatureList);
                cinemaFeatureAdapter.setNewData(temp_cinemaFeatureList);
            }
        });
        // Tab order must match popupViews order (district, sort, feature); initData relabels index
        // 1 assuming it is the sort tab.
        dropDownMenu.setDropDownMenu(tabs, popupViews, contentView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cinema_search_btn:
                // Performs the same steps as the keyboard search action.
                hideInput();

                dropDownMenu.closeMenu();
                temp_cinemaFeatureList = BeanCloneUtil.cloneTo(cinemaFeatureList);
                cinemaFeatureAdapter.setNewData(temp_cinemaFeatureList);

                mKeyword = cinemaSearch.getText().toString().trim();
                iCinemaPresenter.getFirstPageCinemas(city, districtId, specialId, movieId, mKeyword, orderByStyle);
                break;
            default:
                break;
        }
    }

    @Override
    public void showErrorToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void showFirstPageCinemasView(List<ItemCinema> list, boolean hasMore) {
        // A first page replaces all rows, whichever filter or refresh asked for it.
        cinemaInfoLists.clear();
        cinemaInfoLists.addAll(list);
        cinemaAdapter.refresh(cinemaInfoLists);
        // Resets the no-more-data state, so load-more works again after an earlier list reached
        // its end.
        refresh.setNoMoreData(!hasMore);
        refresh.finishRefresh();
        if (!hasMore) {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showFirstPageCinemasFail() {
        // Only the spinner stops; the rows already shown stay.
        refresh.finishRefresh();
    }

    @Override
    public void showNextPageCinemasView(List<ItemCinema> list, boolean hasMore) {
        // Appends to both the backing list and the adapter so click positions keep matching rows.
        cinemaInfoLists.addAll(list);
        cinemaAdapter.loadMore(list);
        if (hasMore) {
            // Whether load-more is still allowed follows the presenter's hasMore flag.
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showNextPageCinemasFail() {
        refresh.finishLoadMore();
    }

    @Override
    public void showDistrictView(List<District> list) {
        // Refills the shared list in place because the click listener reads rows from this same
        // list.
        districtList.clear();
        districtList.addAll(list);
        districtAdapter.setNewData(districtList);
    }

    @Override
    public void showSpecialView(List<Special> list) {
        // Both lists are reset from the new data. The committed list receives a clone, so nothing
        // starts selected unless the beans arrive selected, and menu edits cannot leak into it.
        cinemaFeatureList.clear();
        temp_cinemaFeatureList.clear();
        temp_cinemaFeatureList.addAll(list);
        cinemaFeatureList = BeanCloneUtil.cloneTo(temp_cinemaFeatureList);
        cinemaFeatureAdapter.setNewData(temp_cinemaFeatureList);
    }

    @Override
    public void showProgressDialog(String msg) {
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Waits one second before asking for the first page; refresh stays open until a show
        // callback finishes it.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                iCinemaPresenter.getFirstPageCinemas(city, districtId, specialId, movieId, mKeyword, orderByStyle);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Waits two seconds before asking for the next page with the same filters.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                iCinemaPresenter.getNextPageCinemas(city, districtId, specialId, movieId, mKeyword, orderByStyle);
            }
        }, 2000);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Ignores a tap that follows another too quickly, avoiding two detail screens.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // Rows are looked up by adapter position in the backing list.
        ItemCinema cinema = cinemaInfoLists.get(position);
        Intent intent = new Intent(view.getContext(), CinemaInfoActivity.class);
        // The detail screen gets the cinema id and the movie id this screen was opened with.
        intent.putExtra("cinemaId", cinema.getId());
        intent.putExtra("movieId", movieId);
        intent.putExtra("isDK", "0");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drop-down menu first and leaves the screen only when no menu is
        // showing.
        if (dropDownMenu != null && dropDownMenu.isShowing()) {
            dropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }
}
