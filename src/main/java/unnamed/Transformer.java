/*
 * Single-method callback that turns a LimitedOutputStream into a result of any type.
 */
package unnamed;

public interface Transformer {

    Object transform(LimitedOutputStream stream);
}
