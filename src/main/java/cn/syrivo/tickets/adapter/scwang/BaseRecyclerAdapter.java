/*
 * Holds the items in an ArrayList copied from the caller's collection, so later edits to that
 * collection are not seen. Each change method ends with notifyDataSetChanged, which rebinds every
 * row. Every holder gets this adapter on create and again on bind, so SmartViewHolder reads the
 * listener current at click time. Subclasses bind rows and may override getViewHolder to inflate
 * something other than mLayoutId.
 */
package cn.syrivo.tickets.adapter.scwang;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over its own copy of a collection, one row layout for all items.
 * Subclasses fill a row in {@link #onBindViewHolder(SmartViewHolder, Object, int)}; refresh and
 * loadMore replace or extend the items. Row clicks go to an AdapterView.OnItemClickListener
 * (parent null, the clicked view, the position).
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final int mLayoutId;
    /**
     * Edits made through getList or directly by subclasses are not announced, so whoever makes
     * them must notify the adapter.
     */
    protected final List<T> mList;
    private AdapterView.OnItemClickListener mListener;

    public BaseRecyclerAdapter(int layoutId) {
        this(null, layoutId, null);
    }

    public BaseRecyclerAdapter(Collection<T> collection, int layoutId) {
        this(collection, layoutId, null);
    }

    public BaseRecyclerAdapter(Collection<T> collection, int layoutId, AdapterView.OnItemClickListener listener) {
        // Without stable ids, the holders' getItemId returns RecyclerView.NO_ID.
        setHasStableIds(false);
        this.mList = collection == null ? new ArrayList<T>() : new ArrayList<T>(collection);
        this.mLayoutId = layoutId;
        this.mListener = listener;
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SmartViewHolder holder = new SmartViewHolder(getViewHolder(parent, viewType), mListener);
        // Set on create and again on each bind, so the holder always asks the adapter that shows
        // it for the listener.
        holder.mAdapter = this;
        return holder;
    }

    protected View getViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false: the RecyclerView adds the row itself, while parent
        // still supplies the layout params.
        return LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        holder.mAdapter = this;
        // A position past the list hands the subclass a null model rather than throwing, so bind
        // code has to accept null.
        onBindViewHolder(holder, position < mList.size() ? mList.get(position) : null, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public int getCount() {
        return mList.size();
    }

    public T getItem(int position) {
        // Unlike binding, an out-of-range position throws IndexOutOfBoundsException here.
        return mList.get(position);
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public List<T> getList() {
        return mList;
    }

    public BaseRecyclerAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    AdapterView.OnItemClickListener getOnItemClickListener() {
        return mListener;
    }

    /**
     * Replaces the items by a copy of collection.
     */
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        // A null collection leaves the list empty.
        mList.clear();
        if (collection != null) {
            mList.addAll(collection);
        }
        notifyDataSetChanged();
        return this;
    }

    /**
     * Appends collection to the items.
     */
    public BaseRecyclerAdapter<T> loadMore(Collection<T> collection) {
        if (collection != null) {
            mList.addAll(collection);
        }
        notifyDataSetChanged();
        return this;
    }

    /**
     * Prepends the collection in its own order, so every existing item's position moves up by the
     * collection's size.
     */
    public BaseRecyclerAdapter<T> insert(Collection<T> collection) {
        if (collection != null) {
            mList.addAll(0, collection);
        }
        notifyDataSetChanged();
        return this;
    }
}
