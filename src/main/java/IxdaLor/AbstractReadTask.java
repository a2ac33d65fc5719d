/*
 * Declares an empty abstract class with no fields or methods.
 */
package IxdaLor;

public abstract class AbstractReadTask {
}
