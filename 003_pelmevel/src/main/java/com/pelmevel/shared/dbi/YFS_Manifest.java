/*
 * Abstract manifest entity whose subclasses must supply a validity check, a raw map of key data,
 * and a hazmat flag update driven by a shipment and a load.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ManifestBase;

import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class YFS_Manifest extends YFS_ManifestBase {

    /**
     * The boolean argument lets the one check serve both the deferred adjustment flow and the
     * ordinary flow.
     */
    public abstract boolean isManifestGood(boolean isDeferredAdjustmentFlow);

    public abstract Map getManifestKeyDataMap();

    public abstract void updateHazmatFlag(YFS_Shipment shipment,
            YFS_Load load);
}
