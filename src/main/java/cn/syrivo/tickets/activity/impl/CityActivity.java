/*
 * Lets the user filter cinemas by city, district and special type, all held in one CityEntity that
 * is loaded from shared preferences under "txpcConfig"/"city" and changed in place by list clicks.
 * The three header tabs decide which panel is shown. The presenter fills the city list at start-up
 * and fills the district and special lists when their tab is clicked, answering through dealCity,
 * dealDistrict and dealSpecial. A city change makes the next district or special tab click load
 * its list again. Confirming or pressing back saves the entity, sets result 1 and posts a
 * CityEvent.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.ICityView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.CityAdapter;
import cn.syrivo.tickets.adapter.DistrictAdapter;
import cn.syrivo.tickets.adapter.SpecialAdapter;
import cn.syrivo.tickets.bean.City;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.District;
import cn.syrivo.tickets.bean.Special;
import cn.syrivo.tickets.event.CityEvent;
import cn.syrivo.tickets.presenter.impl.CityPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.ICityPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 影院过滤条件
 */
public class CityActivity extends ParentActivity implements View.OnClickListener, ICityView, BaseAdapter.OnRecyclerViewItemChildClickListener {

    private TextView mCityCity;

    private LinearLayout mCityCityLlt;

    private TextView mCityCityName;

    private TextView mCityDistrict;

    private LinearLayout mCityDistrictLlt;

    private TextView mCitySpecial;

    private LinearLayout mCitySpecialLlt;

    private RecyclerView mCityListView;

    private RelativeLayout mCityLlt;

    private RecyclerView mDistrictListView;

    private RecyclerView mSpecialListView;

    /**
     * The one selection object shared with all three adapters; it is written back to preferences
     * only on confirm or back.
     */
    private CityEntity city;

    /**
     * Kept so onItemChildClick can turn a clicked row position into its City.
     */
    private List<City> mCityList;

    /**
     * While true, the next district tab click asks the presenter for districts of the current
     * city; a city change sets it back to true.
     */
    private boolean districtFirstClick = true;

    private View mCityCityLine;

    private View mCityDistrictLine;

    private View mCitySpecialLine;

    /**
     * Same role as districtFirstClick, for the special list.
     */
    private boolean specialFirstClick = true;

    private List<District> mDistrictList;

    private List<Special> mSpecialList;

    private ICityPresenter iCityPresenter;

    private CityAdapter mCityAdapter;

    private DistrictAdapter mDistrictAdapter;

    private SpecialAdapter mSpecialAdapter;

    private TextView mConfirm;

    /**
     * Index of the last clicked district row, or -1 for none; a repeat click on the same index is
     * ignored.
     */
    private int districtPosition = -1;
    /**
     * Index of the last clicked city row, or -1 for none; a repeat click on the same index is
     * ignored.
     */
    private int cityPosition = -1;

    @Override
    public void goToNextActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        immerseTheme(R.color.selected_color);
        Intent intent = getIntent();
        initTitle(intent, "影院过滤条件", null);
        // Must run before initView, which reads city.getCityName(), so a missing stored entity
        // would fail there.
        city = (CityEntity) SharePrefUtil.get("txpcConfig", "city", this);
        // The presenter must exist before initData and before any tab click calls into it.
        iCityPresenter = new CityPresenterImpl(this);
        initView();
        initData();
    }

    private void initData() {
        // The result comes back through dealCity or showErrorToast.
        iCityPresenter.initCity();
    }

    private void initView() {
        mCityCity = (TextView) findViewById(R.id.city_city);
        mCityCityLlt = (LinearLayout) findViewById(R.id.city_city_llt);
        mCityCityName = (TextView) findViewById(R.id.city_current_city_name);
        mCityDistrict = (TextView) findViewById(R.id.city_district);
        mCityDistrictLlt = (LinearLayout) findViewById(R.id.city_district_llt);
        mCitySpecial = (TextView) findViewById(R.id.city_special);
        mCitySpecialLlt = (LinearLayout) findViewById(R.id.city_special_llt);
        mCityListView = (RecyclerView) findViewById(R.id.city_list);
        mCityLlt = (RelativeLayout) findViewById(R.id.city_llt);
        mDistrictListView = (RecyclerView) findViewById(R.id.district_list);
        mSpecialListView = (RecyclerView) findViewById(R.id.special_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mCityListView.setLayoutManager(linearLayoutManager);
        mDistrictListView.setLayoutManager(new LinearLayoutManager(this));
        mSpecialListView.setLayoutManager(new LinearLayoutManager(this));
        mCityCityLlt.setOnClickListener(this);
        mCityDistrictLlt.setOnClickListener(this);
        mCitySpecialLlt.setOnClickListener(this);
        // Shows the stored city name before the city list has loaded.
        mCityCityName.setText(city.getCityName());
        mConfirm = (TextView)findViewById(R.id.activity_city__confirm);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void backPrefixActivity() {
        super.backPrefixActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.city_city_llt:
                changeShowColor("city");
                setMyVisibility("city");
                break;
            case R.id.city_district_llt:
                changeShowColor("district");
                setMyVisibility("district");
                if (districtFirstClick) {
                    districtFirstClick = false;
                    // Passing the current entity lets the presenter load districts for the city
                    // chosen right now.
                    iCityPresenter.initDistrict(city);
                }
                break;
            case R.id.city_special_llt:
                changeShowColor("special");
                setMyVisibility("special");
                if (specialFirstClick){
                    specialFirstClick = false;
                    iCityPresenter.initSpecial(city);
                }
                break;
            case R.id.activity_city__confirm:
                // Skips a fast second tap, so the save, event and finish happen once.
                if(!AppUtils.isFastDoubleClick()) {
                    SharePrefUtil.save("txpcConfig", "city", city, this);
                    // Result code 1 tells the caller the filter may have changed.
                    setResult(1);
                    // Subscribers to CityEvent reload with the saved filter.
                    EventBus.getDefault().post(new CityEvent());
                    finish();
                }
                break;
        }
    }

    private void setMyVisibility(String clickFrom) {
        // Exactly one panel is visible for "city", "district" or "special"; any other value would
        // hide all three.
        mCityLlt.setVisibility("city".equals(clickFrom)?View.VISIBLE:View.GONE);
        mDistrictListView.setVisibility("district".equals(clickFrom)?View.VISIBLE:View.GONE);
        mSpecialListView.setVisibility("special".equals(clickFrom)?View.VISIBLE:View.GONE);
    }

    private void changeShowColor(String clickFrom) {
        // The active tab's label turns white and the other two take red_e9bebc.
        int cityColor = "city".equals(clickFrom)?getResources().getColor(R.color.white):getResources().getColor(R.color.red_e9bebc);
        int districtColor = "district".equals(clickFrom)?getResources().getColor(R.color.white):getResources().getColor(R.color.red_e9bebc);
        int specialColor = "special".equals(clickFrom)?getResources().getColor(R.color.white):getResources().getColor(R.color.red_e9bebc);
        mCityCity.setTextColor(cityColor);
        mCityDistrict.setTextColor(districtColor);
        mCitySpecial.setTextColor(specialColor);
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
    public void dealCity(List<City> bean) {
        mCityList = bean;
        // The adapter gets the entity so it can mark the current pick.
        mCityAdapter = new CityAdapter(bean, city);
        mCityListView.setAdapter(mCityAdapter);
        // Row child clicks from this adapter come back to onItemChildClick.
        mCityAdapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    public void showErrorToast(String msg) {
        MyToastUtils.showShortToast(this, msg);
    }

    @Override
    public void dealDistrict(List<District> list) {
        mDistrictList = list;
        // The adapter gets the entity so it can mark the current district.
        mDistrictAdapter = new DistrictAdapter(list, city);
        mDistrictListView.setAdapter(mDistrictAdapter);
        mDistrictAdapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    public void dealSpecial(List<Special> list) {
        mSpecialList = list;
        // The adapter gets the entity so it can mark the current special type.
        mSpecialAdapter = new SpecialAdapter(list, city);
        mSpecialListView.setAdapter(mSpecialAdapter);
        mSpecialAdapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        // Chooses the branch by the id of the clicked child view, so one listener serves all three
        // adapters.
        switch (view.getId()){
            case R.id.item_city_name:
                if (cityPosition == position ){
                    return;
                }else {
                    cityPosition = position;
                }
                // Example: the user taps row 3 while cityPosition is -1. cityPosition becomes 3,
                // and the entity takes that city's id and name with the old filters cleared.
                City clickCity = mCityList.get(position);
                // A new city clears district, district name and type, because those picks belonged
                // to the old city. The type id is cleared with them.
                city.setCityId(clickCity.getId());
                city.setCityName(clickCity.getName());
                city.setDistrict("");
                city.setDistrictName("");
                city.setType("");
                city.setTypeId("");
                //仅当所选城市为定位城市时使用经纬度，点击确定后再写入本地
                city.setUseLanAndLon(TextUtils.equals(city.getCityLocName(),clickCity.getName()));

                // Redraws the list so the mark moves to the new city.
                mCityAdapter.notifyDataSetChanged();
                mCityCityName.setText(clickCity.getName());
                // Resetting both flags makes the next district or special tab click load lists for
                // the new city instead of showing the old ones.
                districtFirstClick = true;
                specialFirstClick = true;
                // Clears the stored index so a district at the same position in the new list is
                // not ignored.
                districtPosition = -1;
                break;
            case R.id.item_district_llt:
                if (districtPosition == position){
                    return;
                }else {
                    districtPosition = position;
                }
                District clickDistrict = mDistrictList.get(position);
                // Keeps at most one district selected by clearing every other item.
                for (District d : mDistrictList) { if (d != clickDistrict) d.setSelected(false); }
                // Toggles the clicked district. If it was unselected it becomes selected and its
                // id and name go into the entity. If it was already selected, both fields are set
                // to "".
                clickDistrict.setSelected(clickDistrict.isSelected()?false:true);
                city.setDistrict(clickDistrict.isSelected()?clickDistrict.getId():"");
                city.setDistrictName(clickDistrict.isSelected()?clickDistrict.getName():"");
                mDistrictAdapter.notifyDataSetChanged();
                break;
            case R.id.item_sepcial_llt:
                // There is no position guard here, so tapping the same special row again deselects
                // it and empties type and typeId.
                Special clickSpecial = mSpecialList.get(position);
                // Keeps at most one special selected by clearing every other item.
                for (Special s : mSpecialList) { if (s != clickSpecial) s.setSelected(false); }
                clickSpecial.setSelected(clickSpecial.isSelected()?false:true);
                city.setType(clickSpecial.isSelected()?clickSpecial.getName():"");
                city.setTypeId(clickSpecial.isSelected()?clickSpecial.getId():"");
                mSpecialAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                //返回键同样保存当前选择
                SharePrefUtil.save("txpcConfig", "city", city, this);
                setResult(1);
                EventBus.getDefault().post(new CityEvent());
                break;
        }
        // Every key, back included, then goes to the superclass for its normal handling.
        return super.onKeyDown(keyCode, event);
    }
}
