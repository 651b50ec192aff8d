package unnamed;

/**
 * How audit events are kept; stored by name as pref "mode" in "audit_prefs" (default LOCAL_ONLY).
 * LOCAL_AND_ANCHORED also queues each event for anchoring, which is never available here.
 */
public enum AuditMode {
    OFF,
    LOCAL_ONLY,
    LOCAL_AND_ANCHORED
}
