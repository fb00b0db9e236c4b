/*
 * Builds a detached copy of an order object tree so that later processing can change the copy
 * without touching the source. copyOrder copies the header and passes that copy, together with the
 * source header, to the inherited iteratorOrderHeader. The do*Actions callbacks each copy one
 * child record, flag it as a new record and append it to the matching list. Header-level children
 * go on the new header held in oPassThrough, and line-level children go on the copied line held in
 * parentRetVal. copyLine runs the same callbacks starting from a single line.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.List;

/**
 * This class is used to create a copy of the Document Source
 * Use it to create a copy of the document source before using it in processing where any change made to the
 * nodes/node object/node list of the order object model should not be visible in the actual source
 */
public class YFSOrderCopyIterator extends YFSOrderIterator implements YFSConsts, YFSAPILiterals

{
    /**
     * Used only for the debug output of line charge amounts in doLineChargeActions.
     */
    private static YFCLogCategory cat=YFCLogCategory.instance(YFSOrderCopyIterator.class);
    /**
     * One shared instance, created when the class loads. The private constructor below leaves
     * getInstance as the only way to reach it. The class keeps no per-copy fields, so each copy's
     * state lives in the call arguments.
     */
    private static YFSOrderCopyIterator _instance = new YFSOrderCopyIterator();
    
    private YFSOrderCopyIterator()
    {
    }
    
    public static YFSOrderCopyIterator getInstance()
    {
        return _instance;
    }
    
    public YFS_Order_Header copyOrder(YFSContext oEnv,
            YFS_Order_Header oOrderHeader, YFCElement template)  throws YFCException
    {
        // The header is copied before the walk because this copy is the pass-through object that
        // every header-level callback casts to YFS_Order_Header and appends into.
        YFS_Order_Header oNewOrderHeader=oOrderHeader.copyObject();
        // The argument order matters: the new header goes in the pass-through slot and the source
        // header in the order slot. Swapping them would make the callbacks append their copies to
        // the source order.
        iteratorOrderHeader(oEnv, oNewOrderHeader, oOrderHeader, template, true);
        // The new header is flagged as a new record only after the walk returns.
        oNewOrderHeader.setNewRecord(true);
        return oNewOrderHeader;
    }
    
    protected Object doOrderLineActions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template)
    {
        // A null source line produces no copy, and null is returned.
        YFS_Order_Line clonedObj=null;
        if (oInstance !=null){
            clonedObj=oInstance.copyObject();
            // The copied line is re-pointed at the new header, both by object and by key, so it is
            // not tied to the source order.
            clonedObj.setOrder((YFS_Order_Header)oPassThrough);
            clonedObj.setOrder_Header_Key(((YFS_Order_Header)oPassThrough).getOrder_Header_Key());
            clonedObj.setNewRecord(true);
            // The line list is read from the new header, extended and stored back, so the copied
            // line appears in the copied order.
            List lineList=((YFS_Order_Header)oPassThrough).getOrderLineList();
            lineList.add(clonedObj);
            ((YFS_Order_Header)oPassThrough).setOrderLineList(lineList);
        }
        // The copy must be returned, because the line-level callbacks cast parentRetVal to
        // YFS_Order_Line and append their copies to it. If they were handed the source line, their
        // copies would be added to the source line's lists.
        return clonedObj;
    }
    
    protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
            YFS_Reference_Table oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
    {
        // This is the line-level overload: the reference copy goes into the copied line's
        // reference list (parentRetVal), not the header's.
        if (oInstance !=null){
            YFS_Reference_Table clonedObj=oInstance.copyObject();
            clonedObj.setNewRecord(true);
            List refList=((YFS_Order_Line)parentRetVal).getOrderLineReferenceList();
            refList.add(clonedObj);
            ((YFS_Order_Line)parentRetVal).setOrderLineReferenceList(refList);
        }
        // Returns null because a reference has no children that need a parent value.
        return null;
    }
    
    /**
     * This is the header-level overload, without an order line parameter. Here the reference copy
     * goes into the new header's order reference list.
     */
    protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Reference_Table oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template)
    {
        if (oInstance !=null){
            YFS_Reference_Table clonedObj=oInstance.copyObject();
            clonedObj.setNewRecord(true);
            List refList=((YFS_Order_Header)oPassThrough).getOrderReferenceList();
            refList.add(clonedObj);
            ((YFS_Order_Header)oPassThrough).setOrderReferenceList(refList);
        }
        return null;
    }
    
    protected Object doHeaderChargeActions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Header_Charges oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template)
    {
        // A null charge adds nothing. Otherwise the copy is appended to the new header's header
        // charge list.
        if (oInstance !=null){
            YFS_Header_Charges clonedObj=oInstance.copyObject();
            clonedObj.setNewRecord(true);
            List headerChargesList=((YFS_Order_Header)oPassThrough).getHeaderChargeList();
            headerChargesList.add(clonedObj);
            ((YFS_Order_Header)oPassThrough).setHeaderChargeList(headerChargesList);
        }
        return null;
    }
    
    protected Object doHeaderTaxActions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Tax_Breakup oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template)
    {
        // Header taxes use the same YFS_Tax_Breakup type as line taxes. This handler is what
        // routes the copy to the header's tax breakup list.
        if (oInstance !=null){
            YFS_Tax_Breakup clonedObj=oInstance.copyObject();
            clonedObj.setNewRecord(true);
            List headerTaxesList=((YFS_Order_Header)oPassThrough).getHeaderTaxBreakupList();
            headerTaxesList.add(clonedObj);
            ((YFS_Order_Header)oPassThrough).setHeaderTaxBreakupList(headerTaxesList);
        }
        return null;
    }
    
    protected Object doOrderReleaseActions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Order_Release oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template)
    {
        // Each release is copied as a single record and appended to the new header's release list.
        if (oInstance !=null){
            YFS_Order_Release clonedObj=oInstance.copyObject();
            clonedObj.setNewRecord(true);
            List releaseList=((YFS_Order_Header)oPassThrough).getOrderReleaseList();
            releaseList.add(clonedObj);
            ((YFS_Order_Header)oPassThrough).setOrderReleaseList(releaseList);
        }
        return null;
    }
    
    protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Instruction_Detail oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template)
    {
        // This is the header-level instruction overload; the line-level one below takes an extra
        // order line argument.
        if (oInstance !=null){
            YFS_Instruction_Detail clonedObj=oInstance.copyObject();
            clonedObj.setNewRecord(true);
            List instructionList=((YFS_Order_Header)oPassThrough).getOrderInstructionList();
            instructionList.add(clonedObj);
            ((YFS_Order_Header)oPassThrough).setOrderInstructionList(instructionList);
        }
        return null;
    }
    
    protected Object doOrderInvoiceActions(YFSContext oEnv, Object oPassThrough,
            YFS_Order_Header oOrderHeader, YFS_Order_Invoice oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template)
    {
        // Invoice copies are appended to the new header's invoice list, flagged as new like the
        // other children.
        if (oInstance !=null){
            YFS_Order_Invoice clonedObj=oInstance.copyObject();
            clonedObj.setNewRecord(true);
            List invoiceList=((YFS_Order_Header)oPassThrough).getOrderInvoiceList();
            invoiceList.add(clonedObj);
            ((YFS_Order_Header)oPassThrough).setOrderInvoiceList(invoiceList);
        }
        return null;
    }
    
    protected Object doAdditionalAddressActions(YFSContext oEnv,
            Object oPassThrough, YFS_Order_Header oOrderHeader,
            YFS_Entity_Address oInstance, Object parentRetVal,
            Object startRetVal, YFCElement template)
    {
    	// This is the header-level address overload, which fills the new header's additional
    	// address list.
    	if (oInstance !=null){
    		YFS_Entity_Address clonedObj=oInstance.copyObject();
    		clonedObj.setNewRecord(true);
    		List addlnAddressList=((YFS_Order_Header)oPassThrough).getOrderAdditionalAddressList();
    		addlnAddressList.add(clonedObj);
    		((YFS_Order_Header)oPassThrough).setOrderAdditionalAddressList(addlnAddressList);
    	}
    	return null;
    }

    protected Object doLineChargeActions(YFSContext oEnv,
            Object oPassThrough, YFS_Order_Header oOrderHeader,
            YFS_Order_Line oOrderLine, YFS_Line_Charges oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template)
    {
        // Line charges are attached to the copied line that arrives as parentRetVal, not to
        // oOrderLine.
        if (oInstance !=null){
            YFS_Line_Charges clonedObj=oInstance.copyObject();
            clonedObj.setNewRecord(true);
            // The guard skips building the concatenated debug string when debug logging is off.
            if (cat.isDebugEnabled()) 
            cat.debug("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% CHARGE PER UNIT%%%%%%%%%%%%%:"+clonedObj.getChargeperunit());
            List lineChargeList=((YFS_Order_Line)parentRetVal).getLineChargeList();
            // Unlike the other line children, line charges also get their header and line links
            // set. The header linked is the new header held in the pass-through object, and the
            // line is the copied one.
            clonedObj.setOrderHeader((YFS_Order_Header)oPassThrough);
            // After these two calls, the charge references both the new header and the copied line
            // that holds it in its charge list.
            clonedObj.setOrderLine((YFS_Order_Line)parentRetVal);
            lineChargeList.add(clonedObj);
            ((YFS_Order_Line)parentRetVal).setLineChargeList(lineChargeList);
        }
        return null;
    }

    protected Object doLineTaxActions(YFSContext oEnv,
            Object oPassThrough, YFS_Order_Header oOrderHeader,
            YFS_Order_Line oOrderLine, YFS_Tax_Breakup oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template)
    {
        if (oInstance !=null){
            // This tax copy goes to the copied line's tax breakup list, unlike doHeaderTaxActions,
            // which writes to the header's list.
            YFS_Tax_Breakup clonedObj=oInstance.copyObject();
            clonedObj.setNewRecord(true);
            List taxList=((YFS_Order_Line)parentRetVal).getOrderLineTaxBreakupList();
            taxList.add(clonedObj);
            ((YFS_Order_Line)parentRetVal).setOrderLineTaxBreakupList(taxList);
        }
        return null;
    }

    protected Object doInstructionActions(YFSContext oEnv,
            Object oPassThrough, YFS_Order_Header oOrderHeader,
            YFS_Order_Line oOrderLine, YFS_Instruction_Detail oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template)
    {
        // This is the line-level instruction overload. It appends to the copied line's instruction
        // list, taken from parentRetVal.
        if (oInstance !=null){
            YFS_Instruction_Detail clonedObj=oInstance.copyObject();
            clonedObj.setNewRecord(true);
            List lineInstrList=((YFS_Order_Line)parentRetVal).getOrderLineInstructionList();
            lineInstrList.add(clonedObj);
            ((YFS_Order_Line)parentRetVal).setOrderLineInstructionList(lineInstrList);
        }
        return null;
    }

    protected Object doAdditionalAddressActions(YFSContext oEnv,
            Object oPassThrough, YFS_Order_Header oOrderHeader,
            YFS_Order_Line oOrderLine, YFS_Entity_Address oInstance,
            Object parentRetVal, Object startRetVal, YFCElement template)
    {
    	// This is the line-level address overload. It fills the copied line's additional address
    	// list, not the header's.
    	if (oInstance !=null){
    		YFS_Entity_Address clonedObj=oInstance.copyObject();
    		clonedObj.setNewRecord(true);
    		List lineAddlnAddressList=((YFS_Order_Line)parentRetVal).getOrderLineAdditionalAddressList();
    		lineAddlnAddressList.add(clonedObj);
    		((YFS_Order_Line)parentRetVal).setOrderLineAdditionalAddressList(lineAddlnAddressList);
    	}
    	return null;
    }

    protected Object doKitLineActions(YFSContext oEnv,
            Object oPassThrough, YFS_Order_Header oOrderHeader,
            YFS_Order_Line oOrderLine, YFS_Order_Kit_Line oKitLine,
            Object parentRetVal, Object startRetVal, YFCElement template)
    {
        // The kit line arrives as oKitLine rather than oInstance; a null value adds nothing to the
        // copied line's kit list.
        if (oKitLine !=null){
            YFS_Order_Kit_Line clonedObj=oKitLine.copyObject();
            clonedObj.setNewRecord(true);
            List kitLineList=((YFS_Order_Line)parentRetVal).getKitLineList();
            kitLineList.add(clonedObj);
            ((YFS_Order_Line)parentRetVal).setKitLineList(kitLineList);
        }
        return null;
    }
    public YFS_Order_Line copyLine(YFSContext oEnv,
            YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFCElement template)  throws YFCException
    {
        // The same header is passed as both the pass-through and the order, with null parent and
        // start values. A line copy made by doOrderLineActions is therefore appended to, and keyed
        // to, that existing header rather than a new one.
        YFS_Order_Line o=(YFS_Order_Line)iteratorOrderLine(oEnv, oOrderHeader, oOrderHeader, oOrderLine, null, null, template, true);
        return o; 
    }


}
