/* Stand-in for a one-argument function. */
package function;

public interface Mapper {
    Object apply(Object input);
}
