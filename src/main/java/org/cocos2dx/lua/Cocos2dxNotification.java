/*
 * Builds and posts a local notification that opens an activity, named by its class string, when
 * tapped. The icon is looked up by resource name, a channel is registered on Android 8 and later,
 * and the launch Intent is wrapped in a one-shot PendingIntent keyed by the notification id. The
 * notification is posted under that same id, so a later call with the same id replaces it. If the
 * class name cannot be resolved, nothing is posted.
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class Cocos2dxNotification {

    public static void doNotify(Context context, String request, String ticker, String title, String text, int id) {
    	
        // getIdentifier returns 0 when no drawable of this name exists.
        int icon = context.getResources().getIdentifier("notification_icon",
        		"drawable", context.getPackageName());

        final NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String notificationTicker = ticker;
        String notificationContentTitle = title;
        String notificationContentText = text;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every call; registering an existing channel id again does not create a
            // second channel.
            mNM.createNotificationChannel(new NotificationChannel("cocos2dx_notification",
                    "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder builder =
        	      new NotificationCompat.Builder(context, "cocos2dx_notification").setSmallIcon(icon);
    
        builder.setTicker(notificationTicker);
        builder.setContentTitle(notificationContentTitle);
        builder.setContentText(notificationContentText);
        
        builder.setAutoCancel(true);

        // request is the name of the activity class to open from the notification
        try
        {
        	Log.v("MyService", request);
        	Class<?> className = Class.forName(request); 
			Log.v("MyService", className.toString());
        	Intent notificationIntent = new Intent(context, className);
			
	        // With SINGLE_TOP, an instance of the activity already in the task is brought forward,
	        // gets onNewIntent, and loses the activities above it; it is not recreated.
	        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        // The notification id is the request code, and FLAG_ONE_SHOT lets the intent
	        // fire only once.
	        int piFlags = PendingIntent.FLAG_ONE_SHOT;
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	            // Newer Android releases require each PendingIntent to state whether it is
	            // mutable.
	            piFlags |= PendingIntent.FLAG_IMMUTABLE;
	        }
	        // Using id as the request code keeps notifications with different ids from sharing one
	        // PendingIntent.
	        PendingIntent intent2 = PendingIntent.getActivity(context, id,
	                notificationIntent, piFlags);
	        builder.setContentIntent(intent2);
	        
	        Notification notification = builder.build();
	        
	        // Add sound and vibration to the notification
			// Requires VIBRATE permission
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			// Posting with an id that is already shown replaces that notification.
			mNM.notify(id, notification);
	        
        }
        catch(ClassNotFoundException e)
		{
			// An unknown class name is only printed, and no notification is posted.
			e.printStackTrace();
		}
        
    }
    
}
