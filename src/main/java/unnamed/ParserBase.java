package unnamed;

/**
 * Root of the string helper chain (ParserBase, NumberParser, StringUtils2, StringUtils), which is
 * laid out like Kotlin's StringsKt facade classes.
 */
public abstract class ParserBase {
}
