/*
 * States of a search, from idle or running to its end or failure.
 */
package unnamed;

public enum SearchStatus {
    IDLE,
    RUNNING,
    COMPLETE,
    CANCELLED,
    QUERY_TOO_SHORT,
    PERMISSION_DENIED,
    PROVIDER_FAILURE,
    LIMIT_REACHED
}
