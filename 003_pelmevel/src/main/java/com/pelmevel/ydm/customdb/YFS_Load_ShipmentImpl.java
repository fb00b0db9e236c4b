/*
 * Load-to-shipment link records with lazy loading of both ends, key attributes taken from XML, a
 * layered equality rule and two reason fields. getLoad and getShipment fill their relation from
 * the YDMFactory cache on first access when a key is present, then defer to the parent getter.
 * setUniqueAttributes copies identifying attributes from an element. equals compares two links by
 * the strongest identifier both carry, falling through from the record key, to load plus shipment
 * key, to bill of lading or pro number, to shipment number details. readXML also takes the reason
 * code and text, held in fields of this object.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentBase;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

@SuppressWarnings("serial")
public class YFS_Load_ShipmentImpl extends YFS_Load_Shipment {
    /**
     * Reason code set by readXML or setReasonCode and returned by getReasonCode; starts as an
     * empty string.
     */
    private String sReasonCode = "";

    /**
     * Reason text, handled the same way as the reason code.
     */
    private String sReasonText = "";

    @Override
    public YFS_Load getLoad() {
        YFS_Load oLoad = null;

        // Fetches only when the relation is not yet loaded and a load key is set; with a void key
        // nothing is fetched and the parent getter decides the result. setLoad stores the fetched
        // load, so later calls skip the lookup.
        if (!isLoadLoaded() && !YFCObject.isVoid(getLoad_Key())) {
            oLoad = YDMFactory.getCache((YFSContext) getDBContext()).getLoad(
                                          (YFSContext) getDBContext(), getLoad_Key() );
            setLoad(oLoad);
        }

        return super.getLoad();
    }

    @Override
    public YFS_Shipment getShipment() {
        YFS_Shipment oShipment = null;

        // Same lazy pattern as getLoad, keyed by the shipment key.
        if (!isShipmentLoaded() && !YFCObject.isVoid(getShipment_Key())) {
            oShipment = YDMFactory.getCache((YFSContext) getDBContext())
                    .getShipment((YFSContext) getDBContext(), getShipment_Key());

            setShipment(oShipment);
        }

        return super.getShipment();
    }

    @Override
    public void setUniqueAttributes(YFCElement element) {

        // The parent sets its unique attributes first. The checks below then overwrite a field
        // only when the element carries that attribute, so absent attributes leave current values
        // untouched.
        super.setUniqueAttributes(element);

        if (element.hasAttribute("LoadKey")) {
            String Load_KeyValue = element.getAttribute("LoadKey");
            // Keys and Action turn a null value into a single space. The other fields below turn
            // null or empty into null; for example ShipmentNo="" sets the shipment number to null.
            Load_KeyValue = Load_KeyValue == null ? " " : Load_KeyValue;
            setLoad_Key(Load_KeyValue);
        }

        if (element.hasAttribute("ShipmentKey")) {
            String Shipment_KeyValue = element.getAttribute("ShipmentKey");
            Shipment_KeyValue = Shipment_KeyValue == null ? " "
                    : Shipment_KeyValue;
            setShipment_Key(Shipment_KeyValue);
        }

        if (element.hasAttribute("ShipmentNo")) {
            String Shipment_NoValue = element.getAttribute("ShipmentNo");
            Shipment_NoValue = (Shipment_NoValue == null || Shipment_NoValue
                    .length() == 0) ? null : Shipment_NoValue;
            setShipment_No(Shipment_NoValue);
        }

        if (element.hasAttribute("ShipNode")) {
            String Shipnode_KeyValue = element.getAttribute("ShipNode");
            Shipnode_KeyValue = (Shipnode_KeyValue == null || Shipnode_KeyValue
                    .length() == 0) ? null : Shipnode_KeyValue;
            setShipnode_Key(Shipnode_KeyValue);
        }

        if (element.hasAttribute("SellerOrganizationCode")) {
            String Seller_Organization_CodeValue = element
                    .getAttribute("SellerOrganizationCode");
            Seller_Organization_CodeValue = (Seller_Organization_CodeValue == null || Seller_Organization_CodeValue
                    .length() == 0) ? null : Seller_Organization_CodeValue;
            setSeller_Organization_Code(Seller_Organization_CodeValue);
        }

        if (element.hasAttribute("BolNo")) {
            String Bol_NoValue = element.getAttribute("BolNo");
            Bol_NoValue = (Bol_NoValue == null || Bol_NoValue.length() == 0) ? null
                    : Bol_NoValue;
            setBol_No(Bol_NoValue);
        }
        if (element.hasAttribute("ProNo")) {
            String Pro_NoValue = element.getAttribute("ProNo");
            Pro_NoValue = (Pro_NoValue == null || Pro_NoValue.length() == 0) ? null
                    : Pro_NoValue;
            setPro_No(Pro_NoValue);
        }

        if (element.hasAttribute("Action")) {
            String ActionValue = element.getAttribute("Action");
            ActionValue = ActionValue == null ? " " : ActionValue;
            setAction(ActionValue);
        }

    }

    /**
     * Two link records are equal by the first rule below that decides, so earlier rules take
     * precedence over later ones; only objects of the base link type can match.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof com.pelmevel.shared.dbclasses.YFS_Load_ShipmentBase) {
            com.pelmevel.shared.dbclasses.YFS_Load_ShipmentBase other = (com.pelmevel.shared.dbclasses.YFS_Load_ShipmentBase) o;

            // When both record keys are set they decide alone: equal keys mean equal records and
            // different keys mean different ones, whatever the other fields hold.
            if (this.getLoad_Shipment_Key() != null
                    && other.getLoad_Shipment_Key() != null) {
                return equals(this.getLoad_Shipment_Key(), other
                        .getLoad_Shipment_Key());
            }

            // A candidate whose Action is Create never matches by content; it can only have
            // matched through the record key above.
            if (equals(other.getAction(), "Create")) {
                return false;
            }

            // With load and shipment keys present on both sides, equal pairs match. A mismatch
            // does not return false but falls through to the next rules.
            if (this.getLoad_Key() != null && this.getShipment_Key() != null
                    && other.getLoad_Key() != null
                    && other.getShipment_Key() != null) {
                if (equals(this.getLoad_Key(), other.getLoad_Key())
                        && equals(this.getShipment_Key(), other
                                .getShipment_Key())) {
                    return true;
                }
            }
            // Bill of lading rule: load key, BOL number and ship node must be set on both sides
            // and equal. If either side has neither a shipment number nor a seller code, that is
            // enough; otherwise both of those must also be equal. Example: load L1, BOL B7 and
            // node N1 on both sides, with shipment number S9 here and neither field on the other
            // side, matches.
            if (this.getLoad_Key() != null && this.getBol_No() != null
                    && (this.getShipnode_Key() != null)
                    && other.getLoad_Key() != null && other.getBol_No() != null
                    && other.getShipnode_Key() != null) {
                if (equals(this.getLoad_Key(), other.getLoad_Key())
                        && equals(this.getBol_No(), other.getBol_No())
                        && equals(this.getShipnode_Key(), other
                                .getShipnode_Key())) {
                    if ((this.getShipment_No() == null && this
                            .getSeller_Organization_Code() == null)
                            || (other.getShipment_No() == null && other
                                    .getSeller_Organization_Code() == null)) {
                        return true;
                    } else {
                        return equals(this.getShipment_No(), other
                                .getShipment_No())
                                && equals(this.getSeller_Organization_Code(),
                                        other.getSeller_Organization_Code());
                    }
                }
            }
            // Same rule as above, with the pro number in place of the bill of lading number.
            if (this.getLoad_Key() != null && this.getPro_No() != null
                    && this.getShipnode_Key() != null
                    && other.getLoad_Key() != null && other.getPro_No() != null
                    && other.getShipnode_Key() != null) {
                if (equals(this.getLoad_Key(), other.getLoad_Key())
                        && equals(this.getPro_No(), other.getPro_No())
                        && equals(this.getShipnode_Key(), other
                                .getShipnode_Key())) {
                    if ((this.getShipment_No() == null && this
                            .getSeller_Organization_Code() == null)
                            || (other.getShipment_No() == null && other
                                    .getSeller_Organization_Code() == null)) {
                        return true;
                    } else {
                        return equals(this.getShipment_No(), other
                                .getShipment_No())
                                && equals(this.getSeller_Organization_Code(),
                                        other.getSeller_Organization_Code());
                    }
                }
            }
            // Because && binds tighter than ||, this tests whether either side has load key,
            // shipment number, ship node and seller code all null; such a record matches nothing
            // at this point.
            if (this.getLoad_Key() == null
                    && this.getShipment_No() == null
                    && this.getShipnode_Key() == null
                    && this.getSeller_Organization_Code() == null
                    || other.getLoad_Key() == null
                    && other.getShipment_No() == null
                    && other.getShipnode_Key() == null
                    && other.getSeller_Organization_Code() == null) {

                return false;
            } else { 
                // Otherwise the four fields must be equal pair by pair, using the two-argument
                // equals helper, for the records to match.
                if (equals(this.getLoad_Key(), other.getLoad_Key())
                        && equals(this.getShipment_No(), other
                                .getShipment_No())
                        && equals(this.getShipnode_Key(), other
                                .getShipnode_Key())
                        && equals(this.getSeller_Organization_Code(), other
                                .getSeller_Organization_Code())) {

                    return true;
                }
                return false;
            }
        }
        return false;
    }
    
	/**
     * This method is responsible for reading xml values and setting the values
     * in Java Bean
     */
    @Override
    public com.pelmevel.shared.dbi.YFS_Load_Shipment readXML(YFCElement elem) {
        // The parent reads the element first. The reason attributes are then set on every call,
        // whether or not the element carries them, replacing the previous values.
        YFS_Load_Shipment oLoadShipment = super.readXML(elem);
        // Set the Reason code and Reason text.
        setReasonCode(elem.getAttribute("ReasonCode"));
        setReasonText(elem.getAttribute("ReasonText"));
        return oLoadShipment;
    }

    public void setReasonCode(String sCode) {
        sReasonCode = sCode;
    }

    public void setReasonText(String sText) {
        sReasonText = sText;
    }

    /**
     * Overrides the parent getter so the value comes from this object's field.
     */
    @Override
    public String getReasonCode() {
        return sReasonCode;
    }

    @Override
    public String getReasonText() {
        return sReasonText;
    }

}
