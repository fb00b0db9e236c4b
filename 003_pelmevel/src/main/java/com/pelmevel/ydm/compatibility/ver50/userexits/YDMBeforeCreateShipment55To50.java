package com.pelmevel.ydm.compatibility.ver50.userexits;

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
 * The purpose of the class is to provide backward compatibility of this
 * user exit to PCA v50.
 */
public class YDMBeforeCreateShipment55To50 implements YCPDelegate,
		YDMBeforeCreateShipment, YCPBCUETemplateWrapper {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YDMBeforeCreateShipment55To50.class.getName());

	/**
	 * Instance of PCA50 delegate class.
	 */
	Object oChildDelegete;

	public YDMBeforeCreateShipment55To50() {

	}

	/**
	 * The method call back for Delegates
	 * 
	 * @param delegate
	 */

	public void setDelegate(Object delegate) {

		// This is set by the framework before the user exit runs. While it is null, the user exit
		// returns null.
		oChildDelegete = delegate;

	}

	/**
	 * This is the User Exit method connected to createShipment.
	 * @throws YFSUserExitException 
	 */
	@Override
	public Document beforeCreateShipment(YFSEnvironment env, Document inXML) throws YFSUserExitException {

		// The wrapper is created before the null check below. The delegate log message reads its
		// root element even when inXML is null.
		YFCDocument o55Doc = YFCDocument.getDocumentFor(inXML);
		if (inXML != null) {
			//Code to dilute the data from v55 to PCA v50
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("The XML passed to 55 to 50 UE -->"
						+ o55Doc.getDocumentElement());
			}
			YFCElement oShipmentElement = o55Doc.getDocumentElement();
			// This reshape matches shipment lines to containers and copies container, container
			// detail and order data onto each line, so a v50 handler sees its flat form.
			YDMUEUtil oUtil = new YDMUEUtil();
			oUtil.convertShipmentLines50ToContainerDetails(oShipmentElement);
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("The XML convertion done in 55 to 50 UE -->"
						+ o55Doc.getDocumentElement());
			}
		}

		Document oDoc = null;
		if (oChildDelegete != null) {
			if (YFCLogManager.verboseEnabled) {
				cat
						.verbose("Calling childDelegate of 50 UE with XML : "
								+ o55Doc.getDocumentElement());
			}
			// The delegate receives inXML, the same argument whose wrapper was reshaped above, not
			// a new document.
			oDoc = ((YDMBeforeCreateShipment) oChildDelegete)
					.beforeCreateShipment(env, inXML);
			if (YFCLogManager.verboseEnabled) {
				cat
						.verbose("Back from YDMBeforeCreateShipment70To55 with XML : "
								+ YFCDocument.getDocumentFor(oDoc).getDocumentElement());
			}
		}
		// The result is whatever the v50 delegate returns. It is null when no delegate is set.
		return oDoc;
	}

	/**
	 * This method converts template to PCA v50
	 * 
	 * @param ctx
	 *            This should be YFS Context
	 * @param template
	 *            This template is of 55
	 * @return YFCDocument. This is template for 50
	 */
	public YFCDocument convertTemplate(YFSContext ctx, YFCDocument template) {
		//Code can be added here to convert the v55 specific template to v50. Since there is no change this template is returned as it is. 
		return template;

	}

}
