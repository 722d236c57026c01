/*
 * Connection step event whose type picks both its name and its JSON layout: type 1 is
 * connectStart, type 2 is domainLookupEnd, and every other type is named connectEnd. toJson reads
 * target and extra as different types for each type, so callers must fill them to match.
 */
package app.zenrilix;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectStepEvent extends TimedEvent {
    public final int type;

    /**
     * An InetSocketAddress for types 0 and 1; a List of InetAddress for any other type.
     */
    public Object target;

    /**
     * A protocol name String for type 0, a Proxy for type 1, and the domain String for any other
     * type.
     */
    public Object extra;

    @Override
    public final JSONObject toJson() throws JSONException {
        switch (this.type) {
            case 0:
                // Type 0 writes the resolved host address, when there is one, and the protocol
                // name.
                JSONObject json = super.toJson();
                InetSocketAddress address = (InetSocketAddress) this.target;
                if (address != null) {
                    InetAddress inetAddr = address.getAddress();
                    if (inetAddr != null) {
                        json.put("ip", inetAddr.getHostAddress());
                    }
                }
                json.put("networkProtocolName", (String) this.extra);
                return json;
            case 1:
                // Type 1 writes the address and, when set, the proxy's toString.
                JSONObject json2 = super.toJson();
                InetSocketAddress socket = (InetSocketAddress) this.target;
                if (socket != null) {
                    InetAddress addr = socket.getAddress();
                    if (addr != null) {
                        json2.put("ip", addr.getHostAddress());
                    }
                }
                Proxy proxy = (Proxy) this.extra;
                if (proxy != null) {
                    json2.put("proxy", proxy.toString());
                }
                return json2;
            default:
                JSONObject json3 = super.toJson();
                json3.put("domain", (String) this.extra);
                List dns = (List) this.target;
                // An empty or null address list leaves out the dnsIPs key; otherwise each address
                // adds its host string in order.
                if (dns != null && !dns.isEmpty()) {
                    JSONArray array = new JSONArray();
                    for (InetAddress inet : (List<InetAddress>) this.target) {
                        array.put(inet.getHostAddress());
                    }
                    json3.put("dnsIPs", array);
                }
                return json3;
        }
    }

    public ConnectStepEvent(int type, long timestamp) {
        // Example: type 2 gives domainLookupEnd, and types 0 or 3 give connectEnd.
        super((type == 1) ? "connectStart" : type == 2 ? "domainLookupEnd" : "connectEnd", timestamp);
        this.type = type;
    }
}
