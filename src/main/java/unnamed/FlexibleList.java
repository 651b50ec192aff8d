/*
 * Read-only list view whose backing depends on kind: kind 0 exposes the groups of a regex match as
 * strings, and other kinds read from a List source through index mapping. getSize and get supply
 * the data that the inherited IndexedBase methods build on, while kind 1 also swaps in
 * ReversedListIterator for every iterator. For kind 0, contains, indexOf and lastIndexOf reject
 * non-String arguments at once, returning false or -1 before the base search.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;

public final class FlexibleList extends IndexedBase {
    public final int kind;
    public final Object source;

    public FlexibleList(int kind, Object source) {
        super(0);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public boolean contains(Object element) {
        switch (this.kind) {
            case 0:
                boolean isString = element instanceof String;
                if (!isString) {
                    return false;
                }
                return super.contains((String) element);
            default:
                return super.contains(element);
        }
    }

    @Override
    public final Object get(int index) {
        Object source = this.source;
        switch (this.kind) {
            case 0:
                String group = ((Matcher) ((RegexMatch) source).matcher).group(index);
                // A group that did not take part in the match comes back as an empty string, not
                // null.
                return group == null ? "" : group;
            default:
                // Kinds other than 0 map the index through CollectionUtils.reversedIndex before
                // reading the source list.
                return ((List) source).get(CollectionUtils.reversedIndex(this, index));
        }
    }

    @Override
    public int indexOf(Object element) {
        switch (this.kind) {
            case 0:
                boolean isString = element instanceof String;
                if (!isString) {
                    return -1;
                }
                return super.indexOf((String) element);
            default:
                return super.indexOf(element);
        }
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            case 1:
                // Only kind 1 uses ReversedListIterator; other kinds, including 0, keep the base
                // iterators.
                return new ReversedListIterator(this, 0);
            default:
                return super.iterator();
        }
    }

    @Override
    public int lastIndexOf(Object element) {
        switch (this.kind) {
            case 0:
                boolean isString = element instanceof String;
                if (!isString) {
                    return -1;
                }
                return super.lastIndexOf((String) element);
            default:
                return super.lastIndexOf(element);
        }
    }

    @Override
    public ListIterator listIterator() {
        switch (this.kind) {
            case 1:
                return new ReversedListIterator(this, 0);
            default:
                return super.listIterator();
        }
    }

    @Override
    public ListIterator listIterator(int index) {
        switch (this.kind) {
            case 1:
                return new ReversedListIterator(this, index);
            default:
                return super.listIterator(index);
        }
    }

    @Override
    public final int getSize() {
        Object source = this.source;
        switch (this.kind) {
            case 0:
                // Group 0 is the whole match, hence the + 1: for pattern "(a)(b)?" matching "a"
                // the size is 3 and get(2) is "".
                return ((Matcher) ((RegexMatch) source).matcher).groupCount() + 1;
            default:
                return ((List) source).size();
        }
    }
}
