package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_LoadBase;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YCPPipelinedEntity;
import com.pelmevel.shared.ydm.YDMPackConstraint;
import com.pelmevel.shared.ydm.YDMRoutable;
import com.pelmevel.yfc.util.YFCDate;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class YFS_Load represents record of YFS_Load table.
 */
public abstract class YFS_Load extends YFS_LoadBase
		implements YCPAttributeModificationSupport, YDMPackConstraint,
		YDMRoutable, YCPPipelinedEntity {

	/**
	 * String key constants; MultipleLoadStop and IsRoutingPending.
	 */
	public static final String MULTIPLE_LOAD_STOP = "MultipleLoadStop";

	public static final String IS_ROUTING_PENDING = "IsRoutingPending";

	public abstract Map getLoadKeyDataMap();

	/**
	 * This method returns the custom modification fields
	 * 
	 * @return
	 */
	public abstract Collection getCustomModificationFieldSet();

	/**
	 * This method returns a map of system modification types and their
	 * corresponding fields
	 * 
	 * @return
	 */
	public abstract Map getSystemModTypeAttrMap();

	/**
	 * The collection of fields which can be modified.
	 * 
	 * @return
	 */
	public abstract Collection getModifiableAttrSet();

	/**
	 * This method returns the map of modification types for the given
	 * attribute name.
	 * 
	 * @param context
	 * @param sQualifiedAttributeName
	 * @return
	 */
	public abstract Map getAttrModTypeMap(YFSContext context,
			String sQualifiedAttributeName);

	/**
	 * Allow value and requested carrier service code are held as plain strings.
	 */
	public abstract String getAllowValue();

	public abstract void setAllowValue(String sVal);

	public abstract String getRequested_Carrier_Service_Code();

	public abstract void setRequested_Carrier_Service_Code(String sVal);

	/**
	 * Loads use the same routing error codes as shipments, so a change there changes both.
	 */
	public static String[] getRoutingErrorCodesForReRouting() {
		// Delegates to the shipment list so both entities retry routing on the same codes.
		return YFS_Shipment.getRoutingErrorCodesForReRouting();
	}

	/**
	 * isRoutingPending() returns true if routing is pending for the load.
	 * 
	 * @return
	 */
	public abstract boolean isRoutingPending();

	/**
	 * @return
	 */
	public abstract long getNumberOfContainers();

	/**
	 * Gets a stop by stop id
	 * 
	 * @param sStopId
	 * @return
	 */
	public abstract YFS_Load_Stop getLoadStop(String sStopId);

	/**
	 * getMustShipBeforeDate() returns the Must_Ship_Before_Date of the load.
	 * 
	 * @return
	 */
	public abstract YFCDate getMustShipBeforeDate();

	/**
	 * This method returns YFS_Pro_No_Data of the load
	 * 
	 * @return
	 */
	public abstract YFS_Pro_No_Data getProNoData();

	/**
	 * Public method to validate processing of the Load
	 * 
	 * @param sTransactionKey
	 * @param sAllowXML
	 */
	public abstract void validateProcessLoad(String sTransactionKey,
			String sAllowXML);

	/*
	 * This method returns true if no containers are left to be
	 * manifested at the origin
	 */
	public abstract boolean isLoadManifestationComplete();

	/**
	 * returns all outermost load only containers
	 * 
	 * @return
	 */
	public abstract List getOuterMostLoadOnlyContainers();

	/**
	 * returns all manifested load only containers
	 * 
	 * @return
	 */
	public abstract List getManifestedLoadOnlyContainers();

	/**
	 * @return shipments loaded at origin for the load
	 */
	public abstract List getShipmentsLoadedAtOrigin();

	/**
	 * Returns whether this load has left its origin
	 * 
	 * @return
	 */
	public abstract boolean hasLoadLeftOrigin(boolean bInTransit);

	/**
	 * @return
	 */
	public abstract long getNumberOfCases();

	/**
	 * @return
	 */
	public abstract long getNumberOfPallets();

	/**
	 * Get the top level containers that reside at the origin of this load.
	 * 
	 * @return
	 */
	public abstract List getAllOutermostContainersInLoadOrigin();

	/**
	 * Gets the origin stop of a load
	 * 
	 * @return the origin stop
	 */
	public abstract YFS_Load_Stop getOriginLoadStop();

	/**
	 * Gets the destination stop of a load
	 * 
	 * @return the destination stop
	 */
	public abstract YFS_Load_Stop getDestinationLoadStop();

	/**
	 * Performs routing on the load
	 * 
	 * @param context
	 */
	public abstract boolean performRoutingForLoad(YFSContext context);

	/**
	 * Gets all manifested containers from load origin
	 * 
	 * @return
	 */
	public abstract List getAllManifestedContainersInLoadOrigin();

	/**
	 * Returns types for which modification has been allowed
	 * 
	 * @return
	 */
	public abstract Set getModTypeSet();

	/**
	 * Replaces the whole set; addModType adds one type.
	 */
	public abstract void setModTypeSet(Set setModTypes);

	/**
	 * Adds modification type
	 * 
	 * @param sModType
	 *            - modification type
	 */
	public abstract void addModType(String sModType);

    /** 
     * Return list of hold types for the Load which prevent given transaction.
     * 
     * @param objContext
     * @param strTranId
     * @return
     */
    public abstract List checkHoldTypesForLoad(YFSContext objContext, String strTranId);

    /**
     * Two lists: effective hold types in general, and those on the load itself.
     */
    public abstract List getEffectiveHoldTypeList (YFSContext context);
    public abstract List getEffectiveLoadHoldTypeList (YFSContext context);

    public abstract void setHoldTypesForTransaction(YFSContext context, String strTranId);
    
    public abstract void setHoldTypesForModifications(YFSContext context,String sModificationType);

    public abstract void setHoldFlag(YFSContext context);

	  /** 
	   * This method does hold type updates for a transaction on a Load.
	   * 
	   * @param context
	   * @param strTranId	
	   * 			transaction ID
	   */   
    public abstract void doLoadHoldTypeUpdates(YFSContext context, String strTranId);

    //Method to register the changes in the hold type list for the load
    public abstract void registerHoldTypeChanges(YFSContext context);

    /**
     * Maps each hold type to its status.
     */
    public abstract Map getHoldTypeStatusMap (YFSContext context);

   /**
    * Raises the events for hold types changed by this transaction.
    */
   public abstract void raiseHoldTypeEvents(YFSContext objContext, String strTranId);	
    /**
     * Rebuilds the hold type list for a modification type from the given hold set and hold event.
     */
    public abstract void setHoldTypeListForModificationType(YFSContext context,
                                                        Set holdTypeSet,
                                                        String holdeventId,
                                                        String sHoldType);

    /**
     * Updates the hold type list when a hold type is resolved.
     */
    public abstract void setHoldTypeListOnHoldTypeResolve(YFSContext context,
                                                      String strHoldType);
	
    /**
     * Stamps the modification key on the hold types for auditing.
     */
    public abstract void setAuditKeyOnHoldTypes(YFSContext context,
                                            String strModificationKey);

    /**
     * Checks whether the given hold type lets the load be processed; it returns nothing, so a
     * block must be signalled some other way.
     */
    public abstract void canLoadBeProcessedForHoldType(YFSContext context,
                                                   String strHoldType);

    /**
     * Applies all hold type updates for the transaction.
     */
    public abstract void performHoldTypeUpdates(YFSContext context,
                                            String strTransactionId);
	
    /**
     * Validates hold type changes before they are stored.
     */
    public abstract void validateHoldTypeChanges (YFSContext context);
	
	 /**
	  * Validates hold types that are still being configured.
	  */
	 public abstract void validateHoldTypesForBeingConfigured(YFSContext context);

	 //Method to check if delete load is required
	 public abstract boolean isDeleteLoadRequired(YFSContext context);

	 /**
	  * Station id, manifest location id and station type are held as plain strings.
	  */
	 public abstract void setStationId(String sStationId);

	 public abstract String getStationId();

	 public abstract void setManifestLocationId(String sManifestLocationId);

	 public abstract String getManifestLocationId();

	 public abstract void setStationType(String sStationType);

	 public abstract String getStationType();

	  /**
	   * This method returns the list of transactions allowed on the Load.
	   * 
	   * @return
	   */
	  @Override
	  public abstract List getAllowedTransactions();


	  /**
	   * This method returns the list of Hold Types applied to the Load
	   * 
	   */
	  @Override
	  public abstract List getCurrentHolds();

	  /**
	   * Returns whether the load is domestic
	   * 
	   * @return
	   */
	  public abstract boolean isDomesticLoad();

	  /**
	   * Carrier type as required by the routing interface.
	   */
	  @Override
	  public abstract String getCarrier_Type();
	  
	  /**
	   * Sets a new destination on the load using the given id.
	   */
	  public abstract void updateLoadDestination (String id);
	  
}
