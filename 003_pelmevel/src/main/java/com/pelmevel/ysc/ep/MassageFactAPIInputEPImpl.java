/*
 * Reads the Override element of an API input document and, when it contains a FactOverride child,
 * adds its StoreReference as a "Store" fact on the context's pool resolver. The Override element
 * is removed from the input once it passes the children check, even when it has no FactOverride.
 * This means the API itself never receives it.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;

import org.w3c.dom.Document;

/**
 * <p>This is to massage any store override settings</p>
 *
 */
public class MassageFactAPIInputEPImpl implements YCPExtension {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(MassageFactAPIInputEPImpl.class);
	
	
	public void contribute(YFSContext oEnv, String extensionPoint, Object contextMap) {
		HashMap<String, Object> oMap = (HashMap<String, Object>)contextMap;
			
		Document apiInp = (Document)oMap.get("apiInput");
		String apiName = (String)oMap.get("apiName");
		
		// Returns without change when either the input document or the API name is void.
		if(YFCCommon.isVoid(apiInp) || YFCCommon.isVoid(apiName))		
			return;			

		YFCElement root = YFCDocument.getDocumentFor(apiInp).getDocumentElement();
		YFCElement overrideElem = root.getChildElement("Override");
		
		if(!YFCCommon.isVoid(overrideElem) && overrideElem.getChildren() != null) {
			
			YFCElement factOverrideElem = overrideElem.getChildElement("FactOverride");
			
			if(!YFCCommon.isVoid(factOverrideElem)) {		
				
				cat.debug("Fact Override Element :::: "+factOverrideElem);
				
				massageAPIInputForFactOverride(oEnv, factOverrideElem);
			}			
			// Removal happens after the fact is added and outside the FactOverride check, so an
			// Override element with other children is still stripped.
			deleteOverrideElement(root,overrideElem);
		}		
	}
	
	private void massageAPIInputForFactOverride(YFSContext oEnv, YFCElement factOverrideElem) {
		
		String storeReference = factOverrideElem.getAttribute("StoreReference");
		
		// A missing or void StoreReference adds no fact.
		if(!YFCCommon.isVoid(storeReference)) {
			
			oEnv.getPoolResolver().addFact("Store", storeReference);
			
		}	
	}
	
	private void deleteOverrideElement(YFCElement root,YFCElement overrideElem) {		
		root.removeChild(overrideElem);	
	}
}
