package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Region_Detail;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Region whose ship nodes and details can be gathered across aggregated child regions.
 */
public class YFS_RegionImpl extends YFS_Region {
  
  private YFCLogCategory cat = YFCLogCategory.instance(YFS_RegionImpl.class);
  
  private YFSContext getContext() {
    return (YFSContext) getDBContext();
  }
  
  /* 
   * Returns all ship nodes for 'this' region.
   * This method again calls getAllRegionDetails as some of the
   * ship nodes might be associated at sub-region levels
   * 
   * <W,X,Z>              RegionI               ShipNodeA,B,C
   *      <X,X,X1>                 I                ShipNodeA,B
   *              <X1,X1,X12>      II               null
   *                       <X12,X12,X123>    III      ShipNodeA
   *      <X,X,X2>                 I'                ShipNodeB,C 
   *  ShipNodesAssociated to 'RegionI' = ShipNodesAssociated to 'I' + ShipNodeAssociated to
   * 'II' + ShipNodesAssociated to 'III' + ShipNodesAssoc to I' =  ShipNodeA,B,C
   * 
   */
  public List getAllShipNodes() {
    // Ship nodes are added per detail with no duplicate removal, so a node reached through several
    // details appears more than once.
    List regionDetails = getAllRegionDetails();
    List retVal = new ArrayList();
    Iterator oIter = regionDetails.iterator();
    YFS_Region_Detail oRegionDtl;
    while (oIter.hasNext() ) {
      oRegionDtl = (YFS_Region_Detail) oIter.next();
      retVal.addAll(oRegionDtl.getAllShipNodes());
    }
    return retVal;
  }
  
  /*
   *  Returns all region details associated to 'this' region
   *  This method again calls getAllRegionKeys as some of the
   *  region details might be associated at sub-region levels
   * 
   *  <W,X,Z>              RegionI               I1,I2
   *      <X,X,X1>                 I                I11,I12
   *              <X1,X1,X12>      II               I121,I122
   *                       <X12,X12,X123>    III      I1231,I1232
   *      <X,X,X2>                 I'                I11',I12'
   *  RegionDetailsAssociated to 'RegionI' = RegionDetailsAssociated to 'I' + 
   *  RegionDetailsAssociated to 'II' + RegionDetailsAssociated to 'III' +
   *  RegionDetailsAssociated to 'I''
   */
  public List getAllRegionDetails(){
    Set regionKeys = getAllRegionKeys();
    // With no keys the database is not queried.
    if( regionKeys.size() == 0) {
      return new ArrayList();
    }
    List regionDetails = YFS_CustomRegion_DetailDBHome.getInstance().
      getRegionDetailsForRegions(getContext(), new ArrayList(regionKeys));
    return regionDetails;
}

  /*
   * This is a helper method to get all the region key that are associated with the current region
   */
  private Set getAllRegionKeys() {
    // A region that cannot aggregate contributes only its own key; an aggregating region
    // contributes only its children's keys, gathered recursively, and not its own. The set drops
    // duplicate keys.
    Set regionKeys = new HashSet();
    if(!YFCObject.equals(getCan_Aggregate(), "Y")) {
      regionKeys.add(getRegion_Key());
      return regionKeys;
    }
    List childRegions = getChild_RegionList();
    YFS_RegionImpl oChildRegion;
    for(Iterator oIter = childRegions.iterator(); oIter.hasNext();) {
      oChildRegion = (YFS_RegionImpl) oIter.next();
      regionKeys.addAll(oChildRegion.getAllRegionKeys());
    }
    return regionKeys;
}

  /**
   * Method will return if the person info object lies in the region
   */
  public boolean doesRegionContainAddress(YFS_Person_Info oPersonInfo) {
    // Returns true on the first detail that contains the address; no details means false.
    List regionDetails = getAllRegionDetails();
    Iterator oIter = regionDetails.iterator();
    YFS_Region_Detail oRegionDtl;
    while (oIter.hasNext() ){
      oRegionDtl = (YFS_Region_Detail) oIter.next();
      if(oRegionDtl.doesRegionDetailContainAddress(oPersonInfo)) {
        return true;
      }
    }
    return false;
  }

}
