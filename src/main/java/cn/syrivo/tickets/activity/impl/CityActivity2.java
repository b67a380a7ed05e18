/*
 * A city-selection screen. It asks the presenter for the city list, then builds mList with a
 * location row at index 0, a hot-city row at index 1, and one row per city after that. A
 * CityNewAdapter shows mList, and typed text filters cities into a second list with its own
 * adapter. A location fix from BaiDuLBSManager fills in the name on row 0. Every selection path
 * writes the chosen city into the CityEntity stored under "city" and the ShowCity stored under
 * "show_city", sets result 1, posts a sticky CityEvent and finishes.
 */
package cn.syrivo.tickets.activity.impl;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.ICityView2;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.CityNewAdapter;
import cn.syrivo.tickets.adapter.CitySearchAdapter;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.city.CityInfo;
import cn.syrivo.tickets.bean.city.ItemCity;
import cn.syrivo.tickets.bean.city.ItemCityGroup;
import cn.syrivo.tickets.bean.city.SortCity;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.custom.SlidBar2;
import cn.syrivo.tickets.event.CityEvent;
import cn.syrivo.tickets.event.ShowCityEvent;
import cn.syrivo.tickets.presenter.impl.CityNewPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.ICityPresenter2;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.BaiDuLBSManager;
import cn.syrivo.tickets.utils.PermissionUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("WrongConstant")
public class CityActivity2 extends ParentActivity implements View.OnClickListener, TextView.OnEditorActionListener
        , ICityView2, BaseAdapter.OnRecyclerViewItemChildClickListener, CityNewAdapter.OnCityClickListener {

    private RecyclerView mCityListView;
    private CityNewAdapter mAdapter;
    private SlidBar2 mSlidBar;
    private ICityPresenter2 presenter;
    private TextView mCurrentCity;
    private CityEntity mCity;
    /**
     * Backing list of the main adapter. Index 0 is the type-1 location row, index 1 the type-2
     * hot-city row, and from index 2 on there are type-0 rows, one per city. Code that reads index
     * 0, index 1 or scans from index 2 relies on this layout.
     */
    private List<SortCity> mList = new ArrayList<>();
    /**
     * Set only when a location fix arrives with a city name. Until then they stay null, and that
     * null is what gets copied into the saved city.
     */
    private String mLon;
    private String mLat;
    private CitySearchAdapter mSearchAdapter;
    /**
     * Refilled in place on every keystroke, so the search adapter, which is built over this same
     * list, shows the change after notifyDataSetChanged.
     */
    private List<ItemCity> mSearchList = new ArrayList<>();
    private RecyclerView mSearchListView;
    private ImageView mCancel;
    private EditText mSearch;
    private BaiDuLBSManager baiDuLBSManager;
    private Intent intent;
    /**
     * Shown in the location row when there is no fix and no earlier located name.
     * getLocationCityInfo compares against it so this text is never sent for lookup.
     */
    public static final String LOCATION_FAIL = "定位失败";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_new);
        initState();
        intent = this.getIntent();
        initTitle(intent, getString(R.string.select_city), null);
        initView();
        // initData runs after initView because it changes view visibility and its presenter call
        // ends in showCityInfo, which needs mAdapter.
        initData();
    }

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        final ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        // Sizes a placeholder view to the status bar height so the content starts below the status
        // bar.
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        mCancel = findViewById(R.id.activity_city_new__cancel);
        mCancel.setOnClickListener(this);
        mSearch = findViewById(R.id.activity_city_new__search);
        mSearch.addTextChangedListener(watcher);
        mSearch.setOnEditorActionListener(this);
        mSlidBar = findViewById(R.id.activity_city_new__slideBar);
        mCurrentCity = findViewById(R.id.activity_city_new__current_city);
        mCityListView = findViewById(R.id.activity_city_new__city_list);
        LinearLayoutManager cityListLayoutManager = new LinearLayoutManager(this);
        mCityListView.setLayoutManager(cityListLayoutManager);
        // The adapter is built over mList itself, so rows added to mList appear after setNewData
        // or notifyDataSetChanged.
        mAdapter = new CityNewAdapter(mList);
        mCityListView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        mAdapter.setOnCityClickListener(this);
        mSearchListView = findViewById(R.id.activity_city_new__search_list);
        LinearLayoutManager searchListLayoutManager = new LinearLayoutManager(this);
        mSearchListView.setLayoutManager(searchListLayoutManager);
        mSearchAdapter = new CitySearchAdapter(mSearchList);
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnRecyclerViewItemChildClickListener(mSearchItemChildClickListener);
    }

    private void initData() {
        // Starts in list mode: the cancel button is hidden but keeps its space, and the search
        // list is removed from layout.
        mCancel.setVisibility(View.INVISIBLE);
        mSearchListView.setVisibility(View.GONE);
        // mCity is used later without null checks, so this stored CityEntity must already exist.
        mCity = (CityEntity) SharePrefUtil.get("txpcConfig", "city", CityActivity2.this);
        mCurrentCity.setText("当前城市：" + mCity.getCityName());
        presenter = new CityNewPresenterImpl(this);
        // The result comes back through showCityInfo or onFail.
        presenter.getCityList();
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_city_new__cancel:
                // Clearing the text fires the watcher with empty input, which switches back to the
                // full list.
                mSearch.setText("");
                this.hideInput();
                break;
            default:
                break;
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any non-empty text switches to search mode and filters again. Empty text restores
            // the city list and the side bar.
            if (editable.toString().length() > 0) {
                mCancel.setVisibility(View.VISIBLE);
                mSearchListView.setVisibility(View.VISIBLE);
                mCityListView.setVisibility(View.GONE);
                mSlidBar.setVisibility(View.GONE);
                searchCityList(editable.toString());
            } else {
                mCancel.setVisibility(View.INVISIBLE);
                mSearchListView.setVisibility(View.GONE);
                mCityListView.setVisibility(View.VISIBLE);
                mSlidBar.setVisibility(View.VISIBLE);
            }
        }
    };

    private void searchCityList(String keyWord) {
        mSearchList.clear();
        // the first two entries are the location and hot-city rows
        for (int i = 2; i < mList.size(); i++) {
            ItemCity city = mList.get(i).getCity();
            // Matching is a case-sensitive substring test. A city is added when the keyword occurs
            // in its pinyin, or else in its name, so each city is added at most once. For example,
            // keyword "bei" would match a pinyin of "beijing".
            if (city.getPinyin().indexOf(keyWord) >= 0) {
                mSearchList.add(city);
            } else {
                if (city.getName().indexOf(keyWord) >= 0) {
                    mSearchList.add(city);
                }
            }
        }
        mSearchAdapter.notifyDataSetChanged();
    }

    BaseAdapter.OnRecyclerViewItemChildClickListener mSearchItemChildClickListener =
            new BaseAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseAdapter adapter, View v, int position) {
                    switch (v.getId()) {
                        case R.id.item_city_search__name:
                            // The selection goes ahead only when AppUtils.isFastDoubleClick
                            // returns false.
                            if (!AppUtils.isFastDoubleClick()) {
                                getSearchCityInfo(position);
                                hideInput();
                            }
                            break;
                    }
                }
            };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideInput();
        }
        // Returning true for every action marks it as handled, whether or not it was the search
        // action.
        return true;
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
    public void showCityInfo(CityInfo info) {

        // The location row starts with an empty name and id. loadLocation fills in the name once a
        // fix or a fallback is known.
        ItemCity _city = new ItemCity();
        _city.setName("");
        _city.setCity_id("");
        SortCity locationCity = new SortCity(1, _city);
        locationCity.setIndex("定位");
        mList.add(locationCity);

        // Hot cities from all groups are flattened into one list, which the single type-2 row
        // holds.
        List<ItemCity> _list = new ArrayList<ItemCity>();
        for (int i = 0; i < info.getHotCityList().size(); i++) {
            for (int j = 0; j < info.getHotCityList().get(i).getCity_list().size(); j++) {
                _list.add(info.getHotCityList().get(i).getCity_list().get(j));
            }
        }
        SortCity hotCityList = new SortCity(2, _list);
        hotCityList.setIndex("热门");
        mList.add(hotCityList);

        for (int i = 0; i < info.getCityList().size(); i++) {
            for (int j = 0; j < info.getCityList().get(i).getCity_list().size(); j++) {
                // Every city of every group becomes its own type-0 row, tagged with its own index
                // value.
                SortCity city = new SortCity(0, info.getCityList().get(i).getCity_list().get(j));
                city.setIndex(info.getCityList().get(i).getCity_list().get(j).getIndex());
                mList.add(city);
            }
        }
        mAdapter.setNewData(mList);
        // Location starts only after the rows exist, because the listener writes into
        // mList.get(0).
        loadLocation();
    }

    @Override
    public void getCityId(int cityId) {

        // A negative id from the presenter means the located name matched no city.
        if (cityId < 0) {
            ToastUtils.showShortToast("未匹配到对应城市");
        } else {
            // Row 0 is the location row, whose name getLocationCityInfo sent to the presenter.
            ItemCity _city = mList.get(0).getCity();
            mCity.setCityName(_city.getName());
            mCity.setCityId("" + cityId);
            mCity.setLat(mLat);
            mCity.setLon(mLon);
            SharePrefUtil.save("txpcConfig", "city", mCity, CityActivity2.this);
            // configIdFor maps the numeric id back to a listed city's configId. For example, id
            // "21" with a type-0 row whose city_id is "21" and configId is "c21" gives "c21"; with
            // no such row it gives "21".
            saveShowCity(configIdFor(mCity.getCityId()), _city.getName());
            // Result code 1 plus the sticky CityEvent tell the caller, and any later subscriber,
            // that the city changed.
            setResult(1);
            EventBus.getDefault().postSticky(new CityEvent());
            finish();
        }
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    private void loadLocation() {
        // Resets the location row's name to empty before each attempt, so a retry from
        // goToLocation shows a blank row until the listener answers.
        if (mList.size() != 0) {
            if (mList.get(0).getType() == 1) {
                mList.get(0).getCity().setName("");
            }
            mAdapter.notifyDataSetChanged();
        }

        baiDuLBSManager = new BaiDuLBSManager(this);
        baiDuLBSManager.setListener(new BaiDuLBSManager.OnGetCityListener() {
            @Override
            public void getCity(BaiDuLBSManager.BaiDuCity baiduCity) {
                // With no usable fix, the row falls back to the last located name saved in mCity.
                // Only when there is none does it show LOCATION_FAIL with a toast.
                if (baiduCity == null || TextUtils.isEmpty(baiduCity.getCity())) {
                    if (!TextUtils.isEmpty(mCity.getCityLocName())) {
                        if (mList.get(0).getType() == 1) {
                            mList.get(0).getCity().setName(mCity.getCityLocName());
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (mList.get(0).getType() == 1) {
                            mList.get(0).getCity().setName(LOCATION_FAIL);
                            ToastUtils.showShortToast("请检查定位功能是否正常开启");
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // Each branch checks that row 0 is still type 1 before writing into it.
                    if (mList.get(0).getType() == 1) {
                        mList.get(0).getCity().setName(baiduCity.getCity());
                        mAdapter.notifyDataSetChanged();
                        // Coordinates and the located name are stored only on a successful fix.
                        // The name is saved to preferences at once, so a later visit can use it as
                        // the fallback.
                        mLat = "" + baiduCity.getLatitude();
                        mLon = "" + baiduCity.getLongitude();
                        mCity.setCityLocName(baiduCity.getCity());
                        SharePrefUtil.save("txpcConfig", "city", mCity, CityActivity2.this);
                    }
                }
            }
        });

        // Without fine-location permission, the code requests it and starts location only if it is
        // granted. On denial, start is never called and the row keeps its empty name.
        if (PermissionUtils.checkNotOpenPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            ToastUtils.showShortToast("未开启定位权限");
            RxPermissions rxPermissions = new RxPermissions(CityActivity2.this);
            rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                baiDuLBSManager.start();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            baiDuLBSManager.start();
        }
    }

    /**
     * Handles clicks from the main adapter: the location row's city text, its retry control, and
     * an ordinary city name.
     */
    @Override
    public void onItemChildClick(BaseAdapter adapter, View v, int position) {
        switch (v.getId()) {
            case R.id.item_city_new__location_:
                if (!AppUtils.isFastDoubleClick()) {
                    getLocationCityInfo(position);
                }
                break;
            case R.id.item_city_new__go_to_location:
                goToLocation(position);
                break;
            case R.id.item_city_new__name:
                if (!AppUtils.isFastDoubleClick()) {
                    getCityInfo(position);
                }
                break;
            default:
                break;
        }
    }

    private void goToLocation(int position) {
        // Retries only when the row already has a name, such as LOCATION_FAIL or a located city. A
        // blank row is left alone.
        if (!TextUtils.isEmpty(mList.get(position).getCity().getName())) {
            loadLocation();
        }
    }

    private void getLocationCityInfo(int position) {
        ItemCity city = mList.get(position).getCity();
        // Skips the lookup for an empty name and for the LOCATION_FAIL text. Otherwise the
        // presenter answers through getCityId or onFail.
        if (!TextUtils.isEmpty(city.getName()) &&
                !TextUtils.equals(city.getName(), LOCATION_FAIL)) {
            presenter.getCityId(city.getName());
        }
    }

    @Override
    public void onItemClick(int position) {
        if (!AppUtils.isFastDoubleClick()) {
            // position is used as an index into row 1's hot-city list, not into mList.
            List<ItemCity> _list = mList.get(1).getList();
            mCity.setCityName(_list.get(position).getName());
            mCity.setCityId(_list.get(position).getCity_id());
            mCity.setLat(mLat);
            mCity.setLon(mLon);

            SharePrefUtil.save("txpcConfig", "city", mCity, CityActivity2.this);
            saveShowCity(_list.get(position).getConfigId(), _list.get(position).getName());
            setResult(1);
            EventBus.getDefault().postSticky(new CityEvent());
            finish();
        }
    }

    /**
     * Same save-and-finish sequence as onItemClick and getSearchCityInfo, but here position
     * indexes mList directly.
     */
    private void getCityInfo(int position) {
        ItemCity _city = mList.get(position).getCity();
        mCity.setCityName(_city.getName());
        mCity.setCityId(_city.getCity_id());
        mCity.setLat(mLat);
        mCity.setLon(mLon);
        SharePrefUtil.save("txpcConfig", "city", mCity, CityActivity2.this);
        saveShowCity(_city.getConfigId(), _city.getName());
        setResult(1);
        EventBus.getDefault().postSticky(new CityEvent());
        finish();
    }

    private void getSearchCityInfo(int position) {
        // position indexes mSearchList, the filtered list that the search adapter shows.
        ItemCity _city = mSearchList.get(position);
        mCity.setCityName(_city.getName());
        mCity.setCityId(_city.getCity_id());
        mCity.setLat(mLat);
        mCity.setLon(mLon);
        SharePrefUtil.save("txpcConfig", "city", mCity, CityActivity2.this);
        saveShowCity(_city.getConfigId(), _city.getName());
        setResult(1);
        EventBus.getDefault().postSticky(new CityEvent());
        finish();
    }

    private String configIdFor(String cityId) {
        // Scans only the type-0 rows, and the first row whose city_id equals cityId gives the
        // configId. If none matches, cityId is returned unchanged.
        for (int i = 2; i < mList.size(); i++) {
            ItemCity city = mList.get(i).getCity();
            if (TextUtils.equals(city.getCity_id(), cityId)) {
                return city.getConfigId();
            }
        }
        return cityId;
    }

    private void saveShowCity(String configId, String cityName) {
        // Reads the stored show-city record and updates it in place, so, like mCity, it must
        // already be stored.
        ShowCity showCity = (ShowCity) SharePrefUtil.get("txpcConfig", "show_city", CityActivity2.this);
        showCity.setId(configId);
        // The same value is stored as both id and configId. Callers pass configId values; getCityId
        // passes the numeric city id only when no listed city matches it.
        showCity.setConfigId(configId);
        showCity.setName(cityName);
        SharePrefUtil.save("txpcConfig", "show_city", showCity, CityActivity2.this);
        // The sticky post lets screens that subscribe later still receive the latest ShowCity.
        EventBus.getDefault().postSticky(new ShowCityEvent(showCity));
    }
}
