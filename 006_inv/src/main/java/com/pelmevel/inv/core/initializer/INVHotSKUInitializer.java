/*
 * Copies hot SKU tuning settings from system properties into static fields of
 * YFSAvailHotSkuManager when the module initializes. Each property is applied only when it has a
 * non-void value, so a field whose property is absent keeps the value it already holds. Flags are
 * turned on only by exactly "Y" and are never switched off here. Numbers are parsed with
 * Integer.parseInt or Double.parseDouble, so a malformed value throws NumberFormatException and
 * leaves the later settings unapplied.
 */
package com.pelmevel.inv.core.initializer;

import com.pelmevel.inv.business.inventory.hotsku.YFSAvailHotSkuManager;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;

public class  INVHotSKUInitializer implements YFCModuleInitializer{
    private static YFCLogCategory cat = YFCLogCategory.instance(INVHotSKUInitializer.class);
    
    public void initialize() {
        initializeHotSKUManagerParameters();
    }
    
    private static void initializeHotSKUManagerParameters() {
        cat.debug("Initializing Hot SKU Manager Parameters...");
        String sProp = YFSSystem.getProperty("yfs.hotsku.useHotSKUFeature");
        // Any value other than "Y", such as "N" or "y", leaves the flag at its current value.
        if(!YFCCommon.isVoid(sProp) && YFCCommon.equals(sProp, "Y")){
            YFSAvailHotSkuManager.bUseHotSKUFeature = true;                    
        }
        sProp = YFSSystem.getProperty("yfs.hotsku.useTimeOutLocking");
        if(!YFCCommon.isVoid(sProp) && YFCCommon.equals(sProp, "Y")){
            YFSAvailHotSkuManager.bUseTimeOutLocking = true;                    
        }

        sProp = YFSSystem.getProperty("yfs.hotsku.numRequestsInTrackingWindowToKeepAsHotSku");
        if(!YFCCommon.isVoid(sProp)){
            // Parsed as an int, so a decimal value such as "2.5" fails here.
            YFSAvailHotSkuManager.minTrackingWindowCountForKeepingAsHotSKU = Integer.parseInt(sProp);
        }
        sProp = YFSSystem.getProperty("yfs.hotsku.numberOfAbnormalLocksForSwitchToHotSKU");
        if(!YFCCommon.isVoid(sProp)){
            YFSAvailHotSkuManager.numberOfAbnormalLocksForSwitchToHotSKU = Integer.parseInt(sProp);
        }
        
        sProp = YFSSystem.getProperty("yfs.hotsku.qtyMultiplier");
        if(!YFCCommon.isVoid(sProp)){
            // Parsed as a double, so "1.5" and "2" are both accepted.
            YFSAvailHotSkuManager.qtyMultiplier = Double.parseDouble(sProp);
        }
               
        sProp = YFSSystem.getProperty("yfs.hotsku.secondsToClassifyAsAbnormalTime");
        if(!YFCCommon.isVoid(sProp)){
            YFSAvailHotSkuManager.secondsToClassifyAsAbnormalTime = Double.parseDouble(sProp);
        }                
        
        sProp = YFSSystem.getProperty("yfs.hotsku.windowTimeInMinutes");
        if(!YFCCommon.isVoid(sProp)){
            YFSAvailHotSkuManager.windowTimeInMinutes = Double.parseDouble(sProp);
        }
        
        sProp = YFSSystem.getProperty("yfs.hotsku.highRequestQuantityMultiplier");
        if(!YFCCommon.isVoid(sProp)){
            YFSAvailHotSkuManager.highRequestQtyMultiplier = Double.parseDouble(sProp);
        }                       
        
        sProp = YFSSystem.getProperty("yfs.hotsku.maxItemMapSizeInMemory");
        if(!YFCCommon.isVoid(sProp)){
            YFSAvailHotSkuManager.iMaxItemMapSize = Integer.parseInt(sProp);
        }    
        
        sProp = YFSSystem.getProperty("yfs.hotsku.itemMapPurgeLeadTime");
        if(!YFCCommon.isVoid(sProp)){
            YFSAvailHotSkuManager.itemMapPurgeLeadTime = Double.parseDouble(sProp);
        }              
        
        sProp = YFSSystem.getProperty("yfs.hotsku.skipLockInventoryitemList");
        if(!YFCCommon.isVoid(sProp)){
            // Entries are not trimmed, so "A, B" yields "A" and " B". Split drops trailing empty
            // strings but keeps inner ones, so "A,,B" yields an empty entry between them.
            String [] itemList = sProp.split(",");
            ArrayList <String> list = new ArrayList <String> ();
            for(int i=0; i<itemList.length; i++){
                list.add(itemList[i]);
            }
            // The new list replaces any existing list instead of adding to it.
            YFSAvailHotSkuManager.skipLockInventoryItemList = list;
            cat.debug("skipLockInventoryItemList list loaded with :" + list.toString());
        }
        
        sProp = YFSSystem.getProperty("yfs.hotsku.showExtraMessagesAsInfo");
        if(!YFCCommon.isVoid(sProp) && YFCCommon.equals(sProp, "Y")){
            YFSAvailHotSkuManager.bShowExtraMessagesAsInfo = true;                    
        }
    }
       
}
