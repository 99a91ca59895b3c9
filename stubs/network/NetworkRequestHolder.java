/* Stand-in for the work library's holder of an android.net.NetworkRequest (or null). */
package network;

public class NetworkRequestHolder {
    public final Object request;

    public NetworkRequestHolder(Object request) {
        this.request = request;
    }
}
