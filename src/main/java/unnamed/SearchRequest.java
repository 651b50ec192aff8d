package unnamed;

/**
 * A storage-wide search: the typed query, the category hits must belong to, and the shortest
 * trimmed query that may start a walk.
 */
public final class SearchRequest {
    public final String query;
    public final FileCategory2 category;
    public final int minLength;

    public SearchRequest(String query, FileCategory2 category, int minLength) {
        query.getClass();
        category.getClass();
        this.query = query;
        this.category = category;
        this.minLength = minLength;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof SearchRequest other && this.query.equals(other.query) && this.category == other.category && this.minLength == other.minLength;
    }

    @Override
    public final int hashCode() {
        return (this.query.hashCode() * 31 + this.category.hashCode()) * 31 + Integer.hashCode(this.minLength);
    }

    @Override
    public final String toString() {
        return "SearchRequest(query=" + this.query + ", category=" + this.category + ", minLength=" + this.minLength + ")";
    }
}
