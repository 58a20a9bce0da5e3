/*
 * Handles the broadcast from a notification button. It cancels the notification whose id arrives
 * in the extras and, when a non-empty url extra is present, opens that address through a
 * PendingIntent for a browsable view activity.
 */
package ru.britevio.flowerframe;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GCMActionReceiver extends BroadcastReceiver {
	@Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to 0 when the extra is missing; the sender in this package passes 786, the id
        // it posts with.
        final int notificationId = intent.getIntExtra("notificationId", 0);
        final String url = intent.getStringExtra("url");
        
        NotificationManager notificationManager =         (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);

        if (url != null && url.length() > 0){
			Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
			// With component and selector cleared, the system resolves the target from the action,
			// data and category alone. NEW_TASK is needed because a receiver context is not an
			// activity.
			i.addCategory(Intent.CATEGORY_BROWSABLE);
			i.setComponent(null);
			i.setSelector(null);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, i, 0);
			try {
				pIntent.send();
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}        	
        }        
    }
}
