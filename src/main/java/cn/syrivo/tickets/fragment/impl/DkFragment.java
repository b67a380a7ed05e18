/*
 * Shows the DK screen. onCreateView inflates the layout and binds a DKPresenterImpl to this
 * fragment, then onViewCreated wires the header and grid before asking the presenter for movies.
 * Replies come back through showDKMovie, which pads an odd list and installs a new DKMovieAdapter,
 * or through showErrorToast. Header taps open the intro, join, cinema and register activities,
 * grid-item taps open the cinema list or movie detail for the tapped movie id, and every launch
 * carries the extra "prifex" set to 党课.
 */
package cn.syrivo.tickets.fragment.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syrivo.tickets.R;
import cn.syrivo.tickets.activity.impl.CinemaActivity;
import cn.syrivo.tickets.activity.impl.DkIntroActivity;
import cn.syrivo.tickets.activity.impl.DkJoinCinemaActivity;
import cn.syrivo.tickets.activity.impl.DkJoinIntroActivity;
import cn.syrivo.tickets.activity.impl.DkRegisterActivity;
import cn.syrivo.tickets.activity.impl.MovieDetailActivity;
import cn.syrivo.tickets.adapter.BaseAdapter;
import cn.syrivo.tickets.adapter.DKMovieAdapter;
import cn.syrivo.tickets.base.BaseFragment;
import cn.syrivo.tickets.bean.ItemDKMovie;
import cn.syrivo.tickets.bean.response.RepDKMovieBean;
import cn.syrivo.tickets.fragment.IDKView;
import cn.syrivo.tickets.presenter.IDKPresenter;
import cn.syrivo.tickets.presenter.impl.DKPresenterImpl;
import cn.syrivo.tickets.utils.MyToastUtils;

import java.util.List;

/**
 * 党课 fragment
 */
public class DkFragment extends BaseFragment implements View.OnClickListener, IDKView, BaseAdapter.OnRecyclerViewItemChildClickListener {
    private TextView mTitle;
    private LinearLayout mCityLayout;
    private LinearLayout mBackLayout;
    private ImageView mDkHeadPic;
    private TextView mDkIntro;
    private TextView mDkJoinCinema;
    private TextView mDkServiceGuide;
    private TextView mDkRegister;
    private RecyclerView mDkMovieListView;
    private IDKPresenter mIDKPresenter;
    private DKMovieAdapter mDkMovieAdapter;
    private List<ItemDKMovie> mDkMovieList;
    /**
     * Inflated root, kept so initView and showErrorToast can look up views and a Context; it is
     * set in onCreateView, which runs before onViewCreated calls initView.
     */
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dk, container, false);
        // The presenter gets this fragment as its IDKView, so its replies arrive in showDKMovie
        // and showErrorToast.
        mIDKPresenter = new DKPresenterImpl(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView goes first so mDkMovieListView is assigned before the request in initData can
        // lead to showDKMovie setting its adapter.
        initView();
        initData();
    }

    private void initData() {
        mIDKPresenter.getDKMovie();
    }

    private void initView() {
        mTitle = (TextView) view.findViewById(R.id.title_title);
        mCityLayout = (LinearLayout) view.findViewById(R.id.base_city_layout);
        mBackLayout = (LinearLayout) view.findViewById(R.id.base_back_layout);
        // The shared title bar's city and back areas are hidden, so this screen keeps only the
        // title.
        mCityLayout.setVisibility(View.GONE);
        mBackLayout.setVisibility(View.GONE);
        mTitle.setText("党课");
        mDkHeadPic = (ImageView) view.findViewById(R.id.dk_head_pic);
        mDkIntro = (TextView) view.findViewById(R.id.dk_intro);
        mDkJoinCinema = (TextView) view.findViewById(R.id.dk_join_cinema);
        mDkServiceGuide = (TextView) view.findViewById(R.id.dk_service_guide);
        mDkRegister = (TextView) view.findViewById(R.id.dk_registe);
        mDkMovieListView = (RecyclerView) view.findViewById(R.id.dk_movie_list);

        mDkHeadPic.setOnClickListener(this);
        mDkIntro.setOnClickListener(this);
        mDkJoinCinema.setOnClickListener(this);
        // The service guide gets no listener and is made non-clickable, so onClick has no case for
        // it.
        mDkServiceGuide.setClickable(false);
        mDkRegister.setOnClickListener(this);
        // 设置recycleview显示
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 2);
        mDkMovieListView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void initTitle(TextView tvTitle) {

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.dk_head_pic:
                intent.setClass(getActivity(), DkIntroActivity.class);
                intent.putExtra("prifex", "党课");
                break;
            case R.id.dk_intro:
                intent.setClass(getActivity(), DkJoinIntroActivity.class);
                intent.putExtra("prifex", "党课");
                break;
            case R.id.dk_join_cinema:
                intent.setClass(getActivity(), DkJoinCinemaActivity.class);
                intent.putExtra("prifex", "党课");
                break;
            case R.id.dk_registe:
                intent.setClass(getActivity(), DkRegisterActivity.class);
                intent.putExtra("prifex", "党课");
                break;
        }
        startActivity(intent);
    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showErrorToast(String msg) {
        MyToastUtils.showShortToast(view.getContext(), msg);
    }

    @Override
    public void showDKMovie(RepDKMovieBean result) {
        // A null or empty list skips the padding below and goes to the adapter as it is.
        mDkMovieList = result.getList();
        // 奇数个时补一个默认图片项，使两列网格填满
        if (null != mDkMovieList && mDkMovieList.size() > 0 && mDkMovieList.size() % 2 == 1) {
            // The placeholder sets only its default image id, so its other fields keep
            // ItemDKMovie's defaults, including the movie id read on click.
            ItemDKMovie dkMovie = new ItemDKMovie();
            dkMovie.setDefault_movie_img_id(R.mipmap.default_movie_image);
            mDkMovieList.add(dkMovie);
        }

        // Each call builds a fresh adapter over the same list that onItemChildClick indexes, so
        // adapter positions match list positions, placeholder included.
        mDkMovieAdapter = new DKMovieAdapter(mDkMovieList);
        mDkMovieListView.setAdapter(mDkMovieAdapter);
        // Routes taps on child views inside each grid item to onItemChildClick below.
        mDkMovieAdapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // Here view is the tapped child inside a grid item, not the fragment's root field.
        switch (view.getId()) {
            case R.id.item_img_flt:
                intent.setClass(getActivity(), CinemaActivity.class);
                intent.putExtra("prifex", "党课");
                intent.putExtra("isDK", "1");
                // Concatenating with an empty string turns the movie id into a String extra; isDK
                // is likewise passed as the string "1".
                intent.putExtra("movieId", "" + mDkMovieList.get(position).getMovie_id());
                break;
            case R.id.item_text_llt:
                intent.setClass(getActivity(), MovieDetailActivity.class);
                intent.putExtra("prifex", "党课");
                intent.putExtra("isDK", "1");
                intent.putExtra("movieId", "" + mDkMovieList.get(position).getMovie_id());
                break;
        }
        startActivity(intent);
    }
}
