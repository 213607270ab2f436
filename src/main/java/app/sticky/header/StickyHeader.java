package app.sticky.header;

/**
 * Marks an adapter item whose row stays pinned at the top while the rows below it scroll.
 */
public interface StickyHeader {
}
