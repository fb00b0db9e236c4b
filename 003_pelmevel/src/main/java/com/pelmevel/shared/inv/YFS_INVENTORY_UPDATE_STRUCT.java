/*
 * Describes one inventory adjustment: the quantity to change, the ship node, tag and supply
 * records, audit references, reason, cost data, and the main inventory struct it applies to. Apart
 * from the transaction date, every object and String field starts null or a fixed default until a
 * caller fills it in.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Inventory_Audit;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.yfc.date.YDate;

public class YFS_INVENTORY_UPDATE_STRUCT {

  public boolean bConsiderAvgCost = false;
  public YFS_INVENTORY_MAIN_STRUCT oInv = null;
  public YFS_INVENTORY_COST_STRUCT oInvCost = null;
  public String sAdjustmentType = null;
  public double dQuantity; // Quantity of the item to adjust.
  public String sShipNode = null; // Ship Node where the inventory is to be adjusted.
  public boolean bFEFOUpdateAllowed = true;
  /**
   * This flag is held as a String defaulting to "N" rather than as a boolean.
   */
  public String sTagControlFlag = "N";
  public boolean bExpirationControl = false;
  public boolean bValidateTagInfo = false;
  public YFS_Inventory_Supply oPassedFromSupply = null;
  public YFS_Inventory_Supply oPassedToSupply = null;
  public YFS_Inventory_Tag oPassedFromTagInfo = null;
  public YFS_Inventory_Tag oPassedToTagInfo = null;
  public YFS_Ship_Node oShipNode = null;
  public String sAuditReference1 = null;
  public String sAuditReference2 = null;
  public String sAuditReference3 = null;
  public String sAuditReference4 = null;
  public String sAuditReference5 = null;
  public String sReasonCode = null;
  public String sReasonText = null;
  /**
   * Set once from YDate.newDate() when the object is built, so an instance kept for a while
   * carries its creation time unless it is overwritten.
   */
  public YDate tTranDate = YDate.newDate();
  public boolean bMaintainCost = false;
  public String sCurrency = null;
  /**
   * Starts at -1 rather than 0, as does dAverageCost, so a zero cost can be told apart from one
   * never set.
   */
  public double dUnitCost = -1;
  public String sCostReference = null;
  public String sAccountNo = null;
  public String sSupplyReferenceType = null;
  public String sSupplyReference = null;
  public String sSupplyLineReference = null;
  public String sCostLevel = null;
  public String sOrderHeaderKey = null;
  public String sOrderLineKey = null;
  public String sOrderInvoiceKey = null;
  public String sTranKey = null;
  public String sAdjustmentKey = null;
  public String sPostTable = null;
  public String sPostKey = null;
  public String sOriginalProductClass = null;
  public String sTranCode = null;
  public boolean bCheckValidateItemRule = false;
  public long lSequenceNo = 0;
  public boolean isTransferOwnership = false;
  public YFS_Inventory_Audit oInventoryAudit = null;
  public double dAverageCost = -1;

  public boolean bRemoveInventoryNodeControl = false;
  public boolean bRemoveInventoryNodeControlAlways = false;

}
