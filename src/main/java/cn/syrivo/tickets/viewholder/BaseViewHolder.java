package cn.syrivo.tickets.viewholder;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syrivo.tickets.adapter.BaseAdapter;

/**
 * Row holder of {@link BaseAdapter}: finds the row's views once and offers chained setters. Child
 * click listeners made by the adapter learn this holder, so they report the row's current
 * position.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * The row's root view, the same as itemView.
     */
    public View convertView;
    /**
     * Keyed by view id. Only found views are cached, so a missing id is searched again on each
     * call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
        // convertView is the same view as itemView.
        this.convertView = view;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The view with this id in the row (cached), typed as the caller needs.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        // The cast is unchecked: a wrong target type throws ClassCastException at the caller. A
        // missing id gives null, and the setters then throw NullPointerException.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * Visible, or gone when visible is false.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * Sets paint flags on a TextView, e.g. Paint.STRIKE_THRU_TEXT_FLAG (kept anti-aliased).
     */
    public BaseViewHolder setFlags(int viewId, int flags) {
        TextView view = getView(viewId);
        // This replaces all paint flags, not adds to them: passing 0 clears strike-through.
        // Anti-aliasing is always put back.
        view.getPaint().setFlags(flags | Paint.ANTI_ALIAS_FLAG);
        // The paint was changed behind the TextView's back, so it must be redrawn explicitly.
        view.invalidate();
        return this;
    }

    public BaseViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * A click on the child reaches the adapter's OnRecyclerViewItemChildClickListener with this
     * row's position.
     */
    public BaseViewHolder setOnClickListener(int viewId, BaseAdapter.OnItemChildClickListener listener) {
        View view = getView(viewId);
        // The listener keeps this holder to report its position. One listener instance bound to
        // several rows reports only the last of them.
        listener.mViewHolder = this;
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * A plain listener gets no row position from the adapter.
     */
    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * A long click on the child reaches the adapter's OnRecyclerViewItemChildLongClickListener with
     * this row's position.
     */
    public BaseViewHolder setOnLongClickListener(int viewId, BaseAdapter.OnItemChildLongClickListener listener) {
        View view = getView(viewId);
        listener.mViewHolder = this;
        view.setOnLongClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
