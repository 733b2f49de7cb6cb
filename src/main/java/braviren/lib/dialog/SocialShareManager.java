/*
 * Offers a share chooser and opens the chosen service with a link to this app's store page. The
 * constructor builds an ItemDialog of four localized labels, whose handler is backed by
 * ShareMessageHandler. attachTracker stores an optional Analytics tracker and then shows the
 * chooser. Each share method starts an activity from the application context and reports a social
 * event if a tracker is set.
 */
package braviren.lib.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.google.analytics.tracking.android.Tracker;

import braviren.lib.ResourceIds;
import braviren.lib.utils.AppInfo;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class SocialShareManager {

	private String logTag = SocialShareManager.class.getSimpleName();
	
	private ItemDialog chooser;
	/**
	 * Package-private so ShareMessageHandler can compare labels. Since this is an application
	 * context rather than an activity, every intent started from it carries
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	Context context;
	private Handler handler;
	private Tracker tracker;
	

	public SocialShareManager(Activity activity) {
		handler = new Handler(new ShareMessageHandler(this));
		
		context = activity.getApplicationContext();
		String[] items = { context.getString(ResourceIds.facebookItem), context.getString(ResourceIds.twitterItem), context.getString(ResourceIds.vkontakteItem), context.getString(ResourceIds.otherItem), };
		chooser = new ItemDialog(activity, handler, context.getString(ResourceIds.shareTitle), items);
	}

	/**
	 * Передаем сюда из активности трекер после его создания для отслеживания в share событий
	 * и показываем диалог выбора
	 * 
	 * @param tracker
	 */
	public final void attachTracker(Tracker tracker) {
		this.tracker = tracker;
		// The chooser is shown only here, so it never appears unless attachTracker is called;
		// passing null still shows it and only skips event reporting.
		if (chooser != null) {
			chooser.show();
		}
	}

	public final void shareFacebook() {
		try {
			Uri uri = Uri.parse("http://www.facebook.com/sharer.php?u=http://play.google.com/store/apps/details?id=" + context.getPackageName());
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
			viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(viewIntent);
			
			if (tracker != null) {
				// Reports the network, the action and the shared store link as a social
				// interaction.
				tracker.sendSocial("Facebook", "Share", "http://play.google.com/store/apps/details?id=" + context.getPackageName());
				Log.d(logTag, "tracker.sendSocial -> Facebook ");
			}

		} catch (Exception e) {
			// Catches, for example, the case where no app can handle the intent; startActivity
			// throws before the tracker call, so no event is reported.
			e.printStackTrace();
		}
	}

	public final void shareTwitter() {
		try {
			// The text is the start phrase, a space, the app name, a period and a space, then the
			// end phrase; for example 'Try', 'Game' and 'Enjoy!' give 'Try Game. Enjoy!'.
			String text = context.getString(ResourceIds.shareTextStart) + " " + AppInfo.getAppName(context) + ". " + context.getString(ResourceIds.shareTextEnd);
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("text", text));
			params.add(new BasicNameValuePair("url", "http://play.google.com/store/apps/details?id=" + context.getPackageName()));

			// URLEncodedUtils.format joins the pairs as name=value with '&' and encodes both, so
			// spaces and punctuation in the localized text stay inside the text parameter.
			Uri uri = Uri.parse("https://twitter.com/intent/tweet?" + URLEncodedUtils.format(params, "UTF-8"));
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
			viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(viewIntent);
			
			if (tracker != null) {
				tracker.sendSocial("Twitter", "Tweet", "http://play.google.com/store/apps/details?id=" + context.getPackageName());
				Log.d(logTag, "tracker.sendSocial -> Twitter ");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void shareVkontakte() {
		try {
			Uri uri = Uri.parse("http://vkontakte.ru/share.php?url=http://play.google.com/store/apps/details?id=" + context.getPackageName());
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
			viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(viewIntent);
			
			if (tracker != null) {
				tracker.sendSocial("Vkontakte", "Share", "http://play.google.com/store/apps/details?id=" + context.getPackageName());
				Log.d(logTag, "tracker.sendSocial -> Vkontakte ");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void shareOther() {
		try {
			String text = context.getString(ResourceIds.shareTextStart) + " " + AppInfo.getAppName(context) + ". " + context.getString(ResourceIds.shareTextEnd);
			// Here the store link is appended to the body after a newline instead of being sent as
			// its own parameter.
			String textWithLink = text + "\n" + "http://play.google.com/store/apps/details?id=" + context.getPackageName();

			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, AppInfo.getAppName(context));
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textWithLink);
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Wrapping the intent in a chooser shows the system app picker, titled with the share
			// title, each time.
			Intent chooseIntent = Intent.createChooser(shareIntent, context.getString(ResourceIds.shareTitle));
			chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chooseIntent);
			
			if (tracker != null) {
				tracker.sendSocial("Etc", "Share", "http://play.google.com/store/apps/details?id=" + context.getPackageName());
				Log.d(logTag, "tracker.sendSocial -> Etc ");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void dismissChooser() {
		if (chooser != null) {
			chooser.dismiss();
		}
	}
}
