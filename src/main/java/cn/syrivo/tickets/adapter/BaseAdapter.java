/*
 * Generic RecyclerView adapter whose positions run: header row, data rows, loading row, footer
 * row. All headers share one LinearLayout and all footers another, and each is moved into a single
 * FrameLayout row when bound, so header and footer take at most one position each. getItemCount
 * and getItemViewType work positions out from getHeaderLayoutCount, the data size and isLoadMore.
 * checkLoadMore is run by a scroll listener added on attach and by a post after the loading row
 * binds; it sets a busy flag that notifyDataChangedAfterLoadMore or setNewData must clear. Click
 * callbacks turn layout positions back into data indexes by subtracting the header count.
 */
package cn.syrivo.tickets.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.syrivo.tickets.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a List of items that all use one row layout. Subclasses fill a row in
 * {@link #convert}. Optional header and footer views (each a vertical LinearLayout row at the start
 * and end), a load-more row shown while more pages are expected, and child (long) click listeners
 * that report the item position.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View types of the non-data rows. getDefItemViewType must not return these values for data
     * rows, or onCreateViewHolder would build a container or loading row for them.
     */
    protected static final int HEADER_VIEW = 0x00000111;
    protected static final int LOADING_VIEW = 0x00000222;
    protected static final int FOOTER_VIEW = 0x00000333;

    /**
     * Taken from the parent in each onCreateViewHolder, so it and the inflater are null until the
     * first row is created.
     */
    protected Context mContext;
    /**
     * Left at 0 when no layout id is given; onCreateDefViewHolder inflates this id, so a subclass
     * without one has to override it.
     */
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    /**
     * Null while there are no headers; getHeaderLayoutCount treats null as "no header row".
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    private OnRecyclerViewItemChildClickListener mChildClickListener;
    private OnRecyclerViewItemChildLongClickListener mChildLongClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;

    /**
     * Another page may follow; set by openLoadMore and notifyDataChangedAfterLoadMore.
     */
    private boolean mNextLoadEnable = false;
    /**
     * A load-more request is running; cleared by notifyDataChangedAfterLoadMore.
     */
    private boolean mLoadingMoreEnable = false;
    /**
     * -1 means load-more was never opened, and isLoadMore stays false until an openLoadMore call
     * sets it.
     */
    private int pageSize = -1;

    private boolean mOpenAnimationEnable = false;
    /**
     * Highest data index that has played the fade-in; setNewData resets it to -1 so a new list
     * animates again.
     */
    private int mLastPosition = -1;

    private RecyclerView mRecyclerView;
    /**
     * Runs checkLoadMore on every scroll to see whether the loading row has come into view.
     */
    private final RecyclerView.OnScrollListener mLoadMoreScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkLoadMore(recyclerView);
        }
    };

    public BaseAdapter(int layoutResId, List<T> data) {
        // A null list becomes an empty one, so mData is never null.
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseAdapter(List<T> data) {
        this(0, data);
    }

    /**
     * Fills one row for item, the position-th entry of the data.
     */
    protected abstract void convert(BaseViewHolder helper, T item, int position);

    // ------------------------------------------------------------------ data

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * Shows data (kept as the adapter's list, not copied) and allows load-more again.
     */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // Load-more is turned back on only when a listener exists. The busy flag is cleared so a
        // request left over from the old data does not block the next one.
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
        }
        mLoadingMoreEnable = false;
        mLastPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws every row; a null list only redraws.
     */
    public void addData(List<T> data) {
        if (data != null) {
            this.mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        // The adapter position is the data index shifted past the header row. With a header, the
        // fifth item (index 4) is inserted at position 5.
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
    }

    public void addData(int position, T item) {
        // A position outside 0..size is ignored; a position equal to size appends.
        if (position >= 0 && position <= mData.size()) {
            mData.add(position, item);
            notifyItemInserted(position + getHeaderLayoutCount());
        }
    }

    public void removeData(int position) {
        // Removing an item can drop the size below pageSize, which turns off the loading row, so
        // that row needs its own removal notice. With pageSize 10 and 10 items, the loading row
        // sits at header+10. After the removal isLoadMore is false, and header+9 is where that row
        // now ends.
        boolean hadLoading = isLoadMore();
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
        if (hadLoading && !isLoadMore()) {
            notifyItemRemoved(getHeaderLayoutCount() + mData.size());
        }
    }

    public void remove(int position) {
        removeData(position);
    }

    // ------------------------------------------------------------------ header and footer

    public void addHeaderView(View header) {
        addHeaderView(header, -1);
    }

    public void addHeaderView(View header, int index) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newContainer(header.getContext());
        }
        // Taken from any earlier parent first, since a view that already has a parent cannot be
        // added again.
        detach(header);
        // A negative or too large index appends at the end; -1 with two headers gives 2.
        index = index < 0 || index > mHeaderLayout.getChildCount() ? mHeaderLayout.getChildCount() : index;
        mHeaderLayout.addView(header, index);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        addFooterView(footer, -1);
    }

    public void addFooterView(View footer, int index) {
        if (mFooterLayout == null) {
            mFooterLayout = newContainer(footer.getContext());
        }
        detach(footer);
        index = index < 0 || index > mFooterLayout.getChildCount() ? mFooterLayout.getChildCount() : index;
        mFooterLayout.addView(footer, index);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View header) {
        if (mHeaderLayout == null) {
            return;
        }
        mHeaderLayout.removeView(header);
        // An empty container is dropped so the header row leaves the item count.
        if (mHeaderLayout.getChildCount() == 0) {
            mHeaderLayout = null;
        }
        notifyDataSetChanged();
    }

    public void removeFooterView(View footer) {
        if (mFooterLayout == null) {
            return;
        }
        mFooterLayout.removeView(footer);
        if (mFooterLayout.getChildCount() == 0) {
            mFooterLayout = null;
        }
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (mHeaderLayout == null) {
            return;
        }
        mHeaderLayout.removeAllViews();
        mHeaderLayout = null;
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (mFooterLayout == null) {
            return;
        }
        mFooterLayout.removeAllViews();
        mFooterLayout = null;
        notifyDataSetChanged();
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    /**
     * 1 or 0, because all headers share one row.
     */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    public int getHeaderViewsCount() {
        return getHeaderLayoutCount();
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null ? 0 : 1;
    }

    private static LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // ------------------------------------------------------------------ load more

    public void openLoadMore(boolean isLoadMore) {
        // Keeps a page size set earlier, otherwise uses 1. So when no size was ever given,
        // load-more can run as soon as the list holds one item.
        this.mNextLoadEnable = isLoadMore;
        this.pageSize = pageSize < 0 ? 1 : pageSize;
    }

    /**
     * Load-more runs only once the list holds at least pageSize items.
     */
    public void openLoadMore(int pageSize, boolean isLoadMore) {
        this.pageSize = pageSize;
        this.mNextLoadEnable = isLoadMore;
    }

    /**
     * Without a listener isLoadMore is false and no loading row is shown.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
    }

    /**
     * Ends a load-more; isNextLoad tells whether yet another page may follow.
     */
    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        mNextLoadEnable = isNextLoad;
        mLoadingMoreEnable = false;
        notifyDataSetChanged();
    }

    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        // A null list adds nothing but still ends the load-more.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    private boolean isLoadMore() {
        // All four must hold for the loading row to exist. With pageSize 20 and 15 items there is
        // no row, so a short first page never asks for more.
        return mNextLoadEnable && pageSize != -1 && mRequestLoadMoreListener != null
                && mData.size() >= pageSize;
    }

    /**
     * Asks the listener for the next page once the load-more row shows in the list's viewport.
     */
    private void checkLoadMore(final RecyclerView rv) {
        // Skipped while a request is running and before the list has been laid out; the last two
        // tests group together, so both sizes must be 0.
        if (!isLoadMore() || mLoadingMoreEnable || rv.getWidth() == 0 && rv.getHeight() == 0) {
            return;
        }
        // The loading row comes right after the last data row.
        int loadingPosition = getHeaderLayoutCount() + mData.size();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(loadingPosition);
        // The holder is null when that position has no laid-out view, as when it is off screen.
        if (holder == null || holder.getItemViewType() != LOADING_VIEW) {
            return;
        }
        View v = holder.itemView;
        // The row's bounds are compared with the visible area, offset by the list's own scroll
        // values.
        int left = rv.getScrollX();
        int top = rv.getScrollY();
        if (v.getRight() >= left && v.getLeft() <= left + rv.getWidth()
                && v.getBottom() >= top && v.getTop() <= top + rv.getHeight()) {
            // Set before posting so that later scroll calls do not ask for the same page again;
            // only notifyDataChangedAfterLoadMore or setNewData clears it.
            mLoadingMoreEnable = true;
            // Posted so the listener runs after the current scroll or layout pass, when the
            // adapter may be changed.
            rv.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the listener can be replaced with null before the post
                    // runs.
                    if (mRequestLoadMoreListener != null) {
                        mRequestLoadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
    }

    // ------------------------------------------------------------------ animation

    /**
     * Rows fade in the first time they are shown.
     */
    public void openLoadAnimation() {
        this.mOpenAnimationEnable = true;
    }

    public void openLoadAnimation(boolean enable) {
        this.mOpenAnimationEnable = enable;
    }

    // ------------------------------------------------------------------ listeners

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener childClickListener) {
        this.mChildClickListener = childClickListener;
    }

    public void setOnRecyclerViewItemChildLongClickListener(OnRecyclerViewItemChildLongClickListener childLongClickListener) {
        this.mChildLongClickListener = childLongClickListener;
    }

    // ------------------------------------------------------------------ RecyclerView.Adapter

    @Override
    public int getItemCount() {
        // One header, 10 items with load-more on and one footer give 1 + 10 + 1 + 1 = 13.
        int loading = isLoadMore() ? 1 : 0;
        return getHeaderLayoutCount() + mData.size() + loading + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderLayoutCount();
        if (position < header) {
            return HEADER_VIEW;
        }
        int index = position - header;
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        // With a header and 10 items, position 11 gives index 10: the loading row while load-more
        // is on, otherwise the footer. Position 12 is then the footer.
        if (index == mData.size() && isLoadMore()) {
            return LOADING_VIEW;
        }
        return FOOTER_VIEW;
    }

    /**
     * View type of the index-th data item; 0 unless a subclass has several row kinds.
     */
    protected int getDefItemViewType(int index) {
        // A subclass returning other values gets them passed to onCreateDefViewHolder.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
                // Header and footer rows start empty; onBindViewHolder puts the container into
                // them.
                return new BaseViewHolder(newContainerRow(mContext));
            case LOADING_VIEW:
                return new BaseViewHolder(newLoadingRow(mContext));
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(getItemView(mLayoutResId, parent));
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    private static FrameLayout newContainerRow(Context context) {
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static View newLoadingRow(Context context) {
        FrameLayout row = newContainerRow(context);
        ProgressBar progress = new ProgressBar(context);
        // A 32 dp spinner in pixels, with a quarter of that as padding; density 2 gives 64 px and
        // 16 px.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        int pad = size / 4;
        row.setPadding(pad, pad, pad, pad);
        row.addView(progress, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return row;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                putInto((FrameLayout) holder.itemView, mHeaderLayout);
                break;
            case FOOTER_VIEW:
                putInto((FrameLayout) holder.itemView, mFooterLayout);
                break;
            case LOADING_VIEW:
                // Binding the loading row triggers a check after layout, so a list too short to
                // scroll still gets its next page.
                if (mRecyclerView != null) {
                    final RecyclerView rv = mRecyclerView;
                    rv.post(new Runnable() {
                        @Override
                        public void run() {
                            checkLoadMore(rv);
                        }
                    });
                }
                break;
            default:
                // The data index is used both to read the item and as the position passed to
                // convert.
                final int index = position - getHeaderLayoutCount();
                convert(holder, mData.get(index), index);
                bindItemClick(holder);
                addAnimation(holder, index);
                break;
        }
    }

    private static void putInto(FrameLayout row, LinearLayout content) {
        if (content == null) {
            row.removeAllViews();
            return;
        }
        // Already in this row, so the remove and re-add that would otherwise happen on every bind
        // are skipped.
        if (content.getParent() == row) {
            return;
        }
        row.removeAllViews();
        // The container may still sit in another, recycled row; it is taken out of that row first.
        detach(content);
        row.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void bindItemClick(final BaseViewHolder holder) {
        if (onRecyclerViewItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewItemClickListener != null) {
                    // The position is read from the holder at click time, not at bind time, so it
                    // stays right after rows are inserted or removed above it.
                    onRecyclerViewItemClickListener.onItemClick(v,
                            holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
    }

    private void addAnimation(BaseViewHolder holder, int index) {
        // Only rows beyond the furthest one animated so far fade in; rows shown again after
        // scrolling back do not.
        if (mOpenAnimationEnable && index > mLastPosition) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            holder.itemView.startAnimation(animation);
            mLastPosition = index;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the loading row's bind can post a check; the scroll listener also runs
        // checkLoadMore.
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(mLoadMoreScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(mLoadMoreScrollListener);
        // Cleared only for the same list, so detaching from one list keeps a reference to another
        // list the adapter is attached to.
        if (mRecyclerView == recyclerView) {
            mRecyclerView = null;
        }
    }

    // ------------------------------------------------------------------ listener types

    /**
     * Set on a row's child through BaseViewHolder.setOnClickListener; a click reaches the
     * OnRecyclerViewItemChildClickListener with the row's data position.
     */
    public class OnItemChildClickListener implements View.OnClickListener {
        /**
         * Must be set to the row's holder before clicks count; while it is null a click does
         * nothing.
         */
        public RecyclerView.ViewHolder mViewHolder;

        @Override
        public void onClick(View v) {
            if (mChildClickListener != null && mViewHolder != null) {
                int position = mViewHolder.getLayoutPosition() - getHeaderLayoutCount();
                // A negative position is not reported: a holder with no layout position gives -1
                // minus the header count.
                if (position >= 0) {
                    mChildClickListener.onItemChildClick(BaseAdapter.this, v, position);
                }
            }
        }
    }

    /**
     * Set on a row's child through BaseViewHolder.setOnLongClickListener; a long click reaches the
     * OnRecyclerViewItemChildLongClickListener with the row's data position.
     */
    public class OnItemChildLongClickListener implements View.OnLongClickListener {
        public RecyclerView.ViewHolder mViewHolder;

        @Override
        public boolean onLongClick(View v) {
            if (mChildLongClickListener != null && mViewHolder != null) {
                int position = mViewHolder.getLayoutPosition() - getHeaderLayoutCount();
                if (position >= 0) {
                    return mChildLongClickListener.onItemChildLongClick(BaseAdapter.this, v, position);
                }
            }
            // False tells the view the long click was not consumed.
            return false;
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseAdapter adapter, View view, int position);
    }

    public interface OnRecyclerViewItemChildLongClickListener {
        boolean onItemChildLongClick(BaseAdapter adapter, View view, int position);
    }

    /**
     * Runs on the main thread through a post. The adapter stays busy until
     * notifyDataChangedAfterLoadMore is called.
     */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
