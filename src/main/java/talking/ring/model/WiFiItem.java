/*
 * Describes one Wi-Fi network by SSID and, optionally, BSSID, together with its ring mode and its
 * availability and connection flags. equals decides which stored entry matches a given network.
 */
package talking.ring.model;

import java.io.Serializable;

public class WiFiItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String SSID;
	public String BSSID;
	public RingMode ringMode;
	public boolean isAvalible;
	public boolean isConnected;

	public WiFiItem(String SSID, String BSSID, RingMode ringMode) {
		this.SSID = SSID;
		this.BSSID = BSSID;
		this.ringMode = ringMode;
	}

	public WiFiItem(String SSID, String BSSID, RingMode ringMode,
			boolean isAvalible, boolean isConnected) {
		this.SSID = SSID;
		this.BSSID = BSSID;
		this.ringMode = ringMode;
		this.isAvalible = isAvalible;
		this.isConnected = isConnected;
	}
	/**
	 * If this item's BSSID is null, any item with the same SSID matches. Otherwise both SSID and
	 * BSSID must be equal.
	 */
	@Override
	public boolean equals(Object other) {
		WiFiItem currentWifi = (WiFiItem) other;

		boolean result=false;
		
		if (BSSID==null)
		{
			if (currentWifi.SSID.equals(SSID))
				result=true;
		}	
		else
		{
			if (currentWifi.SSID.equals(SSID) && (currentWifi.BSSID!=null&&currentWifi.BSSID.equals(BSSID)))
				result= true;
		}

		return result;
	}
}
