/* Stand-in for a no-argument function that may throw. */
package function;

public interface Producer {
    Object produce() throws Exception;
}
