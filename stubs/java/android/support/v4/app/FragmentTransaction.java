// Stand-in for android.support.v4.app.FragmentTransaction (Android support library v4, fragment part).
package android.support.v4.app;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A list of add/show/hide operations applied together by the {@link FragmentManager} after
 * commit(): the operations run in order, then the added fragments are brought to the host's state,
 * then onHiddenChanged is called on the already-added fragments whose hidden flag changed.
 */
public class FragmentTransaction {
    private static final int OP_ADD = 1;
    private static final int OP_HIDE = 3;
    private static final int OP_SHOW = 4;

    private static final class Op {
        final int cmd;
        final Fragment fragment;

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** Adds a fragment without a view container (e.g. a headless one), under a tag. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        return doAdd(0, fragment, tag);
    }

    /** Adds a fragment whose view goes into the ViewGroup with this id. */
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return doAdd(containerViewId, fragment, null);
    }

    /** Adds a fragment whose view goes into the ViewGroup with this id, under a tag. */
    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return doAdd(containerViewId, fragment, tag);
    }

    private FragmentTransaction doAdd(int containerViewId, Fragment fragment, String tag) {
        if (tag != null) {
            if (fragment.mTag != null && !tag.equals(fragment.mTag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment
                        + ": was " + fragment.mTag + " now " + tag);
            }
            fragment.mTag = tag;
        }
        if (containerViewId != 0) {
            if (fragment.mContainerId != 0 && fragment.mContainerId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment);
            }
            fragment.mContainerId = containerViewId;
        }
        mOps.add(new Op(OP_ADD, fragment));
        return this;
    }

    /** Hides the fragment's view (it stays added and follows the lifecycle). */
    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(new Op(OP_HIDE, fragment));
        return this;
    }

    /** Shows a hidden fragment's view again. */
    public FragmentTransaction show(Fragment fragment) {
        mOps.add(new Op(OP_SHOW, fragment));
        return this;
    }

    public int commit() {
        return commitInternal();
    }

    public int commitAllowingStateLoss() {
        // Same as commit here; the support library's commit throws once the host's state is saved,
        // and only this variant allows it.
        return commitInternal();
    }

    private int commitInternal() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        mManager.enqueue(this);
        return -1;
    }

    /** Run by the manager. */
    void execute() {
        Map<Fragment, Boolean> hiddenBefore = new LinkedHashMap<>();
        for (Op op : mOps) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case OP_ADD:
                    mManager.addFragment(f);
                    break;
                case OP_HIDE:
                case OP_SHOW:
                    boolean wasAdded = f.isAdded() && f.mFragmentManager == mManager;
                    boolean before = f.mHidden;
                    if (mManager.setHidden(f, op.cmd == OP_HIDE) && wasAdded && !hiddenBefore.containsKey(f)) {
                        hiddenBefore.put(f, before);
                    }
                    break;
                default:
                    break;
            }
        }
        mManager.moveAddedToCurrentState();
        for (Map.Entry<Fragment, Boolean> e : hiddenBefore.entrySet()) {
            Fragment f = e.getKey();
            if (f.isAdded() && f.mHidden != e.getValue()) {
                f.onHiddenChanged(f.mHidden);
            }
        }
    }
}
