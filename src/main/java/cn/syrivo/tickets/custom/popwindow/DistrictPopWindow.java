/*
 * Shows a full-width drop-down list of District entries below an anchor view, and reports the
 * tapped district's name to an OnSelectListener. The constructor sets up the adapter and the
 * window once. showScreen opens the window and shows the optional activityBG overlay. Every
 * dismissal hides the overlay and calls cancel. Row taps call onSelect and then dismiss, so cancel
 * also follows each selection.
 */
package cn.syrivo.tickets.custom.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.MenuDistrictAdapter;
import cn.syrivo.tickets.bean.District;
import cn.syrivo.tickets.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DistrictPopWindow extends PopupWindow implements BaseAdapter.OnRecyclerViewItemChildClickListener{
    private Context mContext;

    private View view;
    private RecyclerView recyclerView;
    private MenuDistrictAdapter mAdapter;
    private View activityBG;

    private List<District> mList;

    public DistrictPopWindow(Context context) {
        super(context);
        this.mContext = context;

        initalize();
    }


    private void initalize() {

        view = LayoutInflater.from(mContext).inflate(R.layout.menu_district,null);
        recyclerView = (RecyclerView) view.findViewById(R.id.menu_district__recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Starts empty; the adapter receives this list object and row clicks index into it, so it
        // must hold the entries the rows display.
        mList = new ArrayList<>();
        mAdapter = new MenuDistrictAdapter(mList);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        recyclerView.setAdapter(mAdapter);
        setContentView(view);

        // Sizes the window to full screen width and one third of the screen height, e.g. 1920 px
        // tall gives 640 px, with integer division dropping any remainder.
        initWindow();
    }

    // 初始化Window样式
    private void initWindow() {
        // 设置宽度
        setWidth(ScreenUtils.width_px);
        // 设置高度
        setHeight(ScreenUtils.height_px / 3);
        // 设置可触
        setFocusable(true);
        //设置外部可触摸
        setOutsideTouchable(true);

        // 刷新状态
        update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // Fires on every dismissal, including the one after a row tap, so callers see cancel after
        // onSelect as well as on outside touches or back.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (activityBG != null) {
                    activityBG.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.cancel();
                }

            }
        });


    }

    /**
     * Anchored at the anchor's bottom-left with no offset; the overlay appears only if
     * setActivityBG was called before.
     */
    public void showScreen(View anchor) {
        showAsDropDown(anchor, 0, 0);
        if (activityBG != null) {
            activityBG.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Hands the chosen city name to the adapter and redraws every row so the adapter can mark the
     * match.
     */
    public void setSelectCity(String city) {
        mAdapter.setSelectCity(city);
        mAdapter.notifyDataSetChanged();
    }

    public void setActivityBG(View activityBG) {
        this.activityBG = activityBG;
    }


    private OnSelectListener listener;

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(String cityName);
        void cancel();
    }

    /**
     * Sets the given activity window's alpha and turns on dimming behind it; lower values fade the
     * activity under the popup more.
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        if (listener != null) {
            // Sends only the District's name, not the object, looked up by the tapped position in
            // mList.
            listener.onSelect(mList.get(position).getName());
        }
        dismiss();
    }
}
