package com.fenbetra.mbzj.xg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms that PushService arms and shows their push. A daily push also has
 * PushService arm the next one.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushService.getInstance().pushNotification(intent.getStringExtra(PushDataItemMng.K_TITLE),
                intent.getStringExtra(PushDataItemMng.K_MSG), intent.getStringExtra(PushDataItemMng.K_EXT));
        if (PushService.RECEIVER_ACTION_PUSH.equals(intent.getAction())) {
            Intent next = new Intent(context, PushService.class);
            next.setAction(PushService.SERVICE_ACTION_PUSH);
            context.startService(next);
        }
    }
}
