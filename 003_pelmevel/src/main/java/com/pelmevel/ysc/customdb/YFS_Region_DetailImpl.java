package com.pelmevel.ysc.customdb;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Region_Detail;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Region_DetailImpl extends YFS_Region_Detail {
  
  private YFSContext getContext() {
    return (YFSContext) getDBContext();
  }
  
  /**
   * Method populates the shipnodes that are associated with the person info
   * objects that lie between zipcode from and to
   */
  public List getAllShipNodes() {
    // Nodes are collected for every person info in the zip range with no duplicate removal.
    List shipNodes = new ArrayList();
    List personInfoList = getPersonInfoList();
    
    Iterator oIter = personInfoList.iterator();
    YFS_Person_Info oPersonInfo;
    while(oIter.hasNext()){
      oPersonInfo = (YFS_Person_Info) oIter.next();
      shipNodes.addAll(oPersonInfo.getShipNodes());
    }
    return shipNodes;
  }
  
  /**
   * Call this method to get the person info list
   */
  private List getPersonInfoList(){
    String partitionId = "";
    List<YFS_Person_Info> piList = new ArrayList<YFS_Person_Info>();
    try {
      // With partitioning on, the partition pushed here is popped in the finally block so the
      // resolver is restored even when the query throws.
      if (ColonyUtil.isEnabled()) {
        String sTableType = ColonyConfig.getInstance()
          .getDefaultTableTypeForTable(getTableName());
        partitionId = getContext().getPoolResolver().pushPartition(sTableType);
        getContext().getPoolResolver().addFact("TableType", sTableType);
      }
      
      // Build a plt query object
      PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
      
      // In the where clause, do a check on Country
      pltQryBuilder.appendString("COUNTRY", "=", this.getCountry());
      
      // Do a check to validate that zipcodes are between this range
      pltQryBuilder.appendAND();
      // The range is compared as strings in the database, not as numbers.
      pltQryBuilder.appendString("ZIP_CODE", ">=", this.getFrom_Zip());
      pltQryBuilder.appendAND();
      pltQryBuilder.appendString("ZIP_CODE", "<=", this.getTo_Zip());
      
      // No row limit is applied to the person info query.
      piList =
        YFS_Person_InfoDBHome.getInstance().listWithWhere(
          getContext(),
          pltQryBuilder,
          Integer.MAX_VALUE);
      
    } finally {
      if (ColonyUtil.isEnabled() && !YFCObject.isVoid(partitionId))
        getContext().getPoolResolver().popPartition(partitionId);
    }
    return piList;
  }
  
  /*
   * Returns if the person info object lies in the zip code range
   * It is a three step process
   * 1) The country must match
   * 2) The Zip code for the person info object should be greater than
   *    or equal to the from zip code
   * 3) The Zip code for the person info object should be lesser than
   *    or equal to the to zip code
   */
  public boolean doesRegionDetailContainAddress(YFS_Person_Info oPersonInfo) {
    String sZipCode = oPersonInfo.getZip_Code();
    String sCountry = oPersonInfo.getCountry();
    // A country mismatch rejects the address before any zip comparison.
    if(!YFCObject.equals(sCountry, getCountry())) {
      return false;
    }
      
    return doesZipCodeFallWithinRange(sZipCode, this.getFrom_Zip(),  this.getTo_Zip(), this.getZipcode_Length());
  }
  
  /**
   * Compares the first lZipLength characters of each zip one by one. For example 12345 against
   * range 12000 to 12999 with length 5: 2 > 0 at the third character passes the lower bound, and 3
   * < 9 passes the upper bound. All three strings must be at least lZipLength long or charAt
   * throws.
   */
  public boolean doesZipCodeFallWithinRange(String sZipCode, String sStartZip, String sEndZip, long lZipLength) {
    char startZipChar;
    char endZipChar;
    char inputZipChar;
    int length;
    boolean bRetVal = true;
    // Check if the current zip code has a lesser value than
    // schedule "from"
    for(length = 0; length < lZipLength; length++) {
      startZipChar = sStartZip.charAt(length);
      inputZipChar = sZipCode.charAt(length);
      if(startZipChar > inputZipChar) {
        return false;
      } else if (startZipChar < inputZipChar) {
        break;
      }
    }

    // At this point the "from" zip code is less than or equal to the input zipcode
    for(length = 0; length < lZipLength && bRetVal == true; length++) {
      endZipChar = sEndZip.charAt(length);
      inputZipChar = sZipCode.charAt(length);
      if(endZipChar < inputZipChar) {
        return false;
      } else if (endZipChar > inputZipChar) {
        return true;
      }
    }
    return bRetVal;
  }
  
}
