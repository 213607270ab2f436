/*
 * request checks every permission first and answers true at once if all are held. Otherwise it
 * records each permission as asked in SpUtils, adds a RequestFragment synchronously to the host's
 * fragment manager and returns that fragment's subject. The fragment asks in onCreate, emits one
 * boolean when the result arrives, completes and removes itself. wasRequested reads back the flags
 * that request wrote.
 */
package common.permissions.rx;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import lib.common.base.util.SpUtils;

/**
 * Runtime permissions as an Observable: {@code request(...)} emits once, true when every permission was granted.
 * The request runs through a headless fragment added to the host's fragment manager.
 */
public class PermissionRequester {
    private static final String TAG = "PermissionRequester";
    private static final String KEY_REQUESTED = "permission_requested_";
    private final FragmentActivity activity;
    private final FragmentManager fragmentManager;

    public PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public PermissionRequester(Fragment fragment) {
        this.activity = fragment.requireActivity();
        // The child manager ties the headless fragment to this fragment rather than to the
        // activity.
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the app has asked for the permission before. */
    public static boolean wasRequested(String permission) {
        return SpUtils.getInstance().getBoolean(KEY_REQUESTED + permission, false);
    }

    public Observable<Boolean> request(String... permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            // An empty list leaves allGranted true, so it yields true without asking.
            allGranted &= isGranted(permission);
        }
        if (allGranted) {
            return Observable.just(true);
        }
        for (String permission : permissions) {
            // The flag is set before asking, whatever the answer turns out to be.
            SpUtils.getInstance().putBoolean(KEY_REQUESTED + permission, true);
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        // Committed now, so the fragment is in the manager before the subject is returned. Callers
        // must subscribe before the answer arrives, because PublishSubject does not replay it.
        fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        return fragment.result;
    }

    /** Asks for the permissions once it is attached and emits the outcome. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        final PublishSubject<Boolean> result = PublishSubject.create();
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The permissions live only in a field, so a fragment recreated by the system has none
            // and removes itself.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            // An empty result array, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
            result.onComplete();
            // Removed after emitting, so the fragment does not linger in the manager.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
