/*
 * Reads the name of the connected Wi-Fi network and finds its entry in a list of scan results.
 */
package talking.ring.check;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public final class WifiUtils {

    public static String getCurrentSsid(WifiManager manager) {

        String ssid = null;
        if (manager != null) {
            WifiInfo info = manager.getConnectionInfo();
            if (info != null) {
                ssid = info.getSSID();
                if (ssid != null) {
                    // getSSID can wrap the name in double quotes, and removing every quote lets it
                    // compare equal to the unquoted ScanResult.SSID.
                    ssid = ssid.replace("\"", "");
                }
            }
        }
        return ssid;
    }

    public static ScanResult findScanResult(String currentSsid, List<ScanResult> scanResults) {

        // Returns the first result whose SSID matches, or null when none match; scanResults must
        // not be null.
        for (ScanResult scanResult : scanResults) {
            if (scanResult.SSID.equals(currentSsid)) {
                return scanResult;
            }
        }
        return null;
    }
}
