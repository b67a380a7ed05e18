// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions 0.9.x, not served by any
// registry). It asks for Android runtime permissions through a headless framework Fragment and
// hands the answer on as an RxJava 2 Observable<Boolean>.
package com.tbruyelle.rxpermissions2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * Emits one Boolean, true only if every permission is granted, then completes. Permissions
     * not yet granted are requested from the user when the Observable is subscribed.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                // With no permissions passed, the missing list is empty and this emits true.
                // RxPermissions itself throws IllegalArgumentException when request is called with
                // no permission at all.
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                if (mActivity.isFinishing()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                getFragment().request(missing.toArray(new String[0]), new ResultListener() {
                    @Override
                    public void onResult(boolean allGranted) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(allGranted);
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }

    public boolean isGranted(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private PermissionsFragment getFragment() {
        FragmentManager fm = mActivity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    interface ResultListener {
        void onResult(boolean allGranted);
    }

    /** Headless fragment that receives onRequestPermissionsResult for the requests it makes. */
    public static class PermissionsFragment extends Fragment {

        private final SparseArray<ResultListener> mPending = new SparseArray<>();
        private int mNextRequestCode = 1;

        public PermissionsFragment() {
        }

        @TargetApi(Build.VERSION_CODES.M)
        void request(String[] permissions, ResultListener listener) {
            int requestCode = mNextRequestCode;
            mNextRequestCode = mNextRequestCode % 200 + 1;
            mPending.put(requestCode, listener);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ResultListener listener = mPending.get(requestCode);
            if (listener == null) {
                return;
            }
            mPending.remove(requestCode);
            boolean allGranted = permissions != null && permissions.length > 0
                    && grantResults != null && grantResults.length == permissions.length;
            if (allGranted) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }
            listener.onResult(allGranted);
        }
    }
}
