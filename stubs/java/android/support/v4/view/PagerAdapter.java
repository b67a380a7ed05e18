// Stand-in for android.support.v4.view.PagerAdapter (Android support library v4).
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/** Supplies the pages of a {@link ViewPager}. */
public abstract class PagerAdapter {
    /** getItemPosition answer: the item keeps its position. */
    public static final int POSITION_UNCHANGED = -1;
    /** getItemPosition answer: the item is no longer in the adapter. */
    public static final int POSITION_NONE = -2;

    /**
     * Has no startUpdate, finishUpdate or setPrimaryItem hooks, which the support library's
     * adapter declares and ViewPager calls.
     */
    private final DataSetObservable mObservable = new DataSetObservable();

    public abstract int getCount();

    /** Creates the page for the position, adds it to the container and returns its key object. */
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /** Removes the page with this key object from the container. */
    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public abstract boolean isViewFromObject(View view, Object object);

    /** Where the item is after a data change: POSITION_UNCHANGED, POSITION_NONE or a new index. */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public void notifyDataSetChanged() {
        mObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
