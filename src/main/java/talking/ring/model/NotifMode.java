/*
 * Keeps a volume and a vibration flag for each ring mode type, with defaults taken from the music
 * stream's maximum volume; instances are serialized with the model.
 */
package talking.ring.model;

import android.content.Context;
import android.media.AudioManager;

import java.io.Serializable;

public class NotifMode implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int avtoVolume;
	public boolean avtoVibro;
	
	public int hardVolume;
	public boolean hardVibro;
	
	public int softVolume;
	public boolean softVibro;
	
	public int manualVolume;
	public boolean manualVibro;
	
	public int silentVolume;
	public boolean silentVibro;
	
		
	public NotifMode(Context c) {
		// Construction applies the same defaults as a later reset.
		resetNotifMode(c);
	}
	
	public void resetNotifMode(Context c) {
		AudioManager am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		// With a maximum of 15, auto and manual get 7, hard gets 15, soft the fixed value 2 and
		// silent 0.
		int maxVolume = am .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		this.avtoVolume = maxVolume/2;
		this.avtoVibro = false;
		
		this.hardVolume = maxVolume;
		this.hardVibro = true;
		
		this.softVolume = 2;
		this.softVibro = false;
		
		this.manualVolume = maxVolume/2;
		this.manualVibro = false;
		
		this.silentVolume = 0;
		this.silentVibro = false;
	}
	
	@Override
	public String toString() {
		// Lists only the volumes and leaves out the vibration flags.
		StringBuilder result = new StringBuilder();
		result.append( "avtoVolume:" ).append(this.avtoVolume).append(",");
		result.append( "hardVolume:" ).append(this.hardVolume).append(",");
		result.append( "softVolume:" ).append(this.softVolume).append(",");
		result.append( "manualVolume:" ).append(this.manualVolume).append(",");
		result.append( "silentVolume:" ).append(this.silentVolume);
		return result.toString();
	}

}
