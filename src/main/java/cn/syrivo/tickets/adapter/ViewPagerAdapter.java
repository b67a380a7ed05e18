package cn.syrivo.tickets.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * PagerAdapter over a list of ready-made page views; page i is list.get(i). A page's title is
 * its tag when the caller tagged the view with a text (ShowSortActivity tags each page with its
 * category name), else null. The list is read live, so callers add pages and call
 * notifyDataSetChanged.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<View> mViews;

    public ViewPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is identified by the view itself, which instantiateItem returns as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A page view can only have one parent; it may still be attached from an earlier pass.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // After notifyDataSetChanged a page still in the list moves to its new index; a page no
        // longer in it is reported as POSITION_NONE and taken off the pager.
        int index = mViews.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Object tag = mViews.get(position).getTag();
        return tag instanceof CharSequence ? (CharSequence) tag : null;
    }
}
