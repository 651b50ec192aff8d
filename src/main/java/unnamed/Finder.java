package unnamed;

/**
 * MatchIterator reads a non-null result as a Pair of match start and length, and null as no match
 * left.
 */
public interface Finder {

    Object find(Object control, Object param);
}
