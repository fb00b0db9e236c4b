/*
 * Abstract load shipment entity on YFS_Load_ShipmentBase; subclasses must supply a setter and
 * getter for both a reason text and a reason code.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentBase;

@SuppressWarnings("unchecked")
public abstract class YFS_Load_Shipment extends YFS_Load_ShipmentBase {

    public abstract void setReasonText(String str);

    public abstract void setReasonCode(String str);
    
    public abstract String getReasonText();

    public abstract String getReasonCode();

}
