/*
 * Extends the routing-guide detail carrier record so that its XML input can name a carrier through
 * a nested SCAC-and-service element. That element is turned into SCAC and CarrierServiceCode
 * attributes before the base class reads the input. Its getters expose the SCAC, carrier service
 * code, carrier type, ship mode and break-bulk values, taken from the linked SCAC-and-service row
 * and from the record's own fields. The record also holds a cost and currency that callers set,
 * and insert refuses a row that names none of a contact, a break-bulk node or a SCAC-and-service
 * code.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbi.YFS_Carrier_Service;
import com.pelmevel.shared.dbi.YFS_Routing_Guide_Detail_Carrier;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ydm.business.YDMSCACUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import org.omg.CORBA.StringHolder;

public class YFS_Routing_Guide_Detail_CarrierImpl extends YFS_Routing_Guide_Detail_Carrier
{

    public YFS_Routing_Guide_Detail_Carrier readXML(YFCElement element)
    {
        setAttribute("Action", element.getAttribute("Action"));

        // Must run before super.readXML, because it writes SCAC and CarrierServiceCode onto the
        // input element and the base read then picks them up.
        setAttrsFromScacAndServiceElem(element);

        YFS_Routing_Guide_Detail_Carrier oOldRtGdDtlCarr = super.readXML(element);

        return oOldRtGdDtlCarr;
    }

    private void setAttrsFromScacAndServiceElem(YFCElement inDocElem)
    {
        // Returns without change in three cases: the element is void, it has no SCAC-and-service
        // child, or that child's ScacAndService attribute is void.
        if (YFCObject.isVoid(inDocElem))
            return;
        YFCElement scacAndServiceElem = inDocElem.getChildElement(YFS_SCAC_And_ServiceDBHome.getInstance().getXMLName());

        if (YFCObject.isVoid(scacAndServiceElem) || YFCObject.isVoid(scacAndServiceElem.getAttribute("ScacAndService")))
            return;
        StringHolder sSCAC = new StringHolder();
        StringHolder sCarrierServiceCode = new StringHolder();
        StringHolder sShipmode = new StringHolder();
        // YDMSCACUtils fills the three StringHolder out-parameters, but the ship mode it returns
        // is not used here.
        YDMSCACUtils.getSCACAndService((YFSContext) getDBContext(), scacAndServiceElem, sSCAC, sCarrierServiceCode,
                sShipmode);

        // Both attributes are written only when both values came back, so a partial result leaves
        // any SCAC and CarrierServiceCode already on the element unchanged.
        if (sSCAC.value != null && sCarrierServiceCode.value != null)
        {
            inDocElem.setAttribute("SCAC", sSCAC.value);
            inDocElem.setAttribute("CarrierServiceCode", sCarrierServiceCode.value);
        }
    }

    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
    {
        YFCElement root = super.getXML(doc, template, elementName);

        if (root != null)
        {
            String contactKey = root.getAttribute("ContactKey");

            // ContactSpecified is added only when the template asks for it. It is Y when the
            // rendered ContactKey is non-void and N otherwise, so an absent ContactKey gives N.
            if (template != null && template.hasAttribute("ContactSpecified"))
            {
                if (!YFCObject.isVoid(contactKey))
                    root.setAttribute("ContactSpecified", "Y");
                else
                    root.setAttribute("ContactSpecified", "N");
            }
        }
        return root;
    }

    public String getScacCode()
    {
        return getSCAC_And_Service().getScac_Key();
    }

    public String getCarrierServiceCode()
    {
        String sKey = getSCAC_And_Service().getCarrier_Service_Key();
        // The SCAC-and-service row holds only the carrier service key, so the code is read from
        // the carrier service row selected by that key.
        YFS_Carrier_Service oCarrierService = YFS_Carrier_ServiceDBHome.getInstance().selectWithPK(
                (YFSContext) getDBContext(), sKey);
        return oCarrierService.getCarrier_Service_Code();
    }

    public String getBreakBulkNodeId()
    {
        return getBreak_Bulk_Node();
    }

    public String getShipmentType(YFSContext oEnv, String sScac, String sCarrSrvcCode)
    {
        return getSCAC_And_Service().getCarrier_Type();
    }

    public String getShipMode(YFSContext oEnv, String sScac, String sCarrSrvcCode)
    {
        return getSCAC_And_Service().getShip_Mode();
    }

    public String getScacServiceCode()
    {
        return getScac_And_Service_Code();
    }

    public void insert()
    {
        // At least one of contact key, break-bulk node or SCAC-and-service code must be non-void.
        // When all three are void, error YDM00297 is thrown with the three attributes set empty,
        // and super.insert is not reached.
        if (YFCObject.isVoid(getContact_Key()) && YFCObject.isVoid(getBreak_Bulk_Node())
                && YFCObject.isVoid(getScac_And_Service_Code()))
        {
            YFCException e = new YFCException("YDM00297");

            e.setAttribute("ContactKey", "");
            e.setAttribute("BreakBulkNode", "");
            e.setAttribute("ScacAndServiceCode", "");
            throw e;
        }
        super.insert();
    }

    /**
     * The cost and currency the routing computes for the option while it compares carriers;
     * they are not stored.
     */
    private double dCost = 0.0;

    private String sCurrency = "";

    public double getCost()
    {
        return dCost;
    }

    public void setCost(double cost)
    {
        this.dCost = cost;
    }

    public String getCurrency()
    {
        return sCurrency;
    }

    public void setCurrency(String sCurrency)
    {
        this.sCurrency = sCurrency;
    }

    /**
     * The carriers of a detail carry no priority of their own (the table has no such column), so
     * they rank by cost alone.
     */
    public long getPriority()
    {
        return 0;
    }

    public double getBreakBulkNodeMinWeight()
    {
        return getBBN_Min_Weight();
    }

    public double getBreakBulkNodeMinVolume()
    {
        return getBBN_Min_Volume();
    }
}
