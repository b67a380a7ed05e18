/*
 * Combines pull-to-refresh, a grid with header and footer, and a load-more footer into one view,
 * fed by a caller-supplied paged data model and adapter. Pulling down, or the automatic refresh
 * 150 ms after construction, queries the first page; the load-more handler queries the next one.
 * Results come back as events: a BaseDataEvent ends the refresh, updates the footer from the
 * model's page info and refreshes the adapter. An ErrorMessageDataEvent ends the refresh, marks
 * load-more as failed and shows a toast. Components registered through addComponent are destroyed
 * when the view detaches.
 */
package cn.syrivo.tickets.custom;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.syrivo.tickets.AppApplication;
import cn.syrivo.tickets.R;
import cn.syrivo.tickets.event.BaseDataEvent;
import cn.syrivo.tickets.event.ErrorMessageDataEvent;
import cn.syrivo.tickets.event.EventCenter;
import cn.syrivo.tickets.event.EventHandler;
import cn.syrivo.tickets.utils.MyToastUtils;
import cn.syrivo.tickets.utils.ToastUtils;
import cn.syrivo.tickets.utils.Utils;

import in.srain.cube.app.lifecycle.IComponentContainer;
import in.srain.cube.app.lifecycle.LifeCycleComponent;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.list.PagedListDataModel;
import in.srain.cube.views.list.PagedListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MovieListView extends LinearLayout implements IComponentContainer {
    private View view;
    private PagedListDataModel mDataModel;
    private PagedListViewDataAdapter mAdapter;
    private PtrFrameLayout mPtrFrameLayout;
    private GridViewWithHeaderAndFooter mGridView;
    /**
     * Lifecycle components owned by this view; addComponent rejects null and duplicates.
     */
    private final List<LifeCycleComponent> mComponents = new ArrayList<LifeCycleComponent>();

    /**
     * Calls only the superclass: no layout is inflated and no fields are set, so only the
     * five-argument constructor yields a working list.
     */
    public MovieListView(Context context)
    {
        super(context,(AttributeSet)null);
    }
    public MovieListView(Context context, @Nullable AttributeSet attrs, Class<? extends ViewHolderBase> clss, PagedListViewDataAdapter<?> _mAdapter, PagedListDataModel _mDataModel)
    {
        super(context, attrs);
        // Inflates with this as root, so the layout's views become children of this LinearLayout.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_main_movie,this);
        mDataModel = _mDataModel;
        mAdapter = _mAdapter;
        //View viewHolderClass为每个item的view
        mAdapter.setViewHolderClass(this, clss);
        // The adapter and the model share one page-info object, so both see the same list state.
        mAdapter.setListPageInfo(mDataModel.getListPageInfo());
        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.load_more_movie_ptr_frame);
        // The refresh header stays visible for at least 1000 ms even if data arrives sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the grid is scrolled to the top; mGridView is
                // assigned later in this constructor, before any pull can happen.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mGridView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //请求第一页
                mDataModel.queryFirstPage();
            }
        });

        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.load_more_movie_list);
        //item点击事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtils.showShortToast("点击了热映 = " + position);
            }
        });
        final LoadMoreGridViewContainer loadMoreContainer = (LoadMoreGridViewContainer) view.findViewById(R.id.load_more_movie_container);
        // Automatic loading at the end of the list is off; next pages come only through the
        // load-more handler below.
        loadMoreContainer.setAutoLoadMore(false);
        // Installs the library's default load-more footer view before the adapter is attached.
        loadMoreContainer.useDefaultHeader();
        mGridView.setAdapter(mAdapter);

        //滚动加载监听
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mDataModel.queryNextPage();
            }
        });

        // The handler is bound with this view as its container; tryToRegisterIfNot registers it
        // only if it is not already registered.
        EventCenter.bindContainerAndHandler(this, new EventHandler() {
            @Subscribe
            public void onEvent(BaseDataEvent event) {
                mPtrFrameLayout.refreshComplete();
                // Passes whether the list is empty and whether more pages exist, so the footer can
                // show the matching state.
                loadMoreContainer.loadMoreFinish(mDataModel.getListPageInfo().isEmpty(), mDataModel.getListPageInfo().hasMore());
                mAdapter.notifyDataSetChanged();
            }

            @Subscribe
            public void onEvent(ErrorMessageDataEvent event) {
                mPtrFrameLayout.refreshComplete();
                loadMoreContainer.loadMoreError(event.errorCode, event.message);
                // Code 100 shows the app's network-error string; any other code shows the event's
                // own message.
                switch (event.errorCode) {
                    case 100:
                        ToastUtils.showShortToast(AppApplication.getInstance().getString(R.string.txpc_network_error));
                        break;

                    default:
                        MyToastUtils.showShortToast(Utils.getContext(), event.message);
                        break;
                }
            }
        }).tryToRegisterIfNot();

        // Starts the first load 150 ms after construction through onRefreshBegin, without the user
        // pulling.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(false);
            }
        }, 150);
    }
    public MovieListView(Context context,@Nullable AttributeSet attrs,int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MovieListView(Context context,@Nullable AttributeSet attrs,int defStyleAttr,int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * Components are kept and destroyed when the view is detached from its window.
     */
    @Override
    public void addComponent(LifeCycleComponent component)
    {
        // Null and already-held components are ignored, so each one is destroyed only once.
        if (component != null && !mComponents.contains(component)) {
            mComponents.add(component);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        for (LifeCycleComponent component : mComponents) {
            component.onDestroy();
        }
        // Clearing after onDestroy means a later reattach starts with no stale components.
        mComponents.clear();
    }
}
