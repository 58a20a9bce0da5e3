/*
 * Turns push messages into notifications. onHandleIntent classifies each intent with
 * GoogleCloudMessaging and passes only regular messages that carry extras to sendNotification.
 * sendNotification parses the string extras and pushes a GCMMessage into the shared GCMContainer.
 * For act below 3 it builds a likes-and-comments summary from the container's counts, gated by
 * user preferences; otherwise it builds a notification with downloaded images and an optional URL
 * button. Every post uses id 786, so a new one replaces the one before it.
 */
package ru.britevio.flowerframe;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import core.Core;
import core.GCMContainer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import localdata.GCMMessage;

public class GcmIntentService extends IntentService {
	public static final int NOTIFICATION_ID = 1;
	NotificationCompat.Builder builder;
	
	private static final String TAG = "GcmIntentService";

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) {
			// Send-error and deleted messages are dropped without any action.
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				sendNotification(extras);
			}
		}
		// Runs after every branch, including dropped messages, so the wakeful start begun by
		// GcmBroadcastReceiver is always completed.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	
	private void sendNotification(Bundle bnd) {
		// Every field defaults to 0 or empty. Numeric extras arrive as strings, and parseInt
		// throws NumberFormatException on non-numeric text.
		int act=0, obj=0, subj=0;
		String msg="", title="", img="", url="", btn="", btnimg="";
		if (bnd.getString("act")!=null)  act = Integer.parseInt(bnd.getString("act"));		
		// For act below 3, which includes a missing act left at 0, the message is dropped when no
		// auth token is stored.
		if (act<3){
			if (Core.getInstance().getPreferences(this).getAuthToken()==null) {
				return;
			}
		}
		if (bnd.getString("obj")!=null)  obj = Integer.parseInt(bnd.getString("obj"));
		if (bnd.getString("subj")!=null)  subj = Integer.parseInt(bnd.getString("subj"));
		if (bnd.getString("msg")!=null)  msg = bnd.getString("msg"); else msg = "";
		// Such messages are also dropped when subj equals the value returned by Core.getPid().
		if (act<3){
			if (subj == Core.getPid()){
				return;
			}
		}
		if (bnd.getString("title")!=null)  title = bnd.getString("title"); else title = "";
		if (bnd.getString("img")!=null)  img = bnd.getString("img"); else img = "";
		if (bnd.getString("url")!=null)  url = bnd.getString("url"); else url = "";
		if (bnd.getString("btn")!=null)  btn = bnd.getString("btn"); else btn = "";
		if (bnd.getString("btnimg")!=null)  btnimg = bnd.getString("btnimg"); else btnimg = "";
		
		// Pushed before any notification is built, so the container receives the message even when
		// a preference later suppresses the post.
		GCMContainer.getInstance().pushMessage(new GCMMessage(act, obj, subj, msg, title, img, url, btn, btnimg));
		
		NotificationManager mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent=null;
		
		if (act<3){
			Intent notificationIntent = new Intent(this, StartScreen.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			
			String text="";
			String caption=getResources().getString(R.string.app_name);
			String textticker = "";
			String noun = ""; 
			// Text built from the counts: likes 2 and comments 0 gives text "2 " plus the plural
			// like noun under the app-name caption. Likes 0 and comments 1 moves "1 " plus the
			// comment noun into the caption and uses msg as the text. Likes 1 and comments 3 gives
			// "1 like & 3 comments" style text. With both counts zero, the text stays empty.
			if (GCMContainer.getInstance().getLikesCnt() != 0){
				switch (GCMContainer.getInstance().getLikesCnt()) {
				case 1:
					noun = getResources().getString(R.string.notif_new_like);
					text = "1 "+noun;
					break;
				default:
					noun = getResources().getString(R.string.notif_new_likes);
					text = Integer.toString(GCMContainer.getInstance().getLikesCnt()) + " "+noun;
					break;
				}
			}
			
			if (GCMContainer.getInstance().getCommentsCnt() != 0){
				switch (GCMContainer.getInstance().getCommentsCnt()) {
					case 1:
						noun = getResources().getString(R.string.notif_new_cmnt);
						if (text.length()==0){
							caption = "1 "+noun;
							text = msg;
						} else
							text += " & 1 "+noun;
						break;
					default:
						noun = getResources().getString(R.string.notif_new_cmnts);
						if (text.length()==0){
							caption = Integer.toString(GCMContainer.getInstance().getCommentsCnt()) + " "+noun;
							text = msg;
						} else 
							text += " & "+Integer.toString(GCMContainer.getInstance().getCommentsCnt()) + " "+noun;
						break;
				}
			}
			textticker = getResources().getString(R.string.app_name)+ " - " + text;
			
			Notification notification = new NotificationCompat.Builder(this)
				.setContentIntent(contentIntent)
				.setContentTitle(caption)
				.setContentText(text)
				.setSmallIcon(R.drawable.bar_icon)
				.setTicker(textticker).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher)).build();
			
			// act 1 posts only if likes are enabled and act 2 only if comments are enabled. act 0
			// builds a notification but posts nothing. Errors from notify are swallowed.
			switch (act) {
			case 1:
					if (Core.getInstance().getPreferences(this).getShowLikes())
						try {
							mNotificationManager.notify(786, notification);
						} catch (Exception e) {
						}					
				break;
			case 2:
				if (Core.getInstance().getPreferences(this).getShowComments())
					try {
						mNotificationManager.notify(786, notification);
					} catch (Exception e) {
					}
				break;				
			}
			
		} else {
			// Without a url, a tap opens StartScreen. With a url, the tap goes to
			// GCMActionReceiver with id 786 so it can cancel this notification and open the
			// address. FLAG_UPDATE_CURRENT replaces the extras of an existing matching
			// PendingIntent.
			if (url.isEmpty()) {
		        Intent notificationIntent = new Intent(this, StartScreen.class);
		        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);	
			} else {
		        Intent notificationIntent = new Intent(this, GCMActionReceiver.class);
               	notificationIntent.putExtra("notificationId", 786);
               	notificationIntent.putExtra("url", url);
               	contentIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}
			
			// A blocking download on the IntentService worker thread. An empty img fails with
			// MalformedURLException, and any failure leaves bitmap null, which falls back to the
			// launcher icon.
			Bitmap bitmap=null;
			InputStream in;
			try {				
				URL urlLoader = new URL(img);
				HttpURLConnection connection = (HttpURLConnection) urlLoader.openConnection();
				connection.setDoInput(true);
				connection.connect();
				in = connection.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				connection.disconnect();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap == null){
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			}
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
			Notification notification;
			// Below Jelly Bean the compat builder is used with no action button, and a tap follows
			// the url-or-start-screen routing chosen above.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				notification = builder
						.setContentIntent(contentIntent)
						.setContentTitle(title)
						.setContentText(msg)						
						.setSmallIcon(R.drawable.bar_icon)
						.setTicker(title).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL)
						.setAutoCancel(true).setLargeIcon(bitmap).build();
	            try {
	            	mNotificationManager.notify(786, notification);
	            } catch (Exception e) {
	            }
			} else {
		        // From Jelly Bean on, tapping the body always opens StartScreen; the url routing
		        // applies only to the action button.
		        Intent notificationIntent = new Intent(this, StartScreen.class);
		        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        PendingIntent activityIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0); 
			        
				android.app.Notification.Builder builderMax =
						new Notification.Builder(this)			
					.setContentIntent(activityIntent)
					.setContentTitle(title)
					.setContentText(msg)
					.setSmallIcon(R.drawable.bar_icon)
					.setTicker(title).setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL)
					.setAutoCancel(true).setLargeIcon(bitmap);
				
				// The variable is reset and reused for the button icon, which falls back to the
				// done icon when btnimg cannot be loaded.
				bitmap=null;
				try {
					URL urlLoader = new URL(btnimg);
					HttpURLConnection connection = (HttpURLConnection) urlLoader.openConnection();
					connection.setDoInput(true);
					connection.connect();
					in = connection.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					connection.disconnect();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bitmap == null){
					bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_action_done);
				}
				
		        // From API 23 the button shows the downloaded btnimg. Otherwise, and when that
		        // download fails, it uses the fixed done icon.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){	
			        builderMax.addAction(
			    		new Notification.Action.Builder(Icon.createWithBitmap(bitmap), btn, contentIntent).build()
			        ).setAutoCancel(true);
		        } else {
			        builderMax.addAction(
			        		R.drawable.ic_stat_action_done, btn, contentIntent).setAutoCancel(true);
		        }					

				
		        // BigTextStyle lets the expanded notification show the whole msg instead of one
		        // truncated line.
		        Notification	notificationmax = new Notification.BigTextStyle(builderMax).bigText(msg).build();		        
                try {
				mNotificationManager.notify(786, notificationmax);
                } catch (Exception e) {
                }
			}			
		}

		
		// Broadcast after every non-returning path, including act 0 and preference-suppressed
		// posts, but not after the early returns.
		Intent intent = new Intent("photofram.es.GCM");
		sendBroadcast(intent);
		
	}
}
