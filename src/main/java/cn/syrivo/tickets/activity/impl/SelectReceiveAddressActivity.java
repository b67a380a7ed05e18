/*
 * Shows the user's receiving addresses with add, edit and delete actions, and, when the caller
 * passes an address, returns the tapped or preselected one as a result. onCreate keeps the
 * launching intent, then initView creates the adapter over mList and initData reads the extras,
 * configures the adapter and creates the presenter. onStart calls presenter.getStressInfo every
 * time the screen becomes visible, so the list is requested again after returning from
 * AddReceiveAddressActivity. mList is the one list shared with the adapter: showReceiveAddressView
 * refills it, deleteReceiveAddressView removes from it, and every tap position indexes into it.
 * Results are set only in back(), and only when mPreAddress is non-null.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.iview.ISelectReceiveAddressView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.ReceiveAddressAdapter;
import cn.syrivo.tickets.bean.show.ShowAddress;
import cn.syrivo.tickets.presenter.impl.SelectReceiveAddressPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.ISelectReceiveAddressPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址
 */
public class SelectReceiveAddressActivity extends ParentActivity implements View.OnClickListener,
        ISelectReceiveAddressView, ReceiveAddressAdapter.SlidingViewClickListener, BaseAdapter.OnRecyclerViewItemChildClickListener {
    /**
     * Key used both for the address the caller passes in and for the address returned with
     * RESULT_OK in back().
     */
    public static final String ADDRESS_KEY = "address";
    /**
     * Read with a default of true, so a caller that omits it gets the adapter's select view turned
     * off.
     */
    public static final String IS_FROM_MINE = "is_from_mine";
    private RecyclerView recyclerView;
    private ReceiveAddressAdapter addressAdapter;
    private TextView mAddAddress;

    private ISelectReceiveAddressPresenter presenter;

    private List<ShowAddress> mList;
    private String mUser;
    private Intent intent;
    private boolean isFromMine;
    /**
     * Address passed in by the caller, or null. Non-null turns on sliding in the adapter and makes
     * back() return a result; null makes every exit close without one.
     */
    private ShowAddress mPreAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_receive_address);
        initState();
        // Kept in a field because initTitle and initData both read it, so it must be set before
        // either runs.
        intent = getIntent();
        initTitle(intent, getString(R.string.select_receive_address), null, false);
        initView();
        initData();
    }

    private void initView() {
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        recyclerView = (RecyclerView) findViewById(R.id.activity_select_receive_address__recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        addressAdapter = new ReceiveAddressAdapter(mList, this);
        addressAdapter.setOnRecyclerViewItemChildClickListener(this);
        recyclerView.setAdapter(addressAdapter);

        mAddAddress = (TextView) findViewById(R.id.activity_select_receive_address__add_address);
        mAddAddress.setOnClickListener(this);
    }

    private void initData() {
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        isFromMine = intent.getBooleanExtra(IS_FROM_MINE, true);
        mPreAddress = (ShowAddress) intent.getSerializableExtra(ADDRESS_KEY);
        addressAdapter.setSelectView(!isFromMine);
        // The adapter is told the current address only when one was passed in.
        if (mPreAddress != null) {
            addressAdapter.setSlide(true);
            addressAdapter.setCurAddress(mPreAddress);
        } else {
            addressAdapter.setSlide(false);
        }
        presenter = new SelectReceiveAddressPresenterImpl(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.getStressInfo(mUser);
    }

    @Override
    public void backPrefixActivity() {
        // Only the passed-in address is returned, matched by id; if it is no longer in the list,
        // the screen closes without a result.
        if (mPreAddress != null) {
            for (int i = 0; i < mList.size(); i++) {
                if (mPreAddress.getId() == mList.get(i).getId()) {
                    back(i);
                    return;
                }
            }
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void goToNextActivity() {

    }

    private View createFooterView() {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(this, 50));
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.select_receive_address_content_1);
        textView.setTextColor(getResources().getColor(R.color.gray_929292));
        return textView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_select_receive_address__add_address:
                if (!AppUtils.isFastDoubleClick()) {
                    // The "middle" extra carries the title text for the add screen. The edit
                    // branch below reuses the same screen with a different title and passes the
                    // row's address under "show_address".
                    Intent intent = new Intent(this, AddReceiveAddressActivity.class);
                    intent.putExtra("middle", getString(R.string.add_receive_address));
                    startActivity(intent);
                }
                break;
        }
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
    public void showReceiveAddressView(List<ShowAddress> list) {
        mList.clear();
        mList.addAll(list);
        addressAdapter.setNewData(mList);
    }

    @Override
    public void deleteReceiveAddressView(int id) {
        // Removes only the first row whose id matches and leaves the list unchanged if none does;
        // for ids [3, 7, 9] and id 7, the adapter's removeData(1) is called.
        for (int i = 0; i < mList.size(); i++) {
            if (id == mList.get(i).getId()) {
                addressAdapter.removeData(i);
                break;
            }
        }
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap returns the row only when a caller passed in an address. Otherwise back() does
        // nothing and the screen stays open.
        back(position);
    }

    @Override
    public void onDeleteBtnCilck(View view, int position) {
        // Only sends the delete request with the row's id. The row is removed later by id in
        // deleteReceiveAddressView, not by this position.
        presenter.deleteStressInfo(mUser, mList.get(position).getId());
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View v, int position) {
        switch (v.getId()) {
            case R.id.item_receive_address__update_img:
                if (!AppUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(this, AddReceiveAddressActivity.class);
                    intent.putExtra("middle", "修改收货地址");
                    intent.putExtra("show_address", mList.get(position));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back returns the preselected address by id, or closes without a result if none
            // matches. true is returned for every key, so other keys are
            // consumed too.
            case KeyEvent.KEYCODE_BACK:
                if (mPreAddress == null) {
                    finish();
                    break;
                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mPreAddress.getId() == mList.get(i).getId()) {
                            back(i);
                            return true;
                        }
                    }
                    finish();
                }
                break;
        }
        return true;
    }

    private void back(int position) {
        // Returns the current mList entry rather than mPreAddress itself, so the caller gets the
        // reloaded data, including edits made since it passed the address in. Without a passed-in
        // address nothing happens, not even finish().
        if (mPreAddress != null) {
            Intent intent = new Intent();
            intent.putExtra(ADDRESS_KEY, mList.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
