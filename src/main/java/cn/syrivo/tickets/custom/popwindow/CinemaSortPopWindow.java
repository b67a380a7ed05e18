/*
 * Shows a full-width drop-down list of two cinema sort choices under an anchor view, and reports
 * the picked label to an OnSelectListener. The constructor builds the list, adapter and window
 * settings once. showScreen opens the window and reveals the optional activityBG overlay. Any
 * dismissal hides that overlay again and calls cancel. A row tap calls onSelect with that row's
 * label and then dismisses, so cancel also follows every onSelect.
 */
package cn.syrivo.tickets.custom.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.MenuCinemaSortAdapter;
import cn.syrivo.tickets.utils.DensityUtils;
import cn.syrivo.tickets.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CinemaSortPopWindow extends PopupWindow implements BaseAdapter.OnRecyclerViewItemChildClickListener{
    private Context mContext;

    private View view;
    private RecyclerView recyclerView;
    private MenuCinemaSortAdapter mAdapter;
    private View activityBG;

    private List<String> mList;

    public CinemaSortPopWindow(Context context) {
        super(context);
        this.mContext = context;

        initalize();
    }


    private void initalize() {

        view = LayoutInflater.from(mContext).inflate(R.layout.menu_cinema_sort,null);
        recyclerView = (RecyclerView) view.findViewById(R.id.menu_cinema_sort__recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);

        // These two labels are both what the rows show and the exact strings passed to onSelect,
        // so callers comparing the result must use the same text.
        mList = new ArrayList<>();
        mList.add("按距离最近");
        mList.add("按价格最低");
        mAdapter = new MenuCinemaSortAdapter(mList);
        mAdapter.setOnRecyclerViewItemChildClickListener(this);
        recyclerView.setAdapter(mAdapter);
        setContentView(view);

        initWindow();
    }

    // 初始化Window样式
    private void initWindow() {
        // 设置宽度
        setWidth(ScreenUtils.width_px);
        // 设置高度
        setHeight(DensityUtils.dp2px(mContext,100));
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

        // Runs on every dismissal, whether from an outside touch, back, or a row tap, so cancel
        // does not mean only that the user gave up.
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
     * Drops down flush below the anchor's bottom-left corner with no offset; the overlay is shown
     * only if setActivityBG was called first.
     */
    public void showScreen(View anchor) {
        showAsDropDown(anchor, 0, 0);
        if (activityBG != null) {
            activityBG.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws every row after handing the adapter the given label, so the adapter can mark the
     * matching row.
     */
    public void setSelect(String select) {
        mAdapter.setSelect(select);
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
        void onSelect(String selectType);
        void cancel();
    }



    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        // The position is looked up in mList, the list handed to the adapter, so the label sent
        // belongs to the tapped row's entry.
        if (listener != null) {
            listener.onSelect(mList.get(position));
        }
        dismiss();
    }


}
