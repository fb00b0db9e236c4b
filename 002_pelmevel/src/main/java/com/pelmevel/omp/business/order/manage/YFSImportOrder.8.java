package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbclasses.YFS_Order_LineBase;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;
import java.util.ArrayList;
import java.util.List;

public class YFSImportOrder extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, YFSStatusDefns,
        OMPErrorCodes {

    /*****
     * Check if the Ship To PersonInfo is blank. If yes, then throw
     *
     * a error.
     */
    @Override
    protected Object doPersonInfoShipToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal,
            YFCElement shipToElement) {

        YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
        oPI.readXML(shipToElement);
        // Validation runs before the update, so a blank ship-to is rejected before any person info
        // row is written.
        YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, oOrderLine, oPI, "PersonInfoShipTo");

        // The update must come first so that getPerson_Info_Key returns the key stored on the
        // line.
        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
        oOrderLine.setShip_To_Key(oPI.getPerson_Info_Key());
        // Besides the key, the object itself is kept on the line. The mark-for handler below sets
        // only the key.
        oOrderLine.setPersonInfoShipTo(oPI);
        return null;

    }

    /******
     * Update order line's MarkFor PersonInfo.
     */
    @Override
    protected Object doPersonInfoMarkForActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal,
            YFCElement markForElement) {

        YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
        oPI.readXML(markForElement);
        YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, oOrderLine, oPI, "PersonInfoMarkFor");

        // As with ship-to, the person info is validated and stored before its key is copied to the
        // line.
        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
        oOrderLine.setMark_For_Key(oPI.getPerson_Info_Key());
        return null;
    }

    /*****
     * Fills the List with YFS_Line_Charges from input Document
     */
    @Override
    protected Object startLineCharges(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal,
            YFCElement eLineCharges, boolean bStartListReads) {
        List lineChargeList = new ArrayList();

        YFCNodeList eChargeList = eLineCharges.getElementsByTagName("LineCharge");
        if ((eChargeList != null) && (eChargeList.getLength() > 0)) {
            for (int i = 0; i < eChargeList.getLength(); i++) {
                YFCElement eCharge = (YFCElement) eChargeList.item(i);
                YFS_Line_Charges oCharge = null;
                // When the header carries History="Y", each child is created through the
                // two-argument newInstance with true. The same test is repeated in every start
                // method below.
                if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
                    oCharge = YFS_Line_Charges.newInstance(oEnv, true);
                    oCharge.setOrderHeader(oOrderHeader);
                    oCharge.setOrderLine(oOrderLine);
                } else {
                    oCharge = YFS_Line_Charges.newInstance(oEnv);
                    oCharge.setOrderHeader(oOrderHeader);
                    oCharge.setOrderLine(oOrderLine);
                }
                oCharge.setAttributes(eCharge);
                lineChargeList.add(oCharge);
            }
        }
        // The line's charge list is replaced only when at least one LineCharge is present. An
        // empty or missing list leaves whatever list the line already had.
        if (lineChargeList.size() > 0) {
            oOrderLine.setLineChargeList(lineChargeList);
        }
        return null;
    }

    /*****
     * Sets the header key, line key and record type on the line charge.
     */
    @Override
    protected Object doLineChargeActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Line_Charges oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template) {

        oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
        oInstance.setLine_Key(oOrderLine.getOrder_Line_Key());
        // Charges written through this class always get record type "ORD".
        oInstance.setRecord_Type("ORD");
        return null;
    }

    /*****
     * Fills the List with YFS_Tax_Breakup from input Document
     */
    @Override
    protected Object startLineTaxes(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal,
            YFCElement eLineTaxes, boolean bStartListReads) {

        List lineTaxList = new ArrayList();
        YFCNodeList eTaxList = eLineTaxes.getElementsByTagName("LineTax");
        if ((eTaxList != null) && (eTaxList.getLength() > 0)) {
            for (int i = 0; i < eTaxList.getLength(); i++) {
                YFCElement eTax = (YFCElement) eTaxList.item(i);
                YFS_Tax_Breakup oTax = null;
                if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
                    oTax = YFS_Tax_Breakup.newInstance(oEnv, true);
                } else {
                    oTax = YFS_Tax_Breakup.newInstance(oEnv);
                }
                oTax.setOrderHeader(oOrderHeader);
                oTax.setOrderLine(oOrderLine);
                oTax.setAttributes(eTax);
                lineTaxList.add(oTax);
            }
        }
        // As with charges, an input with no LineTax elements leaves the line's existing tax
        // breakup list untouched.
        if (lineTaxList.size() > 0) {
            oOrderLine.setOrderLineTaxBreakupList(lineTaxList);
        }
        return null;
    }

    /*****
     * Checks the tax name and sets the header key, line key and record type
     *
     * on the line tax.
     */
    @Override
    protected Object doLineTaxActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Tax_Breakup oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template) {

        YFSOrderValidator.getInstance().checkTaxName(oInstance, oOrderHeader, oOrderLine);
        oInstance.setHeader_Key(oOrderHeader.getOrder_Header_Key());
        oInstance.setLine_Key(oOrderLine.getOrder_Line_Key());
        // Taxes get record type "ORD" only after checkTaxName has run on the instance, so a tax
        // that fails that check gets no keys set.
        oInstance.setRecord_Type("ORD");
        return null;
    }

    /*****
     * Fills the List with YFS_Instruction_Detail from input Document
     */

    @Override
    protected Object startInstructions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal,
            YFCElement eInstructions, boolean bStartListReads) {

        List instrList = new ArrayList();
        YFCNodeList eInstrList = eInstructions.getElementsByTagName("Instruction");
        if ((eInstrList != null) && (eInstrList.getLength() > 0)) {
            for (int i = 0; i < eInstrList.getLength(); i++) {
                YFCElement eInstr = (YFCElement) eInstrList.item(i);
                YFS_Instruction_Detail oInstr = null;
                if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
                    oInstr = YFS_Instruction_Detail.newInstance(oEnv, true);
                } else {
                    oInstr = YFS_Instruction_Detail.newInstance(oEnv);
                }
                oInstr.setOrderLine(oOrderLine);
                oInstr.setAttributes(eInstr);
                instrList.add(oInstr);
            }
        }// end if

        if (instrList.size() > 0) {
            // Sequence numbers are filled only for a non-empty list, and before the list is
            // attached to the line.
            YFSOrderValidator.getInstance().fillInstructionSeqNo(oEnv, instrList);
            oOrderLine.setOrderLineInstructionList(instrList);
        }
        return null;
    }

    /*****
     * Fills the List with YFS_Notes from input Document
     */
    @Override
    protected Object startNoteList(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eNotes,
            boolean bStartListReads) {
        List noteList = new ArrayList();
        YFCNodeList eNoteList = eNotes.getElementsByTagName("Note");
        if ((eNoteList != null) && (eNoteList.getLength() > 0)) {
            for (int i = 0; i < eNoteList.getLength(); i++) {
                YFCElement eNote = (YFCElement) eNoteList.item(i);
                YFS_Notes oNote = null;
                if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
                    oNote = YFS_Notes.newInstance(oEnv, true);
                } else {
                    oNote = YFS_Notes.newInstance(oEnv);
                }
                oNote.setOrderLine(oOrderLine);
                oNote.setAttributes(eNote);
                noteList.add(oNote);
            }// end for
        }// endLooping thru notes
        if (noteList.size() > 0) {
            // Note sequence numbers are assigned over the whole batch before the list is attached
            // to the line. An empty batch skips both steps.
            YFSOrderValidator.getInstance().fillNoteSeqNo(oEnv, noteList);
            oOrderLine.setNoteList(noteList);
        }
        return null;
    }

    /*****
     * Fills the List with YFS_Reference_Table from input Document
     */
    @Override
    protected Object startReferences(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eReferences,
            boolean bStartListReads) {

        List referenceList = new ArrayList();
        YFCElement eParent = eReferences.getParentElement();

        // The line's existing reference list is merged into the element's parent under
        // "References" before reading. The element read below is fetched again from the parent,
        // not taken from eReferences, so it reflects that merge.
        YFSManageOrderUtils.setReferences(eParent, "References", oOrderLine.getOrderLineReferenceList());
        YFCElement eNewReferences = eParent.getChildElement("References");
        YFCNodeList eRefList = eNewReferences.getElementsByTagName("Reference");
        if ((eRefList != null) && (eRefList.getLength() > 0)) {
            for (int i = 0; i < eRefList.getLength(); i++) {
                YFCElement eReference = (YFCElement) eRefList.item(i);
                YFS_Reference_Table oReference = null;
                // Both branches create the reference the same way, so the History flag has no
                // effect on references, unlike charges, taxes, notes and the other children.
                if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
                    oReference = YFS_Reference_Table.newInstance(oEnv);
                } else {
                    oReference = YFS_Reference_Table.newInstance(oEnv);
                }
                oReference.setOrderLine(oOrderLine);
                oReference.setAttributes(eReference);
                referenceList.add(oReference);
            }
        }
        if (referenceList.size() > 0) {
            oOrderLine.setOrderLineReferenceList(referenceList);
        }
        return null;
    }

    @Override
    protected Object startReferences(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement eReferences, boolean bStartListReads) {

        List referenceList = new ArrayList();
        YFCElement eParent = eReferences.getParentElement();
        YFCDocument eDoc = eParent.getOwnerDocument();
        YFCElement root = eDoc.getDocumentElement();

        // Unlike the line-level overload, the merged "References" element is read from the
        // document root, not from eParent. This header-level version expects the header references
        // to sit directly under the root.
        YFSManageOrderUtils.setReferences(eParent, "References", oOrderHeader.getOrderReferenceList());
        YFCElement eNewReferences = root.getChildElement("References");
        YFCNodeList eRefList = eNewReferences.getElementsByTagName("Reference");
        if ((eRefList != null) && (eRefList.getLength() > 0)) {
            for (int i = 0; i < eRefList.getLength(); i++) {
                YFCElement eReference = (YFCElement) eRefList.item(i);
                YFS_Reference_Table oReference = null;
                // Both branches are the same, so the History flag does not change how header
                // references are built.
                if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
                    oReference = YFS_Reference_Table.newInstance(oEnv);
                } else {
                    oReference = YFS_Reference_Table.newInstance(oEnv);
                }
                oReference.setOrderHeader(oOrderHeader);
                oReference.setAttributes(eReference);
                referenceList.add(oReference);
            }
        }
        if (referenceList.size() > 0) {
            oOrderHeader.setOrderReferenceList(referenceList);
        }
        return null;
    }

    /*****
     * Validates the instruction and links it to the order line.
     */
    @Override
    protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Instruction_Detail oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template) {
        YFSOrderValidator.getInstance().validateInstruction(oEnv, oInstance, "OrderLine");
        // An instruction is linked through the reference key and a note through the table key.
        // Both use the line key and the line's table code.
        oInstance.setReference_Key(oOrderLine.getOrder_Line_Key());
        oInstance.setTable_Name(YFS_Order_Line.getTableCode());
        return null;
    }

    /*****
     * Validates the note and links it to the order line.
     */
    @Override
    protected Object doNoteActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Notes oInstance, Object parentRetVal,
            Object startRetVal, YFCElement template) {
        YFSOrderValidator.getInstance().validateNote(oEnv, oInstance, "OrderLine");
        oInstance.setTable_Key(oOrderLine.getOrder_Line_Key());
        oInstance.setTable_Name(YFS_Order_Line.getTableCode());
        return null;
    }

    /*****
     * Fills the List with YFS_Entity_Address from input Document
     */
    @Override
    protected Object startAdditionalAddresses(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal,
            YFCElement eAddlnAddrs, boolean bStartListReads) {
        List addlnAddrList = new ArrayList();
        YFCNodeList eAddlnAddrList = eAddlnAddrs.getElementsByTagName("AdditionalAddress");
        if ((eAddlnAddrList != null) && (eAddlnAddrList.getLength() > 0)) {
            for (int i = 0; i < eAddlnAddrList.getLength(); i++) {
                YFCElement eAddlnAddr = (YFCElement) eAddlnAddrList.item(i);
                YFS_Entity_Address oEntity = null;
                if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
                    oEntity = YFS_Entity_Address.newInstance(oEnv, true);
                } else {
                    oEntity = YFS_Entity_Address.newInstance(oEnv);
                }
                oEntity.setOrderLine(oOrderLine);
                oEntity.setOrder(oOrderHeader);
                oEntity.setAttributes(eAddlnAddr);
                // The address's person info is validated and saved while the list is built. A
                // blank PersonInfo stops the import before the list is attached to the line.
                populateLineAddlnPersonInfo(oEnv, oOrderHeader, oOrderLine, oEntity, eAddlnAddr.getChildElement("PersonInfo"));
                addlnAddrList.add(oEntity);
            } /* end for */
        }// end if
        if (addlnAddrList.size() > 0) {
            oOrderLine.setOrderLineAdditionalAddressList(addlnAddrList);
        }
        return null;
    }

    /*****
     * Populate Line's Additional Address.
     */
    private void populateLineAddlnPersonInfo(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Entity_Address oEntity, YFCElement ePersonInfo) {

        YFS_Person_Info oPI = YFS_Person_Info.newInstance(oEnv);
        oPI.readXML(ePersonInfo);
        YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, oOrderLine, oPI, "AdditionalAddress/PersonInfo");

        // The update has to run before the key is read and copied onto the entity address.
        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
        oEntity.setPerson_Info_Key(oPI.getPerson_Info_Key());
    }

    /*****
     * Validates the additional address and links it to the order line.
     */
    @Override
    protected Object doAdditionalAddressActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Entity_Address oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template) {
        YFSOrderValidator.getInstance().validateAdditionalAddress(oEnv, oInstance, "OrderLine");
        oInstance.setEntity_Key(oOrderLine.getOrder_Line_Key());
        // The entity key points at the line and the parent key at the order header, with the
        // line's table code as the entity type.
        oInstance.setEntity_Parent_Key(oOrderHeader.getOrder_Header_Key());
        oInstance.setEntity_Type(YFS_Order_Line.getTableCode());
        return null;
    }

    /*****
     * Links the reference to the order line.
     */
    @Override
    protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Reference_Table oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template) {
        oInstance.setTable_Key(oOrderLine.getOrder_Line_Key());
        // The table code comes from YFS_Order_LineBase here, while instructions and notes take it
        // from YFS_Order_Line.
        oInstance.setTable_Name(YFS_Order_LineBase.getTableCode());
        return null;
    }

    /*****
     * Fills the List with YFS_Order_Kit_Line from input Document
     */
    @Override
    protected Object startKitLines(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object parentRetVal, YFCElement eKitLines,
            boolean bStartListReads) {

        List kitList = new ArrayList();
        YFCNodeList eKitList = eKitLines.getElementsByTagName("KitLine");
        if ((eKitList != null) && (eKitList.getLength() > 0)) {
            for (int i = 0; i < eKitList.getLength(); i++) {
                YFCElement eKitLine = (YFCElement) eKitList.item(i);
                YFS_Order_Kit_Line oKitLine = null;
                if ("Y".equals((String) oOrderHeader.getAttribute("History"))) {
                    oKitLine = YFS_Order_Kit_Line.newInstance(oEnv, true);
                } else {
                    oKitLine = YFS_Order_Kit_Line.newInstance(oEnv);
                }
                oKitLine.setOrderLine(oOrderLine);
                oKitLine.setOrderHeader(oOrderHeader);
                oKitLine.setAttributes(eKitLine);
                kitList.add(oKitLine);
            }
        }
        if (kitList.size() > 0) {
            oOrderLine.setKitLineList(kitList);
        }
        return null;
    }

    /*****
     * Links the kit line to the order line and validates it.
     */
    @Override
    protected Object doKitLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oKitLine,
            Object parentRetVal, Object startRetVal, YFCElement template) {
        // The header key is taken from the order line, not from oOrderHeader. Keys are set before
        // validation, so they are already filled even when validation throws.
        oKitLine.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
        oKitLine.setOrder_Header_Key(oOrderLine.getOrder_Header_Key());
        validateKitLine(oEnv, oOrderHeader, oOrderLine, oKitLine);
        return null;
    }

    /**
     * Rejects a kit line with a void item id using YFS10381, and one with a kit quantity of zero
     * or less using YFS10382. A kit quantity of 0 fails; 0.5 passes. Both errors carry the parent
     * line's order number, line numbers and item id.
     */
    private void validateKitLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFS_Order_Kit_Line oKit) {
        if (YFCUtils.isVoid(oKit.getItem_Id())) {
            YFCException ex = new YFCException("YFS10381");
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ItemID", oLine.getItem_Id());
            throw ex;
        }
        if (YFCDoubleUtils.lessThanEqualTo(oKit.getKit_Qty(), 0.0D)) {
            YFCException ex = new YFCException("YFS10382");
            ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
            ex.setAttribute("OrderNo", oOrder.getOrder_No());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            ex.setAttribute("ItemID", oLine.getItem_Id());
            // Only the quantity error names the kit item. The void-item error cannot, since that
            // id is empty.
            ex.setAttribute("KitItem", oKit.getItem_Id());
            throw ex;
        }
    }

    /******
     * Throws error if the data validation fails.
     */
    @Override
    protected Object finishOrderLineActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oInstance, Object parentRetVal,
            Object startRetVal, YFCElement eLine) {

        // A ship-to key on the line wins. The header's ship-to is only a fallback, and the line
        // fails only when both keys are void.
        String sLineShipToKey = oInstance.getShip_To_Key();
        if (YFCUtils.isVoid(sLineShipToKey)) {

            String sHeaderShipToKey = oOrderHeader.getShip_To_Key();

            /* "If you don't have Ship To, then no go" */
            if (YFCUtils.isVoid(sHeaderShipToKey)) {
                YFCException ex = new YFCException("YFS10069");
                ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
                ex.setAttribute("PrimeLineNo", String.valueOf(oInstance.getPrime_Line_No()));
                ex.setAttribute("SubLineNo", String.valueOf(oInstance.getSub_Line_No()));
                throw ex;
            } else {
                /*****
                 * Ship To is filled at header. But not in line, then put from header into it.
                 *
                 */
                oInstance.setShip_To_Key(sHeaderShipToKey);
                // The ship-to id is copied with the key so the line never holds the header's key
                // next to a different id of its own.
                oInstance.setShip_To_Id(oOrderHeader.getShip_To_Id());

            }
        }

        // OrderStatus
        YFCElement eOrderReleaseStatuses = eLine.getChildElement("OrderStatuses");

        // Status quantities are gathered here before the check below reads getStatusQuantity, so
        // this call must stay ahead of that comparison.
        iteratorOrderReleaseStatusList(oEnv, oPassThrough, oOrderHeader, oInstance, parentRetVal, eOrderReleaseStatuses);

        double dStatusQty = oInstance.getStatusQuantity();
        // The statuses must account for the whole ordered quantity. For example, with 10 ordered
        // and statuses of 6 and 3, the status quantity is 9 and the line is rejected with
        // YFS10274. The comparison goes through YFCDoubleUtils rather than plain == on doubles.
        if (!YFCDoubleUtils.equals(dStatusQty, oInstance.getOrdered_Qty())) {
            YFCException ex = new YFCException("YFS10274");
            ex.setAttribute("OrderedQty", String.valueOf(oInstance.getOrdered_Qty()));
            ex.setAttribute("StatusQuantity", String.valueOf(dStatusQty));
            ex.setAttribute("OrderNo", oOrderHeader.getOrder_No());
            ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oInstance.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oInstance.getSub_Line_No()));
            throw ex;
        }

        // Runs only after the ship-to key is filled and the status quantity check has passed, so
        // schedules are never changed for a line that fails either check.
        modifySchedules(oEnv, oOrderHeader, oInstance);

        return null;
    }
}
