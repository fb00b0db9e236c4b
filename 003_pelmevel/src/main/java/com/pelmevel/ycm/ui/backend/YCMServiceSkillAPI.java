/*
 * Handles service skill requests for a UI backend by routing each one to an exposed API, whose
 * name is set in the ExternalAPIName attribute on the request root. Detail results, and detail
 * requests that have no key, get master data attached. manageServiceSkill works out the operation,
 * sends the request wrapped in a ServiceSkills root and, unless it is deleting, reads the saved
 * record back through getServiceSkillDetails. getExposedAPI and refreshMasterData come from the
 * YCMMasterData superclass chain.
 */
package com.pelmevel.ycm.ui.backend;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;

public class YCMServiceSkillAPI extends YCMMasterData {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCMServiceSkillAPI.class);

	public YCMServiceSkillAPI() {

		if (YFCLogManager.verboseEnabled)
			cat.verbose("YCMServiceSkillAPI- No Parameters");
	}
	
	/**
	 * Builds a ServiceSkill request that carries a fixed resource ID and copies both organization
	 * codes from oDoc's root. It passes that request to refreshMasterData and adds a deep copy of
	 * the result's root under oDoc's root. oDoc is changed in place and returned.
	 */
	public YFCDocument attachMasterData(YFCDocument oDoc) {
				
		YFCDocument inMasterDoc = YFCDocument.createDocument
									("ServiceSkill");
		YFCElement inMasterElem = inMasterDoc.getDocumentElement();
		
		inMasterElem.setAttribute
	    			("ResourceIDForMasterData",
	    			"YCM00083");
		
		inMasterElem.setAttribute
								("CallingOrganizationCode",
								oDoc.getDocumentElement().getAttribute
								("CallingOrganizationCode"));
		
		inMasterElem.setAttribute
								("OrganizationCode",
								oDoc.getDocumentElement().getAttribute
								("OrganizationCode"));
   		
		YFCDocument outMasterDoc = refreshMasterData(inMasterDoc);
		YFCElement outMasterElement = outMasterDoc.getDocumentElement();
			
		YFCElement oElem = oDoc.getDocumentElement();
			
		// replace any previously attached master data
		if (oElem.getChildElement("MasterData") != null) {
			oElem.removeChild(oElem.getChildElement("MasterData"));
		}
			
		oElem.importNode(outMasterElement.cloneNode(true));

		return oDoc;

	}
	
	public YFCDocument getServiceSkillList(YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("ExternalAPIName",
				"getServiceSkillList");
		YFCDocument outDoc = getExposedAPI(inDoc);

		return outDoc;
	}
	
	public YFCDocument getServiceSkillDetails(YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		YFCDocument outDoc = null;
		
				
		// When ServiceSkillKey is empty, no lookup happens and the input document itself is passed
		// on, so it still gets master data attached.
		if (YFCObject.isVoid(inElem
				.getAttribute("ServiceSkillKey"))) {
			
			outDoc = inDoc;
		} else {
			
			
			inElem.setAttribute("ExternalAPIName",
					"getServiceSkillDetails");
			outDoc = getExposedAPI(inDoc);
		}
		
		outDoc = attachMasterData(outDoc);
		return outDoc;
	}
	
	public YFCDocument manageServiceSkill(YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		
		// Operation rule: Delete is kept as it is. Otherwise an empty key becomes Create and any
		// key becomes a single space, so Operation=Modify with key K1 is sent as " ".
		if (!YFCObject.equals(inElem.getAttribute
				("Operation"), "Delete")) {
			if (YFCObject.isVoid(inElem.getAttribute
					("ServiceSkillKey"))) {				
				inElem.setAttribute("Operation", "Create");
			} else {				
				inElem.setAttribute("Operation", " ");
			}
		}
		String operation = inElem.getAttribute("Operation");
		YFCDocument apiInDoc = YFCDocument
				.createDocument("ServiceSkills");
		YFCElement apiInElem = apiInDoc.getDocumentElement();
		apiInElem.setAttribute("ExternalAPIName", "manageServiceSkill");
		apiInElem.setAttribute("Operation", operation);
		// The whole input element, including its rewritten Operation, is copied under the
		// ServiceSkills wrapper.
		apiInElem.importNode(inElem.cloneNode(true));
		YFCDocument apiOutDoc = getExposedAPI(apiInDoc);
		// For a non-delete, the key is read from the ServiceSkill child of the response, which
		// covers the key made by a create. The details and master data are then fetched again with
		// it. For Delete the raw API output is returned.
		if (!YFCObject.equals(operation, "Delete")) {
			String serviceSkillKey = apiOutDoc.getDocumentElement()
					.getChildElement("ServiceSkill").
					getAttribute("ServiceSkillKey");
			apiInDoc = YFCDocument
					.createDocument("ServiceSkill");
			apiInElem = apiInDoc.getDocumentElement();
			apiInElem.setAttribute(
					"ServiceSkillKey",
					serviceSkillKey);
			apiOutDoc = getServiceSkillDetails(apiInDoc);
		}
		return apiOutDoc;
	}

}
