package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Region_Best_Match;

/**
 * Field personInfo details are to be populated while
 * calling the API
 */
public class YFS_Region_Best_MatchImpl extends YFS_Region_Best_Match{
  
  /**
   * Holds the person info set by the caller; it stays null until setPersonInfo is called.
   */
  public YFS_Person_Info PERSON_INFO_OBJ = null;
  
  public void setPersonInfo(YFS_Person_Info oPersonInfo) {
    PERSON_INFO_OBJ = oPersonInfo;
  }
  
  public YFS_Person_Info getPersonInfo() {
    return PERSON_INFO_OBJ;
  }
}
