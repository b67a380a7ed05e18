/*
 * Caches child views by id and offers chained setters that do nothing when the id is not in the
 * row. Clicks on the row and on registered children all go through onClick. onClick asks the
 * owning adapter for its current listener and falls back to the one given at construction. The
 * position passed on is the adapter position at click time.
 */
package cn.syrivo.tickets.adapter.scwang;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of {@link BaseRecyclerAdapter}. A click on the row, or on a child registered with
 * {@link #setOnClickListener(int)}, reaches the adapter's AdapterView.OnItemClickListener with the
 * clicked view and the row's position; setNotUseParentClick(true) leaves the row itself out.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private AdapterView.OnItemClickListener mListener;
    /**
     * Set by BaseRecyclerAdapter on create and bind; a holder built elsewhere leaves it null and
     * uses only mListener.
     */
    BaseRecyclerAdapter<?> mAdapter;
    /**
     * Cache of findViewById results keyed by id; misses are not stored, so a missing id is
     * searched again on every call.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private boolean mNotUseParentClick;

    public SmartViewHolder(View itemView, AdapterView.OnItemClickListener listener) {
        super(itemView);
        this.mListener = listener;
        itemView.setOnClickListener(this);
    }

    public SmartViewHolder(View itemView) {
        this(itemView, null);
    }

    /**
     * The adapter's listener wins, so a listener set on the adapter after the holders exist still
     * takes effect.
     */
    private AdapterView.OnItemClickListener listener() {
        if (mAdapter != null && mAdapter.getOnItemClickListener() != null) {
            return mAdapter.getOnItemClickListener();
        }
        return mListener;
    }

    @Override
    public void onClick(View v) {
        // A row click that still arrives after parent clicks were turned off is ignored.
        if (v == itemView && mNotUseParentClick) {
            return;
        }
        AdapterView.OnItemClickListener listener = listener();
        // Clicks made while the row has no current adapter position (-1) are dropped.
        int position = getAdapterPosition();
        if (listener != null && position >= 0) {
            // The parent argument is always null; under BaseRecyclerAdapter the id is NO_ID
            // because stable ids are off.
            listener.onItemClick(null, v, position, getItemId());
        }
    }

    /**
     * With true the row itself no longer reports clicks, only the children registered with
     * setOnClickListener(int).
     */
    public SmartViewHolder setNotUseParentClick(boolean notUseParentClick) {
        this.mNotUseParentClick = notUseParentClick;
        if (notUseParentClick) {
            // setOnClickListener(null) leaves the view clickable, so it is turned off by hand;
            // re-adding the listener in the else branch makes the row clickable again.
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
        } else {
            itemView.setOnClickListener(this);
        }
        return this;
    }

    /**
     * Clicks on this child reach the item click listener with the child as the view.
     */
    public SmartViewHolder setOnClickListener(int id) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
        return this;
    }

    /**
     * Uses the given listener instead of the item listener, and the row's position is not passed
     * to it.
     */
    public SmartViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Unchecked cast: asking for the wrong view type throws ClassCastException where the result is
     * assigned, for example text() on an id that is not a TextView.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return (T) view;
    }

    public View findViewById(int id) {
        return getView(id);
    }

    public SmartViewHolder text(int id, CharSequence sequence) {
        TextView view = getView(id);
        if (view != null) {
            view.setText(sequence);
        }
        return this;
    }

    public SmartViewHolder setText(int id, CharSequence sequence) {
        return text(id, sequence);
    }

    public SmartViewHolder textColorId(int id, int colorId) {
        TextView view = getView(id);
        if (view != null) {
            // colorId is a colour resource id, resolved through the view's own resources.
            view.setTextColor(view.getResources().getColor(colorId));
        }
        return this;
    }

    public SmartViewHolder image(int id, int imageId) {
        ImageView view = getView(id);
        if (view != null) {
            view.setImageResource(imageId);
        }
        return this;
    }

    /**
     * Visible, or gone when visible is false.
     */
    public SmartViewHolder setVisible(int id, boolean visible) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SmartViewHolder gone(int id) {
        return setVisible(id, false);
    }

    public SmartViewHolder visible(int id) {
        return setVisible(id, true);
    }
}
