/*
 * Stand-in for the messaging service's FirebaseInstanceIdService (a sign-in and messaging service
 * that is not rebuilt here): a service that is told when the app's instance token changes.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
