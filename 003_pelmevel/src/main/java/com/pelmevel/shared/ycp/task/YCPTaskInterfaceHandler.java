/*
 * Maps activity group names and application names to implementation class names and hands out
 * instances of those classes. Three static tables hold the class names for activity group proxies,
 * system exits and application proxies. Static initializers fill them, and the register methods
 * can add to them. Each getter checks its table, then calls the inherited getHandlerClass, which
 * loads the class by reflection, creates one instance and caches it on this handler under the
 * lookup key. An unknown name gives null for either proxy but throws for a system exit.
 */
package com.pelmevel.shared.ycp.task;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Map;

/**
 * The cache lives in each handler object and nothing clears it, so a handler returns the same
 * implementation object for a given key for as long as the handler exists.
 */
public class YCPTaskInterfaceHandler extends YCPInterfaceHandler
{
    /**
     * Maps an activity group name, or a group name with an activity appended, to a proxy class
     * name. The appended form is plain concatenation with no separator, and
     * getActivityGroupProxyClass builds its key the same way.
     */
    private static Map ActivityGroupProxyMap = null;
    static {
        ActivityGroupProxyMap = new HashMap();
        ActivityGroupProxyMap.put("PUTAWAY",
                "com.pelmevel.wms.business.move.WMSMoveTaskProxyImpl");
        
        ActivityGroupProxyMap.put("REPLENISHMENT",
                "com.pelmevel.wms.business.move.WMSReplenishmentMoveTaskProxyImpl");
        
        ActivityGroupProxyMap.put("RETRIEVAL",
                "com.pelmevel.wms.business.move.WMSRetrievalMoveTaskProxyImpl");
        
        ActivityGroupProxyMap.put("OUTBOUND_PICKING",
                "com.pelmevel.wms.business.picking.WMSOutboundPickingTaskProxyImpl");
        
        // Composite key for the ItemPick activity within outbound picking; it points to the move
        // proxy rather than the picking proxy.
        ActivityGroupProxyMap.put("OUTBOUND_PICKING" + "ItemPick",
                "com.pelmevel.wms.business.move.WMSMoveTaskProxyImpl");
        
        // Several groups share one class name, but each key still gets its own instance, because
        // getHandlerClass caches by key and not by class.
        ActivityGroupProxyMap.put("RECEIPT",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskProxyImpl");
        
        ActivityGroupProxyMap.put("COUNT",
                "com.pelmevel.wms.business.count.WMSCountTaskProxyImpl");
        
        ActivityGroupProxyMap.put("VAS",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskProxyImpl");
 
        ActivityGroupProxyMap.put("PACK",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskProxyImpl");
       
        ActivityGroupProxyMap.put("OUTBOUND_INVENTORY_CONTAINER_BUILD",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskProxyImpl");
        
        ActivityGroupProxyMap.put("SHIPPING_CONTAINER_BUILD",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskProxyImpl");
        
        ActivityGroupProxyMap.put("SHIP",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskProxyImpl");
 
        ActivityGroupProxyMap.put("SEMI_DIRECTED_TASK",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskProxyImpl");

        ActivityGroupProxyMap.put("INSPECTION",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskProxyImpl");
        
	ActivityGroupProxyMap.put("CART_BUILD",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskProxyImpl");
        
        
    }
    
    /**
     * Maps an application name to an application proxy class name; only WMS is preset.
     */
    private static Map applicationProxyMap=null;
    static {
        
         applicationProxyMap = new HashMap();
        
        
        applicationProxyMap.put("WMS",
                "com.pelmevel.wms.business.task.WMSApplicationProxyImpl");
        
    }
    
    /**
     * Adds an entry or replaces the one already there, since HashMap.put overwrites an existing
     * key. A handler that has already resolved that key keeps returning the instance it cached.
     */
    public static void registerActivityGroupProxyClass(String sModuleName, String sExtensionClassName){
        ActivityGroupProxyMap.put(sModuleName, sExtensionClassName);
    }
    
    
    /**
     * Maps an activity group name to a system exit class name. There are no composite activity
     * keys here, and getSystemExitClass looks up by module name alone.
     */
    private static Map ActivityGroupSystemExitMap=null;
    static {
        ActivityGroupSystemExitMap = new HashMap();
        ActivityGroupSystemExitMap.put("PUTAWAY",
                "com.pelmevel.wms.business.move.WMSMoveTaskSystemExitImpl");
        ActivityGroupSystemExitMap.put("REPLENISHMENT",
                "com.pelmevel.wms.business.move.WMSMoveTaskSystemExitImpl");
        ActivityGroupSystemExitMap.put("RETRIEVAL",
                "com.pelmevel.wms.business.move.WMSMoveTaskSystemExitImpl");
        ActivityGroupSystemExitMap.put("OUTBOUND_PICKING",
                "com.pelmevel.wms.business.picking.WMSOutboundPickingTaskSystemExitImpl");
        ActivityGroupSystemExitMap.put("RECEIPT",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskSystemExitImpl");
        ActivityGroupSystemExitMap.put("COUNT",
                "com.pelmevel.wms.business.count.WMSCountTaskSystemExitImpl");
        ActivityGroupSystemExitMap.put("VAS",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskSystemExitImpl");
        ActivityGroupSystemExitMap.put("PACK",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskSystemExitImpl");
        ActivityGroupSystemExitMap.put("OUTBOUND_INVENTORY_CONTAINER_BUILD",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskSystemExitImpl");
        ActivityGroupSystemExitMap.put("SHIPPING_CONTAINER_BUILD",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskSystemExitImpl");
        ActivityGroupSystemExitMap.put("SHIP",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskSystemExitImpl");
        
        ActivityGroupSystemExitMap.put("SEMI_DIRECTED_TASK",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskSystemExitImpl");

        ActivityGroupSystemExitMap.put("INSPECTION",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskSystemExitImpl");
        
        ActivityGroupSystemExitMap.put("CART_BUILD",
                "com.pelmevel.wms.business.semidirected.WMSSemiDirectedTaskSystemExitImpl");
    }

    /**
     * Follows the same overwrite and caching rules as registerActivityGroupProxyClass.
     */
    public static void registerActivityGroupSystemExitClass(String sModuleName, String sExtensionClassName){
        ActivityGroupSystemExitMap.put(sModuleName, sExtensionClassName);
    }

    /**
     * Follows the same overwrite and caching rules as registerActivityGroupProxyClass.
     */
    public static void registerApplicationProxyClass(String sModuleName, String sExtensionClassName){
        applicationProxyMap.put(sModuleName, sExtensionClassName);
    }

    
    public YCPActivityGroupProxyInterface getActivityGroupProxyClass(String sModuleName) {

        // Passes an empty activity, so the key stays equal to the module name.
        return getActivityGroupProxyClass(sModuleName, "");

    }

    /**
     * Looks up the proxy registered for the module and activity, falling back
     * to the one registered for the module alone.
     */
    public YCPActivityGroupProxyInterface getActivityGroupProxyClass(String sModuleName, String sActivity) {
        String sKeyName = sModuleName;

        // For ("OUTBOUND_PICKING", "ItemPick") the key becomes "OUTBOUND_PICKINGItemPick", which
        // is registered, so the move proxy is returned.
        if (!YFCObject.isVoid(sActivity)) {
        	sKeyName += sActivity;
        }
        
        // For ("OUTBOUND_PICKING", "Other") the composite key is missing, so the lookup uses the
        // module key instead. If the module itself is not registered, the result is null.
        if (!ActivityGroupProxyMap.containsKey(sKeyName)) {
            if (ActivityGroupProxyMap.containsKey(sModuleName) == false){
            	return null;
            }    
        	sKeyName = sModuleName;
        }    
        
        // getHandlerClass throws YFCException when the named class cannot be loaded or created. A
        // class that does not implement this interface fails at this cast with ClassCastException.
        return (YCPActivityGroupProxyInterface) getHandlerClass(sKeyName, ActivityGroupProxyMap);
    }

	public YCPTaskSystemExitInterface getSystemExitClass(String sModuleName) {
		// Unlike the proxy getters, this treats an unregistered module as an error and attaches
		// the module name to the exception as an attribute.
		if (!ActivityGroupSystemExitMap.containsKey(sModuleName)) {
            YFCException e = new YFCException("Could not create System exit  Object");
            e.setAttribute("ModuleName",sModuleName);
            throw e;
		}	
	    return (YCPTaskSystemExitInterface) getHandlerClass(sModuleName, ActivityGroupSystemExitMap);
	    
	}

    public YCPApplicationProxyInterface getApplicationProxyClass(String sModuleName) {
       
        // Returns null for an unregistered application, so callers must check the result before
        // using it.
        if (!applicationProxyMap.containsKey(sModuleName))
        {
            return null;
        }
        return (YCPApplicationProxyInterface) getHandlerClass(sModuleName, applicationProxyMap);

    }
}
