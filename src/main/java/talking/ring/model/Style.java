/*
 * Defines two fixed sets of widget drawable ids, numbered 3 and 6, which static initializers build
 * once when the class loads; each set maps every mode button to a plain drawable and a _sel
 * drawable.
 */
package talking.ring.model;

import talking.ring.R;

public class Style {
	
	public static WidgetStyle WStyle3;
	static {
		WStyle3 = new WidgetStyle();
		// The id tells the two sets apart and matches the s3_ prefix of the drawables below.
		WStyle3.id = 3;
		WStyle3.temp = R.drawable.s3_mode_temp;
		WStyle3.temp_sel = R.drawable.s3_mode_temp_sel;
		WStyle3.silent = R.drawable.s3_mode_silent;
		WStyle3.silent_sel = R.drawable.s3_mode_silent_sel;
		WStyle3.manual = R.drawable.s3_mode_manual;
		WStyle3.manual_sel = R.drawable.s3_mode_manual_sel;
		WStyle3.soft = R.drawable.s3_mode_soft;
		WStyle3.soft_sel = R.drawable.s3_mode_soft_sel;
		WStyle3.hard = R.drawable.s3_mode_hard;
		WStyle3.hard_sel = R.drawable.s3_mode_hard_sel;
		WStyle3.contact = R.drawable.s3_mode_contact;
		WStyle3.contact_sel = R.drawable.s3_mode_contact_sel;
		WStyle3.avto = R.drawable.s3_mode_avto;
		WStyle3.avto_sel = R.drawable.s3_mode_avto_sel;
		WStyle3.wifi = R.drawable.s3_mode_wifi;
		WStyle3.wifi_sel = R.drawable.s3_mode_wifi_sel;
		WStyle3.winter = R.drawable.s3_mode_winter;
		WStyle3.winter_sel = R.drawable.s3_mode_winter_sel;
	}
	
	/**
	 * This set is built by a separate static block, which runs after the block for WStyle3.
	 */
	public static WidgetStyle WStyle6;
	static {
		WStyle6 = new WidgetStyle();
		// The s6_ drawables are the same ones that RingMode.getDisplayImg returns as mode icons.
		WStyle6.id = 6;
		WStyle6.temp = R.drawable.s6_mode_temp;
		WStyle6.temp_sel = R.drawable.s6_mode_temp_sel;
		WStyle6.silent = R.drawable.s6_mode_silent;
		WStyle6.silent_sel = R.drawable.s6_mode_silent_sel;
		WStyle6.manual = R.drawable.s6_mode_manual;
		WStyle6.manual_sel = R.drawable.s6_mode_manual_sel;
		WStyle6.soft = R.drawable.s6_mode_soft;
		WStyle6.soft_sel = R.drawable.s6_mode_soft_sel;
		WStyle6.hard = R.drawable.s6_mode_hard;
		WStyle6.hard_sel = R.drawable.s6_mode_hard_sel;
		WStyle6.contact = R.drawable.s6_mode_contact;
		WStyle6.contact_sel = R.drawable.s6_mode_contact_sel;
		WStyle6.avto = R.drawable.s6_mode_avto;
		WStyle6.avto_sel = R.drawable.s6_mode_avto_sel;
		WStyle6.wifi = R.drawable.s6_mode_wifi;
		WStyle6.wifi_sel = R.drawable.s6_mode_wifi_sel;
		WStyle6.winter = R.drawable.s6_mode_winter;
		WStyle6.winter_sel = R.drawable.s6_mode_winter_sel;
	}

	/**
	 * A plain holder of resource ids with no defaults: any field left unset stays 0, which is not
	 * a valid resource id.
	 */
	public static class WidgetStyle {
		public int id;
		/**
		 * Temp, contact and winter have no matching RingMode type, so not every field corresponds
		 * to a ring mode.
		 */
		public int temp;
		public int temp_sel;
		public int silent;
		public int silent_sel;
		public int manual;
		public int manual_sel;
		public int soft;
		public int soft_sel;
		public int hard;
		public int hard_sel;
		public int contact;
		public int contact_sel;
		public int avto;
		public int avto_sel;
		public int wifi;
		public int wifi_sel;
		public int winter;
		public int winter_sel;
	}
}
