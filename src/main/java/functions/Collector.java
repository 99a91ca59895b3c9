/* One slice of device state, written by key into the map that its owner hands in. */
package functions;

public interface Collector {
    Object collect();
}
