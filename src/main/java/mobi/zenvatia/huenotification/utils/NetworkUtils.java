package mobi.zenvatia.huenotification.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class NetworkUtils {

    /**
     * First address of this device that is not a loopback address, taken in the order the
     * network interfaces are listed.
     *
     * @param useIPv4 true for an IPv4 address, false for an IPv6 one (without its "%zone" suffix,
     *                in upper case)
     * @return the address, or "" when there is none
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            // null when the device has no network interface at all.
            if (all == null) {
                return "";
            }
            List<NetworkInterface> interfaces = Collections.list(all);
            for (NetworkInterface networkInterface : interfaces) {
                List<InetAddress> addresses = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress address : addresses) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    String hostAddress = address.getHostAddress();
                    if (hostAddress == null) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (useIPv4) {
                        if (isIPv4) {
                            return hostAddress;
                        }
                    } else if (!isIPv4) {
                        int zoneIndex = hostAddress.indexOf('%');
                        return (zoneIndex < 0 ? hostAddress : hostAddress.substring(0, zoneIndex))
                                .toUpperCase(Locale.US);
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
