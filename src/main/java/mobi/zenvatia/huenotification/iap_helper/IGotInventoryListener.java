package mobi.zenvatia.huenotification.iap_helper;

/** Told when the inventory query has updated the stored paid flag. */
public interface IGotInventoryListener {
    void onQueryInventoryFinish();
}
