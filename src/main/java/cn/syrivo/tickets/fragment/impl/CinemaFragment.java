/*
 * Shows the cinemas of the city stored under "txpcConfig"/"city" in shared preferences as a paged,
 * pull-to-refresh list, narrowed by a three-tab drop-down menu (district, sort order, special
 * features) and a keyword box. Every filter change, search, retry or refresh calls the presenter's
 * getFirstPageCinemas with the current city, districtId, specialId, keyword and orderByStyle, and
 * load-more calls getNextPageCinemas with the same values. The presenter answers through the
 * ICinemaView show callbacks, which fill the list, settle the refresh layout and toggle an
 * empty-state placeholder. Feature picks are staged in a working copy and only take effect on
 * confirm. A city change, caught in onActivityResult after the city picker or in onStart after
 * returning from elsewhere, goes through changeCity, which resets the filters and reloads
 * everything.
 */
package cn.syrivo.tickets.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.CinemaInfoActivity;
import cn.syrivo.tickets.activity.impl.CityActivity2;
import cn.syrivo.tickets.activity.iview.ICinemaView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.CinemaAdapter;
import cn.syrivo.tickets.adapter.MenuCinemaFeatureAdapter;
import cn.syrivo.tickets.adapter.MenuCinemaSortAdapter;
import cn.syrivo.tickets.adapter.MenuDistrictAdapter;
import cn.syrivo.tickets.base.BaseFragment;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.District;
import cn.syrivo.tickets.bean.ItemCinema;
import cn.syrivo.tickets.bean.Special;
import cn.syrivo.tickets.presenter.impl.CinemaPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.ICinemaPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.BeanCloneUtil;
import cn.syrivo.tickets.utils.ConstansUtil;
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
 * Acts as the presenter's view, as click listener for the search button, the empty placeholder and
 * the city selector, as refresh and load-more listener, and as item listener for the cinema list.
 */
public class CinemaFragment extends BaseFragment implements ICinemaView, View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {
    /**
     * Fragment root inflated in onCreateView; later code uses it for findViewById, its Context and
     * its window token when hiding the keyboard.
     */
    View view;
    /**
     * List-plus-refresh layout inflated in initView and handed to the drop-down menu as its
     * content in initData, so initView must run first.
     */
    View contentView;

    private ICinemaPresenter iCinemaPresenter;
    private RecyclerView listView;
    private EditText cinemaSearch;
    private ImageView cinemaSearchBtn;
    private SmartRefreshLayout refresh;  //刷新

    /**
     * Only used to construct the adapter; later data reaches the adapter through cinemaInfoLists.
     */
    private List<ItemCinema> cinemaInfoList;
    private CinemaAdapter cinemaAdapter;
    /**
     * Mirror of the rows shown in the adapter; onItemClick indexes it by position, so it must grow
     * and reset in step with the adapter.
     */
    private List<ItemCinema> cinemaInfoLists = new ArrayList<ItemCinema>();

    private CityEntity city;//定义当前所在的城市
    /**
     * Chosen district id, null until a district is picked and "" after a city change.
     */
    private String districtId;
    /**
     * Comma-joined ids of the confirmed features, built in the confirm handler; "" when none are
     * selected.
     */
    private String specialId;
    /**
     * 0 sorts by distance and 2 by price, matching rows 0 and 1 of the sort menu.
     */
    private int orderByStyle;
    private String mKeyword;

    private List<District> districtList;
    /**
     * Committed feature selection, the state the last confirm produced.
     */
    private List<Special> cinemaFeatureList = new ArrayList<>();
    /**
     * Working copy bound to the feature adapter; toggles and reset act on it until confirm copies
     * it into cinemaFeatureList.
     */
    private List<Special> temp_cinemaFeatureList = new ArrayList<>();


    private DropDownMenu2 dropDownMenu;
    private MenuDistrictAdapter districtAdapter;
    private MenuCinemaSortAdapter cinemaSortAdapter;
    private MenuCinemaFeatureAdapter cinemaFeatureAdapter;

    private LinearLayout mCityLayout;
    private TextView mMovieCity;
    private TextView mTitle;

    private LinearLayout nothingLlt;
    private TextView nothingText;

    private boolean isFirst = true;  //判断是否是第一次进入页面

    private InputMethodManager imm;

    private Activity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads the stored city right away; initView and initData dereference it, so a city must
        // already be saved under this key.
        view = inflater.inflate(R.layout.fragment_cinema_new, container, false);

        city = (CityEntity) SharePrefUtil.get("txpcConfig", "city", view.getContext());

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        mActivity = getActivity();

        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter must exist before initData, which issues the first district, feature and
        // cinema requests.
        iCinemaPresenter = new CinemaPresenterImpl(this);

        initView();
        initData();
    }

    private void initData() {

        cinemaInfoList = new ArrayList<>();
        // Adapter item clicks are routed to onItemClick below.
        cinemaAdapter = new CinemaAdapter(cinemaInfoList);
        listView.setAdapter(cinemaAdapter);

        cinemaAdapter.setOnItemClickListener(this);


        // Tab labels in menu order; popupViews must be added in the same order so each tab opens
        // its own panel.
        final List<String> tabs = new ArrayList<>();
        tabs.add("全部");
        tabs.add("按距离最近");
        tabs.add("特色");

        dropDownMenu = (DropDownMenu2) view.findViewById(R.id.cinema__dropdownmenu); //顶部菜单

        List<View> popupViews = new ArrayList<>(); //popupView的集合

        //1.districtView
        View districtView = mActivity.getLayoutInflater().inflate(R.layout.menu_district, null);

        districtList = new ArrayList<>();

        districtAdapter = new MenuDistrictAdapter(districtList);
        districtAdapter.setSelectCity("全部");
        // Picking a district relabels tab 0, marks the row, closes the menu and reloads page one
        // with the new districtId; the second setTabText argument is true for any row but the
        // first.
        districtAdapter.setOnRecyclerViewItemChildClickListener(new BaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {

                // districtList is the same list instance that showDistrictView refills, so
                // position here indexes the rows on screen.
                dropDownMenu.setTabText(districtList.get(position).getName(), position != 0);
                districtAdapter.setSelectCity(districtList.get(position).getName());
                districtAdapter.notifyDataSetChanged();

                dropDownMenu.closeMenu();
                districtId = districtList.get(position).getId();
                iCinemaPresenter.getFirstPageCinemas(city, districtId, specialId, null, mKeyword, orderByStyle);

            }
        });

        RecyclerView districtRecyclerView = districtView.findViewById(R.id.menu_district__recycler_view);
        LinearLayoutManager districtLinearLayoutManager = new LinearLayoutManager(view.getContext());
        districtRecyclerView.setLayoutManager(districtLinearLayoutManager);
        districtRecyclerView.setAdapter(districtAdapter);

        popupViews.add(districtView);


        //2.cinemaSortView
        View cinemaSortView = mActivity.getLayoutInflater().inflate(R.layout.menu_cinema_sort, null);

        RecyclerView cinemaSortRecyclerView = cinemaSortView.findViewById(R.id.menu_cinema_sort__recycler_view);
        LinearLayoutManager cinemaSortLinearLayoutManager = new LinearLayoutManager(view.getContext());
        cinemaSortRecyclerView.setLayoutManager(cinemaSortLinearLayoutManager);

        final List<String> cinemaSortList = new ArrayList<>();
        cinemaSortList.add("按距离最近");
        cinemaSortList.add("按价格最低");
        cinemaSortAdapter = new MenuCinemaSortAdapter(cinemaSortList);

        // Row 0 maps to orderByStyle 0 and row 1 to 2, so picking "按价格最低" reloads with price
        // ordering.
        cinemaSortAdapter.setOnRecyclerViewItemChildClickListener(new BaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                dropDownMenu.setTabText(cinemaSortList.get(position), position != 0);
                cinemaSortAdapter.setSelect(cinemaSortList.get(position));
                cinemaSortAdapter.notifyDataSetChanged();
                dropDownMenu.closeMenu();

                orderByStyle = position == 0 ? 0 : 2;
                iCinemaPresenter.getFirstPageCinemas(city, districtId, specialId, null, mKeyword, orderByStyle);
            }
        });

        cinemaSortRecyclerView.setAdapter(cinemaSortAdapter);
        popupViews.add(cinemaSortView);

        //3.cinemaFeatureView
        View cinemaFeatureView = mActivity.getLayoutInflater().inflate(R.layout.menu_cinema_feature, null);

        LinearLayout bgLlt = (LinearLayout) cinemaFeatureView.findViewById(R.id.menu_cinema_feature__llt);
        // 拦截背景区域的点击
        bgLlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        RecyclerView cinemaFeatureRecyclerView = (RecyclerView) cinemaFeatureView.findViewById(R.id.menu_cinema_feature__recycler_view);
        // Three feature chips per row.
        GridLayoutManager cinemaFeatureGridLayoutManager =
                new GridLayoutManager(view.getContext(), 3);
                /*
                 * GridLayoutManager 这个的源码说明
			     * Context context, int spanCount(每一行的显示个数)
			      *
			      * */
        cinemaFeatureRecyclerView.setLayoutManager(cinemaFeatureGridLayoutManager);

        // Emptied here and filled from the server by showSpecialView, which also seeds the working
        // copy.
        cinemaFeatureList = new ArrayList<>();
        // The adapter holds the working list; every later reassignment of temp_cinemaFeatureList
        // is followed by setNewData so the adapter sees the new instance.
        cinemaFeatureAdapter = new MenuCinemaFeatureAdapter(temp_cinemaFeatureList);

        cinemaFeatureAdapter.setOnRecyclerViewItemChildClickListener(new BaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                // Toggles only the staged copy; the query is untouched until confirm.
                temp_cinemaFeatureList.get(position).setSelected(!temp_cinemaFeatureList.get(position).isSelected());
                cinemaFeatureAdapter.notifyDataSetChanged();
            }
        });
        cinemaFeatureRecyclerView.setAdapter(cinemaFeatureAdapter);

        TextView resetTV = cinemaFeatureView.findViewById(R.id.menu_cinema_feature__reset);
        resetTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears just the staged picks; the committed selection stays until confirm
                // or is restored when the menu closes.
                for (int i = 0; i < temp_cinemaFeatureList.size(); i++) {
                    temp_cinemaFeatureList.get(i).setSelected(false);
                }
                cinemaFeatureAdapter.notifyDataSetChanged();
            }
        });
        TextView confirmTV = cinemaFeatureView.findViewById(R.id.menu_cinema_feature__confirm);
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Commits a deep copy so later toggles on the working list do not leak into the
                // committed state.
                cinemaFeatureList = BeanCloneUtil.cloneTo(temp_cinemaFeatureList);

                // The feature tab is marked as active whenever at least one feature is selected.
                boolean isSelect = false;
                int i;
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

                // Joins the selected ids with commas and drops the trailing comma; ids "3" and "7"
                // give "3,7," and then "3,7", while no selection leaves "".
                specialId = "";
                String _specialId = "";
                for (i = 0; i < cinemaFeatureList.size(); i++) {
                    if (cinemaFeatureList.get(i).isSelected()) {
                        _specialId = _specialId + cinemaFeatureList.get(i).getId();
                        _specialId = _specialId + ",";
                    }
                }
                if (_specialId.length() > 0)
                    specialId = _specialId.substring(0, _specialId.length() - 1);

                iCinemaPresenter.getFirstPageCinemas(city, districtId, specialId, null, mKeyword, orderByStyle);

            }
        });

        popupViews.add(cinemaFeatureView);

        // When the menu closes, the working copy is rebuilt from the committed list, so toggles
        // made without confirming are thrown away.
        dropDownMenu.setOnCloseMenuListener(new DropDownMenu2.OnCloseMenuListener() {
            @Override
            public void closeFeatureMenu() {
                temp_cinemaFeatureList = BeanCloneUtil.cloneTo(cinemaFeatureList);
                cinemaFeatureAdapter.setNewData(temp_cinemaFeatureList);
            }
        });

        dropDownMenu.setDropDownMenu(tabs, popupViews, contentView);

        // A city without latitude cannot be sorted by distance, so price ordering becomes the
        // default and tab 1 is relabelled and marked; otherwise distance is the default and the
        // tab keeps its label.
        if (TextUtils.isEmpty(city.getLat())) {
            cinemaSortAdapter.setSelect("按价格最低");
            dropDownMenu.setTabMenuIndexText(1, "按价格最低", true);
            orderByStyle = 2;
        } else {
            cinemaSortAdapter.setSelect("按距离最近");
            orderByStyle = 0;
        }

        // Districts and features load alongside page one; their answers arrive in showDistrictView
        // and showSpecialView.
        iCinemaPresenter.getDistrict(city.getCityId());
        iCinemaPresenter.getSpecial(city.getCityId());

        iCinemaPresenter.getFirstPageCinemas(city, districtId, specialId, null, mKeyword, orderByStyle);

    }

    @Override
    public void onStart() {
        super.onStart();

        // isFirst is set to true before opening CityActivity2, so the onStart that follows returning
        // from it leaves a city change to onActivityResult.
        if (isFirst) {
            isFirst = false;
        } else {
            CityEntity cityNew;
            cityNew = (CityEntity) SharePrefUtil.get("txpcConfig", "city", view.getContext());
            if (!city.getCityName().equals(cityNew.getCityName()) ||
                    !city.getDistrict().equals(cityNew.getDistrict()) ||
                    !city.getType().equals(cityNew.getType())) {
                changeCity(cityNew);
            }


        }

    }

    private void initView() {

        // Sizes a spacer to the status bar height so the header sits below it.
        View viewStatusBarPlace = view.findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        nothingLlt = (LinearLayout) view.findViewById(R.id.nothing__llt);
        // Tapping the empty placeholder retries page one through onClick.
        nothingLlt.setOnClickListener(this);

        nothingText = (TextView) view.findViewById(R.id.nothing__text);


        mTitle = (TextView) view.findViewById(R.id.title_title);


        mCityLayout = (LinearLayout) view.findViewById(R.id.base_city_layout);
        mMovieCity = (TextView) view.findViewById(R.id.base_movie_city_text);
        mCityLayout.setVisibility(View.VISIBLE);

        mMovieCity.setText(city.getCityName());

        mCityLayout.setOnClickListener(this);


        // Inflated detached here because the drop-down menu hosts it as its content in initData.
        contentView = mActivity.getLayoutInflater().inflate(R.layout.content_cinema_list, null);
        listView = (RecyclerView) contentView.findViewById(R.id.cinema_listview);
        refresh = (SmartRefreshLayout) contentView.findViewById(R.id.cinema_refresh);

        cinemaSearchBtn = (ImageView) view.findViewById(R.id.cinema_search_btn);
        cinemaSearch = (EditText) view.findViewById(R.id.cinema_search);

        //EditText搜索监听事件
        cinemaSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
                    if (isOpen) {
                        //获取当前获得焦点的View
                        View immView = getActivity().getCurrentFocus();
                        if (immView != null) {
                            //隐藏软键盘
                            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }

                    dropDownMenu.closeMenu();
                    temp_cinemaFeatureList = BeanCloneUtil.cloneTo(cinemaFeatureList);
                    cinemaFeatureAdapter.setNewData(temp_cinemaFeatureList);
                    mKeyword = cinemaSearch.getText().toString().trim();
                    iCinemaPresenter.getFirstPageCinemas(city, districtId, specialId, null, mKeyword, orderByStyle);
                    // Returning true consumes the search action; other editor actions fall
                    // through.
                    return true;
                }
                return false;
            }
        });
        cinemaSearchBtn.setOnClickListener(this);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        refresh.setEnableLoadMoreWhenContentNotFull(false);//取消内容不满一页时开启上拉加载功能

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());

        listView.setLayoutManager(linearLayoutManager);

        initTitle(mTitle);

    }

    @Override
    protected void initTitle(TextView tvTitle) {
        tvTitle.setText("影院");

    }


    //----------------------------BaseView and DialogView

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showErrorToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    @Override
    public void showFirstPageCinemasView(List<ItemCinema> cinemaInfoList, boolean isHasMore) {
        // Page one replaces every row; the mirror list is rebuilt from the new data before the
        // adapter is refreshed.
        cinemaInfoLists.clear();
        cinemaInfoLists.addAll(cinemaInfoList);
        cinemaAdapter.refresh(cinemaInfoLists);

        // Tells the refresh layout whether further pages exist, so load-more stops once the server
        // reports the end.
        refresh.setNoMoreData(!isHasMore);

        refresh.finishRefresh();
        if (!isHasMore) {
            refresh.finishLoadMoreWithNoMoreData();
        }
        // Restores the menu and hides the placeholder that a failed load may have shown.
        dropDownMenu.setVisibility(View.VISIBLE);

        setNothingView(false, "");

    }

    @Override
    public void showFirstPageCinemasFail() {
        refresh.finishRefresh();
        // A failed first page hides the menu and shows "暂无影院"; tapping it retries.
        dropDownMenu.setVisibility(View.GONE);

        setNothingView(true, "暂无影院");

    }

    @Override
    public void showNextPageCinemasView(List<ItemCinema> cinemaInfoList, boolean isHasMore) {
        // Appends to the mirror first so onItemClick positions match the rows the adapter adds.
        cinemaInfoLists.addAll(cinemaInfoList);
        cinemaAdapter.loadMore(cinemaInfoList);

        if (isHasMore) {
            refresh.finishLoadMore();
        } else {
            refresh.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showNextPageCinemasFail() {
        // Only ends the loading indicator; rows already shown are kept.
        refresh.finishLoadMore();
    }

    @Override
    public void showDistrictView(List<District> districts) {
        // Refills the existing list in place so the district click handler, which reads
        // districtList, stays in step with the adapter.
        districtList.clear();
        districtList.addAll(districts);
        districtAdapter.setNewData(districtList);
    }

    @Override
    public void showSpecialView(List<Special> specials) {
        // Both copies start from the same server list, so the committed and staged selections
        // agree until the user toggles a chip.
        cinemaFeatureList.clear();
        temp_cinemaFeatureList.clear();
        temp_cinemaFeatureList.addAll(specials);
        cinemaFeatureList = BeanCloneUtil.cloneTo(temp_cinemaFeatureList);
        cinemaFeatureAdapter.setNewData(temp_cinemaFeatureList);
    }
    //------------------------Listener回调

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same sequence as the keyboard search action in initView.
            case R.id.cinema_search_btn:
                boolean isOpen = imm.isActive();//isOpen若返回true，则表示输入法打开
                if (isOpen) {
                    //获取当前获得焦点的View
                    View immView = getActivity().getCurrentFocus();
                    if (immView != null) {
                        //隐藏软键盘
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                dropDownMenu.closeMenu();

                temp_cinemaFeatureList = BeanCloneUtil.cloneTo(cinemaFeatureList);
                cinemaFeatureAdapter.setNewData(temp_cinemaFeatureList);

                mKeyword = cinemaSearch.getText().toString().trim();

                iCinemaPresenter.getFirstPageCinemas(city, districtId, specialId, null, mKeyword, orderByStyle);

                break;
            case R.id.nothing__llt:
                iCinemaPresenter.getFirstPageCinemas(city, districtId, specialId, null, mKeyword, orderByStyle);
                break;
            // Leaves the menu closed with only confirmed feature picks, then opens the city
            // picker; isFirst is set so the next onStart leaves the city check to
            // onActivityResult.
            case R.id.base_city_layout:

                dropDownMenu.closeMenu();
                temp_cinemaFeatureList = BeanCloneUtil.cloneTo(cinemaFeatureList);
                cinemaFeatureAdapter.setNewData(temp_cinemaFeatureList);


                Intent intent = new Intent();
                intent.setClass(getActivity(), CityActivity2.class);
                isFirst = true;
                startActivityForResult(intent, ConstansUtil.CINEMA_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * Adopts a new stored city, whether it was picked here or on another tab.
     */
    private void changeCity(CityEntity cityNew) {
        mMovieCity.setText(cityNew.getCityName());

        city = cityNew;

        // Keeps the keyword typed in the search box, even if it was never submitted.
        mKeyword = cinemaSearch.getText().toString().trim();
        iCinemaPresenter.getDistrict(city.getCityId());
        iCinemaPresenter.getSpecial(city.getCityId());
        districtId = "";
        specialId = "";
        districtAdapter.setSelectCity("全部");
        // Same latitude rule as initData, but both branches also relabel tab 1, since the previous
        // city may have left it on the other option.
        if (TextUtils.isEmpty(city.getLat())) {
            cinemaSortAdapter.setSelect("按价格最低");
            dropDownMenu.setTabMenuIndexText(1, "按价格最低", true);
            orderByStyle = 2;
        } else {
            cinemaSortAdapter.setSelect("按距离最近");
            dropDownMenu.setTabMenuIndexText(1, "按距离最近", false);
            orderByStyle = 0;
        }
        cinemaSortAdapter.notifyDataSetChanged();
        // Tabs 0 and 2 go back to their default labels to match the cleared districtId and
        // specialId.
        dropDownMenu.setTabMenuIndexText(0, "全部", false);
        dropDownMenu.setTabMenuIndexText(2, "特色", false);
        iCinemaPresenter.getFirstPageCinemas(city, districtId, specialId, null, mKeyword, orderByStyle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        CityEntity cityNew;
        // Only a result code of 1 from the city picker is handled; isFirst is cleared so later
        // onStart calls check the stored city again.
        if (resultCode == 1) {
            switch (requestCode) {
                case ConstansUtil.CINEMA_REQUEST_CODE:
                    isFirst = false;
                    cityNew = (CityEntity) SharePrefUtil.get("txpcConfig", "city", view.getContext());
                    // Reloads only when the name, district or type of the stored city differs from
                    // the current one.
                    if (!city.getCityName().equals(cityNew.getCityName()) ||
                            !city.getDistrict().equals(cityNew.getDistrict()) ||
                            !city.getType().equals(cityNew.getType())) {
                        changeCity(cityNew);

                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fast repeated taps are ignored so the detail screen opens once.
        if (!AppUtils.isFastDoubleClick()) {
            // Position indexes cinemaInfoLists, which mirrors the adapter rows.
            ItemCinema cinema = cinemaInfoLists.get(position);
            Intent intent = new Intent(view.getContext(), CinemaInfoActivity.class);
            intent.putExtra("cinemaId", cinema.getId());
            intent.putExtra("movieId", "");
            intent.putExtra("isDK", "0");
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reloads page one after a 1-second delay; the indicator is settled by
        // showFirstPageCinemasView or showFirstPageCinemasFail.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                iCinemaPresenter.getFirstPageCinemas(city, districtId, specialId, null, mKeyword, orderByStyle);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the next page after 2 seconds with the current filters; showNextPageCinemasView
        // or showNextPageCinemasFail ends the indicator.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                iCinemaPresenter.getNextPageCinemas(city, districtId, specialId, null, mKeyword, orderByStyle);
            }
        }, 2000);
    }


    /**
     * An empty content string leaves the placeholder's previous text in place.
     */
    private void setNothingView(boolean isVisible, String content) {
        nothingLlt.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(content))
            nothingText.setText(content);
    }
}
