package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;

/**
 * Read-only list view. Kind 0 exposes the groups of a regex match as strings; other kinds read a
 * backing list through reversedIndex, and kind 1 iterates with ReversedListIterator.
 */
public final class FlexibleList extends IndexedBase {
    public final int kind;
    public final Object source;

    public FlexibleList(int i, Object obj) {
        super(0);
        this.kind = i;
        this.source = obj;
    }

    @Override
    public boolean contains(Object obj) {
        switch (this.kind) {
            case 0:
                // Every element of a kind 0 list is a String, so other values are reported absent
                // without searching.
                boolean z = obj instanceof String;
                if (!z) {
                    return false;
                }
                return super.contains((String) obj);
            default:
                return super.contains(obj);
        }
    }

    @Override
    public final Object get(int i) {
        Object obj = this.source;
        switch (this.kind) {
            case 0:
                String group = ((Matcher) ((RegexMatch) obj).matcher).group(i);
                // A group that took no part in the match reads as "" instead of null, keeping the
                // list free of nulls.
                return group == null ? "" : group;
            default:
                return ((List) obj).get(CollectionUtils.reversedIndex(this, i));
        }
    }

    @Override
    public int indexOf(Object obj) {
        switch (this.kind) {
            case 0:
                boolean z = obj instanceof String;
                if (!z) {
                    return -1;
                }
                return super.indexOf((String) obj);
            default:
                return super.indexOf(obj);
        }
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            case 1:
                return new ReversedListIterator(this, 0);
            default:
                return super.iterator();
        }
    }

    @Override
    public int lastIndexOf(Object obj) {
        switch (this.kind) {
            case 0:
                boolean z = obj instanceof String;
                if (!z) {
                    return -1;
                }
                return super.lastIndexOf((String) obj);
            default:
                return super.lastIndexOf(obj);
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
    public ListIterator listIterator(int i) {
        switch (this.kind) {
            case 1:
                return new ReversedListIterator(this, i);
            default:
                return super.listIterator(i);
        }
    }

    @Override
    public final int getSize() {
        Object obj = this.source;
        switch (this.kind) {
            case 0:
                // Group 0 is the whole match, so a pattern with 2 groups yields size 3.
                return ((Matcher) ((RegexMatch) obj).matcher).groupCount() + 1;
            default:
                return ((List) obj).size();
        }
    }
}
