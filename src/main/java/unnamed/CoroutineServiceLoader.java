/*
 * Each call builds a new one-element iterator holding one freshly constructed provider, and any
 * Throwable from construction surfaces as ServiceConfigurationError, the same error type
 * ServiceLoader raises for a failing provider.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/**
 * Supplies the coroutine service implementations directly instead of looking them up via ServiceLoader.
 */
public final class CoroutineServiceLoader {
    public static Iterator loadExceptionHandlers() {
        try {
            CoroutineExceptionHandler[] handlers = {new AndroidExceptionPreHandler()};
            // Arrays.asList yields a fixed-size list, so calling remove on this iterator throws
            // UnsupportedOperationException.
            return Arrays.asList(handlers).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static Iterator loadMainDispatcherFactories() {
        try {
            MainDispatcherFactory[] factories = {new AndroidDispatcherFactory()};
            return Arrays.asList(factories).iterator();
        } catch (Throwable e) {
            // The caught Throwable is kept as the cause, so its stack trace survives.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
