/* Stand-in for Kotlin's class reference type. */
package reflection;

public interface ClassReference {
}
