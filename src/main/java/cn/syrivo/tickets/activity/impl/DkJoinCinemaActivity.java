/*
 * Lists participating cinemas grouped by city. onCreate builds an empty cinema list bound to
 * DKCinemaAdapter, then asks the presenter for data. The city list arrives through
 * getDkJoinCinemas, is copied into list_city, and the first city's cinemas are shown. Tapping the
 * city label opens a dialog over the same list_city; picking a city replaces the cinema list and
 * closes the dialog. Both lists are refilled in place, so the adapters keep pointing at the same
 * instances.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.IDkJoinCinemaView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.DKCinemaAdapter;
import cn.syrivo.tickets.adapter.DKCityAdapter;
import cn.syrivo.tickets.bean.DkJoinCinema;
import cn.syrivo.tickets.bean.DkJoinCity;
import cn.syrivo.tickets.custom.FullyLinearLayoutManager;
import cn.syrivo.tickets.presenter.IDkJoinCinemaPresenter;
import cn.syrivo.tickets.presenter.impl.DkJoinCinemaPresenterImpl;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DkJoinCinemaActivity extends ParentActivity implements View.OnClickListener, BaseAdapter.OnRecyclerViewItemChildClickListener, IDkJoinCinemaView {
    private TextView dk_cinema_city;

    private ArrayList<String> data_list;
    private ArrayAdapter<String> arr_adapter;
    /**
     * Shared with DKCityAdapter once the dialog is built, so it is refilled with clear/addAll
     * instead of being reassigned.
     */
    private List<DkJoinCity> list_city;
    /**
     * Null until the first tap on the city label; after that the same dialog is shown again.
     */
    AlertDialog dialog;
    RecyclerView list_view_city;
    DKCityAdapter dkCityAdapter;
    private RecyclerView listView;
    /**
     * The instance given to DKCinemaAdapter in initView and passed again through setNewData.
     */
    private List<DkJoinCinema> list;
    private DKCinemaAdapter list_adapter;
    private IDkJoinCinemaPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dk_join_cinema);
        // 沉浸式
        immerseTheme();
        Intent intent = getIntent();

        // 初始化toolbar
        initTitle(intent, "参展影院", null);
        // 初始化view对象
        initView();
        // 初始化数据
        initData();
    }


    /**
     * Must run after initView, because getDkJoinCinemas writes into data_list, list_city and list,
     * which initView creates.
     */
    private void initData() {
        presenter = new DkJoinCinemaPresenterImpl(this);
        presenter.getJoinCinemas();
    }

    @Override
    public void goToNextActivity() {

    }

    private void initView() {
        data_list = new ArrayList<>();
        arr_adapter = new ArrayAdapter<String>(DkJoinCinemaActivity.this, R.layout.simple_spinner_item, R.id.textView1, data_list);
        arr_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        dk_cinema_city = (TextView) findViewById(R.id.dk_cinema_city);
        dk_cinema_city.setOnClickListener(this);

        list_city = new ArrayList<>();

        listView = (RecyclerView) findViewById(R.id.dk_cinema_list_view);
        list = new ArrayList<>();
        list_adapter = new DKCinemaAdapter(list);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);

        listView.setAdapter(list_adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dk_cinema_city:
                showSelectCityDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The first call inflates the layout, binds DKCityAdapter to list_city and registers this
     * activity for item child clicks. Later calls only show the stored dialog again.
     */
    private void showSelectCityDialog() {
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = new AlertDialog.Builder(this).create();
            View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog_dk_city, null);
            dialog.setView(layout);
            dialog.setCancelable(true);
            list_view_city = (RecyclerView) layout.findViewById(R.id.dk_cinema_list_view_city);
            dkCityAdapter = new DKCityAdapter(list_city);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            list_view_city.setLayoutManager(linearLayoutManager);

            list_view_city.setAdapter(dkCityAdapter);
            // This is the only place the item child listener is set, so onItemChildClick is
            // reached only after the dialog exists.
            dkCityAdapter.setOnRecyclerViewItemChildClickListener(this);
            dialog.show();
        }
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        // position indexes list_city, which the dialog adapter wraps. For example, position 1 puts
        // the second city's name on the label and loads that city's cinemas.
        dk_cinema_city.setText(list_city.get(position).getCity_name());
        // Clearing and refilling keeps the same list instance that the cinema adapter already
        // holds.
        list.clear();
        list.addAll(list_city.get(position).getCinemaList());
        list_adapter.setNewData(list);
        dialog.dismiss();
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    /**
     * The parameter list shadows the field, so the cinema list is reached as this.list below.
     * data_list gets the city names in response order.
     */
    @Override
    public void getDkJoinCinemas(List<DkJoinCity> list) {
        data_list.clear();
        for (int i = 0; i < list.size(); i++) {
            data_list.add(list.get(i).getCity_name());

        }
        arr_adapter = new ArrayAdapter<String>(DkJoinCinemaActivity.this, R.layout.simple_spinner_item, R.id.textView1, data_list);
        arr_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        list_city.clear();
        list_city.addAll(list);

        this.list.clear();
        // 默认展示第一个城市的影院
        if (!list_city.isEmpty()) {
            this.list.addAll(list_city.get(0).getCinemaList());
        }
        list_adapter.setNewData(this.list);
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }
}
