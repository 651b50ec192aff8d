package unnamed;

/** A Java Enum representing a line ending. */
public enum LineEnding {

    /**
     * Carriage return line separator character.
     */
    CR,

    /**
     * Carriage return followed by line feed line separator characters.
     */
    CRLF,

    /**
     * Line feed line separator character.
     */
    LF,
}
