/*
 * Pairs a ring mode with a TimeMode and a contact list for one selection context: main, temporary,
 * regular, contact or screen-down.
 */
package talking.ring.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectMode implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public RingMode ringMode;
	/**
	 * RingModeResolver checks this field for the regular and temporary selections before it uses
	 * their ring mode.
	 */
	public TimeMode timeMode;
	/**
	 * RingModeResolver scans this list in the contact selection to match the incoming number.
	 */
	public ArrayList<ContactItem> contactItems;

	public SelectMode( Context c, SELECT_MODE type, RingMode ringMode ) {
		// All five branches set the same three fields; a null type leaves all three null.
		if (type == SELECT_MODE.MAIN) {
			this.ringMode = ringMode;
			this.timeMode = new TimeMode();
			this.contactItems = new ArrayList<ContactItem>();
		} else if (type == SELECT_MODE.TEMP) {
			this.ringMode = ringMode;
			this.timeMode = new TimeMode();
			this.contactItems = new ArrayList<ContactItem>();
		} else if (type == SELECT_MODE.REGULAR) {
			this.ringMode = ringMode;
			this.timeMode = new TimeMode();
			contactItems = new ArrayList<ContactItem>();
		} else if (type == SELECT_MODE.CONTACT) {
			this.ringMode = ringMode;
			this.timeMode = new TimeMode();
			this.contactItems = new ArrayList<ContactItem>();
		} else if (type == SELECT_MODE.SCREEN_DOWN) {
			this.ringMode = ringMode;
			this.timeMode = new TimeMode();
			contactItems = new ArrayList<ContactItem>();
		}
	}

	public enum SELECT_MODE {
		MAIN,
		TEMP,
		REGULAR,
		CONTACT,
		SCREEN_DOWN
	}
	
}
