/*
 * Declares the abstract shipment container entity. It extends YFS_Shipment_ContainerBase and
 * implements the pipelined-entity interface. Every method is abstract and left to a subclass. The
 * class offers three String constants, a family of canAdd checks, and accessors for node, pack
 * station, manifest and return-label data.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerBase;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YCPPipelinedEntity;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;

/**
 * The class is abstract, so every operation below must come from a subclass.
 */
public abstract class YFS_Shipment_Container extends YFS_Shipment_ContainerBase implements YCPPipelinedEntity {

    /**
     * These constants hold attribute names, written in camel case.
     */
    public static final String EXPECTED_SHIP_DATE = "ExpectedShipDate";
    public static final String CARRIER_TYPE = "CarrierType";
    /**
     * HAS_WORK_ORDERS has the same text as the constant of that name in YFS_Shipment and
     * YFS_Shipment_Line.
     */
    public static final String HAS_WORK_ORDERS = "HasWorkOrders";

    public abstract Map getShipmentContainerKeyDataMap();

    public abstract List getAllowedTransactions();

    public abstract List getPerformableActivities();

    /**
     * Unlike most getters here, getLoad needs a loadKey argument to choose which YFS_Load to
     * return.
     */
    public abstract YFS_Load getLoad(String loadKey);

    public abstract YTimestamp getExpected_Ship_Date();

    public abstract String getCarrier_Type();

    public abstract String getEnterprise_Code();

    public abstract void setEnterprise_Code(String enterpriseCode);

    public abstract String getBuyer_Organization_Code();

    public abstract String getSeller_Organization_Code();

    public abstract String getReceivingnode_Key();

    public abstract String getShipnode_Key();

    public abstract String getPackLocation();

    public abstract String getPackStation();

    public abstract String getPackStationType();

    /**
     * The three pack setters match the three pack getters above, one each for location, station
     * and station type.
     */
    public abstract void setPackLocation(String packLocation);

    public abstract void setPackStation(String packStation);

    public abstract void setPackStationType(String packStationType);

    public abstract YFS_Ship_Node getShipnode();

    public abstract YFS_Ship_Node getReceivingnode();

    public abstract String getReceivingAddressKey();

    public abstract String getShippingAddressKey();

    public abstract boolean isShipmentContainer();

    public abstract boolean isLoadContainer();

    public abstract boolean isSerialCapturePending();

    public abstract boolean requiresVAS();

    /**
     * This getter is named with a get-prefix although it returns a boolean. Its setter takes the
     * boolean convertedFromLPN.
     */
    public abstract boolean getIsConvertedFromLPN();

    public abstract void setIsConvertedFromLPN(boolean convertedFromLPN);

    public abstract boolean isManifestable();

    /**
     * There are eight canAdd overloads covering three kinds of argument: a container, a container
     * detail, and a shipment line. Each kind comes with and without a throwError flag. The
     * container kind also has forms that take a constraintType. All of them return a boolean.
     */
    public abstract boolean canAdd(YFS_Shipment_Container container, boolean throwError);

    public abstract boolean canAdd(YFS_Shipment_Container container);

    public abstract boolean canAdd(YFS_Shipment_Container container, String constraintType, boolean throwError);

    public abstract boolean canAdd(YFS_Shipment_Container container, String constraintType);

    public abstract boolean canAdd(YFS_Container_Details containerDetail, boolean throwError);

    public abstract boolean canAdd(YFS_Container_Details containerDetail);

    public abstract boolean canAdd(YFS_Shipment_Line shipmentLine, boolean throwError);

    public abstract boolean canAdd(YFS_Shipment_Line shipmentLine);

    public abstract YFS_Container_Details getSampleContainerDtl();

    public abstract YFS_Shipment_Container getOuterMostContainer();

    public abstract String getPack_And_Hold_Flag();

    public abstract boolean hasWorkOrders();

    public abstract boolean isPreventedField(String fieldName);

    public abstract void setContains_Std_Qty();

    public abstract String getActivityCode();

    public abstract YFS_Item getCorrugation_Item();

    /**
     * This is the only method here that takes a general YFCEntity, together with a
     * classificationType String.
     */
    public abstract String getClassification(YFCEntity entity, String classificationType);

    /**
     * The maximum note sequence number is returned as a long.
     */
    public abstract long getMaxNoteSequenceNo();

    public abstract boolean isOuterMostContainer();

    public abstract boolean isContainerManifested();

    public abstract boolean isContainerInTrailerLoadedContainer();

    public abstract boolean isContainerInManifestedContainer();

    public abstract boolean isOuterMostLoadContainer();

    public abstract boolean isOuterMostShipmentContainer();

    /**
     * recordActivity takes an activity code, user, station and a YFS_Person_Info, and returns
     * nothing.
     */
    public abstract void recordActivity(String activityCode, String userId, String stationId, YFS_Person_Info personInfo);

    /**
     * Both context-taking checks return a boolean even though their names start with get.
     */
    public abstract boolean getUnManifestShipmentIfRequired(YFSContext context);

    public abstract boolean getIsShipmentLevelIntgFlag(YFSContext context);

    /**
     * Return tracking numbers are inserted from a YFCElement. The matching delete method takes no
     * arguments.
     */
    public abstract void insertReturnTrackingNumbersInDB(YFCElement returnTrackingNumberElement);

    public abstract void deleteReturnTrackingNumbersFromDB();

    /**
     * This method will set the number of return labels that are required.
     * @param context
     */
    public abstract void setRequiredNumberOfReturnLabels(YFSContext context);

    public abstract void manifestContainerGoingToBBN();

    public abstract YFS_Shipment_Container getSampleChildContainer();

    public abstract boolean isProductPlacingComplete();

    /**
     * This method will return shipment line detail for the particular container
     */
    public abstract Map getShipmentLinesForContainer();

    /**
     * This method will return the no of child containers attached to the parent container
     */
    public abstract int getChildContainerCount();

    /**
     * This method will return true if pack while pick applies, else it will return false.
     */
    public abstract boolean isPackWhilePick();
}
