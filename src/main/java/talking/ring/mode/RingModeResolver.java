package talking.ring.mode;

import android.content.Context;

import java.util.Iterator;

import talking.ring.check.AppSettings;
import talking.ring.model.ContactItem;
import talking.ring.model.Model;
import talking.ring.model.RingMode;
import talking.ring.receiver.RingController;

public class RingModeResolver {
	private static String TAG = RingModeResolver.class.getSimpleName();
	
	/**
	 * Picks the ring mode. Contact and temporary overrides are tried first, in an order set by
	 * isContactModeUp. Next comes the regular mode while its time window is active, and otherwise
	 * the main mode.
	 */
	public static RingMode getRingMode( Context c ) {
		RingMode result = null;
		
		// When contact mode is "up", a matching contact wins over an active temporary mode;
		// otherwise the temporary mode wins over the contact.
		if (AppSettings.isContactModeUp(c)) {
			//Пытаемся взять режим из контакта (если разрешен).
			result = getContactRingMode(c);
			if (result != null)
				return result;
			//Пытаемся взять временный режим (если разрешен).
			result = getTempRingMode(c);
			if (result != null)
				return result;
		} else {
			//Пытаемся взять временный режим (если разрешен).
			result = getTempRingMode(c);
			if (result != null)
				return result;
			//Пытаемся взять режим из контакта (если разрешено).
			result = getContactRingMode(c);
			if (result != null)
				return result;
		}
		//Берем режим по умолчанию.
		if (AppSettings.isRegularMode(c)) {
			// The regular mode applies only inside its time window; outside it the main mode is
			// used.
			if (Model.get(c).regular.timeMode.isActive()) {
				result = Model.get(c).regular.ringMode;
				return result;
			}
		}
		
		result = Model.get(c).main.ringMode;
		return result;
	}
	
	/**
	 * Returns null when temp mode is off or its time is not active, so the caller tries the next
	 * source.
	 */
	private static RingMode getTempRingMode( Context c ) {
		RingMode result = null;
		//Пытаемся взять бытрый режим.
		if (AppSettings.isTempMode(c)) {
			if (Model.get(c).temp.timeMode.isTempTimeActive()) {
				result = Model.get(c).temp.ringMode;
				return result;
			}
		}
		return null;
	}
	
	/**
	 * Returns the mode of the first stored contact whose phone matches the incoming number, or
	 * null. Each candidate runs its own contacts query.
	 */
	private static RingMode getContactRingMode( Context c ) {
		RingMode result = null;
		//Пытаемся взять режим, заданный для контакта.
		if (AppSettings.isContactMode(c)) {
			ContactItem item = null;
				for(final Iterator<ContactItem> j = Model.get(c).contact.contactItems.iterator(); j.hasNext();) {
					ContactItem candidate = j.next();
					// isContactPhone returns false for a null number, so without an incoming
					// number no contact matches.
					if (candidate.isContactPhone(c, RingController.incomingNumber)) {
						item = candidate;
						break;
					}
				}
					
					if (item != null) {
						result = item.ringMode;
						return result;
					}
		}
		return null;
	}

}
