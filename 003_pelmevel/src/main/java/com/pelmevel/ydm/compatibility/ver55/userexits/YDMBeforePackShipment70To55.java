package com.pelmevel.ydm.compatibility.ver55.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.ydm.japi.ue.YDMBeforePackShipment;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This class is backward compatibility class for YDMBeforePackShipment UE
 * interface chnages made to support 7.0 data model. It delegates the call to
 * the 5.5 UE implementation.
 * 
 * 
 */
public class YDMBeforePackShipment70To55 implements YCPDelegate,
		YDMBeforePackShipment, YCPBCUETemplateWrapper {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMBeforePackShipment70To55.class.getName());
	Object oChildDelegete;

	/**
	 * This method is a standard YCPDelegate setter.
	 * 
	 * @param delegate
	 */
	public void setDelegate(Object delegate) {
		oChildDelegete = delegate;
	}

	/**
	 * 
	 * This method is YDMBeforePackShipment UE's interface method. This UE only
	 * passes the same data as input.
	 * 
	 * @param env
	 * @param inXML
	 */
	public Document beforePackShipment(YFSEnvironment env, Document inXML)
			throws YFSUserExitException {
		// Unlike the create-shipment wrapper, no 7.0 to 5.5 conversion is done here, and the input
		// reaches the delegate unchanged.
		YFCDocument o70Doc = YFCDocument.getDocumentFor(inXML);
		if (inXML != null) {
			if (YFCLogManager.verboseEnabled) cat.verbose("The XML passed to 70 to 55 UE -->"+ o70Doc.getDocumentElement());
		}
		// When no delegate is set, this method returns null rather than echoing the input.
		Document oDoc = null;
		
		if (oChildDelegete != null) {
			// o70Doc is built even when inXML is null, and this log line assumes a document
			// element exists.
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Calling childDelegate of 55 UE with XML : "
						+ o70Doc.getDocumentElement());
			oDoc = ((YDMBeforePackShipment) oChildDelegete).beforePackShipment(
					env, inXML);
			// This log line dereferences the delegate's result, so a null return from the delegate
			// is not expected here.
			if (YFCLogManager.verboseEnabled) {
				cat
						.verbose("Back to YDMBeforePackShipment70To55 with XML : "
								+ YFCDocument.getDocumentFor(oDoc)
										.getDocumentElement());
			}
		}
		return oDoc;
	}

	/**
	 * This method passes the same input xml that is passed by doc type
	 * framework.
	 * 
	 * @param ctx
	 *            YFCContext yantra context
	 * @param inDoc
	 *            YFCDocument xml passed to UE by doctype framework.
	 * @return YFCDocument YFCDocument converted/unchanged document depending
	 *         upon business logic
	 */
	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument inDoc) {
		return inDoc;
	}
}
