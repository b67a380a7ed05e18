/*
 * Hosts a two-page ViewPager of movie and cinema views under a header with two tabs, a city label
 * and a search button. onCreateView builds both pages and wires the listeners. initData then reads
 * the stored city, selects the movie tab and registers with EventBus. Tab clicks move the pager
 * and onPageSelected moves the highlight back, so tabs and pages stay in step whether the user
 * taps or swipes. City changes arrive as sticky CityEvents on the main thread and update the label
 * until onDestroyView unregisters.
 */
package cn.syrivo.tickets.fragment.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.CityActivity;
import cn.syrivo.tickets.activity.impl.SearchMovieActivity;
import cn.syrivo.tickets.adapter.ViewPagerAdapter;
import cn.syrivo.tickets.base.BaseFragment;
import cn.syrivo.tickets.bean.CityEntity;
import cn.syrivo.tickets.event.CityEvent;
import cn.syrivo.tickets.fragment.content.Film_CinemaContent;
import cn.syrivo.tickets.fragment.content.Film_MovieContent;
import cn.syrivo.tickets.utils.AppUtils;
import cn.syrivo.tickets.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilmFragment extends BaseFragment implements View.OnClickListener{

    private ViewPager viewPager;

    private ViewPagerAdapter adapter;

    /**
     * Page order matters: index 0 is the movie view and 1 the cinema view, matching the tab cases
     * in onClick and onPageSelected.
     */
    private List<View> listView;

    private Film_MovieContent filmMovieContent;
    private Film_CinemaContent filmCinemaContent;

    private LinearLayout mCityLlt;
    private TextView  mMovieBtn, mCinemaBtn, mCityText;
    private ImageView mSearchBtn;

    private CityEntity city;
    private View view;

    @Override
    protected void initTitle(TextView tvTitle) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_film,container,false);
        // The views must be found first, because initData uses mCityText, mMovieBtn and viewPager.
        initView();
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Balances the register call in initData so that a destroyed view no longer receives city
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initView() {
        View viewStatusBarPlace = view.findViewById(R.id.status_bar_place);
        ViewGroup.LayoutParams params = viewStatusBarPlace.getLayoutParams();
        params.height = getStatusBarHeight();
        viewStatusBarPlace.setLayoutParams(params);
        mCityLlt = (LinearLayout)view.findViewById(R.id.main_film__city_layout);
        mCityLlt.setOnClickListener(this);
        mMovieBtn = (TextView) view.findViewById(R.id.main_film__movie);
        mMovieBtn.setOnClickListener(this);
        mCinemaBtn = (TextView) view.findViewById(R.id.main_film__cinema);
        mCinemaBtn.setOnClickListener(this);
        mSearchBtn = (ImageView) view.findViewById(R.id.main_film__search);
        mSearchBtn.setOnClickListener(this);

        mCityText = (TextView) view.findViewById(R.id.main_film__city_text);
        viewPager = (ViewPager) view.findViewById(R.id.main_film__viewpager);

        listView = new ArrayList<>();
        filmMovieContent = new Film_MovieContent(view.getContext());
        filmCinemaContent = new Film_CinemaContent(view.getContext());

        listView.add(filmMovieContent);
        listView.add(filmCinemaContent);

        adapter = new ViewPagerAdapter(listView);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new MyPagerChangeListener());
    }

    private void initData() {
        city = (CityEntity) SharePrefUtil.get("txpcConfig", "city",view.getContext());
        mCityText.setText(city.getCityName());
        // performClick runs onClick, so at start the movie tab is marked selected and page 0 is
        // shown.
        mMovieBtn.performClick();
        viewPager.setCurrentItem(0);
        // Registration comes last because EventBus delivers an already posted sticky CityEvent
        // right away, and the handler needs view and mCityText set.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void receiveEventBus(CityEvent cityEvent){
        // The event's contents are ignored; the city is re-read from shared preferences, so the
        // label shows whatever city is stored at that moment.
        city = (CityEntity) SharePrefUtil.get("txpcConfig", "city",view.getContext());
        mCityText.setText(city.getCityName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_film__movie:
                resetHeaderBtn();
                mMovieBtn.setSelected(true);
                viewPager.setCurrentItem(0);
                break;
            case R.id.main_film__cinema:
                resetHeaderBtn();
                mCinemaBtn.setSelected(true);
                viewPager.setCurrentItem(1);
                break;
            case R.id.main_film__city_layout:
                Intent intent = new Intent();
                intent.setClass(getActivity(), CityActivity.class);
                startActivity(intent);
                break;
            case R.id.main_film__search:
                if (! AppUtils.isFastDoubleClick()){
                    Intent intent1 = new Intent(getActivity(), SearchMovieActivity.class);
                    startActivity(intent1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears both tabs so that only the one the caller marks next stays selected.
     */
    private void resetHeaderBtn() {
        mMovieBtn.setSelected(false);
        mCinemaBtn.setSelected(false);
    }

    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swipes arrive here as well as tab clicks; positions other than 0 and 1 leave both
            // tabs cleared.
            resetHeaderBtn();
            switch (position) {
                case 0:
                    mMovieBtn.setSelected(true);
                    break;
                case 1:
                    mCinemaBtn.setSelected(true);
                    break;
                default:
                    break;
            }
        }
    }
}
