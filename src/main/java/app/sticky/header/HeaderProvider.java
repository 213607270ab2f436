/*
 * The items returned here are checked for StickyHeader to find the header positions.
 */
package app.sticky.header;

import java.util.List;

/**
 * Hands the sticky layout managers the adapter's items, so they can find the StickyHeader rows.
 */
public interface HeaderProvider {

    List<?> getAdapterData();
}
