/*
 * Describes a ring mode as a type plus a schedule of 30 one-second steps, each of which sets
 * volume, vibration and flash; resetRing rebuilds the schedule from the type and the music
 * stream's maximum, and the type also selects the label and the icon.
 */
package talking.ring.model;

import android.content.Context;
import android.media.AudioManager;

import java.io.Serializable;
import java.util.ArrayList;

import talking.ring.R;

public class RingMode implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Number of steps that resetRing builds; the steps fall at 1000, 2000, ... 30000 ms.
	 */
	public static final int RING_LIST_SIZE = 30;
	
	public RING_MODE type;
	public ArrayList<RingItem> ring;
	
	private final int SEC = 1000;
	
	
	public RingMode( Context c, RING_MODE type ) {
		this.type = type;
		this.resetRing(c);
	}
	
	
	
	/**
	 * Устанавливает установки по умолчанию в список.
	 * @param c
	 */
	public void resetRing( Context c ) {
		AudioManager am = null;
		int maxVolume = 0;
		am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = am .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		RingItem item;
		// Only HARD, SOFT, MANUAL and SILENT build a schedule; AVTO and WIFI keep ring as it was,
		// which is null right after construction.
		if (this.type == RING_MODE.HARD) {
			//хардкор: с первой секунды вибра, звонок на полную, и проблеск светодиода
			ring = new ArrayList<RingItem>();
			for (int i=1; i<=RING_LIST_SIZE; i++) {
				item = new RingItem();
				item.time = i* SEC;
				item.ringVolume = maxVolume;
				item.isVibroOn = true;
				item.isFlash = true;
				ring.add(item);
			}
		} else if (this.type == RING_MODE.SOFT) {
			//мягкий режим: громкость растет каждую секунду, после максимума включаются вибра и проблеск светодиода
			ring = new ArrayList<RingItem>();
			for (int i=1; i<=RING_LIST_SIZE; i++) {
				item = new RingItem();
				item.time = i* SEC;
				// Volume rises by one each second until it reaches the maximum. With a maximum of
				// 15, steps 1 to 15 go from 1 to 15, and steps 16 to 30 hold 15 with vibration and
				// flash. With a maximum of 30 or more, vibration and flash never turn on.
				if (i<=maxVolume) {
					item.ringVolume = i;
					item.isVibroOn = false;
					item.isFlash = false;
				} else {
					item.ringVolume = maxVolume;
					item.isVibroOn = true;
					item.isFlash = true;
				}
				ring.add(item);
				
			}
		} else if (this.type == RING_MODE.MANUAL) {
			//ручной: звонок на половину громкости, с 15-й секунды вибра и проблеск светодиода
			ring = new ArrayList<RingItem>();
			for (int i=1; i<=RING_LIST_SIZE; i++) {
				item = new RingItem();
				item.time = i* SEC;
				item.ringVolume = maxVolume/2;
				// Steps 1 to 14 ring without vibration or flash; from step 15, at 15000 ms,
				// vibration and flash join in.
				if (i<15) {
					item.isFlash = false;
					item.isVibroOn = false;
				} else {	
					item.isVibroOn = true;
					item.isFlash = true;
				}
				ring.add(item);
			}
		} else if (this.type == RING_MODE.SILENT) {
			//тихий: без звука и вибры, только проблеск светодиода
			ring = new ArrayList<RingItem>();
			for (int i=1; i<=RING_LIST_SIZE; i++) {
				item = new RingItem();
				item.time = i* SEC;
				item.ringVolume = 0;
				item.isVibroOn = false;
				item.isFlash = true;
				ring.add(item);
			}
		}
	}
	
	public String getDisplayText(Context c) {
		// A type that matches none of these gives an empty string.
		return this.type == RING_MODE.AVTO? c.getString(R.string.btAvto): 
					this.type == RING_MODE.HARD? c.getString(R.string.btHard):
					this.type == RING_MODE.SOFT? c.getString(R.string.btSoft):
					this.type == RING_MODE.MANUAL? c.getString(R.string.btManual):
					this.type == RING_MODE.SILENT? c.getString(R.string.btSilent):
					this.type == RING_MODE.WIFI? c.getString(R.string.btWiFi): "";
	} 
	
	public int getDisplayImg(Context c) {
		// Returns -1 when no type matches.
		return this.type == RING_MODE.AVTO? R.drawable.s6_mode_avto:
				this.type == RING_MODE.HARD? R.drawable.s6_mode_hard:
				this.type == RING_MODE.SOFT? R.drawable.s6_mode_soft:
				this.type == RING_MODE.MANUAL? R.drawable.s6_mode_manual:
				this.type == RING_MODE.SILENT? R.drawable.s6_mode_silent:
				this.type == RING_MODE.WIFI? R.drawable.s6_mode_wifi: -1;
	} 

	public enum RING_MODE {
		AVTO,
		HARD,
		SOFT,
		MANUAL,
		SILENT,
		WIFI
	}
}
