/*
 * Copies a whole order, or one order line, by letting the tree walk inherited from
 * YFSOrderIterator visit each record and cloning it in the do...Actions hooks. copyOrder and
 * copyLine start the walk. Header-level hooks add their clone to the lists of the header passed as
 * oPassThrough. Line-level hooks read the cloned order line from parentRetVal and add their clone
 * to it. Each hook sets the new-record flag on its clone, and the hooks keep no state of their
 * own, so the single shared instance carries nothing from one copy to the next.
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

public class YFSOrderCopyIterator extends YFSOrderIterator implements
		YFSConsts, YFSAPILiterals {

	/**
	 * Only the line-charge hook uses this logger.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSOrderCopyIterator.class);

	/**
	 * Created eagerly with the class and handed out by getInstance; the private constructor keeps
	 * it the only instance.
	 */
	private static YFSOrderCopyIterator _instance = new YFSOrderCopyIterator();

	private YFSOrderCopyIterator() {
	}

	public static YFSOrderCopyIterator getInstance() {
		return _instance;
	}

	/**
	 * Makes a copy of the header and walks the source order into it. The copy is passed as the
	 * pass-through, so each cloned child lands in the copy's lists and not in the source's. The
	 * source header is the one being iterated.
	 */
	public YFS_Order_Header copyOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement template)
			throws YFCException {
		YFS_Order_Header oNewOrderHeader = (YFS_Order_Header) oOrderHeader
				.copyObject();
		iteratorOrderHeader(oEnv,oNewOrderHeader, oOrderHeader,
				template, true);
		// Set only after the walk; none of the shown hooks read the header's new-record flag, so
		// the order does not matter to them.
		oNewOrderHeader.setNewRecord(true);
		return oNewOrderHeader;
	}

	/**
	 * Clones one line and points it at the target header through both the object link and
	 * Order_Header_Key, so the copy belongs to the target order. The clone is returned because the
	 * line-level hooks below cast parentRetVal to YFS_Order_Line and attach their children to it.
	 * For a null line it returns null.
	 */
	protected Object doOrderLineActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		YFS_Order_Line clonedObj = null;
		if (oInstance != null) {
			clonedObj = (YFS_Order_Line) oInstance.copyObject();
			clonedObj.setOrder((YFS_Order_Header) oPassThrough);
			clonedObj
					.setOrder_Header_Key(((YFS_Order_Header) oPassThrough)
							.getOrder_Header_Key());
			clonedObj.setNewRecord(true);
			// The target header's line list is assumed non-null. Each visited line appends one
			// clone, so a source with three lines gives the new header three cloned lines.
			List lineList = ((YFS_Order_Header) oPassThrough)
					.getOrderLineList();
			lineList.add(clonedObj);
			((YFS_Order_Header) oPassThrough).setOrderLineList(lineList);
		}
		return clonedObj;

	}

	/**
	 * Line-level reference. The clone gets no key or parent reset, unlike the order line; only
	 * adding it to the cloned line's reference list places it under the new line.
	 */
	protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Reference_Table oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		YFS_Reference_Table clonedObj = null;
		if (oInstance != null) {
			clonedObj = (YFS_Reference_Table) oInstance.copyObject();
			clonedObj.setNewRecord(true);
			List refList = ((YFS_Order_Line) parentRetVal)
					.getOrderLineReferenceList();
			refList.add(clonedObj);
			((YFS_Order_Line) parentRetVal).setOrderLineReferenceList(refList);
		}
		return null;
	}

	/**
	 * Header-level overload. It differs from the line-level one by having no order line parameter
	 * and by attaching to the target header's reference list.
	 */
	protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Reference_Table oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		if (oInstance != null) {
			YFS_Reference_Table clonedObj = (YFS_Reference_Table) oInstance
					.copyObject();
			clonedObj.setNewRecord(true);
			List refList = ((YFS_Order_Header) oPassThrough)
					.getOrderReferenceList();
			refList.add(clonedObj);
			((YFS_Order_Header) oPassThrough).setOrderReferenceList(refList);
		}
		return null;
	}

	/**
	 * Header charges, taxes, releases, instructions, invoices and additional addresses below all
	 * follow one pattern: clone, flag as new, append to the matching list of the target header,
	 * return null.
	 */
	protected Object doHeaderChargeActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Header_Charges oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		if (oInstance != null) {
			YFS_Header_Charges clonedObj = (YFS_Header_Charges) oInstance
					.copyObject();
			clonedObj.setNewRecord(true);
			List headerChargesList = ((YFS_Order_Header) oPassThrough)
					.getHeaderChargeList();
			headerChargesList.add(clonedObj);
			((YFS_Order_Header) oPassThrough)
					.setHeaderChargeList(headerChargesList);
		}
		return null;
	}

	protected Object doHeaderTaxActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Tax_Breakup oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		if (oInstance != null) {
			YFS_Tax_Breakup clonedObj = (YFS_Tax_Breakup) oInstance
					.copyObject();
			clonedObj.setNewRecord(true);
			List headerTaxesList = ((YFS_Order_Header) oPassThrough)
					.getHeaderTaxBreakupList();
			headerTaxesList.add(clonedObj);
			((YFS_Order_Header) oPassThrough)
					.setHeaderTaxBreakupList(headerTaxesList);
		}
		return null;
	}

	protected Object doOrderReleaseActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Release oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		if (oInstance != null) {
			YFS_Order_Release clonedObj = (YFS_Order_Release) oInstance
					.copyObject();
			clonedObj.setNewRecord(true);
			List releaseList = ((YFS_Order_Header) oPassThrough)
					.getOrderReleaseList();
			releaseList.add(clonedObj);
			((YFS_Order_Header) oPassThrough)
					.setOrderReleaseList(releaseList);
		}
		return null;
	}

	protected Object doInstructionActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Instruction_Detail oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		if (oInstance != null) {
			YFS_Instruction_Detail clonedObj = (YFS_Instruction_Detail) oInstance
					.copyObject();
			clonedObj.setNewRecord(true);
			List instructionList = ((YFS_Order_Header) oPassThrough)
					.getOrderInstructionList();
			instructionList.add(clonedObj);
			((YFS_Order_Header) oPassThrough)
					.setOrderInstructionList(instructionList);
		}
		return null;
	}

	protected Object doOrderInvoiceActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Invoice oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		if (oInstance != null) {
			YFS_Order_Invoice clonedObj = (YFS_Order_Invoice) oInstance
					.copyObject();
			clonedObj.setNewRecord(true);
			List invoiceList = ((YFS_Order_Header) oPassThrough)
					.getOrderInvoiceList();
			invoiceList.add(clonedObj);
			((YFS_Order_Header) oPassThrough)
					.setOrderInvoiceList(invoiceList);
		}
		return null;
	}

	protected Object doAdditionalAddressActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Entity_Address oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		if (oInstance != null) {
			YFS_Entity_Address clonedObj = (YFS_Entity_Address) oInstance
					.copyObject();
			clonedObj.setNewRecord(true);
			List addlnAddressList = ((YFS_Order_Header) oPassThrough)
					.getOrderAdditionalAddressList();
			addlnAddressList.add(clonedObj);
			((YFS_Order_Header) oPassThrough)
					.setOrderAdditionalAddressList(addlnAddressList);
		}
		return null;
	}

	protected Object doLineChargeActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Line_Charges oInstance, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		if (oInstance != null) {
			YFS_Line_Charges clonedObj = (YFS_Line_Charges) oInstance
					.copyObject();
			// The clone is marked new before it is attached, as in every other hook.
			clonedObj.setNewRecord(true);
			
			cat.debug("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% CHARGE PER UNIT%%%%%%%%%%%%%:"+clonedObj.getChargeperunit());
			
			// Among the shown hooks, line charges alone are also given direct links to their
			// owning header and line, besides being added to the line's list.
			List lineChargeList = ((YFS_Order_Line) parentRetVal)
					.getLineChargeList();
			// The header set here is the copy in oPassThrough, not oOrderHeader, the header being
			// iterated. In copyOrder that is the new header; in copyLine both are the same
			// object.
			clonedObj.setOrderHeader((YFS_Order_Header) oPassThrough); 
			// parentRetVal is the cloned line, so the charge points at the copy and not at
			// oOrderLine from the source.
			clonedObj.setOrderLine((YFS_Order_Line)parentRetVal);
			lineChargeList.add(clonedObj);
			((YFS_Order_Line) parentRetVal).setLineChargeList(lineChargeList);
			
			
		}
		return null;
	}

	/**
	 * Line-level tax, instruction, address and kit-line hooks add to the cloned line in
	 * parentRetVal and return null. Each one relies on that line's list being non-null.
	 */
	protected Object doLineTaxActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Tax_Breakup oInstance, Object parentRetVal, Object startRetVal,
			YFCElement template) {
		if (oInstance != null) {
			YFS_Tax_Breakup clonedObj = (YFS_Tax_Breakup) oInstance
					.copyObject();
			clonedObj.setNewRecord(true);
			List taxList = ((YFS_Order_Line) parentRetVal)
					.getOrderLineTaxBreakupList();
			taxList.add(clonedObj);
			((YFS_Order_Line) parentRetVal).setOrderLineTaxBreakupList(taxList);
		}
		return null;
	}

	/**
	 * Overload of the header-level instruction hook. The extra order line parameter selects this
	 * version, which adds to the line's instruction list and not the header's.
	 */
	protected Object doInstructionActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Instruction_Detail oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		if (oInstance != null) {
			YFS_Instruction_Detail clonedObj = (YFS_Instruction_Detail) oInstance
			.copyObject();
			clonedObj.setNewRecord(true);
			List lineInstrList = ((YFS_Order_Line) parentRetVal)
					.getOrderLineInstructionList();
			lineInstrList.add(clonedObj);
			((YFS_Order_Line) parentRetVal)
					.setOrderLineInstructionList(lineInstrList);
		}
		return null;
	}
	
	
	protected Object doAdditionalAddressActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Entity_Address oInstance,
			Object parentRetVal, Object startRetVal, YFCElement template) {
		if (oInstance != null) {
			YFS_Entity_Address clonedObj = (YFS_Entity_Address) oInstance
					.copyObject();
			clonedObj.setNewRecord(true);
			List lineAddlnAddressList = ((YFS_Order_Line) parentRetVal)
					.getOrderLineAdditionalAddressList();
			lineAddlnAddressList.add(clonedObj);
			((YFS_Order_Line) parentRetVal)
					.setOrderLineAdditionalAddressList(lineAddlnAddressList);
		}
		return null;
	}
	
	/**
	 * The source kit line arrives as oKitLine, not oInstance, but the handling matches the other
	 * line-level hooks.
	 */
	protected Object doKitLineActions(YFSContext oEnv,	Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, 
			YFS_Order_Kit_Line oKitLine, Object parentRetVal, Object startRetVal, YFCElement template) {
		if (oKitLine != null){
			YFS_Order_Kit_Line clonedObj = (YFS_Order_Kit_Line) oKitLine.copyObject();
			clonedObj.setNewRecord(true);
			List kitLineList = ((YFS_Order_Line) parentRetVal)
			.getKitLineList();
			kitLineList.add(clonedObj);
			((YFS_Order_Line) parentRetVal).setKitLineList(kitLineList);			
		}
		return null;
	}
	
	/**
	 * Copies one line inside the same order. The same header is passed as both pass-through and
	 * iterated header, and parentRetVal and startRetVal are null. doOrderLineActions therefore
	 * appends the clone to that header's own line list. For example, a header holding lines A and
	 * B, copied on A, ends with A, B and a clone of A. The cast expects the walk to return the
	 * clone produced by doOrderLineActions.
	 */
	public YFS_Order_Line copyLine(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFCElement template)
			throws YFCException {
		YFS_Order_Line o = (YFS_Order_Line) iteratorOrderLine(oEnv,
				oOrderHeader, oOrderHeader,
				oOrderLine, null, null, template, true);
		return o;
	}

}
