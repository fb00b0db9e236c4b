/*
 * Holds a category as an ID and a path, built from plain values, from category input, or from
 * pricing rule category records. Its key of ID and path drives hashCode, equals and toString, and
 * getPricingRuleTargetCategory writes the pair back into a new target category record.
 */
package com.pelmevel.shared.ypm.struct;

import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Category;
import com.pelmevel.shared.ycm.YCMCategoryInputStruct;
import com.pelmevel.yfc.core.YFCObject;

public class ItemCategoryStruct extends YFCObject
{
  private String sCategoryID   = "";
  private String sCategoryPath = "";

  /**
   * @return Returns the sCategoryID.
   */
  public String getCategoryID()
  {
    return sCategoryID;
  }
  /**
   * @return Returns the sCategoryPath.
   */
  public String getCategoryPath()
  {
    return sCategoryPath;
  }

  /**
   * Stores both values as given; constructKey maps void ones to empty, so the key stays defined.
   */
  public ItemCategoryStruct(String sCategoryID, String sCategoryPath)
  {
    this.sCategoryID   = sCategoryID;
    this.sCategoryPath = sCategoryPath;
  }
  
  public ItemCategoryStruct(YCMCategoryInputStruct oCategory)
  {
    this.sCategoryID   = oCategory.sCategoryID;
    this.sCategoryPath = oCategory.sCategoryPath;
  }
  
  public ItemCategoryStruct(YPM_Pricing_Rule_Target_Category oCategory)
  {
    this.sCategoryID   = oCategory.getTarget_Category_ID();
    this.sCategoryPath = oCategory.getTarget_Category_Path();
  }
  
  public YPM_Pricing_Rule_Target_Category getPricingRuleTargetCategory()
  {
    YPM_Pricing_Rule_Target_Category oCategory = YPM_Pricing_Rule_Target_Category.newInstance();
    oCategory.setTarget_Category_ID(sCategoryID);
    oCategory.setTarget_Category_Path(sCategoryPath);
    
    return oCategory;
  }
  
  public ItemCategoryStruct(YPM_Pricing_Rule_Category oCategory)
  {
    sCategoryID   = oCategory.getTrigger_Category_ID();
    sCategoryPath = oCategory.getTrigger_Category_Path();
  }
  
  /**
   * ("C1", "/A/B") gives "C1::/A/B"; because void parts become empty, the separator keeps an
   * ID-only key "C1::" distinct from a path-only key "::C1".
   */
  public static final String constructKey(String sCategoryID, String sCategoryPath)
  {
    sCategoryID   = isVoid(sCategoryID)   ? "" : sCategoryID;
    sCategoryPath = isVoid(sCategoryPath) ? "" : sCategoryPath;
    
    return sCategoryID+"::"+sCategoryPath;
  }
  
  public String getKey()
  {
    return constructKey(sCategoryID, sCategoryPath);
  }
  
  /**
   * Derived from the key, so it agrees with equals for struct arguments.
   */
  public int hashCode()
  {
    return getKey().hashCode();
  }
  
  public boolean equals(Object obj)
  {
    if (obj == null || !(
                        (obj instanceof ItemCategoryStruct) || 
                        (obj instanceof YFS_Category) ||
                        (obj instanceof YPM_Pricing_Rule_Target_Category) ||
                        (obj instanceof YPM_Pricing_Rule_Category)
                        ))
    {
      return false;
    }
    
    // A plain category record is compared by building a key from its ID and path directly, while
    // the rule category records go through their own struct conversion.
    if (obj instanceof YFS_Category)
    {
      YFS_Category oCategory = (YFS_Category)obj;
      return YFCObject.equals(getKey(), constructKey(oCategory.getCategory_Id(), oCategory.getCategory_Path()));
    }
    else if (obj instanceof YPM_Pricing_Rule_Target_Category)
    {
      YPM_Pricing_Rule_Target_Category oCategory = (YPM_Pricing_Rule_Target_Category)obj;
      return YFCObject.equals(getKey(), oCategory.getItemCategoryStruct().getKey());
    }
    else if (obj instanceof YPM_Pricing_Rule_Category)
    {
      YPM_Pricing_Rule_Category oCategory = (YPM_Pricing_Rule_Category)obj;
      return YFCObject.equals(getKey(), oCategory.getItemCategoryStruct().getKey());
    }
    else if (obj instanceof YCMCategoryInputStruct)
    {
      YCMCategoryInputStruct oCategory = (YCMCategoryInputStruct)obj;
      return YFCObject.equals(getKey(), constructKey(oCategory.sCategoryID, oCategory.sCategoryPath));
    }
    else 
    {
      // Other structs compare by key, so an equal ID and path mean equal structs regardless of
      // which constructor built them.
      ItemCategoryStruct oCategory = (ItemCategoryStruct)obj;
      
      return YFCObject.equals(getKey(), oCategory.getKey());
    }
  }
  
  public String toString()
  {
    return getKey();
  }
  
}
