/* Stand-in for RxPermissions2's RxPermissions: checks runtime permissions with ContextCompat and
 * asks for the missing ones through a headless fragment added to the activity, emitting the
 * answers as Permission objects on RxJava 2. */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String FRAGMENT_TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks for the permissions not yet granted and emits one Permission for all of them: granted
     * when every one is, showing rationale when any denied one does.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.defer(() -> request(permissions)).toList().toObservable().map(list -> {
            StringBuilder names = new StringBuilder();
            boolean granted = true, rationale = false;
            for (Permission p : list) {
                names.append(names.length() == 0 ? "" : ", ").append(p.name);
                granted &= p.granted;
                rationale |= !p.granted && p.shouldShowRequestPermissionRationale;
            }
            return new Permission(names.toString(), granted, rationale);
        });
    }

    /** Emits true when the rationale should be shown for every one of the permissions. */
    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String p : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }

    private Observable<Permission> request(String... permissions) {
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        RequestFragment fragment = null;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                results.add(Observable.just(new Permission(p, true, false)));
            } else {
                if (fragment == null) {
                    fragment = fragment();
                }
                PublishSubject<Permission> subject = PublishSubject.create();
                fragment.pending.put(p, subject);
                results.add(subject);
                missing.add(p);
            }
        }
        if (fragment != null) {
            fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
        return Observable.merge(results);
    }

    private RequestFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment that receives the system's answer and hands it to the waiting subjects. */
    public static class RequestFragment extends Fragment {
        final Map<String, PublishSubject<Permission>> pending = new HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = pending.remove(permissions[i]);
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
