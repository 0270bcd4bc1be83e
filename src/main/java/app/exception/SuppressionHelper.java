/*
 * Attaches one throwable to another as a suppressed exception by calling Throwable.addSuppressed
 * through reflection, and hands out a new FallbackRandomSource on each request. The Method is
 * looked up once, when the nested holder class is first initialized on the read below, and is
 * cached in a static field, so later calls only read that field. When the lookup finds nothing,
 * the attach step does nothing.
 */
package app.exception;

import random.FallbackRandomSource;
import random.RandomSource;

import runtime.Checks;

import java.lang.reflect.Method;

@SuppressWarnings("rawtypes")
public class SuppressionHelper {
    /**
     * Anything thrown here is caught and rethrown unchanged, whether it comes from the argument
     * checks or from Method.invoke, which wraps a failure inside addSuppressed in
     * InvocationTargetException.
     */
    public void addSuppressedSafe(final Throwable cause, final Throwable exception) {
        try {
            Checks.checkParameterNotNull(cause, "cause");
            Checks.checkParameterNotNull(exception, "exception");
            final Method method = AddSuppressedHolder.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public RandomSource createRandomSource() {
        return new FallbackRandomSource();
    }

    // Rethrows the throwable unchanged, without wrapping checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so no
        // ClassCastException occurs and checked throwables pass without a throws clause.
        throw (T) thrown;
    }

    /**
     * Looks up Throwable.addSuppressed(Throwable) reflectively; null when it is not available.
     */
    public static final class AddSuppressedHolder {
        public static final Method addSuppressedMethod;

        static {
            final Method[] throwableMethods = Throwable.class.getMethods();
            Checks.checkValueNotNull(throwableMethods, "throwableMethods");
            final int length = throwableMethods.length;
            int i = 0;
            Method addSuppressed = null;
            while (true) {
                if (i >= length) {
                    break;
                }
                final Method candidate = throwableMethods[i];
                if (Checks.areEqual(candidate.getName(), "addSuppressed")) {
                    final Class[] parameterTypes = candidate.getParameterTypes();
                    Checks.checkValueNotNull(parameterTypes, "it.parameterTypes");
                    if (parameterTypes.length == 1 && Checks.areEqual(parameterTypes[0], Throwable.class)) {
                        addSuppressed = candidate;
                        break;
                    }
                }
                ++i;
            }
            addSuppressedMethod = addSuppressed;
            for (final Method candidateMethod : throwableMethods) {
                if (Checks.areEqual(candidateMethod.getName(), "getSuppressed")) {
                    break;
                }
            }
        }
    }
}
