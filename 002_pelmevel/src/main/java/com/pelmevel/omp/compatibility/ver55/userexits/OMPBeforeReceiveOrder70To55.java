/*
 * Adapts the before-receive-order user exit so a handler written for the older interface can run
 * under the newer one. beforeReceiveOrder first passes the incoming receipt element to
 * OMPBCUtil.getKitLinesForReceiptLines. It then calls the delegate stored by setDelegate with the
 * input, and passes the delegate's result element to resolveBreakIntoComponentAttribute before
 * returning it. setDelegate must run before the exit is invoked, otherwise the method returns
 * null. Templates pass through unchanged.
 */
package com.pelmevel.omp.compatibility.ver55.userexits;

import com.pelmevel.omp.compatibility.ver55.api.OMPBCUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeReceiveOrderUE;

import org.w3c.dom.Document;

public class OMPBeforeReceiveOrder70To55 implements YCPDelegate,
		YFSBeforeReceiveOrderUE, YCPBCUETemplateWrapper {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPBeforeReceiveOrder70To55.class.getName());
	/**
	 * Handler for the older interface; it is cast to YFSBeforeReceiveOrderUE when called, so it
	 * must implement that interface.
	 */
	Object oChildDelegete;

	public void setDelegate(Object delegate) {
		oChildDelegete = delegate;
	}

	@Override
	public Document beforeReceiveOrder(YFSEnvironment env, Document inXML)
			throws YFSUserExitException {
		YFCDocument o70Doc = YFCDocument.getDocumentFor(inXML);
		OMPBCUtil oUtil = new OMPBCUtil((YFSContext) env);
		// The conversion runs only on a non-null input; the delegate call below does not depend on
		// it.
		if (inXML != null) {
			if (cat.isVerboseEnabled()) {
			if (cat.isVerboseEnabled())
				cat.verbose("The XML passed to 70 to 55 UE -->" + o70Doc.getDocumentElement());
			}
			YFCElement oReceiptElement = o70Doc.getDocumentElement();
			oUtil.getKitLinesForReceiptLines(oReceiptElement);
			if (cat.isVerboseEnabled()) {
			if (cat.isVerboseEnabled())
				cat.verbose("The XML convertion done in 70 to 55 UE -->" + o70Doc.getDocumentElement());
			}
		}
		// Stays null when no delegate is set, so the exit then returns null rather than the input.
		Document oDoc = null;
		if (oChildDelegete != null) {
			if (cat.isVerboseEnabled()) {
			if (cat.isVerboseEnabled())
				cat.verbose("Calling childDelegate of 50 UE with XML : " + o70Doc.getDocumentElement());
			}
			oDoc = ((YFSBeforeReceiveOrderUE) oChildDelegete).beforeReceiveOrder(env, inXML);
			YFCDocument o55Doc = YFCDocument.getDocumentFor(oDoc);

			YFCElement oReceiptElement = o55Doc.getDocumentElement();
			if (cat.isVerboseEnabled()) {
			if (cat.isVerboseEnabled())
				cat.verbose("Back to YDMBeforeCreateShipment55To55 with XML : " + oReceiptElement);
			}
			oUtil.resolveBreakIntoComponentAttribute(oReceiptElement);
			if (cat.isVerboseEnabled()) {
			if (cat.isVerboseEnabled())
				cat.verbose("after roling the changes back: " + oReceiptElement);
			}
		}

		return oDoc;
	}

	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {

		return inDoc;
	}
}
