/*
 * Supplies a raw Constructor for an extractor and passes reflection failures on as checked
 * exceptions.
 */
package extractor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public interface ConstructorProvider {
    Constructor getExtractorConstructor()
        throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;
}
