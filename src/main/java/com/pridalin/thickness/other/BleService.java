/*
 * A started service that does no work itself and refuses binding; it exists only so the process
 * stays alive.
 */
package com.pridalin.thickness.other;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 *    desc   : 蓝牙后台服务，首页存在期间运行，保持进程存活以维持蓝牙连接
 */
public final class BleService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
