package com.pelmevel.ycm.business;

import com.pelmevel.shared.dbclasses.YFS_Region_Addnl_CapacityDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Region_Addnl_Capacity;
import com.pelmevel.shared.dbi.YFS_Service_Type;
import com.pelmevel.shared.ycm.YCMCapacityCalcInputStruct;
import com.pelmevel.shared.ycm.YCMCapacityCalcOption;
import com.pelmevel.shared.ycm.YCMCapacityCalculator;
import com.pelmevel.shared.ycm.YCMCapcityCalcProdLine;
import com.pelmevel.shared.ycm.YCMCapcityCalcSrvcLine;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSAnswerSet;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation Class: YCMCapacityCalculatorImpl
 * 
 * Overview: This is the class which is responsibile for calculating different Capacities(Capacity - units,weight,volume) required for an order. It is one of the
 * places where Capacity logic is encapsulated.
 * 
 */
public class YCMCapacityCalculatorImpl implements YCMCapacityCalculator {

  private static final String PS_ITEM = "PS";
  private static final String DS_ITEM = "DS";

  private static void main(String[] args) {
  }
  UOMHelper oUomHelper = new UOMHelper();
  private static YFCLogCategory cat = YFCLogCategory.instance(YCMCapacityCalculatorImpl.class);
/**
 * This function returns a resultant YFS_Item object for given ItemID and Product Class, or a new empty item if none is found.
 * @param oEnv
 * @param sItemId
 * @param sUom
 * @param sProductClass
 * @param sEnterpriseCode
 * @return
 */
  private YFS_Item getItemDetails(YFSContext oEnv, String sItemId, String sUom, String sProductClass, String sEnterpriseCode) {

    YFS_Item oItem = null;
    // Gets the instance of Item Mgr (Factory)
    YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();

    // Calls the function from Item Manager
    oItem = oItemMgr.getItemDetails(oEnv, sEnterpriseCode, sItemId, sProductClass, sUom);

    // Returning an empty item instead of null lets callers read fields and chain calls without
    // null checks.
    if (oItem == null)
      oItem = YFS_Item.newInstance(oEnv);
    return oItem;

  }
/**
 * This is the main method which calculates capacity settles it within the CalcInputStruct - captures all levels of capacity that may be applicable. This is the main method of this class.
 * @param oEnv
 * @param oCalcInputStruct
 */
  public void getRequiredCapacity(YFSContext oEnv, YCMCapacityCalcInputStruct oCalcInputStruct) {

    double dVarCapacity = 0.00;
    double dFixedCapacity = 0.00;
    double dOptionCapacity = 0.00;
    double dRegionCapacity = 0.00;

    double dCapacity = 0.00;
    double dTotalPSCapacity = 0.00;
    double dTotalDSCapacityVar = 0.00;
    double dTotalDSCapacityFixed = 0.00;
    double dTotalAnswerCapacity = 0.00;

    // The complexities start at 0 and only a strictly higher level replaces the kept service type.
    double dMaxComplexityForPS = 0;
    double dMaxComplexityForDS = 0;

    // Initialize Capacity Map and UOM Map
    Map mCapacityMap = initializeCapacityMap();
    Map mUOMMap = initializeUOMMap();

    // Define a unique set of Product Lines
    Set colUniqueProductLines = new HashSet();
    boolean isPS = false;
    boolean isDS = false;
    String sPSUom = "";
    String sDSUom = "";

    // Defined to capture ST objects for PS and DS
    List colDSServiceTypes = new ArrayList();
    List colPSServiceTypes = new ArrayList();

    String sEnterpriseCode = oCalcInputStruct.getSEnterpriseCode();

    // keys to get region map to compute region capacity for both PS and DS
    String sRegionSchemaKeyForPS = getRegionSchemaKeyForCapacity(oEnv, sEnterpriseCode, PS_ITEM);
    String sRegionSchemaKeyForDS = getRegionSchemaKeyForCapacity(oEnv, sEnterpriseCode, DS_ITEM);

    // This map binds Service lines to their products
    Map colSerMap = getServiceMap(oEnv, oCalcInputStruct);

    // The keys come from a HashMap, so the visiting order is unspecified. That order decides which
    // line's capacity UOM is kept last and which service type wins a complexity tie.
    Collection colServiceItems = colSerMap.keySet();
    // With no service lines, nothing is set on the input struct at all.
    if (colServiceItems != null && colServiceItems.size() > 0) {
      Iterator oSLItr = colServiceItems.iterator();
      while (oSLItr.hasNext()) {

        // Reset capacities
        dFixedCapacity = 0.00;
        dVarCapacity = 0.00;
        dOptionCapacity = 0.00;
        dCapacity = 0.00;
        dRegionCapacity = 0.00;

        YCMCapcityCalcSrvcLine oServItem = (YCMCapcityCalcSrvcLine) oSLItr.next();
        if (oServItem != null) {
          cat.verbose("#####ServiceItem is:" + oServItem.getItem_Id());
        }
        // Add associated Product Lines to the unique products set
        colUniqueProductLines.addAll((Collection) colSerMap.get(oServItem));
        if (cat.isDebugEnabled() && colUniqueProductLines != null) {
          cat.debug("#####Size of UniqueProductLines: " + colUniqueProductLines.size());
        }
        // Check if capacities have been overridden, if yes then the overridden capacity acquired from service line is used as the variable capacity
        if (oServItem.isCapacityOverriden()) {
          // An overridden line uses only the override value. Fixed, option and region capacity
          // stay at zero for it, so they are not added on top.
          dVarCapacity = oServItem.overridenCapacity();
        } else {

          // Compute Fixed Capacity, Variable Capacity and Option Capacities
          dFixedCapacity = computeFixedCapacity(oEnv, oServItem, sEnterpriseCode);
          dVarCapacity = computeVariableCapacity(oEnv, oServItem, (Collection) colSerMap.get(oServItem), sEnterpriseCode);
          dOptionCapacity = computeOptionCapacity(oEnv, oServItem, sEnterpriseCode);

          //Compute region capacities separately for PS and DS Service lines.
          if (YFCCommon.equals(oServItem.getItem_Group_Code(), PS_ITEM))
            dRegionCapacity = computeRegionCapacity(oEnv, sRegionSchemaKeyForPS, sEnterpriseCode, oServItem);
          else if (YFCCommon.equals(oServItem.getItem_Group_Code(), DS_ITEM))
            dRegionCapacity = computeRegionCapacity(oEnv, sRegionSchemaKeyForDS, sEnterpriseCode, oServItem);

          // Region capacity is folded into the fixed part, so for a DS line it takes part in the
          // max across DS lines rather than the sum.
          dFixedCapacity += dRegionCapacity;
        }

        dCapacity = dFixedCapacity + dVarCapacity + dOptionCapacity;
        if (YFCLogUtil.isVerboseEnabled()) {
          cat.verbose("#####FixedCapacity||VariableCapacity||OptionCapacity are:" + dFixedCapacity + "||" + dVarCapacity + "||" + dOptionCapacity);
        }
        if (oServItem.getItem_Group_Code().equals(PS_ITEM)) {
          isPS = true;
          // Update Total Capacity taken up by PS services lines of current order in total PSCapacity
          dTotalPSCapacity += dCapacity;

          if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose("#####Service is a PS and TotalPSCapacity is:" + dTotalPSCapacity);
          }

          // Get Capacity UOM of Service Line and stick it on a variable 
          YFS_Item oItem = getItemDetails(oEnv, oServItem.getItem_Id(), oServItem.getUom(), "", sEnterpriseCode);

          // Each PS line overwrites this, so the UOM of the last PS line visited is the one set on
          // the result.
          sPSUom = oItem.getCapacity_UOM();

          //Obtain item's Service Type and then its Complexity Level
          YFS_Service_Type oSType = oItem.getServiceType();

          if (oSType != null) {
            // The strict comparison keeps the first service type among those of equal highest
            // complexity. The list never holds more than one entry. Because the maximum starts at
            // 0, a service type whose level is not above 0 is never collected.
            if (dMaxComplexityForPS < oSType.getService_Complexity_Level()) {
              dMaxComplexityForPS = oSType.getService_Complexity_Level();

              colPSServiceTypes.clear();
              colPSServiceTypes.add(oSType);
            }
          }

        }
        // If Service item's Group is DS, update TotalDSCapacityVar (variable w.r.t order lines) and 
        //TotalDSCapacityFixed (fixed)
        else if (oServItem.getItem_Group_Code().equals(DS_ITEM)) {

          isDS = true;

          // Option capacity counts as variable here, so it is summed rather than maxed.
          dTotalDSCapacityVar += dVarCapacity + dOptionCapacity;
          // DS variable and option capacity add up across lines, but fixed capacity is the largest
          // single line's value. For example, DS lines with fixed 2 and 5 and variable 3 and 4
          // give 7 + 5 = 12, not 14.
          dTotalDSCapacityFixed = YFCDoubleUtils.max(dTotalDSCapacityFixed, dFixedCapacity);

          if (YFCLogUtil.isVerboseEnabled()) {
            cat.verbose("#####Service is a DS and TotalDSCapacityVar||TotalDSCapFixed are:" + dTotalDSCapacityVar + "||" + dTotalDSCapacityFixed);
          }

          // Get service item details
          YFS_Item oItem = getItemDetails(oEnv, oServItem.getItem_Id(), oServItem.getUom(), "", sEnterpriseCode);

          sDSUom = oItem.getCapacity_UOM();

          //Obtain item's Service Type and then its Complexity Level
          YFS_Service_Type oSType = oItem.getServiceType();

          if (oSType != null) {
            if (dMaxComplexityForDS < oSType.getService_Complexity_Level()) {
              dMaxComplexityForDS = oSType.getService_Complexity_Level();

              colDSServiceTypes.clear();
              colDSServiceTypes.add(oSType);
            }
          }

        }
      } // end of while

      // PS takes precedence over DS
      if (isDS && !isPS) {
        dTotalAnswerCapacity = computeAnswerCapacity(oEnv, oCalcInputStruct.getAnswerSets(), sEnterpriseCode, colDSServiceTypes);
        oCalcInputStruct.setCalculatedAnswerCapacity(dTotalAnswerCapacity);

        double dCalculatedCapacity = dTotalDSCapacityVar + dTotalDSCapacityFixed + dTotalAnswerCapacity;
        if (YFCLogUtil.isVerboseEnabled()) {
          cat.verbose("For DS. Setting CalculatedCapacity as:" + dCalculatedCapacity);
        }

        // This is the same sum as dCalculatedCapacity just above.
        oCalcInputStruct.setCalculatedCapacity(dTotalDSCapacityVar + dTotalDSCapacityFixed + dTotalAnswerCapacity);

        // Set capacity uom of calculated capacity        
        oCalcInputStruct.setCapacityUOM(sDSUom);

        // Capture secondary capacities along with customer capacity UOM
        calculateSecondaryCapacities(oEnv, colUniqueProductLines, sEnterpriseCode, DS_ITEM, mCapacityMap, mUOMMap);

        cat.verbose("#####Calling populateCapacityMap for ItemGroupCode:" + DS_ITEM);
        populateCapacityMap(oEnv, oCalcInputStruct, mCapacityMap, mUOMMap);

      } else { //PS Capacity: including the answer set capacity
        dTotalAnswerCapacity = computeAnswerCapacity(oEnv, oCalcInputStruct.getAnswerSets(), sEnterpriseCode, colPSServiceTypes);
        oCalcInputStruct.setCalculatedAnswerCapacity(dTotalAnswerCapacity);

        double dCalculatedCapacity = dTotalPSCapacity + dTotalAnswerCapacity;
        cat.verbose("For PS. Setting CalculatedCapacity as:" + dCalculatedCapacity);
        oCalcInputStruct.setCalculatedCapacity(dTotalPSCapacity + dTotalAnswerCapacity);
        oCalcInputStruct.setCapacityUOM(sPSUom);

        // No secondary capacity calculation for PS orders
        cat.verbose("Not calculating secondary capacities for PS");

      }
    } //end of if

  }

  /**
   * This method initializes the Maps used to keep the UOMs of secondary capacities - weight and volume. They are initialized as blank strings.
   * @return
   */
  private Map initializeUOMMap() {
    Map mUOMMap = new HashMap(2);
    // A blank UOM means no product line has set one yet. The compute methods and
    // populateCapacityMap both test for that.
    mUOMMap.put("WEIGHT", "");
    mUOMMap.put("VOLUME", "");

    return mUOMMap;

  }
  /**
   * This initializes the Map used to hold the different secondary capacities calculated for the order. They are initialized as 0.0 each.
   * @return
   */
  private Map initializeCapacityMap() {
    //Initialize the map with values for weight and volume
    Map mCapacityMap = new HashMap(2);

    // The zero defaults let populateCapacityMap read both keys safely even when no product line
    // contributed.
    mCapacityMap.put("WEIGHT", new Double(0.00));
    mCapacityMap.put("VOLUME", new Double(0.00));
    return mCapacityMap;
  }
/**
 * Obtains the weight and volume capacity units for the given set of product lines for this order and settles the values within the given maps.
 * @param oCtx
 * @param colProductLines
 * @param sEnterpriseCode
 * @param sItemGroupCode
 * @param mCapacityMap
 * @param mUOMMap
 */
  private void calculateSecondaryCapacities(YFSContext oCtx, Set colProductLines, String sEnterpriseCode, String sItemGroupCode, Map mCapacityMap, Map mUOMMap) {
    // The timer is closed in finally, so it ends even if a conversion or lookup throws.
    cat.beginTimer("calculateSecondaryCapacities");
    try {
      //Initialize local variables to aggregate secondary capacities
      double dTotalWeightCapacity = 0.00;
      double dTotalVolumeCapacity = 0.00;

      Iterator iter = colProductLines.iterator();
      while (iter.hasNext()) {
        YCMCapcityCalcProdLine oProdLine = (YCMCapcityCalcProdLine) iter.next();
        dTotalWeightCapacity += computeWeightCapacity(oCtx, oProdLine, sEnterpriseCode, mUOMMap);
        dTotalVolumeCapacity += computeVolumeCapacity(oCtx, oProdLine, sEnterpriseCode, mUOMMap);

        if (cat.isDebugEnabled()) {
          cat.debug("TotalWeightCapacity|TotalVolumeCapacity are: " + dTotalWeightCapacity + "|" + dTotalVolumeCapacity);
        }

      }

      // Put calculated weight and volume capacities in the map
      mCapacityMap.put("WEIGHT", new Double(dTotalWeightCapacity));
      mCapacityMap.put("VOLUME", new Double(dTotalVolumeCapacity));
    } finally {
      cat.endTimer("calculateSecondaryCapacities");
    }

  }

  /**
   * This method computes the weight capacity of the given product line, converted to the weight UOM kept in the UOM map.
   * The first weight UOM found is stored in the map.
   * @param oCtx
   * @param oProductLine
   * @param sEnterpriseCode
   * @param mUOMMap
   * @return
   */
  private double computeWeightCapacity(YFSContext oCtx, YCMCapcityCalcProdLine oProductLine, String sEnterpriseCode, Map mUOMMap) {
    cat.debug("#####Entered computeWeightCapacity");
    String sWeightUom = (String) mUOMMap.get("WEIGHT");

    double dUnitWeight = oProductLine.getItem_Weight();
    String sCurrentWeightUom = oProductLine.getItem_Weight_Uom();

    if (cat.isDebugEnabled()) {
      cat.debug("#####Item UnitWeight||WeightUOM: " + dUnitWeight + "||" + sCurrentWeightUom);
    }
    // A line with a blank UOM or a weight of zero or less adds nothing and does not set the target
    // UOM.
    if (!YFCCommon.isVoid(sCurrentWeightUom) && !YFCDoubleUtils.lessThanEqualTo(dUnitWeight, 0.0)) {
      // The first product line with a usable weight UOM fixes the target UOM for the whole order.
      // Later lines are converted into it, so a line of 2 KG × 3 and a line in LB both end up
      // summed in KG.
      if (YFCCommon.isVoid(sWeightUom)) {
        sWeightUom = sCurrentWeightUom;
        mUOMMap.put("WEIGHT", sWeightUom);
      }
      if (YFCLogUtil.isVerboseEnabled()) {
        cat.verbose("#####Converting Quantity. FromUOM||ToUOM||Qty::" + sCurrentWeightUom + "||" + sWeightUom + "||"
            + dUnitWeight * oProductLine.getOrderedQtyForCapacityCalc());
      }

      return oUomHelper.convertUOM(sCurrentWeightUom, sWeightUom, dUnitWeight * oProductLine.getOrderedQtyForCapacityCalc(), oCtx);
    } else {
      cat.verbose("#####Returning 0...");
      return 0.00;
    }
  }
/**
 * This method computes the volume capacity of the given product line, converted to the volume UOM kept in the UOM map.
 * @param oCtx
 * @param oProductLine
 * @param sEnterpriseCode
 * @param mUOMMap
 * @return
 */
  private double computeVolumeCapacity(YFSContext oCtx, YCMCapcityCalcProdLine oProductLine, String sEnterpriseCode, Map mUOMMap) {
    cat.debug("#####Entered computeVolumeCapacity");
    String sVolumeUom = (String) mUOMMap.get("VOLUME");

    if (YFCLogUtil.isVerboseEnabled()) {
      cat.verbose("#####Product Line's class: " + oProductLine.getClass().toString());
    }
    double dUnitVolume = oProductLine.getItem_Volume();

    String sCurrentVolumeUom = oProductLine.getItem_Volume_Uom();

    if (cat.isDebugEnabled()) {
      cat.debug("#####Item UnitVolume||VolumeUOM: " + dUnitVolume + "||" + sCurrentVolumeUom);
    }

    // Same rule as for weight: a blank UOM or a non-positive volume adds 0. The first usable UOM
    // becomes the order's volume UOM.
    if (!YFCCommon.isVoid(sCurrentVolumeUom) && !YFCDoubleUtils.lessThanEqualTo(dUnitVolume, 0.0)) {
      if (YFCCommon.isVoid(sVolumeUom)) {
        sVolumeUom = sCurrentVolumeUom;
        mUOMMap.put("VOLUME", sVolumeUom);
      }
      if (YFCLogUtil.isVerboseEnabled()) {
        cat.verbose("#####Converting Quantity. FromUOM||ToUOM||Qty::" + sCurrentVolumeUom + "||" + sVolumeUom + "||"
            + dUnitVolume * oProductLine.getOrderedQtyForCapacityCalc());
      }
      return oUomHelper.convertUOM(sCurrentVolumeUom, sVolumeUom, dUnitVolume * oProductLine.getOrderedQtyForCapacityCalc(), oCtx);
    } else {
      if (YFCLogUtil.isVerboseEnabled())
        cat.verbose("#####Returning 0...");

      return 0.00;
    }
  }
/**
 * This function put calculated capacities into the input Capacity Structure.
 * @param oCtx
 * @param oCalcInputStruct
 * @param mCapacityMap
 * @param mUOMMap
 */
  private void populateCapacityMap(YFSContext oCtx, YCMCapacityCalcInputStruct oCalcInputStruct, Map mCapacityMap, Map mUOMMap) {
    cat.beginTimer("populateCapacityMap");
    try {

      // The casts rely on initializeCapacityMap and calculateSecondaryCapacities always storing
      // Double values under both keys.
      double dTotalVolumeCapacity = ((Double) mCapacityMap.get("VOLUME")).doubleValue();
      double dTotalWeightCapacity = ((Double) mCapacityMap.get("WEIGHT")).doubleValue();

      String sVolumeUom = (String) mUOMMap.get("VOLUME");
      String sWeightUom = (String) mUOMMap.get("WEIGHT");

      // Put weight, volume and other uom capacities into map
      if (!YFCElement.isVoid(oCalcInputStruct.getCapacityUOM())) {
        if (YFCLogUtil.isVerboseEnabled()) {
          cat.verbose("#####Putting in map key||value::" + oCalcInputStruct.getCapacityUOM() + "||" + oCalcInputStruct.getCalculatedCapacity());
        }

        // The primary capacity is put first. If the volume or weight UOM equals that key, the
        // later put replaces the primary value.
        oCalcInputStruct.getRequiredCapacities().put(oCalcInputStruct.getCapacityUOM(), new Double(oCalcInputStruct.getCalculatedCapacity()));
      }
      if (!YFCObject.isVoid(sVolumeUom)) {
        if (YFCLogUtil.isVerboseEnabled()) {
          cat.verbose("#####Putting in map key||value::" + sVolumeUom + "||" + dTotalVolumeCapacity);
        }

        oCalcInputStruct.getRequiredCapacities().put(sVolumeUom, new Double(dTotalVolumeCapacity));
      }
      if (!YFCObject.isVoid(sWeightUom)) {
        if (YFCLogUtil.isVerboseEnabled()) {
          cat.verbose("#####Putting in map key||value::" + sWeightUom + "||" + dTotalWeightCapacity);
        }

        oCalcInputStruct.getRequiredCapacities().put(sWeightUom, new Double(dTotalWeightCapacity));
      }

    } finally {
      cat.endTimer("populateCapacityMap");
    }
  }
/**
 * This function calculates answer capacity for the given order based on its Answer Set(s).
 * @param oEnv
 * @param colAnswerSet
 * @param sEnterpriseCode
 * @param colServiceType
 * @return
 */
  private double computeAnswerCapacity(YFSContext oEnv, Collection colAnswerSet, String sEnterpriseCode, List colServiceType) {

    double dCapacity = 0.00;

    // Null or empty answer sets give 0 answer capacity.
    if (colAnswerSet != null && colAnswerSet.size() > 0) {
      Iterator itrAns = colAnswerSet.iterator();
      while (itrAns.hasNext()) {
        YFSAnswerSet oAnswerSet = (YFSAnswerSet) itrAns.next();
        dCapacity += YCPAnswerSetUtil.getAnswerSetCapacityImpact(oEnv, sEnterpriseCode, oAnswerSet, colServiceType);
      }
    }
    return dCapacity;
  }
/**
 * This method returns the Region Schema Key to fetch the region map for the given item group code.
 * @param oEnv
 * @param sEnterpriseCode
 * @param sItemGroupCode
 * @return
 */
  private String getRegionSchemaKeyForCapacity(YFSContext oEnv, String sEnterpriseCode, String sItemGroupCode) {

    String sCatalogOrg = YCMUtils.getCatalogOrganizationCode(oEnv, sEnterpriseCode);
    // The same ADDNL_CAPACITY rule is looked up per item group, so PS and DS can use different
    // region schemas.
    return YFSRuleManager.getRegionSchemaKey(oEnv, sCatalogOrg, "ADDNL_CAPACITY", sItemGroupCode);
  }
/**
 * This function computes the region capacity for the given service line and the region schema key.
 * @param oEnv
 * @param sRegionSchemaKey
 * @param sEnterpriseCode
 * @param oServItem
 * @return
 */
  private double computeRegionCapacity(YFSContext oEnv, String sRegionSchemaKey, String sEnterpriseCode, YCMCapcityCalcSrvcLine oServItem) {
    double dTotalCapacity = 0.00;

    List colRegionList = null;
    // With no schema key or no person info on the line, no region is looked up and the result is
    // 0.
    if (!YFCCommon.isVoid(sRegionSchemaKey) && oServItem.getPersonInfo() != null) {
      List colSchemaList = new ArrayList();
      colSchemaList.add(sRegionSchemaKey);

      Map mRegionMap = YSCFactory.getCache(oEnv).getRegionMap(oEnv, oServItem.getPersonInfo(), colSchemaList);

      if (mRegionMap != null) {
        colRegionList = (List) mRegionMap.get(sRegionSchemaKey);
      }
    }
    if ((colRegionList == null) || (colRegionList.size() < 1)) {
      return 0.00;
    }

    //Obtain the Service Type corresponding to the Service Line Item
    YFS_Service_Type oSrvcType = getItemDetails(oEnv, oServItem.getItem_Id(), oServItem.getUom(), "", sEnterpriseCode).getServiceType();

    // The region capacity rows are keyed by service type, so an item without one has no region
    // capacity.
    if (oSrvcType == null) {
      return 0.00; //No such capacity if the service type does not exist
    }
    // Create and use PLT Query Builders
    String sWhereRegionLevelNameIn = buildWhereClauseForListOfRegionLevels(colRegionList);
    PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
    pltQryBuilder.appendWHERE().appendString("SERVICE_TYPE_ID", "=", oSrvcType.getService_Type_Id());
    pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=", oSrvcType.getOrganization_Code());
    // The returned clause starts with AND, so it must come after the conditions above.
    pltQryBuilder.append(sWhereRegionLevelNameIn);

    // Integer.MAX_VALUE leaves the row count unbounded.
    List colAddnlRegionCapacities = YFS_Region_Addnl_CapacityDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, Integer.MAX_VALUE);

    if (colAddnlRegionCapacities != null && colAddnlRegionCapacities.size() > 0) {
      Iterator itr = colAddnlRegionCapacities.iterator();
      while (itr.hasNext()) {
        YFS_Region_Addnl_Capacity oRegCapacity = (YFS_Region_Addnl_Capacity) itr.next();
        // All matching rows are summed, so capacities defined at several region levels for the
        // same service type add up.
        dTotalCapacity += oRegCapacity.getAdditional_Capacity();
      }
    }
    return dTotalCapacity;
  }
/**
 * PLT Builder for the given list of region objects.
 * @param colRegionList
 * @return
 */
  private static String buildWhereClauseForListOfRegionLevels(List colRegionList) {
    PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);

    if (colRegionList != null) {
      List<String> colRegLvlName = new ArrayList<String>();
      Iterator i = colRegionList.iterator();
      while (i.hasNext()) {
        YFS_Region oYr = (YFS_Region) i.next();

        colRegLvlName.add(oYr.getRegion_Level_Name());
      }
      // A single blank is added to the IN list, so rows with a blank region level name match in
      // addition to the service line's regions.
      colRegLvlName.add(" ");
      pltQryBuilder.appendAND().appendStringForIN("REGION_LEVEL_NAME", colRegLvlName.toArray(new String[colRegionList.size()]));

    } else
      pltQryBuilder.appendAND().appendString("REGION_LEVEL_NAME", "=", " ");

    return pltQryBuilder.getReadableWhereClause();
  }
/**
 * This function maps the set of service lines to  their associated product lines.
 * @param oEnv
 * @param calcInputStruct
 * @return
 */
  private Map getServiceMap(YFSContext oEnv, YCMCapacityCalcInputStruct calcInputStruct) {
    // Declare and initialize a new Map object
    Map oServiceMap = new HashMap();
    // Obtain a list of service lines
    Collection colSrvcLines = calcInputStruct.getServiceLines();

    // Map service lines to their product line items
    if (colSrvcLines != null && colSrvcLines.size() > 0) {
      Iterator oSrvcItr = colSrvcLines.iterator();
      while (oSrvcItr.hasNext()) {

        YCMCapcityCalcSrvcLine oSrvcLine = (YCMCapcityCalcSrvcLine) oSrvcItr.next();
        oServiceMap.put(oSrvcLine, oSrvcLine.getAssociatedProductLines());
      }
    }
    // Associate Stand Alone Product Lines and their Services with each other so they get treated as equivalent to normal product-service association lines
    associateSAProdLinesToServices(oEnv, calcInputStruct.getStandAloneProductLines(), oServiceMap, calcInputStruct.getSEnterpriseCode());

    return oServiceMap;
  }
/**
 * This method calculates the combined capacity for all options for the given service line.
 * @param oEnv
 * @param oServItem
 * @param sEnterpriseCode
 * @return
 */
  private double computeOptionCapacity(YFSContext oEnv, YCMCapcityCalcSrvcLine oServItem, String sEnterpriseCode) {
    double dCapacity = 0.00;

    // Obtain an iterator on the Option collection
    Collection colOptions = new ArrayList();
    // The options are copied so that a null option collection behaves like an empty one.
    if (oServItem.getOptions() != null)
      colOptions.addAll(oServItem.getOptions());

    // Calculate the total capacity incurred by each Option (base and qty based)
    if (colOptions != null && colOptions.size() > 0) {
      Iterator oOptionItr = colOptions.iterator();
      while (oOptionItr.hasNext()) {
        YCMCapacityCalcOption oOption = (YCMCapacityCalcOption) oOptionItr.next();
        // Options use the option item's fixed capacity per line, scaled by the option quantity.
        // For example, a fixed capacity of 1.5 with 2 units gives 3.
        dCapacity += getItemDetails(oEnv, oOption.getItem_Id(), oOption.getUom(), "", sEnterpriseCode).getFixed_Capacity_Qty_Per_Line() * oOption.getQtyForCapacityCalc();
      }
    }

    return dCapacity;
  }
/**
 * This method is invoked to calculate the variable capacity for the service line item based on its associated product lines.
 * @param oEnv
 * @param oServItem
 * @param colAssociatedProdLines
 * @param sEnterpriseCode
 * @return
 */
  private double computeVariableCapacity(YFSContext oEnv, YCMCapcityCalcSrvcLine oServItem, Collection colAssociatedProdLines, String sEnterpriseCode) {
    double dCapacity = 0.00;

    // Get service item details       
    YFS_Item oSrvcItem = getItemDetails(oEnv, oServItem.getItem_Id(), oServItem.getUom(), "", sEnterpriseCode);

    // Check strategy of service item based on its association with product items - if association exists, traverse association collection
    if (isBasedOnProdAssociated(oSrvcItem)) {
      if (colAssociatedProdLines != null && colAssociatedProdLines.size() > 0) {
        Iterator oProdItr = colAssociatedProdLines.iterator();
        while (oProdItr.hasNext()) {
          // Get next product line item
          YCMCapcityCalcProdLine oProdItem = (YCMCapcityCalcProdLine) oProdItr.next();

          // Get ProdServiceAssoc for current product item and service item
          YFS_Item_Service_Assoc oAssoc = oSrvcItem.getProdServiceAssoc(oEnv, getItemDetails(oEnv, oProdItem.getItem_Id(), oProdItem.getUom(), "", sEnterpriseCode));

          // An association with a zero product or service quantity is skipped, which also keeps
          // the division below from dividing by zero.
          if (oAssoc != null && !YFCDoubleUtils.equals(oAssoc.getProduct_Quantity(), 0.00) && !YFCDoubleUtils.equals(oAssoc.getService_Quantity(), 0.00)) {
            // Check if association capacity has been overridden... if yes, add associationCapacity from CalcItem object to TotalCapacity, else add from Entity
            if (oProdItem.isAssociationCapacityOverriden())
              dCapacity += oProdItem.associationCapacity();
            else
              dCapacity += (oAssoc.getService_Quantity() * oProdItem.getOrderedQtyForCapacityCalc() / oAssoc.getProduct_Quantity());
          }
        }
      }
    } else {
      // Without the ASSOC strategy, capacity depends only on the service line's own quantity, and
      // the product lines are ignored.
      dCapacity += oServItem.getOrderedQtyForCapacityCalc() * oSrvcItem.getCapacity_Per_Ordered_Qty();
    }
    return dCapacity;
  }
/**
 * This function determines whether the given item's capacity quantity strategy is based on product association.
 * @param item
 * @return
 */
  private boolean isBasedOnProdAssociated(YFS_Item item) {
    // Only the exact strategy value ASSOC selects the association-based calculation. Any other
    // value, including blank, uses capacity per ordered quantity.
    return (YFCCommon.equals(item.getCapacity_Quantity_Strategy(), "ASSOC"));
  }
/**
 * This function calculates the fixed capacity based on its item details of the given item, if any. 
 * @param oEnv
 * @param oServItem
 * @param sEnterpriseCode
 * @return
 */
  private double computeFixedCapacity(YFSContext oEnv, YCMCapcityCalcSrvcLine oServItem, String sEnterpriseCode) {
    // This is charged once per line, independent of the ordered quantity.
    double dCapacity = getItemDetails(oEnv, oServItem.getItem_Id(), oServItem.getUom(), "", sEnterpriseCode).getFixed_Capacity_Qty_Per_Line();

    return dCapacity;
  }
/**
 * This function associates product lines which are stand alone with the DS service lines based on the service items' associations. 
 * @param oEnv 
 * @param colSAProdItems 
 * @param oSrvcMap 
 * @param sEnterpriseCode 
 */
  private void associateSAProdLinesToServices(YFSContext oEnv, Collection colSAProdItems, Map oSrvcMap, String sEnterpriseCode) {

    Collection colServiceLines = oSrvcMap.keySet();

    if (colSAProdItems != null && colSAProdItems.size() > 0) {
      Iterator oProdItr = colSAProdItems.iterator();
      while (oProdItr.hasNext()) {

        // Get next product item
        YCMCapcityCalcProdLine oProdLine = (YCMCapcityCalcProdLine) oProdItr.next();

        Iterator oServItr = colServiceLines.iterator();
        while (oServItr.hasNext()) {
          // Get next service item and check if the product is associated with it
          YCMCapcityCalcSrvcLine oServLine = (YCMCapcityCalcSrvcLine) oServItr.next();

          // If Service line item group equals DS, then consider the product for capacity calculation
          // Else do not add Product to Product list
          if (oServLine.getItem_Group_Code().equals(DS_ITEM)) {
            YFS_Item oSrvcItem = getItemDetails(oEnv, oServLine.getItem_Id(), oServLine.getUom(), "", sEnterpriseCode);

            YFS_Item oProdItem = getItemDetails(oEnv, oProdLine.getItem_Id(), oProdLine.getUom(), "", sEnterpriseCode);

            if (oSrvcItem.getProdServiceAssoc(oEnv, oProdItem) != null) {
              // Add the product item to the list
              ((Collection) oSrvcMap.get(oServLine)).add(oProdLine);
              // Each stand-alone product is attached to at most one DS service line: the first
              // associated one met in the map's unspecified key order.
              break;
            }
          }
        }
      }
    }
  }
}
