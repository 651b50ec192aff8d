/*
 * Static helpers that size hash maps, build maps from pair lists and do strict key lookups.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public abstract class MapUtils extends ArchiveUtils {
    /**
     * Negative sizes are returned unchanged, sizes 0 to 2 gain one, and larger sizes are divided
     * by the 0.75 load factor plus one, so 6 gives 9. From 2^30 on the result is
     * Integer.MAX_VALUE.
     */
    public static int mapCapacity(int mapSize) {
        if (mapSize < 0) {
            return mapSize;
        }
        if (mapSize < 3) {
            return mapSize + 1;
        }
        if (mapSize < 1073741824) {
            return (int) ((mapSize / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Empty and one-pair lists give immutable maps; longer lists give a LinkedHashMap in list
     * order, where a repeated key keeps its last value.
     */
    public static Map pairsToMap(ArrayList pairs) {
        int sizeOfPairArray = pairs.size();
        if (sizeOfPairArray == 0) {
            return Collections.emptyMap();
        }
        if (sizeOfPairArray == 1) {
            Pair pair = (Pair) pairs.get(0);
            Map singletonMap = Collections.singletonMap(pair.first, pair.second);
            return singletonMap;
        }
        Map destination = new LinkedHashMap(mapCapacity(pairs.size()));
        int i = 0;
        int size = pairs.size();
        while (i < size) {
            Pair pair2 = (Pair) pairs.get(i);
            destination.put(pair2.first, pair2.second);
            i++;
        }
        return destination;
    }

    /**
     * A key mapped to null returns null; only an absent key throws.
     */
    public static Object getValueOrThrow(HashMap hashMap, Object k) {
        Object v = hashMap.get(k);
        if (v == null && !hashMap.containsKey(k)) {
            throw new NoSuchElementException("Key " + k + " is missing in the map.");
        }
        return v;
    }
}
