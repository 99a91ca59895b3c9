/* Stand-in for Kotlin's class reference: wraps a Java class. */
package reflection;

public class ClassReferenceImpl implements ClassReference {
    private final Class<?> javaClass;

    public ClassReferenceImpl(Class<?> javaClass) {
        this.javaClass = javaClass;
    }

    public Class<?> getJavaClass() {
        return javaClass;
    }
}
