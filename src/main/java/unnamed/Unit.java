/*
 * Stateless singleton marker value whose text form is the same as the Kotlin unit object's.
 */
package unnamed;

public final class Unit {

    public static final Unit INSTANCE = new Unit();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
