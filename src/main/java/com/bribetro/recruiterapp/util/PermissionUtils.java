/*
 * Requests runtime permissions only when needed and otherwise reports success straight away
 * through the caller's onPermissionGranted. The fragment overloads cut the array down to the
 * permissions not yet granted and request just those. The activity overload handles a single
 * permission and treats SDK 21 and lower as already granted. Results of real requests come back
 * through the platform's permission callback, not through these helpers.
 */
package com.bribetro.recruiterapp.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bribetro.recruiterapp.baseView.BaseActivity;
import com.bribetro.recruiterapp.baseView.BaseDialogFragment;
import com.bribetro.recruiterapp.baseView.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    public static void requestPermissions(BaseDialogFragment fragment, String[] permissions, int requestCode){

        // Collects only the denied permissions. For example, with CAMERA granted and LOCATION
        // denied, only LOCATION is requested, and onPermissionGranted is not called now.
        List<String> permissionsToRequest = new ArrayList<>();
        for(String permission : permissions){
            int permissionCheck = ContextCompat.checkSelfPermission(fragment.getActivity(), permission);

            if(permissionCheck != PackageManager.PERMISSION_GRANTED){
                permissionsToRequest.add(permission);
            }
        }

        // An empty input array also reaches the else branch and reports a grant.
        if(permissionsToRequest.size() > 0)
            fragment.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), requestCode);
        else
            fragment.onPermissionGranted(requestCode);

    }

    public static void requestPermissions(BaseActivity activity, String permission, int requestCode){

        // From SDK 22 up the permission is checked; at 21 and below it is reported as granted
        // without any check.
        if(Build.VERSION.SDK_INT > 21) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if(activity != null)
                    ActivityCompat.requestPermissions(activity, new String[]{permission},
                            requestCode);

            } else if (activity != null) {
                // The permission is already held, so the grant is reported at once with both the
                // request code and the permission.
                activity.onPermissionGranted(requestCode, permission);
            }
        } else {
            if(activity != null) {
                activity.onPermissionGranted(requestCode, permission);
            }
        }
    }


    /**
     * Works the same as the dialog-fragment overload, but reports to a BaseFragment.
     */
    public static void requestPermissions(BaseFragment fragment, String[] permissions, int requestCode){

        List<String> permissionsToRequest = new ArrayList<>();
        for(String permission : permissions){
            int permissionCheck = ContextCompat.checkSelfPermission(fragment.getActivity(), permission);

            if(permissionCheck != PackageManager.PERMISSION_GRANTED){
                permissionsToRequest.add(permission);
            }
        }

        if(permissionsToRequest.size() > 0)
            fragment.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), requestCode);
        else
            fragment.onPermissionGranted(requestCode);

    }

    /**
     * Only checks the permission and never triggers a request.
     */
    public static boolean hasPermission(Context context, String permission){
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
