/*
 * Shows a venue's introduction: an image banner, the address and the introduction text. It reads
 * the venue id under VenueDetailActivity.VENUE_ID and asks VenueIntroducePresenterImpl for the
 * venue detail, which comes back through showVenueDetailView. That callback fills the banner list
 * and configures the banner with NetworkImageHolderView, which inflates one image view per page
 * and loads each URL into it.
 */
package cn.syrivo.tickets.activity.impl.show;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.ParentActivity;
import cn.syrivo.tickets.activity.show.IVenueIntroduceView;
import cn.syrivo.tickets.bean.response.show.RepVenueDetailBean;
import cn.syrivo.tickets.presenter.impl.show.VenueIntroducePresenterImpl;
import cn.syrivo.tickets.presenter.show.IVenueIntroducePresenter;
import cn.syrivo.tickets.utils.ToastUtils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class VenueIntroduceActivity extends ParentActivity implements OnItemClickListener, IVenueIntroduceView {
    private ConvenientBanner banner;
    private TextView mVenueAddress;
    private TextView mVenueIntroduce;

    private List<String> bannerList;

    private IVenueIntroducePresenter presenter;
    /**
     * Stays 0 when the intent carries no id, and it is sent to the presenter as "0".
     */
    private int mPlayAddressId = 0;//演出场馆id

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_introduce);
        initState();
        intent = getIntent();
        initTitle(intent, getString(R.string.venue_introduce), null);
        initView();
        initData();
    }

    private void initView() {
        View viewStatusBarPlace = this.findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        banner = (ConvenientBanner) findViewById(R.id.activity_venue_introduce__banner);
        mVenueAddress = (TextView) findViewById(R.id.activity_venue_introduce__address);
        mVenueIntroduce = (TextView) findViewById(R.id.activity_venue_introduce__introduce);
    }

    private void initData() {
        // Created before the request goes out, so showVenueDetailView can clear and refill it.
        bannerList = new ArrayList<>();
        mPlayAddressId = intent.getIntExtra(VenueDetailActivity.VENUE_ID, 0);

        presenter = new VenueIntroducePresenterImpl(this);
        presenter.getVenueDetail(mPlayAddressId + "");
    }

    @Override
    public void goToNextActivity() {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void showProgressDialog(String msg) {
        // The msg argument is ignored, and the dialog always shows with empty text.
        customDialog.setText("");
        customDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        customDialog.dismiss();
    }

    @Override
    public void showVenueDetailView(RepVenueDetailBean bean) {

        // Cleared first so that a repeated callback does not pile up old URLs.
        bannerList.clear();
        if (bean.getUrl() != null && bean.getUrl().size() != 0) {
            bannerList.addAll(bean.getUrl());

            // Pages are built by NetworkImageHolderView and turn every 3000 ms, with two dot
            // images as the indicator, taps going to onItemClick and manual swiping allowed.
            banner.setPages(
                    new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, bannerList).setPointViewVisible(true)
                    .startTurning(3000)        //设置自动切换（同时设置了切换时间间隔）
                    .setPageIndicator(new int[]{R.mipmap.dot_4, R.mipmap.dot_3})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener(this)  //设置点击监听事件
                    .setManualPageable(true);
        } else {
            // In this branch only the list gets an empty placeholder entry, and the banner is not
            // given pages.
            bannerList.add("");
        }

        mVenueAddress.setText(bean.getAddress());
        mVenueIntroduce.setText(bean.getIntroduction());
    }

    @Override
    public void onFail(String errMsg) {
        ToastUtils.showShortToast(errMsg);
    }

    /**
     * createView must run before UpdateUI, because it inflates the page layout and stores the
     * ImageView that UpdateUI later fills.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View layout = LayoutInflater.from(context).inflate(R.layout.item_show_banner, null);//自定义banner样式
            imageView = (ImageView) layout.findViewById(R.id.item_banner);
            return layout;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // An empty or null URL shows the default venue image, and any other value is loaded
            // with Glide.
            if (TextUtils.isEmpty(data))
                imageView.setImageResource(R.mipmap.default_venue_bg);
            else
                Glide.with(context).load(data).into(imageView);
        }
    }
}
