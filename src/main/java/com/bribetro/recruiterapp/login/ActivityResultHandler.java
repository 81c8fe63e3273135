/*
 * Callback contract for passing activity results and finish events on to a fragment.
 */
package com.bribetro.recruiterapp.login;

import android.content.Intent;

public interface ActivityResultHandler {
    void onActivityResult2(int requestCode, int resultCode, Intent data);
    void onFinish2();
}
