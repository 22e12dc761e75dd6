package utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {

    /** This machine's first non-loopback IPv4 address, the loopback address when there is none. */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or loopback are skipped; the rest are taken in the
                // order the system lists them.
                if (!ni.isUp() || ni.isLoopback())
                    continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are passed over, so an interface with only IPv6 yields
                    // nothing.
                    if (address instanceof Inet4Address)
                        return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            // no interface can be read: fall back to the loopback address
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
