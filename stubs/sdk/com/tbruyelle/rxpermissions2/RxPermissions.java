/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, RxJava 2), which no registry here serves. Only what the
 * app calls: the TRIGGER item and ensureEach(), the transformer that asks for the permissions through a headless
 * fragment and emits a Permission for each of them.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    public static final Object TRIGGER = new Object();
    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public <T> ObservableTransformer<T, Permission> ensureEach(final String... permissions) {
        return upstream -> upstream.flatMap(trigger -> request(permissions));
    }

    private Observable<Permission> request(String[] permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // When any permission is missing, all of them are requested again. RxPermissions
            // instead emits the granted ones at once and requests only the rest.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.fromArray(permissions).map(name -> new Permission(name, true, false));
        }
        PermissionsFragment fragment = new PermissionsFragment();
        // Each such request adds a new fragment and leaves it attached; RxPermissions reuses one
        // fragment found by its tag.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(permissions, PermissionsFragment.REQUEST_CODE);
        return fragment.result;
    }

    /** The headless fragment that receives the permission result. */
    public static class PermissionsFragment extends Fragment {

        static final int REQUEST_CODE = 42;
        final PublishSubject<Permission> result = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                result.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
            }
            result.onComplete();
        }
    }
}
