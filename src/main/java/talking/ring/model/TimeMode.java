/*
 * Models when a ring profile applies: a daily window from from_h:from_m to to_h:to_m, a set of
 * weekdays, and a separate temporary period that ends at tempEnd. isActive needs both isDayActive
 * and isTimeActive, and each reads the device clock on every call. The format methods turn these
 * values into display text, and app settings decide whether that text shows the schedule or a "not
 * active" string. Remaining temporary time is a millisecond difference. formatDuration and
 * getDurationPart render it as hours and minutes in GMT, so no zone offset is added.
 */
package talking.ring.model;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import talking.ring.R;
import talking.ring.check.AppSettings;

public class TimeMode implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults span 00:00 to 23:59; setting any of the four parts to -1 makes isTimeActive return
	 * false.
	 */
	public int from_h = 0;
	public int from_m = 0;
	public int to_h = 23;
	public int to_m = 59;

	/**
	 * While all is true, isDayActive and formatRegularMode ignore the seven day flags.
	 */
	public boolean all = true;
	public boolean mon = true;
	public boolean tue = true;
	public boolean wed = true;
	public boolean thu = true;
	public boolean fri = true;
	public boolean sat = true;
	public boolean sun = true;
	
public boolean isDayActive ()
{
	Calendar cal = Calendar.getInstance();

	boolean result=false;

	// Only the flag for today's weekday counts; e.g. on a Tuesday with all false, the result
	// equals tue.
	if (all || (mon && cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
			|| (tue && cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY)
			|| (wed && cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY)
			|| (thu && cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY)
			|| (fri && cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY)
			|| (sat && cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
			|| (sun && cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY))
		result = true;
	
	return result;
}

	public boolean isTimeActive() {
		// A -1 in any part means there is no window, so the time check fails.
		if (from_h != -1 && from_m != -1 && to_h != -1 && to_m != -1) {
			Calendar now = Calendar.getInstance();
			Log.d("TAG", "now:" + now.getTime().toString());
			
			// Only hour and minute are overwritten. from and to are copies of now, so the three
			// differ only in hour and minute.
			Calendar from = (Calendar) now.clone();
			from.set(Calendar.HOUR_OF_DAY, from_h);
			from.set(Calendar.MINUTE, from_m);
			Log.d("TAG", "from:" + from.getTime().toString());

			Calendar to = (Calendar) now.clone();
			to.set(Calendar.HOUR_OF_DAY, to_h);
			to.set(Calendar.MINUTE, to_m);
			Log.d("TAG", "to:" + to.getTime().toString());

			// Both comparisons are strict. Example: with a window of 09:00 to 17:00, a time of
			// 12:00 gives true.
			if (from.before(to)) {

				if (now.after(from) && now.before(to))
					return true;
				else
					return false;

			} else {
				// This branch handles a window that crosses midnight, or one whose start equals
				// its end. For 22:00 to 06:00 the result is false only between 06:00 and 22:00, so
				// 23:30 counts as active. With equal start and end no time lies between them, so
				// the result is always true.
				if (now.after(to) && now.before(from))
					return false;
				else
					return true;
			}

		} else
			return false;
	}

	public boolean isActive() {
		
		return isDayActive()&&isTimeActive();		
	}
	
	/**
	 * Pads each part to two digits; from_h 7 and from_m 5 give "07:05".
	 */
	public String formatFrom() {

		String h = String.format("%02d", from_h);
		String m = String.format("%02d", from_m);

		return h + ":" + m;
	}

	public String formatTo() {

		String h = String.format("%02d", to_h);
		String m = String.format("%02d", to_m);

		return h + ":" + m;
	}
	
	
	public String formatRegularMode(Context context) {

		String result = null;

		// The output looks like "08:00/18:00, " followed by the day names, which come from string
		// resources.
		if (AppSettings.isRegularMode(context)) {

			result = formatFrom() + "/" + formatTo();
			
			String days="";			
			
			// Days are joined with commas in Monday-to-Sunday order, and the length checks keep a
			// comma off the front. When no flag is set, days stays empty and only the times are
			// returned.
			if (all)								
				days=context.getString(R.string.AllDays);  			
			else
			{
			if (mon) {
				if (days.length()==0 ){					
					days=context.getString(R.string.mon);						
				}					
				else
				{
					days+=","+context.getString(R.string.mon);						
				}					
			}						
			if (tue) {			
			    if (days.length()==0 )
				   days=context.getString(R.string.tue);  				    			    	
		    	else
		    	   days+=","+context.getString(R.string.tue);  				    	
			}
			if (wed) {				
				if (days.length()==0 )
 				   days=context.getString(R.string.wed);  				    			    	
				else
			         days+=","+context.getString(R.string.wed);  				    				
			}
			if (thu) {				
				if (days.length()==0 )
	 				   days=context.getString(R.string.thu);  				    			    	
  				else
  			         days+=","+context.getString(R.string.thu);  				    									
			}
			if (fri) {				
				if (days.length()==0 )
	 				   days=context.getString(R.string.fri);  				    			    	
				else
			         days+=","+context.getString(R.string.fri);  				    				
			}
			if (sat) {				
				if (days.length()==0 )
	 				   days=context.getString(R.string.sat);  				    			    	
				else
			         days+=","+context.getString(R.string.sat);  				    				
			}
			if (sun) {				
				if (days.length()==0 )
	 				   days=context.getString(R.string.sun);  				    			    	
				else
			         days+=","+context.getString(R.string.sun);  				    				
			}
			}
			
			if (days.length()!=0 )
				result+=", "+days;
			
		} else
			result = context.getString(R.string.TimeNoActive);
		
		return result;

	}
	
	
	/**
	 * Treats the value as a length of time, not a clock reading: with GMT, 5,400,000 ms gives
	 * "01:30". Seconds are dropped and HH wraps at 24 hours, so 25 hours gives "01:00".
	 */
	public static String formatDuration(long duration) {
		
	    Date date = new Date();
	    
	    
	    date.setTime(duration);
	    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
	    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
	    return (formatter.format(date));
	 
	}

	
	
	/**
	 * part is a SimpleDateFormat pattern such as "HH" or "mm"; for 5,400,000 ms these give 1 and
	 * 30.
	 */
	public static int getDurationPart(long duration,String part) {
		
	    Date date = new Date();
	    
	    date.setTime(duration);
	    SimpleDateFormat formatter = new SimpleDateFormat(part);
	    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
	   
	    return Integer.parseInt(formatter.format(date));	    
	}
	
	
	
	/**
	 * Returns the hour part of the time left until tempEnd.
	 */
	public int getTmpLastHour ()
	{
		long now = System.currentTimeMillis();				
		long duration=tempEnd-now;
		return getDurationPart(duration, "HH");
	}
	
	public int getTmpLastMin ()
	{
		long now = System.currentTimeMillis();				
		long duration=tempEnd-now;		
		return getDurationPart(duration, "mm");
	}
	

	public String formatTempMode(Context context) {

		String result = null;

		// Shows the remaining temporary time only when the temp-mode setting is on and tempEnd is
		// still in the future.
		if (AppSettings.isTempMode(context)&&isTempTimeActive()) {
			
		 		
			long now = System.currentTimeMillis();				
			result = formatDuration(tempEnd-now);
			
		} 
		else
			result = context.getString(R.string.TimeNoActive);
		
		return result;

	}
	
	public boolean isTempTimeActive ()
	{		
		// -1 means no temporary period has been set.
		if (tempEnd==-1)
			return false;
		
		if  (System.currentTimeMillis()<tempEnd)
			return true;
		else
			return false;	
	}

	/**
	 * Absolute end of the temporary period in epoch milliseconds, or -1 when unset.
	 */
	public long tempEnd = -1;
	
	/**
	 * Example: setTmpLast(1, 30) sets tempEnd to the current time plus 5,400,000 ms.
	 */
	public void setTmpLast(int h,int m) {
	 
		tempEnd = System.currentTimeMillis ()+ (h*1000*60*60+m*1000*60);
		
		
	}

}
