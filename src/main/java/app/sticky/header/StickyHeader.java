package app.sticky.header;

/**
 * Marks the adapter items that the sticky layout managers pin at the top.
 */
public interface StickyHeader {
}
