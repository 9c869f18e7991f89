/*
 * Single-method function from Object to Object, used as sort keys and list mappers.
 */
package functions;

public interface MapFunction {
    Object apply(Object input);
}
