/*
 * Stand-in for HeyTap (OPPO) push's DataMessageCallbackService, not the real SDK: the service the
 * HeyTap push channel delivers data messages to. There is no HeyTap channel here; it is a plain
 * started service that binds to nothing.
 */
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DataMessageCallbackService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
