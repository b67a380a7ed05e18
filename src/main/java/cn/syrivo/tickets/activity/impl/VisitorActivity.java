/*
 * Shows the saved user's real-name visitor entries in a pull-to-refresh list and lets the user
 * add, edit and delete them. The presenter loads the list and calls back into the view methods.
 * Those callbacks copy the entries into mLists, which the adapter and the item-position handlers
 * both read. Adding or editing opens AddRealVisitorActivity for a result. A long press opens a
 * delete dialog. The list is reloaded after a RESULT_OK return and after a successful delete,
 * never patched locally.
 */
package cn.syrivo.tickets.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.show.AddRealVisitorActivity;
import cn.syrivo.tickets.activity.iview.IVisitorView;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.RealVisitorAdapter;
import cn.syrivo.tickets.bean.show.ShowPaperWorkSubInfo;
import cn.syrivo.tickets.custom.AlertDialogDeleteConfirm;
import cn.syrivo.tickets.presenter.impl.VisitorPresenterImpl;
import cn.syrivo.tickets.presenter.ipresenter.IVisitorPresenter;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.ConstansUtil;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VisitorActivity extends ParentActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, BaseAdapter.OnRecyclerViewItemChildClickListener, BaseAdapter.OnRecyclerViewItemChildLongClickListener, IVisitorView {

    private Intent intent;
    private TextView mAddNewVisitor;
    private RecyclerView listView;
    private SmartRefreshLayout refresh;
    private RealVisitorAdapter adapter;
    private List<ShowPaperWorkSubInfo> mLists = new ArrayList<>();
    private String cardType;
    private String mUser;
    private IVisitorPresenter presenter;
    //删除确认对话框
    private AlertDialogDeleteConfirm mDialog;
    /**
     * The dialog passes back the position it was shown with. The id at that index in mLists is
     * turned into a String by appending "", so an id of 42 is sent as "42".
     */
    private AlertDialogDeleteConfirm.OnClickButtonListener mDialogDeleteConfirmListener = new AlertDialogDeleteConfirm.OnClickButtonListener() {
        @Override
        public void onDeleteConfirm(int position) {
            // This relies on mLists still holding the same row at this position when the user
            // confirms.
            presenter.deleteRealVisitor(mLists.get(position).getId()+"");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        // initView runs before initData so the adapter and refresh layout exist before the first
        // load is requested, since its callbacks use both.
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.common_visitor), null, true);
        initView();
        initData();
    }

    private void initView() {
        View viewStatusBarPlace=findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params=viewStatusBarPlace.getLayoutParams();
        // Makes the placeholder view exactly as tall as the status bar, so the title and list
        // start below it.
        params.height=getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);

        mAddNewVisitor = (TextView) findViewById(R.id.activity_visitor__add_new_visitor);
        mAddNewVisitor.setOnClickListener(this);
        listView = (RecyclerView) findViewById(R.id.activity_visitor__recycler_view);
        refresh = (SmartRefreshLayout) findViewById(R.id.activity_visitor__refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        adapter = new RealVisitorAdapter(mLists);
        listView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemChildClickListener(this);
        adapter.setOnRecyclerViewItemChildLongClickListener(this);
        // Load-more is not offered while the list is too short to fill the screen.
        refresh.setEnableLoadMoreWhenContentNotFull(false);
    }

    private void initData() {
        cardType = intent.getStringExtra("card_type");
        // Reads the user id from the "txpcConfig" preferences, falling back to "" when none is
        // stored. Every list request sends this value.
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        presenter = new VisitorPresenterImpl(this);
        presenter.getRealVisitorInfoList(mUser);
    }

    @Override
    public void backPrefixActivity() {
        // Returns RESULT_OK so the caller can treat any exit from this screen as a change.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_visitor__add_new_visitor:
                // The fast-double-click guard keeps a quick double tap from opening two add
                // screens.
                if (!AppUtils.isFastDoubleClick()) {
                    goToAddVisitorActivity();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the add and the update screen trigger a full reload, but only when they return
        // RESULT_OK. A cancelled edit leaves the list untouched.
        if (requestCode == ConstansUtil.VISITOR__ADD_REAL_NAME__CODE && resultCode == RESULT_OK) {
            presenter.getRealVisitorInfoList(mUser);
        } else if (requestCode == ConstansUtil.VISITOR__UPDATE_REAL_NAME__CODE && resultCode == RESULT_OK) {
            presenter.getRealVisitorInfoList(mUser);
        }
    }

    private void goToAddVisitorActivity() {
        Intent _intent = new Intent(this, AddRealVisitorActivity.class);
        // Forwards the card_type received by this screen. The update path sends the selected entry
        // instead.
        _intent.putExtra("card_type", cardType);
        _intent.putExtra("middle", "新增实名观演人");
        startActivityForResult(_intent, ConstansUtil.VISITOR__ADD_REAL_NAME__CODE);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Waits 1000 ms before requesting the list. The refresh header stays visible until
        // showRealVisitorListView or showRealVisitorListFail calls finishRefresh.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.getRealVisitorInfoList(mUser);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2000);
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
    public void showRealVisitorListView(List<ShowPaperWorkSubInfo> list) {
        // Replaces the contents of mLists rather than the object, so the adapter's initial list
        // and the position lookups stay in step with the displayed rows.
        mLists.clear();
        mLists.addAll(list);
        adapter.setNewData(list);
        refresh.finishRefresh();
        // The whole list arrives in one response, so every result marks that there is no more data
        // to load.
        refresh.setNoMoreData(true);
        refresh.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showRealVisitorListFail() {
        // On failure the list is emptied and shown as empty, and the refresh header is closed the
        // same way as on success.
        mLists.clear();
        adapter.setNewData(mLists);
        refresh.finishRefresh();
        refresh.setNoMoreData(true);
        refresh.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void deleteRealVisitorSuccess() {
        // Reloads the whole list from the server rather than removing the row locally.
        presenter.getRealVisitorInfoList(mUser);
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    private void goToUpdateRealVisitorActivity(int position) {
        Intent _intent = new Intent(this, AddRealVisitorActivity.class);
        // Sends the tapped entry itself as an extra, so the edit screen starts from this row's
        // data.
        _intent.putExtra("visitor_info", mLists.get(position));
        _intent.putExtra("middle", "修改实名观演人");
        startActivityForResult(_intent, ConstansUtil.VISITOR__UPDATE_REAL_NAME__CODE);
    }


    @Override
    public void onItemChildClick(BaseAdapter adapter, View v, int position) {
        switch (v.getId()) {
            case R.id.item_real_visitor__update_img:
                if (!AppUtils.isFastDoubleClick()) {
                    goToUpdateRealVisitorActivity(position);
                }
                break;
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseAdapter adapter, View v, int position) {
        switch (v.getId()) {
            case R.id.item_real_visitor__llt:
                if (!AppUtils.isFastDoubleClick()) {
                    // The dialog is created on the first long press and then reused, with the
                    // listener attached once. Each show(position) call rebinds it to the pressed
                    // row.
                    if (mDialog == null) {
                        mDialog = new AlertDialogDeleteConfirm(this);
                        mDialog.setListener(mDialogDeleteConfirmListener);
                    }
                    mDialog.show(position);
                }
                break;
        }
        // Returns true for every child view, so the long press is always consumed and no click
        // follows it.
        return true;
    }

    //监听物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BACK is consumed; it finishes the screen with RESULT_OK, the same way
        // backPrefixActivity does. Other keys go on to the default handling.
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
