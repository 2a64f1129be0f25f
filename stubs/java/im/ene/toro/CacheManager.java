// Stand-in for the unserved toro video library, under the names its callers use: maps adapter
// positions to stable keys so that saved playback state follows the item, not the index.
package im.ene.toro;

public interface CacheManager {
    /** The key of the item at this adapter position, or null when there is none. */
    Object getKeyForOrder(int order);

    /** The adapter position of the item with this key, or null (or -1) when it is gone. */
    Integer getOrderForKey(Object key);
}
