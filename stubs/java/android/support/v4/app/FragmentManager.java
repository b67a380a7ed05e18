// Stand-in for android.support.v4.app.FragmentManager (Android support library v4, fragment part).
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Holds the fragments added to one activity (or to one parent fragment, for a child manager) and
 * moves each of them through the lifecycle of its host. Transactions committed here run on the
 * main thread's next turn, or earlier when the host changes state (as the real one does).
 */
public class FragmentManager {
    private static final String TAG = "FragmentManager";

    private final FragmentActivity mActivity;
    private final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    int mCurState = Fragment.INITIALIZING;
    private boolean mExecuting;
    private boolean mDestroyed;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            execPendingActions();
        }
    };

    /** The manager of an activity. */
    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
        mParent = null;
    }

    /** The child manager of a fragment. */
    FragmentManager(Fragment parent) {
        mActivity = null;
        mParent = parent;
    }

    private FragmentActivity host() {
        return mParent != null ? mParent.mHost : mActivity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Runs the committed transactions now; true if there were any. */
    public boolean executePendingTransactions() {
        return execPendingActions();
    }

    /** The added fragment with this tag (the most recently added one if several share it). */
    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        // Only added fragments are searched, unlike the support library, which also looks through
        // active fragments that are no longer added.
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    void enqueue(FragmentTransaction transaction) {
        if (mDestroyed) {
            throw new IllegalStateException("Activity has been destroyed");
        }
        mPending.add(transaction);
        // Unlike the support library, enqueue makes no state-loss check, since this stub never
        // saves state; only the first pending transaction posts a run.
        if (mPending.size() == 1) {
            mHandler.post(mExecCommit);
        }
    }

    boolean execPendingActions() {
        // A nested call returns false here, whereas the support library throws
        // IllegalStateException on recursive entry.
        if (mExecuting) {
            return false;
        }
        boolean didSomething = false;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mHandler.removeCallbacks(mExecCommit);
                ArrayList<FragmentTransaction> run = new ArrayList<>(mPending);
                mPending.clear();
                for (FragmentTransaction t : run) {
                    t.execute();
                }
                didSomething = true;
            }
        } finally {
            mExecuting = false;
        }
        return didSomething;
    }

    /** Part of a transaction: puts the fragment in this manager (it is moved to our state later). */
    void addFragment(Fragment f) {
        // Adding an already added fragment is logged and ignored here; the support library throws
        // IllegalStateException instead.
        if (mAdded.contains(f)) {
            Log.w(TAG, "Fragment already added: " + f);
            return;
        }
        if (f.mFragmentManager != null && f.mFragmentManager != this) {
            throw new IllegalStateException("Fragment already added to another manager: " + f);
        }
        mAdded.add(f);
        f.mAdded = true;
        f.mFragmentManager = this;
    }

    /** Part of a transaction: hides or shows the fragment's view. Returns true if the flag changed. */
    boolean setHidden(Fragment f, boolean hidden) {
        if (f.mHidden == hidden) {
            return false;
        }
        f.mHidden = hidden;
        if (f.mView != null) {
            f.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        return true;
    }

    void moveAddedToCurrentState() {
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f, mCurState);
        }
    }

    void moveToState(Fragment f, int newState) {
        if (newState > f.mState) {
            FragmentActivity activity = host();
            if (activity == null) {
                return;
            }
            if (f.mState < Fragment.CREATED) {
                f.mHost = activity;
                f.mParentFragment = mParent;
                f.onAttach((android.content.Context) activity);
                f.mState = Fragment.CREATED;
                // Every lifecycle call here passes null as saved state, unlike the support
                // library, which hands the fragment its saved bundle after recreation.
                f.onCreate(null);
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchState(Fragment.CREATED);
                }
            }
            if (f.mState < Fragment.ACTIVITY_CREATED && newState >= Fragment.ACTIVITY_CREATED) {
                createView(f, activity);
                f.mState = Fragment.ACTIVITY_CREATED;
                f.onActivityCreated(null);
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchState(Fragment.ACTIVITY_CREATED);
                }
            }
            if (f.mState < Fragment.STARTED && newState >= Fragment.STARTED) {
                f.mState = Fragment.STARTED;
                f.onStart();
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchState(Fragment.STARTED);
                }
            }
            if (f.mState < Fragment.RESUMED && newState >= Fragment.RESUMED) {
                f.mState = Fragment.RESUMED;
                f.onResume();
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchState(Fragment.RESUMED);
                }
            }
        } else if (newState < f.mState) {
            if (f.mState >= Fragment.RESUMED && newState < Fragment.RESUMED) {
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchState(Fragment.STARTED);
                }
                f.mState = Fragment.STARTED;
                f.onPause();
            }
            if (f.mState >= Fragment.STARTED && newState < Fragment.STARTED) {
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchState(Fragment.ACTIVITY_CREATED);
                }
                f.mState = Fragment.ACTIVITY_CREATED;
                f.onStop();
            }
            if (f.mState >= Fragment.ACTIVITY_CREATED && newState < Fragment.ACTIVITY_CREATED) {
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchState(Fragment.CREATED);
                }
                f.mState = Fragment.CREATED;
                f.onDestroyView();
                if (f.mView != null && f.mContainer != null) {
                    f.mContainer.removeView(f.mView);
                }
                f.mView = null;
                f.mContainer = null;
            }
            if (f.mState >= Fragment.CREATED && newState < Fragment.CREATED) {
                if (f.mChildFragmentManager != null) {
                    f.mChildFragmentManager.dispatchState(Fragment.INITIALIZING);
                    f.mChildFragmentManager.mDestroyed = true;
                    f.mChildFragmentManager = null;
                }
                f.mState = Fragment.INITIALIZING;
                f.onDestroy();
                f.onDetach();
                f.mHost = null;
                f.mParentFragment = null;
            }
        }
    }

    private void createView(Fragment f, FragmentActivity activity) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View found;
            if (mParent != null) {
                found = mParent.mView != null ? mParent.mView.findViewById(f.mContainerId) : null;
            } else {
                found = activity.findViewById(f.mContainerId);
            }
            if (!(found instanceof ViewGroup)) {
                String name;
                try {
                    name = activity.getResources().getResourceName(f.mContainerId);
                } catch (Exception e) {
                    name = "unknown";
                }
                throw new IllegalArgumentException("No view found for id 0x"
                        + Integer.toHexString(f.mContainerId) + " (" + name + ") for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        f.mContainer = container;
        View view = f.onCreateView(activity.getLayoutInflater(), container, null);
        f.mView = view;
        if (view != null) {
            if (container != null) {
                container.addView(view);
            }
            if (f.mHidden) {
                view.setVisibility(View.GONE);
            }
            f.onViewCreated(view, null);
        }
    }

    /** Brings every added fragment (and their children) to the given state. */
    void dispatchState(int state) {
        if (state >= Fragment.CREATED) {
            execPendingActions();
        }
        // One state at a time, so that e.g. every fragment stops before any is destroyed.
        while (mCurState != state) {
            mCurState += state > mCurState ? 1 : -1;
            moveAddedToCurrentState();
        }
        moveAddedToCurrentState();
    }

    void dispatchLowMemory() {
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.onLowMemory();
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatchLowMemory();
            }
        }
    }

    void dispatchDestroy() {
        dispatchState(Fragment.INITIALIZING);
        mDestroyed = true;
        mPending.clear();
        mHandler.removeCallbacks(mExecCommit);
    }

    @Override
    public String toString() {
        return "FragmentManager{" + Integer.toHexString(System.identityHashCode(this)) + " in "
                + (mParent != null ? mParent : mActivity) + "}";
    }
}
