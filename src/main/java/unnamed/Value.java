package unnamed;

import java.util.List;

/**
 * State of one storage-wide search: how it ended (or that it is still running), the query and
 * category it ran with, the searched location's name, the hits so far and the walk counters.
 */
public final class Value {
    public final SearchStatus state;
    public final String query;
    public final FileCategory2 category;
    public final String providerName;
    public final List results;
    public final StorageSearchProgress progress;

    public Value(SearchStatus state, String query, FileCategory2 category, String providerName, List results, StorageSearchProgress progress) {
        state.getClass();
        query.getClass();
        category.getClass();
        providerName.getClass();
        results.getClass();
        progress.getClass();
        this.state = state;
        this.query = query;
        this.category = category;
        this.providerName = providerName;
        this.results = results;
        this.progress = progress;
    }

    /**
     * Mask bit 4 defaults results to an empty list and bit 5 defaults progress to all-zero
     * counters at the empty path; the mask 48 used for searches that never started sets both.
     */
    public Value(SearchStatus state, String query, FileCategory2 category, String providerName, int mask) {
        this(state, query, category, providerName, (mask & 16) != 0 ? EmptyLists.INSTANCE : null, (mask & 32) != 0 ? new StorageSearchProgress(0, 0, 0, "") : null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof Value other && this.state == other.state && this.query.equals(other.query) && this.category == other.category && this.providerName.equals(other.providerName) && this.results.equals(other.results) && this.progress.equals(other.progress);
    }

    @Override
    public final int hashCode() {
        int hash = ((this.state.hashCode() * 31 + this.query.hashCode()) * 31 + this.category.hashCode()) * 31;
        return ((hash + this.providerName.hashCode()) * 31 + this.results.hashCode()) * 31 + this.progress.hashCode();
    }

    @Override
    public final String toString() {
        return "StorageSearchState(state=" + this.state + ", query=" + this.query + ", category=" + this.category + ", providerName=" + this.providerName + ", results=" + this.results + ", progress=" + this.progress + ")";
    }
}
