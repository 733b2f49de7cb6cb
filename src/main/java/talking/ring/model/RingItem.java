/*
 * One step of a ring schedule: when it applies, its volume, vibration and flash.
 */
package talking.ring.model;

import java.io.Serializable;

public class RingItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Время в миллисекундах
	 */
	public int time;
	public int ringVolume;
	public boolean isVibroOn;
	public boolean isFlash;

}
