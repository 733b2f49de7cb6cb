/*
 * Builds a diagnostic log file on external storage and offers it by email through a chooser.
 * sendLogReport works out the file path from the app name and version, writes a device header and
 * then a full logcat dump, and attaches the file to a send intent addressed to the support
 * mailbox. The static path fields are overwritten on every call, so they always hold the most
 * recent report's location.
 */
package braviren.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import braviren.lib.ResourceIds;
import braviren.lib.mail.SupportMail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Calendar;

public final class LogReporter{
	static String logFilePath;
	static String logDirectory;
	static String logFileSuffix = "_log.txt";
	
	public static boolean sendLogReport(final Context context){
		
		final String appName = AppInfo.getAppName(context);
		final String appVersion = AppInfo.getAppVersion(context);
		// The directory ends in "/" so the file name can be appended directly; for name "Foo" and
		// version "1.2" the path becomes "<storage>/Foo_v1.2_log.txt".
		logDirectory = Environment.getExternalStorageDirectory().getPath() + "/";
		logFilePath = logDirectory + appName + "_v" + appVersion + logFileSuffix;
		
		boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		
		if(isMounted){
				
			try{
				// The PrintWriter constructor throws FileNotFoundException if the file cannot be
				// created; the outer catch then returns false before any intent is built.
				PrintWriter out = new PrintWriter(logFilePath);
				out.println("Output Log: DVU Report Tool");
				out.println("Date: " + DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()));
				out.println("------------------------------------");
				out.println("Manufacturer: " + Build.MANUFACTURER);
				out.println("Model: " + Build.MODEL);
				out.println("BootLoader: " + Build.BOOTLOADER);
				out.println("Build ID: " + Build.FINGERPRINT);
				out.println("------------------------------------");
				
				Process process = null;
				try {
					// "-d" makes logcat dump its buffer and exit, so the readLine loop ends at end
					// of stream; a failure here is only logged, and the file keeps its header.
					process = Runtime.getRuntime().exec("logcat -d -v long");    
				    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String line;
					while((line = bufferedReader.readLine()) != null){
						out.println(line);
					}
					bufferedReader.close();
				} catch (Exception e){
					e.printStackTrace();
				} finally {
					if (process != null) {
						// Destroyed in finally so the logcat process is released even when reading
						// throws.
						process.destroy();
					}
				}
				
				out.flush();
				out.close();
				// PrintWriter swallows write errors, and checkError is the only way to see them; a
				// partly written file returns false and no mail is offered.
				if (out.checkError()) {
					return false;
				}
			} catch(Exception e){
				e.printStackTrace();
				return false;
			}

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			
			emailIntent.setType("message/rfc822");
			String[] recipients = {SupportMail.supportAddress(context)};
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appName + "_v" + appVersion + ": " + context.getString(ResourceIds.logReportTitle));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(ResourceIds.logReportMessage));
			
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + logFilePath));
			// NEW_TASK is set because the context passed in may not be an Activity, and starting
			// an activity from such a context requires it.
			emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				Intent chooser = Intent.createChooser(emailIntent, context.getString(ResourceIds.logReportTitle));
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(chooser);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Returns true once the file was written, even if the chooser failed to start.
			return true;
		}
		return false;
	}
	
}
