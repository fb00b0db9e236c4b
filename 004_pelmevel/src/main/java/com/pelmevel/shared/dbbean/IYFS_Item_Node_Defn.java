/*
 * Declares the bean contract for an item definition at a node. The item is given by item ID, UOM
 * and organization code, together with a node, a velocity code, storage and picking types and a
 * configuration-complete flag. The row also holds three safety factor values, a lock id and audit
 * fields. Unlike most sibling beans, it names the item by ID, UOM and organization instead of by
 * an item key.
 */
package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YTimestamp;

public interface IYFS_Item_Node_Defn
{
    public String getItem_Node_Defn_Key();

    public void setItem_Node_Defn_Key(String item_Node_Defn_Key);

    public String getItem_Id();

    public void setItem_Id(String item_Id);

    public String getUom();

    public void setUom(String uom);

    public String getOrganization_Code();

    public void setOrganization_Code(String organization_Code);

    public String getNode();

    public void setNode(String node);

    public String getVelocity_Code();

    public void setVelocity_Code(String velocity_Code);

    /**
     * The completion flag is held as a String, not a boolean, so this contract does not declare
     * its allowed values.
     */
    public String getOperational_Config_Complete();

    public void setOperational_Config_Complete(
            String operational_Config_Complete);

    public String getStorage_Type();

    public void setStorage_Type(String storage_Type);

    public String getPicking_Type();

    public void setPicking_Type(String picking_Type);

    public long getLockid();

    public void setLockid(long lockid);

    public YTimestamp getCreatets();

    public void setCreatets(YTimestamp createts);

    public YTimestamp getModifyts();

    public void setModifyts(YTimestamp modifyts);

    public String getCreateuserid();

    public void setCreateuserid(String createuserid);

    public String getModifyuserid();

    public void setModifyuserid(String modifyuserid);

    public String getCreateprogid();

    public void setCreateprogid(String createprogid);

    public String getModifyprogid();

    public void setModifyprogid(String modifyprogid);

    /**
     * The three safety factors use boxed Double, unlike the primitive double fields in sibling
     * beans, so each one can be null and "no value" stays distinct from zero. Unboxing a null one
     * into a double throws NullPointerException.
     */
    public Double getOnhand_Safety_Factor_Qty();

    public void setOnhand_Safety_Factor_Qty(Double onhand_Safety_Factor_Qty);

    public Double getOnhand_Safety_Factor_Pct();

    public void setOnhand_Safety_Factor_Pct(Double onhand_Safety_Factor_Pct);

    public Double getFuture_Safety_Factor_Pct();

    public void setFuture_Safety_Factor_Pct(Double future_Safety_Factor_Pct);
    
    public IYFS_Item getItem();
    
    /**
     * This is a second read-only link, to the ship node bean. No ship node key column is declared,
     * so the node is exposed only through getNode and this accessor.
     */
    public IYFS_Ship_Node getShipNode();
}
