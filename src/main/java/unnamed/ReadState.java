package unnamed;

/**
 * One log call kept by QueueingLogger: position is the level, header the logger it came through,
 * values the arguments.
 */
public final class ReadState {
    public int position;
    public Object header;
    public Object[] values;
}
