package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Kotlin's collection extensions (CollectionsKt___CollectionsKt, MutableCollectionsKt and
 * ReversedViewsKt) as static helpers. Every result is a new collection; the inputs are not changed,
 * except the destination of addAll.
 */
public abstract class CollectionUtils extends CollectionUtils3 {

    /**
     * Adds every element of src to dest and tells whether dest changed.
     */
    public static boolean addAll(Iterable src, Collection dest) {
        if (src instanceof Collection) {
            return dest.addAll((Collection) src);
        }
        boolean changed = false;
        for (Object element : src) {
            if (dest.add(element)) {
                changed = true;
            }
        }
        return changed;
    }

    public static <T> T first(List<T> list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }

    public static <T> T firstOrNull(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T getOrNull(List<T> list, int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /**
     * All elements but the first n; n must not be negative.
     */
    public static <T> List<T> drop(Iterable<T> iterable, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        ArrayList<T> result = new ArrayList<>();
        int count = 0;
        for (T element : iterable) {
            if (count >= n) {
                result.add(element);
            } else {
                count++;
            }
        }
        return x(result);
    }

    /**
     * The first n elements (all of them when there are fewer); n must not be negative.
     */
    public static <T> List<T> take(Iterable<T> iterable, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        ArrayList<T> result = new ArrayList<>();
        if (n == 0) {
            return x(result);
        }
        for (T element : iterable) {
            result.add(element);
            if (result.size() == n) {
                break;
            }
        }
        return x(result);
    }

    /**
     * A read-only snapshot: the shared empty list, a singleton list, or a copy.
     */
    public static <T> List<T> toList(Iterable<T> iterable) {
        return x(toMutableList(iterable));
    }

    public static <T> List<T> toMutableList(Iterable<T> iterable) {
        if (iterable instanceof Collection) {
            return new ArrayList<>((Collection<T>) iterable);
        }
        ArrayList<T> result = new ArrayList<>();
        addAll(iterable, result);
        return result;
    }

    /**
     * The distinct elements in first-seen order.
     */
    public static <T> Set<T> toSet(Iterable<T> iterable) {
        LinkedHashSet<T> result = new LinkedHashSet<>();
        addAll(iterable, result);
        return result;
    }

    public static <T> List<T> distinct(Iterable<T> iterable) {
        return toList(toSet(iterable));
    }

    public static <T> List<T> plus(Collection<T> collection, Object element) {
        ArrayList<T> result = new ArrayList<>(collection.size() + 1);
        result.addAll(collection);
        ((List) result).add(element);
        return result;
    }

    public static <T> List<T> plus(Collection<T> collection, Iterable<? extends T> elements) {
        ArrayList<T> result = new ArrayList<>(collection);
        addAll(elements, result);
        return result;
    }

    /**
     * A sorted copy; equal elements keep their order.
     */
    public static <T> List<T> sortedWith(Iterable<T> iterable, Comparator<? super T> comparator) {
        List<T> result = toMutableList(iterable);
        if (result.size() <= 1) {
            return x(result);
        }
        Collections.sort(result, comparator);
        return result;
    }

    /**
     * prefix, the elements joined by separator, then postfix. An element goes through transform
     * when one is given. Mask bits mark the defaults: 1 separator (", "), 2 prefix, 4 postfix (""),
     * 32 transform (none).
     */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix,
                                      CharSequence postfix, Transformer2 transform, int mask) {
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        if ((mask & 32) != 0) transform = null;
        StringBuilder builder = new StringBuilder(prefix);
        Iterator iterator = iterable.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (++count > 1) {
                builder.append(separator);
            }
            if (transform != null) {
                builder.append((CharSequence) transform.transform(element));
            } else if (element == null || element instanceof CharSequence) {
                builder.append((CharSequence) element);
            } else {
                builder.append(element);
            }
        }
        return builder.append(postfix).toString();
    }

    /**
     * Maps an element index of a reversed view onto the backing list: lastIndex - index.
     */
    public static int reversedIndex(List list, int index) {
        int lastIndex = list.size() - 1;
        if (index < 0 || index > lastIndex) {
            throw new IndexOutOfBoundsException("Element index " + index + " must be in range [0.." + lastIndex + "].");
        }
        return lastIndex - index;
    }

    /**
     * Maps a position (between elements, 0..size) of a reversed view onto the backing list.
     */
    public static int reversedInsertIndex(List list, int index) {
        int size = list.size();
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("Position index " + index + " must be in range [0.." + size + "].");
        }
        return size - index;
    }
}
