package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseBase;
import com.pelmevel.shared.dbclasses.YFS_Order_ReleaseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSImportOrder
  extends YFSOrderIterator
  implements YFSConsts, YFSAPILiterals, YFSStatusDefns, OMPErrorCodes
{

    @Override
    protected Object startOrderReleases(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Header oOrderHeader,
            Object parentRetVal,
            YFCElement eOrderReleases,
            boolean bStartListReads)
    {
        List ordReleaseList = new ArrayList();
        YFCNodeList eOrdReleaseList = eOrderReleases.getElementsByTagName("OrderRelease");
        if(eOrdReleaseList != null && eOrdReleaseList.getLength() > 0)
        {
            for(int i = 0; i < eOrdReleaseList.getLength(); i++)
            {
                YFCElement eRelease = (YFCElement)eOrdReleaseList.item(i);
                YFS_Order_Release oRelease = null;
                // History mode is taken from the order header, so every release built for a
                // history order is also marked as history.
                if("Y".equals((String)oOrderHeader.getAttribute("History")))
                {
                    oRelease = YFS_Order_Release.newInstance(oEnv, true);
                    oRelease.setAttribute("History", "Y");
                    oRelease.setOrderHeader(oOrderHeader);
                } else
                {
                    oRelease = YFS_Order_Release.newInstance(oEnv);
                    oRelease.setAttribute("History", "N");
                    oRelease.setOrderHeader(oOrderHeader);
                }
                oRelease.setAttributes(eRelease);
                // The key is set after setAttributes, so any release key supplied in the input is
                // overwritten by a newly generated one.
                String sKey = YFS_Order_ReleaseDBHome.getInstance().getUniqueKey(oEnv, YFS_Order_Release.getTableCode());
                oRelease.setOrder_Release_Key(sKey);
                // Custom reading runs after the key is assigned, so it already sees the generated
                // key.
                oRelease.customReadXML(eRelease);
                // Child elements are processed only after the key is set, because note actions
                // copy this release key into each note.
                processRelease(oEnv, oPassThrough, oOrderHeader, oRelease, parentRetVal, eRelease);
                ordReleaseList.add(oRelease);
            }

        }
        // The header's release list is replaced only when at least one release was read. An empty
        // OrderReleases element leaves it as it was.
        if(ordReleaseList.size() > 0)
            oOrderHeader.setOrderReleaseList(ordReleaseList);
        return null;
    }

    private void processRelease(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Header oOrderHeader,
            YFS_Order_Release oInstance,
            Object parentRetVal,
            YFCElement eRelease)
    {
        YFCElement ePersonInfoShipTo = eRelease.getChildElement("PersonInfoShipTo");
        if(ePersonInfoShipTo != null)
            doPersonInfoShipToActions(oEnv, oPassThrough, oInstance, parentRetVal, ePersonInfoShipTo);
        YFCElement ePersonInfoMarkFor = eRelease.getChildElement("PersonInfoMarkFor");
        if(ePersonInfoMarkFor != null)
            doPersonInfoMarkForActions(oEnv, oPassThrough, oInstance, parentRetVal, ePersonInfoMarkFor);
        YFCElement eNotes = eRelease.getChildElement("Notes");
        if(eNotes != null)
            iteratorOrderReleaseNoteList(oEnv, oPassThrough, oInstance, parentRetVal, eNotes, false);
    }

    @Override
    protected Object doOrderReleaseActions(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Header oOrderHeader,
            YFS_Order_Release oInstance,
            Object parentRetVal,
            Object startRetVal,
            YFCElement eRelease)
    {
        // Release numbers below 1 are rejected. For example, 0 or 0.5 raises YFS10322 with the
        // offending number attached.
        if(YFCDoubleUtils.lessThan(oInstance.getRelease_No(), 1.0D))
        {
            YFCException ex = new YFCException("YFS10322");
            ex.setAttribute("ReleaseNo", String.valueOf(oInstance.getRelease_No()));
            throw ex;
        }
        oInstance.setDivision(oOrderHeader.getDivision());
        oInstance.setEnterprise_Key(oOrderHeader.getEnterprise_Key());
        oInstance.setHold_Flag("N");
        oInstance.setNotification_Reference(oOrderHeader.getNotification_Reference());
        oInstance.setNotification_Type(oOrderHeader.getNotification_Type());
        oInstance.setNotify_After_Shipment_Flag(oOrderHeader.getNotify_After_Shipment_Flag());
        oInstance.setOrder_Date(oOrderHeader.getOrder_Date());
        oInstance.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
        oInstance.setOrder_Name(oOrderHeader.getOrder_Name());
        oInstance.setOrder_Type(oOrderHeader.getOrder_Type());
        oInstance.setSales_Order_No(oOrderHeader.getOrder_No());
        // This must run after setSales_Order_No above, because the default ship advice number is
        // built from the sales order number.
        setShipAdviceNo(oEnv, oInstance);
        oInstance.setTaxpayer_Id(oOrderHeader.getTaxpayer_Id());
        // A cancel date given on the release wins. The header's cancel date is copied only when
        // the release has none.
        if(oInstance.getReq_Cancel_Date() == null)
            oInstance.setReq_Cancel_Date(oOrderHeader.getReq_Cancel_Date());
        oInstance.setBuyer_Organization_Code(oOrderHeader.getBuyer_Organization_Code());
        oInstance.setSeller_Organization_Code(oOrderHeader.getSeller_Organization_Code());
        oInstance.setDocument_Type(oOrderHeader.getDocument_Type());
        oInstance.setBill_To_Id(oOrderHeader.getBill_To_Id());
        return null;
    }

    private void setShipAdviceNo(YFSContext oEnv, YFS_Order_Release oOrderRelease)
    {
        // The default value is the sales order number, an underscore, then the release number. For
        // example, order SO100 release 2 gives a value that starts with "SO100_".
        String sShipAdviceNo = oOrderRelease.getSales_Order_No() + "_" + oOrderRelease.getRelease_No();
        String sUseNumericShipAdviceNo = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "INSTALLATION", "USE_NUMERIC_SHIP_ADVICE_NO");
        // Only the exact rule value "Y" switches to a database sequence number. Any other value,
        // including a missing one, keeps the order-based value.
        if(YFCCommon.equals(sUseNumericShipAdviceNo, "Y"))
        {
            String sMaxShipAdviceLength = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "INSTALLATION", "MAX_SHIP_ADVICE_NO_SEQ_LENGTH");
            // The length rule must hold an integer, or Integer.parseInt throws
            // NumberFormatException before any ship advice number is set.
            long lShipAdviceNo = oEnv.getNextDBSeqNo("SEQ_YFS_SHIP_ADVICE_NO", Integer.parseInt(sMaxShipAdviceLength));
            sShipAdviceNo = Long.toString(lShipAdviceNo);
        }
        oOrderRelease.setShip_Advice_No(sShipAdviceNo);
    }

    protected Object doPersonInfoShipToActions(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Release oOrderRelease,
            Object parentRetVal,
            YFCElement shipToElement)
    {
        YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
        oPI.readXML(shipToElement);
        YFSOrderReleaseValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderRelease, oPI, "PersonInfoShipTo");
        // The person info is saved first, so its key is available to store on the release on the
        // next line.
        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
        // Ship-to sets both the key and the object on the release, then derives the ship-to id
        // from them. Mark-for below stores only the key.
        oOrderRelease.setShip_To_Key(oPI.getPerson_Info_Key());
        oOrderRelease.setPersonInfoShipTo(oPI);
        oOrderRelease.setShip_To_Id();
        return null;
    }

    protected Object doPersonInfoMarkForActions(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Release oOrderRelease,
            Object parentRetVal,
            YFCElement markForElement)
    {
        YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
        oPI.readXML(markForElement);
        YFSOrderReleaseValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderRelease, oPI, "PersonInfoMarkFor");
        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
        oOrderRelease.setMark_For_Key(oPI.getPerson_Info_Key());
        return null;
    }

    protected Object iteratorOrderReleaseNoteList(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Release oOrderRelease,
            Object parentRetVal,
            YFCElement template,
            boolean bStartListReads)
    {
        Object startRetVal = startNoteList(oEnv, oPassThrough, oOrderRelease, parentRetVal, template, bStartListReads);
        YFCElement NoteTemplate = template != null ? template.getChildElement("Note", true) : null;
        // Note actions run only when the release already has its note list loaded or the caller
        // asks for list reads. Otherwise this method only builds the list.
        if(oOrderRelease.isNoteListLoaded() || bStartListReads)
        {
            List col = oOrderRelease.getNoteList();
            // Returning early on an empty or missing note list means no note actions run at all.
            if(col == null || col.size() == 0)
                return null;
            YFS_Notes oNote;
            // The loop body only assigns oNote. The action call sits in the update clause, so it
            // runs after each assignment, once per note, in list order.
            for(Iterator i = col.iterator(); i.hasNext(); doOrderReleaseNoteActions(oEnv, oPassThrough, oOrderRelease, oNote, parentRetVal, startRetVal, NoteTemplate))
                oNote = (YFS_Notes)i.next();

        }
        return null;
    }

    protected Object startNoteList(YFSContext oEnv, Object oPassThrough, YFS_Order_Release oOrderRelease, Object parentRetVal, YFCElement eNotes, boolean bStartListReads)
    {
        List notesList = new ArrayList();
        YFCNodeList eNoteList = eNotes.getElementsByTagName("Note");
        if(eNoteList != null && eNoteList.getLength() > 0)
        {
            for(int i = 0; i < eNoteList.getLength(); i++)
            {
                YFCElement eNote = (YFCElement)eNoteList.item(i);
                YFS_Notes oNote = null;
                // Notes follow the release's History flag rather than the header's, so they match
                // the parent release.
                if("Y".equals((String)oOrderRelease.getAttribute("History")))
                {
                    oNote = YFS_Notes.newInstance(oEnv, true);
                } else
                {
                    oNote = YFS_Notes.newInstance(oEnv);
                }
                oNote.setOrderRelease(oOrderRelease);
                oNote.setAttributes(eNote);
                notesList.add(oNote);
            }
        }
        // With no Note children, the release's note list is left untouched.
        if(notesList.size() > 0)
        {
            // Sequence numbers are filled over the whole list at once, before it is attached to
            // the release.
            YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv, notesList);
            oOrderRelease.setNoteList(notesList);
        }
        return null;
    }

    protected Object doOrderReleaseNoteActions(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Release oOrderRelease,
            YFS_Notes oInstance,
            Object parentRetVal,
            Object startRetVal,
            YFCElement template)
    {
        YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "OrderRelease");
        // Notes are tied to the release through the release key and table code, not through a
        // direct foreign key.
        oInstance.setTable_Key(oOrderRelease.getOrder_Release_Key());
        oInstance.setTable_Name(YFS_Order_ReleaseBase.getTableCode());
        return null;
    }

    @Override
    public void iteratorOrderLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template, boolean bStartListReads)
    {
        Object startRetVal = startOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal, template, bStartListReads);
        // Bundle parent keys are set after all lines have been created and keyed, but before any
        // per-line processing.
        oOrderHeader.setLineKeysForBundleParents(oEnv);
        if(oOrderHeader.isOrderLineListLoaded() || bStartListReads)
        {
            List col = oOrderHeader.getOrderLineList();
            YFCNodeList eOrderLineList = template != null ? template.getElementsByTagName("OrderLine") : null;
            // Templates are matched to lines by position, so the i-th OrderLine element is used as
            // the template for the i-th line in the list.
            for(int i = 0; i < col.size(); i++)
            {
                YFCElement orderLineTemplate = null;
                if(eOrderLineList != null)
                    orderLineTemplate = (YFCElement)eOrderLineList.item(i);
                iteratorOrderLine(oEnv, oPassThrough, oOrderHeader, (YFS_Order_Line)col.get(i), parentRetVal, startRetVal, orderLineTemplate, bStartListReads);
            }

        }
        // The end hook runs whether or not the lines were iterated.
        endOrderLines(oEnv, oPassThrough, oOrderHeader, parentRetVal, template);
    }

    @Override
    protected Object startOrderLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eLines, boolean bStartListReads)
    {
        List ordLineList = new ArrayList();
        YFCNodeList eOrdLineList = eLines.getElementsByTagName("OrderLine");
        if(eOrdLineList != null && eOrdLineList.getLength() > 0)
        {
            for(int i = 0; i < eOrdLineList.getLength(); i++)
            {
                YFCElement eLine = (YFCElement)eOrdLineList.item(i);
                YFS_Order_Line oLine = null;
                if("Y".equals(oOrderHeader.getAttribute("History")))
                {
                    oLine = YFS_Order_Line.newInstance(oEnv, true);
                    oLine.setAttribute("History", "Y");
                    oLine.setOrder(oOrderHeader);
                } else
                {
                    oLine = YFS_Order_Line.newInstance(oEnv);
                    oLine.setAttribute("History", "N");
                    oLine.setOrder(oOrderHeader);
                }
                // Blank line numbers and dates are removed before setAttributes, so empty strings
                // are not copied onto the line.
                fixLineAttributes(oEnv, eLine);
                oLine.setAttributes(eLine);
                YFCElement eItemElem = eLine.getChildElement("Item");
                // An alternate item id is resolved only when ItemID is blank and AlternateItemID
                // is not.
                if(eItemElem != null && YFCCommon.isVoid(eItemElem.getAttribute("ItemID")) && !YFCCommon.isVoid(eItemElem.getAttribute("AlternateItemID")))
                {
                    setItemIdUsingAlternateItemId(oLine, eItemElem.getAttribute("AlternateItemID"));
                    // The resolved id is written back into the Item element, so later readers of
                    // the element, including customReadXML, see it.
                    eItemElem.setAttribute("ItemID", oLine.getItem_Id());
                }
                oLine.customReadXML(eLine);
                // Bundle information is applied only when the input names a bundle parent line.
                if(eLine.getChildElement("BundleParentLine") != null)
                    oLine.setBundleInfo(eLine.getChildElement("BundleParentLine"));
                // The line key must exist before the line is added, because the request tag code
                // below copies it from the line.
                oLine.getOrderLineKeyGenerateIfReq();
                ordLineList.add(oLine);
            }

        }
        if(ordLineList.size() > 0)
            oOrderHeader.setOrderLineList(ordLineList);
        return null;
    }

    private void setItemIdUsingAlternateItemId(YFS_Order_Line orderLine, String sAlternateItemId)
    {
        YFCElement inElem = createDocumentForAPICall(sAlternateItemId, orderLine);
        List colItemList = YCMFactory.getInstance().getItemFactory().getItemListObjects((YFSContext)orderLine.getDBContext(), inElem, null);
        // When no item matches the alias, the alias value itself becomes the item id.
        if(YFCObject.isVoid(colItemList) || colItemList.size() == 0)
        {
            orderLine.setItem_Id(sAlternateItemId);
        } else
        {
            // When several items match the alias, the first one in the returned list is used.
            YFS_Item oItem = (YFS_Item)colItemList.get(0);
            orderLine.setItem_Id(oItem.getItem_Id());
        }
    }

    private YFCElement createDocumentForAPICall(String sAlternateItemId, YFS_Order_Line orderLine)
    {
        YFCElement inElem = YFCDocument.createDocument("Item").getDocumentElement();
        // The lookup is limited to the line's enterprise and unit of measure, so the same alias
        // under another unit of measure does not match.
        inElem.setAttribute("CallingOrganizationCode", orderLine.getEnterpriseKey());
        inElem.setAttribute("UnitOfMeasure", orderLine.getUom());
        YFCElement eItemAliasElem = inElem.createChild("ItemAliasList").createChild("ItemAlias");
        eItemAliasElem.setAttribute("AliasValue", sAlternateItemId);
        return inElem;
    }

    private void doOrderReleaseStatusActions(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Header oOrderHeader,
            YFS_Order_Line oOrderLine,
            YFS_Order_Release_Status oStatus)
    {
        YFS_Order_Line_Schedule oSchedule = oStatus.getSchedule();
        // This requires the status to carry a schedule; expected ship date and schedule key both
        // come from it.
        oStatus.setExpected_Shipment_Date(oSchedule.getExpected_Shipment_Date());
        oStatus.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
        oStatus.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
        oStatus.setOrder_Line_Schedule_Key(oSchedule.getOrder_Line_Schedule_Key());
        oStatus.setPipeline_Key(oOrderLine.getPipeline_Key());
        // A blank status stops the import. The error carries the order number, enterprise, and
        // prime and sub line numbers so the failing line can be found.
        if(YFCUtils.isVoid(oStatus.getStatus()))
        {
            YFCException ex = new YFCException("YFS10460");
            ex.setAttribute("Attribute", "Status");
            ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            throw ex;
        }
        // Total quantity starts equal to the status quantity.
        oStatus.setTotal_Quantity(oStatus.getStatus_Quantity());
    }

    @Override
    protected Object doOrderLineInvAttRequestActions(
            YFSContext oEnv,
            Object oPassThrough,
            YFS_Order_Header oOrderHeader,
            YFS_Order_Line oLine,
            Object parentRetVal,
            YFCElement eOrderLineInvAttrRequest)
    {
        // A missing request element leaves the line without a request tag.
        if(eOrderLineInvAttrRequest != null)
        {
            YFS_Order_Line_Req_Tag oLineReqTag = null;
            if("Y".equals((String)oOrderHeader.getAttribute("History")))
            {
                oLineReqTag = YFS_Order_Line_Req_Tag.newInstance(oEnv, true);
                oLineReqTag.setAttribute("History", "Y");
                oLineReqTag.setOrderLine(oLine);
            } else
            {
                oLineReqTag = YFS_Order_Line_Req_Tag.newInstance(oEnv);
                oLineReqTag.setAttribute("History", "N");
                oLineReqTag.setOrderLine(oLine);
            }
            // Header and line keys are set before setAttributes, so input values for these
            // attributes would replace them.
            oLineReqTag.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
            oLineReqTag.setOrder_Line_Key(oLine.getOrder_Line_Key());
            oLineReqTag.setAttributes(eOrderLineInvAttrRequest);
            oLine.setOrderLineInvAttRequest(oLineReqTag);
        }
        return null;
    }

    @Override
    protected Object startOrderLineOptions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object retVal, YFCElement eOptions, boolean bStartListReads)
    {
        List ordLineOptionList = new ArrayList();
        YFCNodeList eOrdLineOptionList = eOptions.getElementsByTagName("OrderLineOption");
        if(eOrdLineOptionList != null && eOrdLineOptionList.getLength() > 0)
        {
            for(int i = 0; i < eOrdLineOptionList.getLength(); i++)
            {
                YFCElement eLineOption = (YFCElement)eOrdLineOptionList.item(i);
                YFS_Order_Line_Option oLineOption = null;
                if("Y".equals((String)oOrderHeader.getAttribute("History")))
                {
                    oLineOption = YFS_Order_Line_Option.newInstance(oEnv, true);
                    oLineOption.setAttribute("History", "Y");
                    oLineOption.setOrderLine(oOrderLine);
                } else
                {
                    oLineOption = YFS_Order_Line_Option.newInstance(oEnv);
                    oLineOption.setAttribute("History", "N");
                    oLineOption.setOrderLine(oOrderLine);
                }
                // The header key is set before setAttributes, so an OrderHeaderKey given on the
                // option element would replace it.
                oLineOption.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
                oLineOption.setAttributes(eLineOption);
                ordLineOptionList.add(oLineOption);
            }

        }
        // The option list is replaced only when at least one option was read.
        if(ordLineOptionList.size() > 0)
            oOrderLine.setOrderLineOptionList(ordLineOptionList);
        return null;
    }

    private void fixLineAttributes(YFSContext oEnv, YFCElement eLine)
    {
        // An attribute is removed only when it is present and blank. Absent attributes and
        // non-blank values are left alone.
        if(eLine.hasAttribute("PrimeLineNo") && YFCUtils.isVoid(eLine.getAttribute("PrimeLineNo")))
            eLine.removeAttribute("PrimeLineNo");
        if(eLine.hasAttribute("SubLineNo") && YFCUtils.isVoid(eLine.getAttribute("SubLineNo")))
            eLine.removeAttribute("SubLineNo");
        if(eLine.hasAttribute("ReqShipDate") && YFCUtils.isVoid(eLine.getAttribute("ReqShipDate")))
            eLine.removeAttribute("ReqShipDate");
        if(eLine.hasAttribute("ReqDeliveryDate") && YFCUtils.isVoid(eLine.getAttribute("ReqDeliveryDate")))
            eLine.removeAttribute("ReqDeliveryDate");
        if(eLine.hasAttribute("AllocationDate") && YFCUtils.isVoid(eLine.getAttribute("AllocationDate")))
            eLine.removeAttribute("AllocationDate");
    }
}
