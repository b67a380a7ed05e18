/*
 * Filter popup for a show list. It lets the user pick a show category tab, a sort order, either
 * all dates or a custom date range, a price range and a city, then writes these choices into a
 * ReqShowSort and hands that request to an OnSortFinishListener. The constructor builds every view
 * and adapter, sizes the window and seeds the calendar with the current day. The caller then feeds
 * categories through refreshSortdata and cities through setShowSortCity, and must call
 * setShowSortMenu with a request before reset or Finish is tapped, since both write into that
 * request. Choices live in the select flags of the PlayCategory and ShowCity items and in
 * mArrange, mTimeType and mSelectShowCity, and a location lookup can pick the city by name when it
 * reports back.
 */
package cn.syrivo.tickets.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.show.MenuShowSort_CityAdapter;
import cn.syrivo.tickets.adapter.show.MenuShowSort_ShowSortAdapter;
import cn.syrivo.tickets.bean.request.ReqShowSort;
import cn.syrivo.tickets.bean.show.PlayCategory;
import cn.syrivo.tickets.bean.show.ShowCity;
import cn.syrivo.tickets.bean.show.ShowCityGroup;
import cn.syrivo.tickets.utils.BaiDuLBSManager;
import cn.syrivo.tickets.utils.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.weiget.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 演出筛选
 */
@SuppressLint("WrongConstant")
public class ShowSortMenu extends PopupWindow implements View.OnClickListener, BaseAdapter.OnRecyclerViewItemChildClickListener, BaiDuLBSManager.OnGetCityListener {

    /**
     * Must be an Activity: backgroundAlpha casts it when the popup is shown and again on dismiss.
     */
    private Context mContext;
    private View view;
    private TextView mFinish, mReset, mSortTypeNormal, mSortTypeShowTime, mTimeRangeAll, mTimeRangeCustom;
    private RecyclerView mShowSortRecyclerView, mCityRecyclerView;
    private TextView mStartTime, mEndTime, mSelectTime,mSelectCity;
    private TextView mLastMonth, mNextMonth;
    private EditText mMinPriceET, mMaxPriceET;
    private LinearLayout mTimeRangeLlt, mLocationCityLlt;
    private MenuShowSort_CityAdapter mCityAdapter;
    private MenuShowSort_ShowSortAdapter mShowSortAdapter;
    /**
     * Flat list of the cities from every group passed to setShowSortCity, given to mCityAdapter;
     * each item's select flag marks the chosen city.
     */
    private List<ShowCity> mCityList;
    /**
     * Category tabs; the one whose select flag is set decides the play type written on Finish.
     */
    private List<PlayCategory> mTabList;

    /**
     * Request handed in by setShowSortMenu; reset and Finish write into this same object, and
     * Finish passes it to the listener.
     */
    private ReqShowSort reqShowSort;
    private BaiDuLBSManager baiDuLBSManager;

    private CalendarView calendarView;
    /**
     * Year and month of the calendar page now shown, updated by onPagerChanged and used only for
     * the month title.
     */
    private int mSelectMonth;
    private int mSelectYear;
    /**
     * End date picked on the calendar; the start date fields always hold the day the menu was
     * built, set in initData.
     */
    private int mEndDay;
    private int mEndMonth;
    private int mEndYear;
    private int mStartDay;
    private int mStartMonth;
    private int mStartYear;
    private ImageView mLocationImg,mLocationCityPullImg;

    /**
     * 0 全部日期 1 自定义日期
     */
    private int mTimeType;
    /**
     * 0 for normal order, 1 for sorting by show time; copied into the request on Finish.
     */
    private int mArrange;
    /**
     * Popup width in dp; both adapters get 10 less (290) for their three-column cells.
     */
    private int width = 300;
    /**
     * Taken once at construction, so initData's "today" is the moment this menu was built.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * City last chosen by a tap, a reset, a request match or a location result; while it stays
     * null, Finish leaves the request's city id unchanged.
     */
    private ShowCity mSelectShowCity;
    /**
     * 1 while a location lookup is running, 0 otherwise; it blocks a second start until getCity
     * reports.
     */
    private int locationStatus = 0;
    public ShowSortMenu(Context context) {
        super(context);
        this.mContext = context;
        initalize();
    }

    /**
     * The final order matters: the content view is set before initWindow, and initData needs
     * calendarView, mStartTime, mEndTime and mSelectTime to be found already.
     */
    private void initalize() {
        view = LayoutInflater.from(mContext).inflate(R.layout.menu_show_sort, null);
        mFinish = view.findViewById(R.id.menu_show_sort__finish);
        mFinish.setOnClickListener(this);
        mReset = view.findViewById(R.id.menu_show_sort__reset);
        mReset.setOnClickListener(this);

        mShowSortRecyclerView = view.findViewById(R.id.menu_show_sort__show_sort_recycler_view);
        mShowSortRecyclerView.setNestedScrollingEnabled(false);
        // Three columns per row for the category tabs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mShowSortRecyclerView.setLayoutManager(gridLayoutManager);
        mTabList = new ArrayList<>();
        mShowSortAdapter = new MenuShowSort_ShowSortAdapter(mTabList, width - 10);
        mShowSortRecyclerView.setAdapter(mShowSortAdapter);
        mShowSortAdapter.setOnRecyclerViewItemChildClickListener(this);


        mSortTypeNormal = view.findViewById(R.id.menu_show_sort__sort_type_normal);
        mSortTypeNormal.setOnClickListener(this);
        mSortTypeShowTime = view.findViewById(R.id.menu_show_sort__sort_type_show_time);
        mSortTypeShowTime.setOnClickListener(this);

        mTimeRangeAll = view.findViewById(R.id.menu_show_sort__time_range_all);
        mTimeRangeAll.setOnClickListener(this);
        mTimeRangeCustom = view.findViewById(R.id.menu_show_sort__time_range_custom);
        mTimeRangeCustom.setOnClickListener(this);
        mTimeRangeLlt = view.findViewById(R.id.menu_show_sort__time_range_llt);


        calendarView = view.findViewById(R.id.menu_show_sort__calendar);
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                // Index 0 of the page array is the year and index 1 the month; each pass writes
                // the same values, so the title ends as year + 年 + month + 月.
                for (int i = 0; i < date.length; i++) {
                    mSelectYear = date[0];
                    mSelectMonth = date[1];
                    mSelectTime.setText(mSelectYear + "年" + mSelectMonth + "月");
                }
            }
        });

        calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {
                // A tap sets only the end date; getSolar yields year, month and day at indices 0,
                // 1 and 2, shown without zero padding.
                mEndYear = date.getSolar()[0];
                mEndMonth = date.getSolar()[1];
                mEndDay = date.getSolar()[2];
                mEndTime.setText(mEndYear + "-" + mEndMonth + "-" + mEndDay);
            }
        });


        mMinPriceET = view.findViewById(R.id.menu_show_sort__min_price);
        mMaxPriceET = view.findViewById(R.id.menu_show_sort__max_price);

        mSelectCity =  view.findViewById(R.id.menu_show_sort__select_city);
        mSelectCity.setOnClickListener(this);
        // The city label starts selected with white text, independent of the sort buttons that
        // setShowSortMenu highlights.
        mSelectCity.setSelected(true);
        mSelectCity.setTextColor(mSelectCity.getResources().getColor(R.color.white));
        mCityRecyclerView = view.findViewById(R.id.menu_show_sort__city_recycler_view);
        mCityRecyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mContext, 3);
        mCityRecyclerView.setLayoutManager(gridLayoutManager2);
        mCityList = new ArrayList<>();
        mCityAdapter = new MenuShowSort_CityAdapter(mCityList, width - 10);
        mCityRecyclerView.setAdapter(mCityAdapter);
        mCityAdapter.setOnRecyclerViewItemChildClickListener(this);

        mStartTime = view.findViewById(R.id.menu_show_sort__start_time);
        mEndTime = view.findViewById(R.id.menu_show_sort__end_time);

        mSelectTime = view.findViewById(R.id.menu_show_sort__select_time);

        mLastMonth = view.findViewById(R.id.menu_show_sort__last_month);
        mNextMonth = view.findViewById(R.id.menu_show_sort__next_month);
        mLastMonth.setOnClickListener(this);
        mNextMonth.setOnClickListener(this);
        mLocationCityLlt = view.findViewById(R.id.menu_show_sort__location_city);
        mLocationCityLlt.setOnClickListener(this);
        mLocationImg = view.findViewById(R.id.menu_show_sort__locationing);
        mLocationCityPullImg = view.findViewById(R.id.menu_show_sort__location_city_pull);
        mLocationCityPullImg.setOnClickListener(this);
        // The location manager reports back through getCity on this menu.
        baiDuLBSManager = new BaiDuLBSManager(mContext);
        baiDuLBSManager.setListener(this);
        setContentView(view);
        initWindow();
        initData();
    }

    private void initWindow() {
        // 300 dp is converted to pixels; the height wraps the content.
        this.setWidth(DensityUtils.dp2px(mContext, width));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside touch lets a tap outside close the popup, after which onDismiss
        // restores the window alpha.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        update();
        this.setAnimationStyle(R.style.AnimationRightFade);//设置动画
        // Fully transparent background, so only the inflated layout is drawn.
        ColorDrawable dw = new ColorDrawable(0x00);
        this.setBackgroundDrawable(dw);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.8 alpha applied by showAtBottom or showScreen.
                backgroundAlpha((Activity) mContext, 1.0f);
            }
        });
    }

    private void initData() {
        mStartYear = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 as used in the texts and
        // calendar strings.
        mStartMonth = mCalendar.get(Calendar.MONTH) + 1;
        mStartDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        mEndYear = mStartYear;
        mEndMonth = mStartMonth;
        mEndDay = mStartDay;

        mSelectYear = mStartYear;
        mSelectMonth = mStartMonth;

        // The calendar spans from the current month to December of the next year, passed as
        // "year.month" strings; the first page and the single selected day are today.
        calendarView.setStartEndDate(mStartYear + "." + mStartMonth, (mStartYear + 1) + "." + 12)
                .setInitDate(mStartYear + "." + mStartMonth)
                .setSingleDate(mStartYear + "." + mStartMonth + "." + mStartDay).init();

        mStartTime.setText(mStartYear + "-" + mStartMonth + "-" + mStartDay);
        // End time starts as a placeholder text while the mEnd fields equal today.
        mEndTime.setText("结束时间");
        mSelectTime.setText(mSelectYear + "年" + mSelectMonth + "月");
    }

    /**
     * Clears mTabList, copies the new categories in and hands the list to the adapter;
     * setShowSortMenu or a tap applies the selection afterwards.
     */
    public void refreshSortdata(List<PlayCategory> list) {
        mTabList.clear();
        mTabList.addAll(list);
        mShowSortAdapter.setNewData(mTabList);
    }

    public void showAtBottom(View v) {
        backgroundAlpha((Activity) mContext, 0.8f);
        // The x offset is half the width difference, made non-negative: anchor 200 px and popup
        // 900 px give |(200 − 900) / 2| = 350; the popup sits 10 px below the anchor.
        showAsDropDown(v, Math.abs((v.getWidth() - this.getWidth()) / 2), 10);
    }

    public void showScreen(View v) {
        backgroundAlpha((Activity) mContext, 0.8f);
        // Pinned to the top-right of the window that holds v, shifted 40 px upward.
        showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, -40);
    }

    /**
     * Syncs the views with a request before showing. The tab is chosen by sortParentIndex, and an
     * index out of range selects none. The city is the list item whose config id equals the
     * request's city id. The sort order comes from the request. The time range is not read from
     * the request: it follows mTimeType left from the last tap or reset.
     */
    public void setShowSortMenu(int sortParentIndex, ReqShowSort _reqShowSort) {
        reqShowSort = _reqShowSort;
        setSelectSort(sortParentIndex);

        //筛选条件
        resetSortTypeView();
        clickSortTypeNormal();

        //时间范围
        resetTimeRangeView();
        clickTimeRangeAll();

        //城市
        if (mCityList.size() > 0) {
            for (int i = 0; i < mCityList.size(); i++) {
                // TextUtils.equals also matches when both ids are null; each non-matching item is
                // unflagged, so at most the last match drives the label.
                if (TextUtils.equals(mCityList.get(i).getConfigId(), reqShowSort.getCityId())) {
                    mCityList.get(i).setSelect(true);
                    mSelectCity.setText(mCityList.get(i).getName());
                    mSelectShowCity = mCityList.get(i);
                } else {
                    mCityList.get(i).setSelect(false);
                }
            }
        }
        mCityAdapter.notifyDataSetChanged();

        resetSortTypeView();
        // An arrange of 0 shows "normal"; any other value shows the show-time sort. mArrange
        // itself is loaded from the request here, so it matches the shown order until one of the
        // buttons is tapped.
        mArrange = reqShowSort.getArrange();
        if (reqShowSort.getArrange() == 0) {
            clickSortTypeNormal();
        } else {
            clickSortTypeShowTime();
        }

        // mTimeType keeps the value from the last tap or reset, so a custom range chosen earlier
        // shows again with its panel open.
        if (mTimeType == 1) {
            mTimeRangeLlt.setVisibility(View.VISIBLE);
            resetTimeRangeView();
            clickTimeRangeCustom();
        } else {
            resetTimeRangeView();
            clickTimeRangeAll();
            mTimeRangeLlt.setVisibility(View.GONE);
        }
        // The menu always opens with the city grid expanded and the up arrow shown, whatever the
        // pull toggle was before.
        mLocationCityPullImg.setSelected(true);
        mLocationCityPullImg.setImageResource(R.mipmap.show_up);
        mCityRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the activity window's alpha: 0.8 while the popup is open, 1.0 on dismiss.
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_show_sort__sort_type_normal:
                resetSortTypeView();
                clickSortTypeNormal();
                // Only these two taps, a reset or setShowSortMenu change mArrange.
                mArrange = 0;
                break;
            case R.id.menu_show_sort__sort_type_show_time://演出时间
                resetSortTypeView();
                clickSortTypeShowTime();
                mArrange = 1;
                break;
            // Hides the custom range panel; the start and end texts stay, but Finish sends empty
            // times while mTimeType is 0.
            case R.id.menu_show_sort__time_range_all://全部日期
                resetTimeRangeView();
                clickTimeRangeAll();
                mTimeRangeLlt.setVisibility(View.GONE);
                mTimeType = 0;
                break;
            case R.id.menu_show_sort__time_range_custom://自定义日期
                resetTimeRangeView();
                clickTimeRangeCustom();
                mTimeRangeLlt.setVisibility(View.VISIBLE);
                mTimeType = 1;
                break;
            case R.id.menu_show_sort__last_month: //上一个月
                calendarView.lastMonth();
                break;
            case R.id.menu_show_sort__next_month://下一个月
                calendarView.nextMonth();
                break;
            case R.id.menu_show_sort__location_city_pull://上拉、下拉
                // Selected means expanded: the up arrow with the grid visible, otherwise the down
                // arrow with the grid gone.
                mLocationCityPullImg.setSelected(!mLocationCityPullImg.isSelected());

                if (mLocationCityPullImg.isSelected()) {
                    mLocationCityPullImg.setImageResource(R.mipmap.show_up);
                    mCityRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mLocationCityPullImg.setImageResource(R.mipmap.show_down);
                    mCityRecyclerView.setVisibility(View.GONE);
                }
                break;
            case R.id.menu_show_sort__location_city://重新定位
                // A lookup starts only when none is running; the animated image shows until
                // getCity swaps in the refresh icon.
                if(locationStatus != 1) {
                    locationStatus = 1;
                    Glide.with(mContext).load(R.mipmap.location_ing).diskCacheStrategy(DiskCacheStrategy.ALL).into(mLocationImg);
                    baiDuLBSManager.start();
                }
                break;
            case R.id.menu_show_sort__reset:
                resetSortMenuView();
                break;
            case R.id.menu_show_sort__finish:
                // The request is filled before dismiss; dismiss restores the alpha, then the
                // listener receives the same request object, now updated.
                setReqShowSort();

                dismiss();
                if (onSortFinishListener != null) {
                    onSortFinishListener.selectFinish(reqShowSort);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the request first, so city selection follows the city id that init keeps. Tabs are
     * reset to index 0, and the end time text is cleared to an empty string rather than put back to
     * the initData placeholder.
     */
    private void resetSortMenuView() {
        reqShowSort.init();

        if (mCityList.size() > 0) {
            for (int i = 0; i < mCityList.size(); i++) {
                if (TextUtils.equals(mCityList.get(i).getConfigId(), reqShowSort.getCityId())) {
                    mSelectCity.setText(mCityList.get(i).getName());
                    mSelectShowCity = mCityList.get(i);
                    mCityList.get(i).setSelect(true);
                } else {
                    mCityList.get(i).setSelect(false);
                }
            }
        }
        mCityAdapter.notifyDataSetChanged();

        //sort
        setSelectSort(0);
        //sort type
        resetSortTypeView();
        clickSortTypeNormal();
        mArrange = 0;

        //time range
        resetTimeRangeView();
        clickTimeRangeAll();

        //end time
        mEndTime.setText("");

        mTimeRangeLlt.setVisibility(View.GONE);
        mTimeType = 0;

        //price
        mMinPriceET.setText("");
        mMaxPriceET.setText("");
    }

    /**
     * If several tabs were selected, the last one wins. With none selected, the play type keeps
     * its previous value. The city picked in the grid is written too; with no city list loaded the
     * city id is kept.
     */
    private void setReqShowSort() {
        for (int i = 0; i < mTabList.size(); i++) {
            if (mTabList.get(i).isSelect()) {
                reqShowSort.setPlayTypeAId(mTabList.get(i).getParent_id());
            }
        }
        if (mSelectShowCity != null) {
            reqShowSort.setCityId(mSelectShowCity.getConfigId());
        }
        reqShowSort.setArrange(mArrange);

        // All dates sends empty start and end strings. Custom sends the texts as shown: the start
        // as unpadded year-month-day, the end as the picked date, the initial placeholder or the
        // empty text left by reset.
        if (mTimeType == 0) {
            reqShowSort.setStartTime("");
            reqShowSort.setEndTime("");
        } else {
            reqShowSort.setStartTime(mStartTime.getText().toString().trim());
            reqShowSort.setEndTime(mEndTime.getText().toString().trim());
        }

        // Prices are passed as trimmed text, not parsed; blank fields give empty strings.
        reqShowSort.setMinPrice(mMinPriceET.getText().toString().trim());
        reqShowSort.setMaxPrice(mMaxPriceET.getText().toString().trim());
    }

    private OnSortFinishListener onSortFinishListener;

    public void setOnSortFinishListener(OnSortFinishListener onSortFinishListener) {
        this.onSortFinishListener = onSortFinishListener;
    }

    /**
     * Called once per Finish tap with the filled request.
     */
    public interface OnSortFinishListener {
        void selectFinish(ReqShowSort reqShowSort);
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        // Both adapters route child clicks here; the view id tells which grid was tapped, and
        // position indexes that grid's list.
        switch (view.getId()) {
            case R.id.item_menu_show_sort__show_sort_text:
                setSelectSort(position);
                break;
            case R.id.item_menu_show_sort_city__show_sort_text:
                setSelectSortCity(position);
                break;
            default:
                break;
        }
    }

    /**
     * Clears every city flag first; an out-of-range position leaves none flagged but keeps the
     * previous mSelectShowCity and label.
     */
    private void setSelectSortCity(int position) {
        for (int i = 0; i < mCityList.size(); i++) {
            mCityList.get(i).setSelect(false);
        }

        if (position >= 0 && position < mCityList.size()) {
            mSelectShowCity = mCityList.get(position);
            mCityList.get(position).setSelect(true);
            mSelectCity.setText(mSelectShowCity.getName());
        }
        mCityAdapter.notifyDataSetChanged();
    }

    /**
     * Flattens the groups in order: groups holding cities [1, 2] and [3] give [1, 2, 3]. An empty
     * input clears the list and returns before setNewData is called.
     */
    public void setShowSortCity(List<ShowCityGroup> list) {
        mCityList.clear();
        if (list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            mCityList.addAll(list.get(i).getCity_list());
        }
        mCityAdapter.setNewData(mCityList);
    }

    /**
     * 设置演出分类
     */
    private void setSelectSort(int index) {
        // Clears every tab, then flags the one at index: 0 picks the first tab, while −1 or the
        // list size leaves none flagged; the adapter redraws in both cases.
        for (int i = 0; i < mTabList.size(); i++) {
            mTabList.get(i).setSelect(false);
        }
        if (index >= 0 && index < mTabList.size()) {
            mTabList.get(index).setSelect(true);
        }
        mShowSortAdapter.notifyDataSetChanged();
    }

    /**
     * Greys out both sort buttons; callers always follow with one click helper, so exactly one
     * button shows as selected in white.
     */
    private void resetSortTypeView() {
        mSortTypeNormal.setSelected(false);
        mSortTypeNormal.setTextColor(mSortTypeNormal.getResources().getColor(R.color.gray_262626));
        mSortTypeShowTime.setSelected(false);
        mSortTypeShowTime.setTextColor(mSortTypeShowTime.getResources().getColor(R.color.gray_262626));
    }

    private void clickSortTypeShowTime() {
        mSortTypeShowTime.setSelected(true);
        mSortTypeShowTime.setTextColor(mSortTypeShowTime.getResources().getColor(R.color.white));
    }

    private void clickSortTypeNormal() {
        mSortTypeNormal.setSelected(true);
        mSortTypeNormal.setTextColor(mSortTypeNormal.getResources().getColor(R.color.white));
    }

    private void resetTimeRangeView() {
        mTimeRangeAll.setSelected(false);
        mTimeRangeAll.setTextColor(mTimeRangeAll.getResources().getColor(R.color.gray_262626));
        mTimeRangeCustom.setSelected(false);
        mTimeRangeCustom.setTextColor(mTimeRangeCustom.getResources().getColor(R.color.gray_262626));
    }

    private void clickTimeRangeAll() {
        mTimeRangeAll.setSelected(true);
        mTimeRangeAll.setTextColor(mTimeRangeAll.getResources().getColor(R.color.white));
    }

    private void clickTimeRangeCustom() {
        mTimeRangeCustom.setSelected(true);
        mTimeRangeCustom.setTextColor(mTimeRangeCustom.getResources().getColor(R.color.white));
    }

    @Override
    public void getCity(BaiDuLBSManager.BaiDuCity city) {
        if (city != null) {
            updateLocationView(city);
        }
        mLocationImg.setImageResource(R.mipmap.location_refresh);
        locationStatus = 0;
    }

    private void updateLocationView(BaiDuLBSManager.BaiDuCity city) {

        //城市

        if (mCityList.size() == 0) {
            return;
        }

        for (int i = 0; i < mCityList.size(); i++) {
            // Matching is by substring: an item whose name contains the located city name is
            // flagged. If several match, all are flagged but the label and mSelectShowCity take
            // the last; with no match, every flag is cleared and the previous mSelectShowCity
            // stays.
            if (mCityList.get(i).getName().indexOf(city.getCity()) != -1) {
                mCityList.get(i).setSelect(true);
                mSelectCity.setText(mCityList.get(i).getName());
                mSelectShowCity = mCityList.get(i);
            } else {
                mCityList.get(i).setSelect(false);
            }
        }
        mCityAdapter.notifyDataSetChanged();
    }
}
