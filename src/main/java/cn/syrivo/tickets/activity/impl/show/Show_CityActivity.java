/*
 * Lets the user pick a show city from the list the presenter loads, and stores the choice. The
 * groups the presenter returns are flattened into one list shown by ShowCityAdapter. Tapping a
 * city name saves it as "show_city", copies its id and name into the stored film "city", posts a
 * sticky CityEvent and a ShowCityEvent, and closes the screen.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.show.IShow_CityView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.show.ShowCityAdapter;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.bean.show.ShowCityGroup;
import cn.syrivo.tickets.event.CityEvent;
import cn.syrivo.tickets.event.ShowCityEvent;
import cn.syrivo.tickets.presenter.impl.show.Show_CityPresenterImpl;
import cn.syrivo.tickets.presenter.show.IShow_CityPresenter;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Show_CityActivity extends ParentActivity implements View.OnClickListener
        , IShow_CityView, BaseAdapter.OnRecyclerViewItemChildClickListener {

    private TextView mCityCityName;
    private RecyclerView mCityListView;
    private IShow_CityPresenter presenter;
    private List<ShowCity> mCityList;
    private ShowCityAdapter mCityAdapter;
    private ShowCity city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_city);
        immerseTheme(R.color.selected_color);
        Intent intent = getIntent();
        initTitle(intent, "选择演出城市", null);
        // A stored show city must already exist; its name fills the current-city label, and the
        // city is handed to the adapter.
        city = (ShowCity) SharePrefUtil
                .get("txpcConfig", "show_city", this);
        initView();
        initData();
    }

    @Override
    public void goToNextActivity() {

    }

    private void initView() {
        mCityCityName = (TextView) findViewById(R.id.show_city_current_city_name);
        mCityListView = (RecyclerView) findViewById(R.id.city_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mCityListView.setLayoutManager(linearLayoutManager);
        mCityList = new ArrayList<>();
        // The adapter starts on the empty mCityList, which showShowCitys fills later.
        mCityAdapter = new ShowCityAdapter(mCityList,city);
        mCityListView.setAdapter(mCityAdapter);
        mCityAdapter.setOnRecyclerViewItemChildClickListener(this);
        mCityCityName.setText(city.getName());
    }

    private void initData() {
        presenter = new Show_CityPresenterImpl(this);
        presenter.getShowCityList();
    }


    @Override
    public void backPrefixActivity() {
        super.backPrefixActivity();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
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
    public void showShowCitys(List<ShowCityGroup> list) {
        // Concatenates the city lists of all groups in order, so groups of 2 and 3 cities give
        // positions 0 to 4; with an empty result the list is cleared but setNewData is not called.
        mCityList.clear();
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                mCityList.addAll(list.get(i).getCity_list());
            }
            mCityAdapter.setNewData(mCityList);
        }
    }

    @Override
    public void onFail(String msg) {
        MyToastUtils.showShortToast(Show_CityActivity.this, msg);
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.item_city_name:
                // The position indexes the flattened mCityList, which matches the adapter's rows
                // because the same list was passed to setNewData.
                ShowCity city = mCityList.get(position);
                SharePrefUtil.save("txpcConfig", "show_city", city, Show_CityActivity.this);
                saveFilmCity(city.getCity_id(),city.getName());
                // finish only schedules closing, so the event below is still posted from this
                // method.
                finish();
                EventBus.getDefault().post(new ShowCityEvent(city));
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void saveFilmCity(String cityId, String cityName) {
        // Keeps every other field of the stored film city and overwrites only its id and name, so
        // a stored CityEntity must already exist. Sticky posting lets subscribers that register
        // later still receive the change.
        CityEntity filmCity = (CityEntity) SharePrefUtil.get("txpcConfig", "city", Show_CityActivity.this);
        filmCity.setCityId(cityId);
        filmCity.setCityName(cityName);
        SharePrefUtil.save("txpcConfig", "city", filmCity, Show_CityActivity.this);
        EventBus.getDefault().postSticky(new CityEvent());
    }
}
