package com.pelmevel.ydm.compatibility.ver55.userexits;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCUETemplateWrapper;
import com.pelmevel.ycp.bcsupport.YCPDelegate;
import com.pelmevel.ydm.japi.ue.YDMBeforeCreateShipment;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * This class is backward compatibility class for YDMBeforeCreateShipment UE
 * interface chnages made to support 7.0 data model.This class converts xml
 * format in 7.0 to 5.5 and delegates the call to the 5.5 UE implementation.
 * 
 * 
 */
public class YDMBeforeCreateShipment70To55 implements YCPDelegate,
		YDMBeforeCreateShipment, YCPBCUETemplateWrapper {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMBeforeCreateShipment70To55.class.getName());
	Object oImpl;

	/**
	 * This method is a standard YCPDelegate setter.
	 * 
	 * @param delegate
	 */
	public void setDelegate(Object delegate) {
		oImpl = delegate;
	}

	/**
	 * This method is YDMBeforeCreateShipment UE's interface method.
	 * 
	 * @param env
	 * @param inXML
	 */
	public Document beforeCreateShipment(YFSEnvironment env, Document inXML)
			throws YFSUserExitException {
		// The wrapper shares the caller's DOM, so the conversion below edits inXML itself, and the
		// delegate receives the converted 5.5 form through that same object.
		YFCDocument o70Doc = YFCDocument.getDocumentFor(inXML);
		// On a null input no conversion is attempted, yet the delegate is still called with null
		// when one is set.
		if (inXML != null) {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("The XML passed to 70 to 55 UE -->"
						+ o70Doc.getDocumentElement());
			}
			YFCElement oShipmentElement = o70Doc.getDocumentElement();
			// This step rewrites each ContainerDetail in place, copying the ItemID, UnitOfMeasure
			// and ProductClass values up from its ShipmentLine child.
			YDMUEUtil oUtil = new YDMUEUtil();
			oUtil.convertShipmentElementTo55Form(oShipmentElement);
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("The XML convertion done in 70 to 55 UE -->"
						+ o70Doc.getDocumentElement());
			}
		}
		// With no delegate set, null is returned and the shipment input is not passed through.
		Document oDoc = null;
		if (oImpl != null) {
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Calling childDelegate of 55 UE with XML : "
						+ o70Doc.getDocumentElement());
			}
			// inXML is passed rather than o70Doc, which works only because both wrap one DOM, so
			// the edits made above are seen by the delegate.
			oDoc = ((YDMBeforeCreateShipment) oImpl).beforeCreateShipment(env,
					inXML);
			if (YFCLogManager.verboseEnabled) {
				// This log line assumes the delegate returned a document, so a null return can
				// fail here when verbose logging is on.
				cat.verbose("Back to YDMBeforeCreateShipment70To55 with XML : "
						+ YFCDocument.getDocumentFor(oDoc).getDocumentElement());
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
