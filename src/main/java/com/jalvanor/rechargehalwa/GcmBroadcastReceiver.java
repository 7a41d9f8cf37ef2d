/*
 * onReceive asks GoogleCloudMessaging for the message type. Send-error and deleted-message types
 * are passed to sendNotification along with the intent extras as text. Every other type is only
 * logged, and every call ends by setting the result code to OK. sendNotification reads the ctx
 * field that onReceive sets, so it only works after onReceive has run.
 */
package com.jalvanor.rechargehalwa;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Receives GCM messages; send errors and deleted-message notices are shown in the sys tray,
 * other messages are logged.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
    static final String TAG = "GCMDemo";
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    Context ctx;
    private SharedPreferences prefs;
    Boolean alert=true;


    /**
	 * This method is called when a push notification is received
	 */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Opens a preferences file named after this class.
        prefs = context.getSharedPreferences(
        		GcmBroadcastReceiver.class.getSimpleName(),
                Context.MODE_PRIVATE);
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        ctx=context;
        
        String messageType = gcm.getMessageType(intent);
        System.out.println("reciever is"+messageType);

        if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            sendNotification("Send error: " + intent.getExtras().toString());
        } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            sendNotification("Deleted messages on server: " +
                    intent.getExtras().toString());            
        } else { 
        	Log.i("aaaaaa from gcm bdrc", intent.getExtras().toString());
           	   }

        // Reports RESULT_OK as the broadcast result whichever branch ran.
        setResultCode(Activity.RESULT_OK);
    }

    
    private void sendNotification(String msg) {
        mNotificationManager = (NotificationManager)
               ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // Tapping the notification opens SplashScreen; request code 0 with no flags means later
        // notices reuse a matching pending intent.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0,
                new Intent(ctx, SplashScreen.class), 0);


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx)
                .setSmallIcon(R.drawable.halwa_icon)
                .setContentTitle("Recharge Halwa")
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(msg))
                .setContentText(msg);

       mBuilder.setContentIntent(contentIntent);
        
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // The fixed NOTIFICATION_ID makes each new notice replace the previous one instead of
        // stacking.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
