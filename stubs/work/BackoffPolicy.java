/* Stand-in for the work library's backoff policies. */
package work;

public enum BackoffPolicy {
    EXPONENTIAL, LINEAR
}
