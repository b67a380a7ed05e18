/*
 * Shows a member center screen with the avatar, nickname, level icon, growth progress, score, a
 * paged strip of four benefit entries with a dot indicator, the chosen benefit's name, remark and
 * detail lines, and a task list. onCreate builds the views. The benefit list is filled locally
 * before any adapter reads it. initData then reads the user id, avatar URL and nickname from
 * shared preferences and asks the presenter for the member level. The presenter answers through
 * the view callbacks, and showMemberLevel fills the growth area before requesting the score that
 * arrives in showMyScore, so those two requests run one after the other. Clicking a benefit and
 * paging the strip both edit lists that adapters hold by reference.
 */
package cn.syrivo.tickets.activity.impl.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.member.IMemberCenterView;
import cn.syrivo.tickets.adapter.member.MemberCenter_Equity_Adapter;
import cn.syrivo.tickets.adapter.member.MemberCenter_Equity_Dot_Adapter;
import cn.syrivo.tickets.adapter.member.MemberCenter_Privilege_Adapter;
import cn.syrivo.tickets.adapter.member.MemberCenter_Task_Adapter;
import cn.syrivo.tickets.bean.member.MemberEquity;
import cn.syrivo.tickets.bean.member.MemberLevel;
import cn.syrivo.tickets.bean.response.member.RepScoreBean;
import cn.syrivo.tickets.custom.GrowValueProgressBar;
import cn.syrivo.tickets.presenter.impl.member.MemberCenterPresenterImpl;
import cn.syrivo.tickets.presenter.member.IMemberCenterPresenter;
import cn.syrivo.tickets.utils.CircleImageView;
import cn.syrivo.tickets.utils.SharePrefUtil;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.priverix.horizontalpage.view.HorizontalPageLayoutManager;
import com.priverix.horizontalpage.view.PagingScrollHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The orientation calls below pass OrientationHelper constants, which lint's WrongConstant check
 * flags for LinearLayoutManager.setOrientation; the annotation silences that check for the whole
 * class.
 */
@SuppressLint("WrongConstant")
public class MemberCenterActivity extends ParentActivity implements PagingScrollHelper.onPageChangeListener, IMemberCenterView {

    /**
     * Kept from getIntent() in onCreate and handed to initTitle along with the title string.
     */
    private Intent                        intent;
    /**
     * Created in initData and used again in showMemberLevel to request the score, so it must exist
     * before any level result arrives.
     */
    private IMemberCenterPresenter        presenter;
    /**
     * 头像
     */
    private CircleImageView               mHeaderImg;
    /**
     * 会员等级
     */
    private ImageView                     mMemberLevelImg;
    /**
     * 昵称
     */
    private TextView                      mNickName;
    /**
     * 积分
     */
    private TextView                      mScore;
    // RecyclerView的Item点击事件
    AdapterView.OnItemClickListener mEquityItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only entries whose canSelect flag is set react. For example, clicking index 2 clears
            // the select flag on all four entries, sets it on entry 2 and redraws the strip. It
            // then shows entry 2's name and remark and swaps the privilege lines for entry 2's
            // content.
            if (mEquityList.get(position).isCanSelect()) {
                for (int i = 0; i < mEquityList.size(); i++) {
                    mEquityList.get(i).setSelect(false);
                }
                mEquityList.get(position).setSelect(true);
                // mEquityAdapter holds mEquityList itself, so the flag changes above only show
                // after this notify.
                mEquityAdapter.notifyDataSetChanged();
                mEquityName.setText(mEquityList.get(position).getName());
                mEquityRemark.setText(mEquityList.get(position).getEquityRemark());
                // mList is the same list object given to the privilege adapter in initView, so it
                // is cleared and refilled in place rather than replaced, and refresh then redraws
                // it.
                mList.clear();
                mList.addAll(mEquityList.get(position).getEquityContent());
                mAdapter.refresh(mList);
            }
        }
    };
    /* 以下是成长值成员变量区 */
    /**
     * 结余成长值
     */
    private TextView                      mBalance;
    /**
     * 成长值进度条
     */
    private GrowValueProgressBar          mProgressBar;
    /* 以下是会员权益成员变量区 */
    /**
     * 会员权益分页滑动辅助类
     */
    PagingScrollHelper                scrollHelper         = new PagingScrollHelper();
    /**
     * 特权   RecyclerView以及适配器成员变量区
     */
    private RecyclerView                  mRecyclerView;
    /**
     * Shows one line per entry of mList, which starts as the first benefit's content and changes
     * on each accepted click.
     */
    private MemberCenter_Privilege_Adapter mAdapter;
    private List<String>                 mList         = new ArrayList<>();
    /**
     * 任务   RecyclerView以及适配器成员变量区
     */
    private RecyclerView                  mTaskRecyclerView;
    /**
     * Its list gets six entries in initView, so the task section is built from a fixed count
     * rather than from any server data.
     */
    private MemberCenter_Task_Adapter     mTaskAdapter;
    private List<String>                 mTaskList     = new ArrayList<>();
    /* 以下是会员权益成员变量区 */
    private RecyclerView                     mEquityRecyclerView;
    /**
     * RecyclerView内容的适配器
     */
    private MemberCenter_Equity_Adapter       mEquityAdapter;
    /**
     * 权益内容BEAN类的集合
     */
    private List<MemberEquity>            mEquityList   = new ArrayList<>();
    /* 以下是权益滑动指示器成员变量区 */
    private RecyclerView                  mEquityDotRecyclerView;
    
    /**
     * Draws one indicator per entry of mEquityDotList, with "1" marking the current page and "0"
     * the others.
     */
    private MemberCenter_Equity_Dot_Adapter  mEquityDotAdapter;
    
    /**
     * Starts with a single "1" added in loadBannerData, which matches curEquityIndex starting at
     * 0.
     */
    private List<String>                  mEquityDotList = new ArrayList<>();
    /**
     * 用于显示当前权益名字
     */
    private TextView                      mEquityName;
    /**
     * 当前权益BEAN类的备注说明字串
     */
    private TextView                     mEquityRemark;
    /**
     * 当前权益的索引
     */
    private int                           curEquityIndex = 0;

    /**
     * 标题栏布局
     */
    private RelativeLayout mTopRlt;

    /**
     * Read from shared preferences in initData and passed to both the level request and the score
     * request.
     */
    private String mUser;

    /**
     * Read from the same preference file as mUser. It is written to mNickName once in initData,
     * and an empty value leaves the text blank.
     */
    private String nickName;
    /**
     * Glide only loads the avatar when this is not empty.
     */
    private String mHeaderUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there looks up
        // views in it.
        setContentView(R.layout.activity_member_center);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.member_center), null);
        // initView must run before initData, which writes to mEquityRemark and mHeaderImg and
        // hides mProgressBar, all of which initView looks up.
        initView();
        initData();
    }

    private void initView() {
        /*设置状态栏占位高度*/
        View viewStatusBarPlace = findViewById(R.id.status_bar_place);
        // Gives the placeholder view the status bar's height, so the content below it starts under
        // the status bar.
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        /*配置顶部ToolBar为透明色*/
        mTopRlt = (RelativeLayout) findViewById(R.id.base_top_layout);
        // Makes the shared title bar layout transparent so the screen's own background shows
        // through it.
        mTopRlt.setBackgroundColor(mTopRlt.getContext().getResources().getColor(R.color.transparent));


        /*会员权益数据*/
        loadBannerData();
        /*会员等级区*/
        mHeaderImg = (CircleImageView) findViewById(R.id.activity_member_center__header_img);

        mMemberLevelImg = (ImageView) findViewById(R.id.activity_member_center__member_icon);

        mNickName = (TextView) findViewById(R.id.activity_member_center__nick_name_and_score__nick_name);

        mScore = (TextView) findViewById(R.id.activity_member_center__nick_name_and_score__score);
        /*成长值区*/
        mBalance = (TextView) findViewById(R.id.activity_member_center__grow__balance);
        mProgressBar = (GrowValueProgressBar) findViewById(R.id.activity_member_center__grow__progress_bar);
        /*会员特权*/
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_member_center__recycler_view);
        LinearLayoutManager layoutManager  = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //适配器加载数据
        mList.addAll(mEquityList.get(0).getEquityContent());
        mAdapter = new MemberCenter_Privilege_Adapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        /*会员任务*/
        mTaskRecyclerView = (RecyclerView) findViewById(R.id.activity_member_center__task__recycler_view);
        LinearLayoutManager taskLayoutManager  = new LinearLayoutManager(this);
        taskLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mTaskRecyclerView.setLayoutManager(taskLayoutManager);
        //适配器加载数据
        mTaskList.add("");
        mTaskList.add("");
        mTaskList.add("");
        mTaskList.add("");
        mTaskList.add("");
        mTaskList.add("");
        mTaskAdapter = new MemberCenter_Task_Adapter(mTaskList);
        mTaskRecyclerView.setAdapter(mTaskAdapter);
        /*会员权益*/
        mEquityRecyclerView = (RecyclerView) findViewById(R.id.activity_member_center__equity__recycler_view);
        HorizontalPageLayoutManager horizontalPageLayoutManager = new HorizontalPageLayoutManager(1, 4);
        mEquityRecyclerView.setLayoutManager(horizontalPageLayoutManager);
        // Shares mEquityList with the click listener, so flag changes made there reach this
        // adapter without copying.
        mEquityAdapter = new MemberCenter_Equity_Adapter(mEquityList);
        mEquityRecyclerView.setAdapter(mEquityAdapter);
        mEquityAdapter.setOnItemClickListener(mEquityItemClickListener);
        // RecyclerView的滑动监听事件
        scrollHelper.setUpRecycleView(mEquityRecyclerView);
        scrollHelper.setOnPageChangeListener(this);
        /*会员权益Dot指示器*/
        mEquityDotRecyclerView = (RecyclerView) findViewById(R.id.activity_member_center__equity__dot__recycler_view);
        LinearLayoutManager mEquityDotLayoutManager = new LinearLayoutManager(this);
        mEquityDotLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        mEquityDotRecyclerView.setLayoutManager(mEquityDotLayoutManager);
        mEquityDotAdapter = new MemberCenter_Equity_Dot_Adapter(mEquityDotList);
        mEquityDotAdapter.setHasStableIds(true);
        mEquityDotRecyclerView.setAdapter(mEquityDotAdapter);
        mEquityName = (TextView) findViewById(R.id.activity_member_center__equity__name);
        mEquityRemark = (TextView) findViewById(R.id.activity_member_center__equity__remark);

    }

    private void initData() {
        // Shows the first benefit's remark, matching the first entry, which loadBannerData marks
        // as selected and whose content already fills mList.
        mEquityRemark.setText(mEquityList.get(0).getEquityRemark());
        // All three values come from the "txpcConfig" preference file, with an empty string
        // returned when a key is absent.
        mUser = SharePrefUtil.getString("txpcConfig", "USER", "", this);
        mHeaderUrl = SharePrefUtil.getString("txpcConfig", "picture", "", this);
        nickName = SharePrefUtil.getString("txpcConfig", "nickName", "", this);

        // With no stored URL, the header image keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(mHeaderUrl)){
            Glide.with(this).load(mHeaderUrl).into(mHeaderImg);
        }
        mNickName.setText(nickName);

        // Gives the presenter this activity as its view. The level request's outcome comes back
        // through showMemberLevel or onFail.
        presenter = new MemberCenterPresenterImpl(MemberCenterActivity.this);
        presenter.getMemberLevel(mUser);
        // 等级返回前隐藏进度条
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Has an empty body, so a call through the view interface leaves this screen unchanged.
     */
    @Override
    public void goToNextActivity() {

    }

    /**
     * 加载会员权益数据
     */
    private void loadBannerData() {
        /*生日礼包*/
        MemberEquity equity_1 = new MemberEquity();
        equity_1.setName("\u751f\u65e5\u793c\u5305");
        equity_1.setNormalResoureId(R.mipmap.member_center__equity__birthday_normal);
        equity_1.setSelectResoureId(R.mipmap.member_center__equity__birthday_select);
        equity_1.setNotSelectResoureId(R.mipmap.member_center__equity__birthday_not_select);
        // Only this first entry starts selected, which matches the initial name, remark and
        // content taken from index 0 in initView and initData.
        equity_1.setSelect(true);
        // All four entries set canSelect to true, so every entry passes the check in the click
        // listener.
        equity_1.setCanSelect(true);
        equity_1.setEquityRemark("\u751f\u65e5\u5f53\u670810\u65e5\uff0c\u7cfb\u7edf\u6839\u636e\u4f1a\u5458\u7b49\u7ea7\u81ea\u52a8\u53d1\u653e\u76f8\u5e94\u7684\u7535\u5f71\u901a\u5151\u5238\u81f3\u4f1a\u5458\u8d26\u6237");
        List<String> equity_1_content = new ArrayList<>();
        equity_1_content.add("\u767d\u91d1\u4f1a\u5458\uff1a1\u5f2060\u5143\u7535\u5f71\u901a\u5151\u5238");
        equity_1_content.add("\u94c2\u91d1\u4f1a\u5458\uff1a1\u5f2070\u5143\u7535\u5f71\u901a\u5151\u5238");
        equity_1_content.add("\u94bb\u77f3\u4f1a\u5458\uff1a2\u5f2080\u5143\u7535\u5f71\u901a\u5151\u5238");
        equity_1.setEquityContent(equity_1_content);

        /*等级礼包*/
        MemberEquity equity_2 = new MemberEquity();
        equity_2.setName("\u7b49\u7ea7\u793c\u5305");
        equity_2.setNormalResoureId(R.mipmap.member_center__equity__level_normal);
        equity_2.setSelectResoureId(R.mipmap.member_center__equity__level_select);
        equity_2.setNotSelectResoureId(R.mipmap.member_center__equity__level_not_select);
        equity_2.setCanSelect(true);
        equity_2.setEquityRemark("\u6bcf\u670810\u65e5\uff0c\u7cfb\u7edf\u6839\u636e\u4f1a\u5458\u7b49\u7ea7\u81ea\u52a8\u53d1\u653e\u76f8\u5e94\u7684\u4ee3\u91d1\u5238\u81f3\u4f1a\u5458\u8d26\u6237");
        List<String> equity_2_content = new ArrayList<>();
        equity_2_content.add("\u666e\u901a\u4f1a\u5458\uff1a2\u5f205\u5143\u7535\u5f71\u4ee3\u91d1\u5238");
        equity_2_content.add("\u9ec4\u91d1\u4f1a\u5458\uff1a1\u5f2010\u5143\u7535\u5f71\u4ee3\u91d1\u5238");
        equity_2_content.add("\u767d\u91d1\u4f1a\u5458\uff1a2\u5f2010\u5143\u7535\u5f71\u4ee3\u91d1\u5238");
        equity_2_content.add("\u94c2\u91d1\u4f1a\u5458\uff1a1\u5f2015\u5143\u7535\u5f71\u4ee3\u91d1\u5238");
        equity_2_content.add("\u94bb\u77f3\u4f1a\u5458\uff1a1\u5f2020\u5143\u7535\u5f71\u4ee3\u91d1\u5238");
        equity_2.setEquityContent(equity_2_content);

        /*积分折扣*/
        MemberEquity equity_3 = new MemberEquity();
        equity_3.setName("\u79ef\u5206\u6298\u6263");
        equity_3.setNormalResoureId(R.mipmap.member_center__equity__score_normal);
        equity_3.setSelectResoureId(R.mipmap.member_center__equity__score_select);
        equity_3.setNotSelectResoureId(R.mipmap.member_center__equity__score_not_select);
        equity_3.setCanSelect(true);
        equity_3.setEquityRemark("\u4e0d\u540c\u7b49\u7ea7\u7684\u4f1a\u5458\uff0c\u5728\u4f7f\u7528\u79ef\u5206\u5151\u6362\u65f6\uff0c\u4eab\u6709\u4e0d\u540c\u7684\u6298\u6263");
        List<String> equity_3_content = new ArrayList<>();
        equity_3_content.add("\u767d\u91d1\u4f1a\u5458\uff1a9.5\u6298\u5151\u6362\u4f18\u60e0");
        equity_3_content.add("\u94c2\u91d1\u4f1a\u5458\uff1a9.0\u6298\u5151\u6362\u4f18\u60e0");
        equity_3_content.add("\u94bb\u77f3\u4f1a\u5458\uff1a8.8\u6298\u5151\u6362\u4f18\u60e0");
        equity_3.setEquityContent(equity_3_content);

        /*专属线下活动*/
        MemberEquity equity_4 = new MemberEquity();
        equity_4.setName("\u4e13\u5c5e\u7ebf\u4e0b\u6d3b\u52a8");
        equity_4.setNormalResoureId(R.mipmap.member_center__equity__offline_normal);
        equity_4.setSelectResoureId(R.mipmap.member_center__equity__offline_select);
        equity_4.setNotSelectResoureId(R.mipmap.member_center__equity__offline_not_select);
        equity_4.setCanSelect(true);
        equity_4.setEquityRemark("\u4e0d\u540c\u7b49\u7ea7\u7684\u4f1a\u5458\uff0c\u4eab\u53d7\u4e0d\u540c\u6b21\u6570\u7684\u4e13\u5c5e\u7ebf\u4e0b\u6d3b\u52a8");
        List<String> equity_4_content = new ArrayList<>();
        equity_4_content.add("\u767d\u91d1\u4f1a\u5458\uff1a\u6bcf\u67081\u6b21\u4e13\u5c5e\u7ebf\u4e0b\u6d3b\u52a8");
        equity_4_content.add("\u94c2\u91d1\u4f1a\u5458\uff1a\u6bcf\u67082\u6b21\u4e13\u5c5e\u7ebf\u4e0b\u6d3b\u52a8");
        equity_4_content.add("\u94bb\u77f3\u4f1a\u5458\uff1a\u4e0d\u9650\u6b21\u7ebf\u4e0b\u6d3b\u52a8");
        equity_4.setEquityContent(equity_4_content);

        // The order of these adds fixes indices 0 to 3, the positions the click listener reads and
        // the strip shows in sequence.
        mEquityList.add(equity_1);
        mEquityList.add(equity_2);
        mEquityList.add(equity_3);
        mEquityList.add(equity_4);

        /*初始化滑动指示器*/
        mEquityDotList.add("1");
    }

    /**
     * 权益轮播 页面指示器的滑动监听实现方法
     */
    @Override
    public void onPageChange(int index) {
        // set replaces an existing entry, so both the old and new indices must already be in
        // mEquityDotList. Example: from page 0 to page 1, entry 0 becomes "0", curEquityIndex
        // becomes 1 and entry 1 becomes "1".
        mEquityDotList.set(curEquityIndex, "0");
        curEquityIndex = index;
        mEquityDotList.set(curEquityIndex, "1");
        // Hands the same list back to the dot adapter so it redraws the moved marker.
        mEquityDotAdapter.refresh(mEquityDotList);
    }

    @Override
    public void showProgressDialog(String msg) {
        // customDialog comes from ParentActivity. The presenter calls this with its message and
        // closes the dialog through hideProgressDialog.
        customDialog.setText(msg);
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showMyScore(RepScoreBean bean) {
        // Puts a fixed label in front of the value returned by bean.getData().
        mScore.setText("\u79ef\u5206\uff1a" + bean.getData());
    }

    @Override
    public void showMemberLevel(MemberLevel level) {
        // Each known level sets the icon, sets the bar's maximum, sets progress to the growth
        // value and makes the bar visible. Levels 1 to 4 write (maximum minus growth) into
        // mBalance, so level 2 with growth 900 gets a maximum of 1500 and shows 600. A level
        // outside 1 to 5 matches no case, so the bar stays hidden from initData and only the score
        // request below runs.
        switch (level.getLevel()) {
            case 1:
                mMemberLevelImg.setImageResource(R.mipmap.member_center__level_1);
                mProgressBar.setMax(300);
                mProgressBar.setProgress(level.getGrowth());
                mProgressBar.postInvalidate();
                mProgressBar.setVisibility(View.VISIBLE);
                mBalance.setText("\u518d\u79ef" + (300 - level.getGrowth()) + "\u6210\u957f\u503c\uff0c\u53ef\u518d\u5347\u4e00\u7ea7!");
                break;
            case 2:
                mMemberLevelImg.setImageResource(R.mipmap.member_center__level_2);
                mProgressBar.setMax(1500);
                mProgressBar.setProgress(level.getGrowth());
                mProgressBar.postInvalidate();
                mProgressBar.setVisibility(View.VISIBLE);
                mBalance.setText("\u518d\u79ef" + (1500 - level.getGrowth()) + "\u6210\u957f\u503c\uff0c\u53ef\u518d\u5347\u4e00\u7ea7!");
                break;
            case 3:
                mMemberLevelImg.setImageResource(R.mipmap.member_center__level_3);
                mProgressBar.setMax(4000);
                mProgressBar.setProgress(level.getGrowth());
                mProgressBar.postInvalidate();
                mProgressBar.setVisibility(View.VISIBLE);
                mBalance.setText("\u518d\u79ef" + (4000 - level.getGrowth()) + "\u6210\u957f\u503c\uff0c\u53ef\u518d\u5347\u4e00\u7ea7!");
                break;
            case 4:
                mMemberLevelImg.setImageResource(R.mipmap.member_center__level_4);
                mProgressBar.setMax(128000);
                mProgressBar.setProgress(level.getGrowth());
                mProgressBar.postInvalidate();
                mProgressBar.setVisibility(View.VISIBLE);
                mBalance.setText("\u518d\u79ef" + (128000 - level.getGrowth()) + "\u6210\u957f\u503c\uff0c\u53ef\u518d\u5347\u4e00\u7ea7!");
                break;
            // Uses the same 128000 maximum as level 4. Instead of writing a remaining amount, it
            // hides mBalance while keeping its space.
            case 5:
                mMemberLevelImg.setImageResource(R.mipmap.member_center__level_5);
                mProgressBar.setMax(128000);
                mProgressBar.setProgress(level.getGrowth());
                mProgressBar.postInvalidate();
                mProgressBar.setVisibility(View.VISIBLE);
                mBalance.setVisibility(View.INVISIBLE);
                break;
        }
        // The score is requested only after a level result has arrived, so when the level request
        // ends in onFail, no score is requested and mScore stays as the layout set it.
        presenter.getMyScore(mUser);

    }

    @Override
    public void onFail(String errMsg) {
        // Shows the presenter's error text as a short toast and leaves every view as it was.
        ToastUtils.showShortToast(errMsg);
    }
}
