/*
 * Stand-in for the work library's network request factory: builds a real NetworkRequest that has
 * exactly the given capabilities and transports.
 */
package network;

import android.net.NetworkRequest;

public final class NetworkRequestHolderFactory {
    private NetworkRequestHolderFactory() {
    }

    public static NetworkRequestHolder create(int[] capabilities, int[] transports) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder().clearCapabilities();
        for (int capability : capabilities) {
            builder.addCapability(capability);
        }
        for (int transport : transports) {
            builder.addTransportType(transport);
        }
        return new NetworkRequestHolder(builder.build());
    }
}
