/*
 * Serves region screens by building XML replies from backend calls made through invokeAPI,
 * getModelDocument and the reflective getExposedAPI. Region tree requests return either a schema's
 * top-level regions or one region with its direct children and a RegionPath of its ancestors up to
 * the schema. Region level methods invert the CanAggregate flag on what they return, and they
 * narrow the selectable levels by excluding a level and all of its ancestors, found recursively.
 * Region usage methods flatten usage records into prefixed attributes on a single RegionUsage
 * element, and save them back through create, modify or delete calls. The only instance state is
 * resourcePoolKey, which getRegionDetailForExploreTree writes and reads within one call.
 */
package com.pelmevel.ycp.ui.backend;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.api.YSCApiImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.w3c.dom.Document;

public class YCPRegionAPI extends YCPGenericMasterData{

	/**
	 * Instance state holding the ResourcePoolKey from the most recent
	 * getRegionDetailForExploreTree input; that method writes it first and copies it onto
	 * whichever reply it returns.
	 */
	private String resourcePoolKey = "";
	public YCPRegionAPI() {

	}

	/**
	 * Without a RegionKey, returns the schema's top-level regions. Otherwise returns the getRegion
	 * output for that region, with its direct child regions, a RegionPath of its ancestors ending
	 * with the schema, and the ResourcePoolKey echoed back.
	 */
	public YFCDocument getRegionDetailForExploreTree(YFCDocument inDoc) {
		
		YFCElement inElement = inDoc.getDocumentElement();
		this.resourcePoolKey = inElement.getAttribute("ResourcePoolKey");
		
		String inRegionKey = inElement.getAttribute("RegionKey");
		
		// if region key is not present then return the top level regions of the region schema
		if(YFCObject.isVoid(inRegionKey)){
			// getRegionListForSchemaTree reads RegionSchemaKey from this same input; if that key
			// is also empty, the reply is only a placeholder schema node.
			YFCDocument regionListForSchemaDoc = getRegionListForSchemaTree(inDoc);
			YFCElement regionListForSchemaElem = regionListForSchemaDoc.getDocumentElement();
			regionListForSchemaElem.setAttribute("ResourcePoolKey", resourcePoolKey);
			return regionListForSchemaDoc;
		}
		
		// The caller's document goes to getRegion unchanged; the output is both the reply and the
		// parent under which children and the path are imported.
		YFCDocument outDoc = invokeAPI("getRegion", inDoc);
		
		YFCElement outElem = outDoc.getDocumentElement();
		
		String regionKey = outElem.getAttribute("RegionKey");
		
		
		// Filtering listRegion on ParentRegionKey returns only the direct children, not the whole
		// subtree below the region.
		YFCDocument regionListInDoc = YFCDocument.createDocument("Region");
		YFCElement regionListInElem = regionListInDoc.getDocumentElement();
		regionListInElem.setAttribute("ParentRegionKey", regionKey);
		YFCDocument regionListOutDoc = invokeAPI("listRegion", regionListInDoc);
		YFCElement regionListOutElem = regionListOutDoc.getDocumentElement();
		
		Iterator i = regionListOutElem.getChildren();
		while(i.hasNext()){
			YFCElement childRegionElem = (YFCElement)i.next();
			// Each child region is imported under the region element, so children sit nested
			// inside the region in the reply.
			outElem.importNode(childRegionElem);
		}
		

		String regionName = outElem.getAttribute("RegionName");
		String parentRegionKey = outElem.getAttribute("ParentRegionKey");
		
		// Both variables are reset and reused as scratch for each ancestor; the region's own name
		// is not put into the path.
		regionKey = "";
		regionName = "";
		
		YFCDocument regionPathDoc = YFCDocument.createDocument("RegionPath");
		YFCElement regionPathElem = regionPathDoc.getDocumentElement(); 

		// One input document serves every getRegion call in the loop; only its RegionKey is
		// overwritten on each pass.
		YFCDocument getRegionInDoc = YFCDocument.createDocument("Region");
		YFCElement getRegionInElem = getRegionInDoc.getDocumentElement();
		
		
		int counter = 0;
		// Climbs ParentRegionKey links until an ancestor has none, with one getRegion call per
		// ancestor. Example: region C has parent B, B has parent A, and A has no parent, giving
		// ChildRegionPath B with Counter 1, then A with Counter 2. Counter grows from the nearest
		// parent outward.
		while(!YFCObject.isVoid(parentRegionKey)){
			counter++;
			getRegionInElem.setAttribute("RegionKey", parentRegionKey);
			YFCDocument getRegionOutDoc = invokeAPI("getRegion", getRegionInDoc);
			YFCElement getRegionOutElem = getRegionOutDoc.getDocumentElement();
			
			regionKey = getRegionOutElem.getAttribute("RegionKey");
			regionName = getRegionOutElem.getAttribute("RegionName");
			
			YFCElement childRegionPathElem = regionPathElem.createChild("ChildRegionPath");
			childRegionPathElem.setAttribute("RegionKey", regionKey);
			childRegionPathElem.setAttribute("RegionName", regionName);
			childRegionPathElem.setAttribute("Counter", counter);

			parentRegionKey = getRegionOutElem.getAttribute("ParentRegionKey");
		}
		
		// The schema entry takes the next counter after the last ancestor: Counter 3 in the
		// example above, and 1 for a region with no parent.
		counter++;		
		// The schema name and key come from the RegionSchema child of the getRegion output, which
		// this step needs to be present.
		YFCElement regionSchemaOutElem = outElem.getChildElement("RegionSchema");
		String regionSchemaName = regionSchemaOutElem.getAttribute("RegionSchemaName");
		String regionSchemaKey = regionSchemaOutElem.getAttribute("RegionSchemaKey");
		
		YFCElement childRegionSchemaPathElem = regionPathElem.createChild("ChildRegionSchemaPath");
		childRegionSchemaPathElem.setAttribute("RegionSchemaKey", regionSchemaKey);
		childRegionSchemaPathElem.setAttribute("RegionSchemaName", regionSchemaName);
		childRegionSchemaPathElem.setAttribute("Counter", counter);
		
		outElem.importNode(regionPathElem);
		outElem.setAttribute("ResourcePoolKey", this.resourcePoolKey);
		
		return outDoc;
		
	}

	/**
	 * For a non-empty RegionSchemaKey, returns a RegionSchema element listing that schema's
	 * top-level regions, each with its child elements removed. The schema name and country are
	 * taken from the input.
	 */
	public YFCDocument getRegionListForSchemaTree(YFCDocument inDoc) {
		
		YFCElement inElement = inDoc.getDocumentElement();
		String regionSchemaKey = inElement.getAttribute("RegionSchemaKey");

		YFCDocument newInDoc = YFCDocument.createDocument("Region");
		YFCElement newInElement = newInDoc.getDocumentElement();
		YFCDocument newOutDoc =  YFCDocument.createDocument("RegionSchema");
		YFCElement newOutElement = newOutDoc.getDocumentElement();
		
		
		if(!YFCObject.isVoid(regionSchemaKey)){
			newInElement.setAttribute("RegionSchemaKey", regionSchemaKey);
			// The VOID query type on ParentRegionKey limits this listing to regions with no
			// parent, the top level described in getRegionDetailForExploreTree.
			newInElement.setAttribute("ParentRegionKeyQryType","VOID");
			YFCDocument outDoc = invokeAPI("listRegion", newInDoc);
			// Key, name and country are echoed from the caller's input, not read from the
			// listRegion output.
			newOutElement.setAttribute("RegionSchemaKey", inElement.getAttribute("RegionSchemaKey"));
			newOutElement.setAttribute("RegionSchemaName", inElement.getAttribute("RegionSchemaName"));
			newOutElement.setAttribute("Country", inElement.getAttribute("Country"));
			YFCElement regionElement=null;
			
			YFCElement outElement = outDoc.getDocumentElement();
			Iterator i = outElement.getChildren();
			while(i.hasNext()){
				
				regionElement = (YFCElement) i.next();
								
				// RegionLevelKey is lifted from the nested RegionLevel element onto the region
				// before removeChildElements drops that element, and only when it is non-empty.
				YFCElement regionLevelElem = regionElement.getChildElement("RegionLevel");
				
				if(regionLevelElem!=null){
					String regionLevelKey = regionLevelElem.getAttribute("RegionLevelKey");
					if(!YFCObject.isVoid(regionLevelKey))
					 regionElement.setAttribute("RegionLevelKey",regionLevelKey);
				}					
				
				// Only the region's attributes survive the import, so each tree node comes back
				// without nested data.
				removeChildElements(regionElement);
				newOutElement.importNode(regionElement);
			}
		} else {
			// this is meant for creating top level node
			newOutElement.setAttribute("RegionSchemaName", "<New_Region>");
		}
		
		// With an empty schema key the result is a bare RegionSchema element that carries only the
		// placeholder name and no regions.
		return newOutDoc;
		
	}
	
	/**
	 * Calls getRegionList through getExposedAPI. A PersonInfo child whose Country is empty is
	 * removed first, so the call is made without that element.
	 */
	public YFCDocument getRegionList(YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		YFCElement ePersonInfo = inElem.getChildElement("PersonInfo");
		if(ePersonInfo != null && YFCCommon.isVoid(ePersonInfo.getAttribute("Country"))) {
			inElem.removeChild(ePersonInfo);
		}
		// ExternalAPIName is set to the same name passed to getExposedAPI; getRegionDetails and
		// getZipCodeRanges follow the same pattern.
		inElem.setAttribute("ExternalAPIName", "getRegionList");
		return getExposedAPI("getRegionList", inDoc);		
	}
	
	/**
	 * Detaches the child nodes of the given element as its children iterator returns them, casting
	 * each one to YFCElement.
	 */
	private void removeChildElements(YFCElement inElem){
		
		YFCElement ChildElem = null;
		Iterator i = inElem.getChildren();
		while(i.hasNext()){
			YFCNode node = (YFCNode)i.next();
			ChildElem = (YFCElement) node;
			inElem.removeChild(ChildElem);
		}
		
		
	}
	
	/**
	 * Returns the region's details, or the input itself when RegionKey is empty, with a MasterData
	 * block added. That block holds region level associations and the COUNTRY common codes. Any
	 * ZipCodeRanges child is dropped, and getZipCodeRanges returns those ranges separately.
	 */
	public YFCDocument getRegionDetails(YFCDocument inDoc) {
		
		YFCElement inElem = inDoc.getDocumentElement();
		
		String regionKey = inElem.getAttribute("RegionKey");

		YFCDocument outDoc = null;
		
		if(!YFCObject.isVoid(regionKey)){
			inElem.setAttribute("ExternalAPIName", "getRegionDetails");
			outDoc = getExposedAPI("getRegionDetails", inDoc);
		}else{
			// With no RegionKey the input becomes the output, so MasterData is imported into the
			// caller's own document.
			outDoc = inDoc;
		}
		
		YFCElement masterDataElem = null;
		
		// begin: master data
		String parentRegionLevelKey = inElem.getAttribute("ParentRegionLevelKey");
		
		// A ParentRegionLevelKey selects association records from getModelDocument under a fixed
		// resource ID. Without one, every region level from listRegionLevel is turned into a
		// RegionLevelAssoc entry.
		if(!YFCObject.isVoid(parentRegionLevelKey)){
			YFCDocument inMasterDataForRegionLevelAssocDoc = YFCDocument.createDocument("RegionLevelAssoc");
			YFCElement inMasterDataForRegionLevelAssocElem = inMasterDataForRegionLevelAssocDoc.getDocumentElement();
			inMasterDataForRegionLevelAssocElem.setAttribute("ResourceIDForMasterData", "YCP00071");
			inMasterDataForRegionLevelAssocElem.setAttribute("ParentRegionLevelKey", parentRegionLevelKey);
		
			YFCDocument outMasterDataForRegionLevelAssocDoc = getModelDocument(inMasterDataForRegionLevelAssocDoc);
			YFCElement outMasterDataForRegionLevelAssocElem = outMasterDataForRegionLevelAssocDoc.getDocumentElement();
			
			// Both branches must leave masterDataElem set, because the Countrys step below uses it
			// without a check.
			masterDataElem = outMasterDataForRegionLevelAssocElem.getChildElement("MasterData");
			
			YFCElement regionLevelAssocs = masterDataElem.getChildElement("RegionLevelAssocs");
			
			if(regionLevelAssocs != null){
				Iterator i = regionLevelAssocs.getChildren();
				while(i.hasNext()){
					
					YFCElement regionLevelAssocElem = (YFCElement)i.next();
					// Name, CanAggregate and AddressFieldAlias are copied up from the nested
					// ParentRegionLevel, each only when non-empty, so values already on the
					// association are not blanked.
					YFCElement parentRegionLevelElem = regionLevelAssocElem.getChildElement("ParentRegionLevel");
					
					if(parentRegionLevelElem != null){
						String regionLevelName = parentRegionLevelElem.getAttribute("RegionLevelName");
						String canAggregate = parentRegionLevelElem.getAttribute("CanAggregate");
						String addressFieldAlias = parentRegionLevelElem.getAttribute("AddressFieldAlias");
						
						if(!YFCObject.isVoid(regionLevelName))
							regionLevelAssocElem.setAttribute("RegionLevelName", regionLevelName);
						if(!YFCObject.isVoid(canAggregate))
							regionLevelAssocElem.setAttribute("CanAggregate", canAggregate);
						if(!YFCObject.isVoid(addressFieldAlias))
							regionLevelAssocElem.setAttribute("AddressFieldAlias", addressFieldAlias);
					}
				}
			}
			
		}else{
			
			// An empty RegionLevel input applies no filter, so listRegionLevel returns every
			// level.
			YFCDocument inRegionLevelListDoc = YFCDocument.createDocument("RegionLevel");
			inRegionLevelListDoc.getDocumentElement();

			YFCDocument outRegionLevelListDoc = invokeAPI("listRegionLevel", inRegionLevelListDoc);
		
			YFCElement outRegionLevelListElem = outRegionLevelListDoc.getDocumentElement();
			
			YFCDocument masterDataDoc = YFCDocument.createDocument("MasterData");
			masterDataElem = masterDataDoc.getDocumentElement();
		
			YFCElement regionLevelAssocsListElem = masterDataElem.createChild("RegionLevelAssocs");
			
			if(outRegionLevelListElem != null){
				Iterator i = outRegionLevelListElem.getChildren();
			
				while(i.hasNext()){
					
					YFCElement regionLevelElem = (YFCElement)i.next();
					
					String canAggregate = regionLevelElem.getAttribute("CanAggregate");
					String regionLevelName = regionLevelElem.getAttribute("RegionLevelName");
					String regionLevelKey = regionLevelElem.getAttribute("RegionLevelKey");
					
					// Unlike the association branch, all four attributes are copied here even when
					// they are empty.
					YFCElement regionLevelAssocElem = regionLevelAssocsListElem.createChild("RegionLevelAssoc");

					regionLevelAssocElem.setAttribute("CanAggregate", canAggregate);
					regionLevelAssocElem.setAttribute("RegionLevelName", regionLevelName);
					regionLevelAssocElem.setAttribute("RegionLevelKey", regionLevelKey);
					regionLevelAssocElem.setAttribute("AddressFieldAlias", regionLevelElem.getAttribute("AddressFieldAlias"));
					
				}
			}
			
		}
		
		// get list of countries
		YFCElement countries = masterDataElem.createChild("Countrys");
		// COUNTRY common codes are listed, and each code element is imported under Countrys in the
		// order returned.
		YFCDocument inCountryListDoc = YFCDocument.createDocument("CommonCode");
		YFCElement inCountryListElem = inCountryListDoc.getDocumentElement();
		inCountryListElem.setAttribute("CodeType", "COUNTRY");
		YFCDocument outCountryListDoc = invokeAPI("listCommonCode", inCountryListDoc);
		YFCElement outCountryListElem = outCountryListDoc.getDocumentElement();
		
		Iterator i = outCountryListElem.getChildren();
		while(i.hasNext()){
			YFCElement country = (YFCElement)i.next();
			countries.importNode(country);
		}
		
		YFCElement outElem = outDoc.getDocumentElement();
		// MasterData is imported into the output root whichever branch built it.
		outElem.importNode(masterDataElem);
		
		// Ranges are removed after the import; the model-data branch leaves the region's root
		// attributes untouched.
		YFCElement ZipCodeRangesElem = outElem.getChildElement("ZipCodeRanges");
		if(ZipCodeRangesElem != null)
			outElem.removeChild(ZipCodeRangesElem);
		
		return outDoc;
		
	}
	

	/**
	 * Returns a ZipCodeRanges document holding the ZipCodeRange children from getRegionDetails for
	 * the given RegionKey, followed by master data from a fixed resource ID. With an empty key,
	 * only the master data is present.
	 */
	public YFCDocument getZipCodeRanges(YFCDocument inDoc) {
		
		YFCElement inElem = inDoc.getDocumentElement();
		String regionKey = inElem.getAttribute("RegionKey");
		
		// A fresh input carrying only RegionKey keeps the caller's other attributes out of the
		// getRegionDetails call.
		YFCDocument newInDoc = YFCDocument.createDocument("Region");
		YFCElement newInElem = newInDoc.getDocumentElement();
		newInElem.setAttribute("RegionKey",regionKey);
		
		YFCDocument outDoc = null;
		
		if(!YFCObject.isVoid(regionKey)){
			newInElem.setAttribute("ExternalAPIName", "getRegionDetails");
			outDoc = getExposedAPI("getRegionDetails", newInDoc);
		}else{
			// The fresh input has no ZipCodeRanges child, so an empty key produces no ranges.
			outDoc = newInDoc; 
		}
		
		YFCElement outElem = outDoc.getDocumentElement();
		YFCElement zipCodeRangesElem = outElem.getChildElement("ZipCodeRanges");

		YFCDocument newOutDoc = YFCDocument.createDocument("ZipCodeRanges");
		YFCElement newOutElem = newOutDoc.getDocumentElement();
		
		YFCElement zipCodeRangeElem = null;
		
		if(zipCodeRangesElem != null){
			Iterator i = zipCodeRangesElem.getChildren();
			while(i.hasNext()){
				zipCodeRangeElem = (YFCElement)i.next();
				newOutElem.importNode(zipCodeRangeElem);
			}
		}
		
		// The master data is fetched whether or not a region key was given.
		YFCDocument inMasterDataDoc = YFCDocument.createDocument("CommonCode");
		YFCElement inMasterDataElem = inMasterDataDoc.getDocumentElement();
		inMasterDataElem.setAttribute("ResourceIDForMasterData", "YCP00080");
		YFCDocument outMasterDataDoc = getModelDocument(inMasterDataDoc);
		YFCElement outMasterDataElem = outMasterDataDoc.getDocumentElement();
		YFCElement masterDataElem = outMasterDataElem.getChildElement("MasterData");
		newOutElem.importNode(masterDataElem);

		
		return newOutDoc;
	}

	/**
	 * Lists region levels with the caller's filter and inverts CanAggregate on each entry, so the
	 * reply shows the opposite of the stored flag.
	 */
	public YFCDocument getRegionLevelList(YFCDocument inDoc){
		
		YFCDocument regionLevelListDoc = invokeAPI("listRegionLevel", inDoc);
		YFCElement regionLevelListElem = regionLevelListDoc.getDocumentElement();
		YFCElement regionLevelElem = null;
		
		Iterator i = regionLevelListElem.getChildren();

		while(i.hasNext()){
			 regionLevelElem = (YFCElement)i.next();
			 String canAggregate = regionLevelElem.getAttribute("CanAggregate");
			 // Y becomes N; N, an empty value or any other value becomes Y. Example: stored Y is
			 // returned as N, and a missing flag is returned as Y.
			 if(YFCCommon.equals(canAggregate,"Y")){
				 regionLevelElem.setAttribute("CanAggregate", "N");
			 }else{
				 regionLevelElem.setAttribute("CanAggregate", "Y");				 
			 }
		}
		
		return regionLevelListDoc;
	}

	/**
	 * Sends the input to modifyRegionLevel unchanged and inverts CanAggregate only on the returned
	 * element, with the same Y-to-N, else-Y rule as getRegionLevelList.
	 */
	public YFCDocument modifyRegionLevel(YFCDocument inDoc){
		
		YFCDocument regionLevelDoc = invokeAPI("modifyRegionLevel", inDoc);
		YFCElement regionLevelElem = regionLevelDoc.getDocumentElement();
		String canAggregate = regionLevelElem.getAttribute("CanAggregate");
		if(YFCCommon.equals(canAggregate,"Y")){
			regionLevelElem.setAttribute("CanAggregate", "N");
		 }else{
			 regionLevelElem.setAttribute("CanAggregate", "Y");				 
		 }

		return regionLevelDoc;
	
	}

	/**
	 * Sends the input to createRegionLevel unchanged and inverts CanAggregate only on the returned
	 * element, with the same rule as getRegionLevelList.
	 */
	public YFCDocument createRegionLevel(YFCDocument inDoc){
		
		YFCDocument regionLevelDoc = invokeAPI("createRegionLevel", inDoc);
		YFCElement regionLevelElem = regionLevelDoc.getDocumentElement();
		String canAggregate = regionLevelElem.getAttribute("CanAggregate");
		if(YFCCommon.equals(canAggregate,"Y")){
			regionLevelElem.setAttribute("CanAggregate", "N");
		 }else{
			 regionLevelElem.setAttribute("CanAggregate", "Y");				 
		 }

		return regionLevelDoc;
	
	}

	/**
	 * Prepares a form for a new level: adds empty child and parent association lists, lists every
	 * region level, names each entry, and imports the whole list under MasterData.
	 */
	private void getRegionLevelsForCreate(YFCElement inElem){
		
		inElem.createChild("ChildRegionLevelAssocList");
		inElem.createChild("ParentRegionLevelAssocList");
		
		YFCDocument regionLevelAssocInDoc = YFCDocument.createDocument("RegionLevelAssoc");
		regionLevelAssocInDoc.getDocumentElement();
		
		YFCDocument regionLevelInDoc = YFCDocument.createDocument("RegionLevel");

		YFCDocument regionLevelListDoc = invokeAPI("listRegionLevel", regionLevelInDoc);
		YFCElement regionLevelListElem = regionLevelListDoc.getDocumentElement();

		// setChildRegionLevelName makes one getRegionLevel call per listed level, so the cost
		// grows with the number of levels.
		setChildRegionLevelName(regionLevelListElem);
		
		YFCElement masterDataElem = inElem.getChildElement("MasterData", true);
		masterDataElem.importNode(regionLevelListElem);
		
		return;
	}
	
	/**
	 * With an empty RegionLevelKey, returns the input with master data and the full level list.
	 * Otherwise returns the getRegionLevel output with names filled into its child associations,
	 * and a MasterData list of every region level except this level and all of its ancestors.
	 */
	public YFCDocument getRegionLevelDetails(YFCDocument inDoc){
		
		YFCElement inElem = inDoc.getDocumentElement();
		if(YFCObject.isVoid(inElem.getAttribute("RegionLevelKey"))){
			// refreshMasterData runs before getRegionLevelsForCreate, which then imports the level
			// list under the MasterData child.
			refreshMasterData(inDoc); 
			getRegionLevelsForCreate(inElem);
			return inDoc;
		}
		
		YFCDocument outDoc = invokeAPI("getRegionLevel", inDoc);
		YFCElement outElem = outDoc.getDocumentElement();
		
		String regionLevelKey = outElem.getAttribute("RegionLevelKey");
		
		YFCDocument excludedRegionLevelsDoc = YFCDocument.createDocument("ExcludedRegionLevels");
		YFCElement excludedRegionLevelsElem = excludedRegionLevelsDoc.getDocumentElement();
				
		// The level itself is the first exclusion.
		YFCElement regionLevelAssocElem = excludedRegionLevelsElem.createChild("RegionLevelAssoc");
		regionLevelAssocElem.setAttribute("RegionLevelKey", regionLevelKey);
				
		YFCDocument regionLevelAssocInDoc = YFCDocument.createDocument("RegionLevelAssoc");
		YFCElement regionLevelAssocInElem = regionLevelAssocInDoc.getDocumentElement();
		// This element is shared query state: processParentRegionLevels overwrites its
		// RegionLevelKey at each step and sends its owner document to listRegionLevelAssoc.
		regionLevelAssocInElem.setAttribute("RegionLevelKey", regionLevelKey);

		// walk through all the parents and add them to excludedRegionLevelsElem
		
		
		YFCElement directRegionLevelParentList = outElem.getChildElement("ParentRegionLevelAssocList");
		
		if(directRegionLevelParentList != null ) {
			// Example: level C has parent B and B has parent A, so the exclusions become C, B, A.
			processParentRegionLevels(directRegionLevelParentList, excludedRegionLevelsElem, regionLevelAssocInElem);
		}
		
		YFCDocument regionLevelInDoc = YFCDocument.createDocument("RegionLevel");
		YFCDocument regionLevelListDoc = invokeAPI("listRegionLevel", regionLevelInDoc);
		YFCElement regionLevelListElem = regionLevelListDoc.getDocumentElement();
		
		// For each excluded key, the full level list is scanned and matching entries are removed.
		// A key excluded twice is harmless, because the second scan finds nothing left to remove.
		Iterator i = excludedRegionLevelsElem.getChildren();
		while(i.hasNext()){
			YFCElement excludedRegionLevelElem = (YFCElement)i.next();
			String excludedRegionLevelKey = excludedRegionLevelElem.getAttribute("RegionLevelKey");
			Iterator j = regionLevelListElem.getChildren();
			while(j.hasNext()){
				YFCElement regionLevelElem = (YFCElement)j.next();
				String availableRegionLevelKey = regionLevelElem.getAttribute("RegionLevelKey");
				if(YFCCommon.equals(excludedRegionLevelKey, availableRegionLevelKey)){
					regionLevelListElem.removeChild(regionLevelElem);
				}
			}
		}		

		// The getRegionLevel output must carry ChildRegionLevelAssocList; each entry gets its
		// RegionLevelName through a separate getRegionLevel call.
		setChildRegionLevelName(outElem.getChildElement("ChildRegionLevelAssocList"));
				
		// The caller's ResourceIDForMasterData is placed on the output before refreshMasterData
		// receives that document.
		if(inElem.hasAttribute("ResourceIDForMasterData")){
			outDoc.getDocumentElement().setAttribute("ResourceIDForMasterData", inElem.getAttribute("ResourceIDForMasterData"));
		}
		refreshMasterData(outDoc);
		YFCElement masterData = outDoc.getDocumentElement().getChildElement("MasterData");
		// MasterData must exist after refreshMasterData; the filtered level list is imported into
		// it.
		masterData.importNode(regionLevelListElem);
		return outDoc;
	}

	/**
	 * For each entry, looks up the level by RegionLevelKey and writes its RegionLevelName back
	 * onto the entry. This works for association lists and for plain level lists, because both
	 * carry RegionLevelKey.
	 */
	private void setChildRegionLevelName(YFCElement childRegionLevelAssocList){
		Iterator i = childRegionLevelAssocList.getChildren();
		while(i.hasNext()){
			
			YFCElement regionLevelAssoc = (YFCElement)i.next();
			
			String regionLevelKey = regionLevelAssoc.getAttribute("RegionLevelKey");
			YFCDocument inDoc = YFCDocument.createDocument("RegionLevel");
			YFCElement inElem = inDoc.getDocumentElement();
			inElem.setAttribute("RegionLevelKey", regionLevelKey);
			YFCDocument outDoc = invokeAPI("getRegionLevel", inDoc);
			YFCElement outElem = outDoc.getDocumentElement();
			String regionLevelName = outElem.getAttribute("RegionLevelName");
			
			regionLevelAssoc.setAttribute("RegionLevelName",regionLevelName); 
			
		}
		
	}
	/**
	 * Depth-first walk. For each direct parent association, adds its ParentRegionLevelKey to the
	 * exclusions, lists that parent's own associations, and recurses into them. It stops on a
	 * branch when a returned list has no children. A level reachable along two paths is added
	 * twice.
	 */
	private void processParentRegionLevels(YFCElement directRegionLevelParentList, YFCElement excludedRegionLevelsElem, YFCElement regionLevelAssocInElem){

		YFCElement regionLevelAssocElem = null;
		// browse throught the parent regions and add them to the excluded list
		Iterator i = directRegionLevelParentList.getChildren();
		while(i.hasNext()){
			YFCElement directRegionLevelParentElem = (YFCElement)i.next();
			String parentRegionLevelKey = directRegionLevelParentElem.getAttribute("ParentRegionLevelKey");
			regionLevelAssocElem = excludedRegionLevelsElem.createChild("RegionLevelAssoc");
			regionLevelAssocElem.setAttribute("RegionLevelKey", parentRegionLevelKey);
			// Recursion leaves a deeper key in the shared element, but each sibling pass sets its
			// own key again before querying, so every query uses the right key.
			regionLevelAssocInElem.setAttribute("RegionLevelKey", parentRegionLevelKey); 
			
			// Entries in the returned list carry the ParentRegionLevelKey that the next recursion
			// level reads.
			YFCElement parentRegionLevelAssocListElem = getParentRegionLevelList(regionLevelAssocInElem);
			
			if(parentRegionLevelAssocListElem!=null){
				processParentRegionLevels(parentRegionLevelAssocListElem, excludedRegionLevelsElem, regionLevelAssocInElem);				
			}
		}
	}

	/**
	 * Sends the whole owner document of the given element, here holding only RegionLevelKey, to
	 * listRegionLevelAssoc, and returns the root element of the result.
	 */
	private YFCElement getParentRegionLevelList(YFCElement regionLevelAssocInElem){
		YFCDocument regionLevelAssocInDoc = regionLevelAssocInElem.getOwnerDocument();
		YFCDocument regionLevelAssocListOutDoc = invokeAPI("listRegionLevelAssoc", regionLevelAssocInDoc);
		return regionLevelAssocListOutDoc.getDocumentElement();
	}
	
	/**
	 * Joins the flattened usage from getRegionUsageDetails with the MasterData child from
	 * getRegionUsageMasterData, keyed by the input's Purpose, CallingOrganizationCode and FormId.
	 */
	public YFCDocument getRegionUsageList(YFCDocument inDoc){
		
		YFCElement inElem = inDoc.getDocumentElement();

		String purpose = inElem.getAttribute("Purpose");
		String formId = inElem.getAttribute("FormId");
		String orgCode = inElem.getAttribute("CallingOrganizationCode");
		YFCDocument regionUsageListDoc = getRegionUsageDetails(inDoc);

		YFCElement regionUsageListElem = regionUsageListDoc.getDocumentElement();
		
		YFCDocument outMasterDataDoc = getRegionUsageMasterData(purpose, orgCode, formId);
		YFCElement outMasterDataElem = outMasterDataDoc.getDocumentElement();

		YFCElement masterDataElem = outMasterDataElem.getChildElement("MasterData");
		
		regionUsageListElem.importNode(masterDataElem);
	
		return regionUsageListDoc;
	}

	/**
	 * Lists usages with the input as given, then flattens each record into prefixed schema and
	 * usage keys chosen by ItemGroupCode DS, PS or PROD. With purpose ANALYTICS, any record that
	 * is not DS or PS goes to the Analytic attributes before PROD is checked. Example: purpose
	 * ANALYTICS with ItemGroupCode PROD sets AnalyticRegionSchema, not PRODRegionSchema. A later
	 * record of the same group overwrites an earlier one, and records matching no branch are
	 * ignored.
	 */
	public YFCDocument getRegionUsageDetails(YFCDocument inDoc){

		YFCElement inElem = inDoc.getDocumentElement();
		String purpose = inElem.getAttribute("Purpose");
		String orgCode = inElem.getAttribute("CallingOrganizationCode");

		YFCDocument regionUsageListDoc = invokeAPI("listRegionUsage", inDoc);
		
		YFCDocument outDoc = YFCDocument.createDocument("RegionUsage");
		YFCElement outElem = outDoc.getDocumentElement();
		outElem.setAttribute("Purpose", purpose);
		// The caller's CallingOrganizationCode is returned as OrganizationCode, the name that
		// saveRegionUsage reads.
		outElem.setAttribute("OrganizationCode", orgCode);

		YFCElement regionUsageListElem = regionUsageListDoc.getDocumentElement();

		if(regionUsageListElem != null){
			Iterator i = regionUsageListElem.getChildren();
		
			while(i.hasNext()){
			
				YFCElement regionUsageElem = (YFCElement)i.next();
				
				String itemGroupCode = regionUsageElem.getAttribute("ItemGroupCode");
				String regionSchemaKey = regionUsageElem.getAttribute("RegionSchemaKey");
				String regionUsageKey = regionUsageElem.getAttribute("RegionUsageKey");

				if(YFCCommon.equals(itemGroupCode,"DS")) {
					outElem.setAttribute("DSRegionSchema", regionSchemaKey);
					outElem.setAttribute("DSRegionUsageKey", regionUsageKey);			
				} else if(YFCCommon.equals(itemGroupCode,"PS")) {
					outElem.setAttribute("PSRegionSchema", regionSchemaKey);
					outElem.setAttribute("PSRegionUsageKey", regionUsageKey);			
				} else if(YFCCommon.equals(purpose,"ANALYTICS")){
					outElem.setAttribute("AnalyticRegionSchema", regionSchemaKey);
					outElem.setAttribute("AnalyticRegionUsageKey", regionUsageKey);			
				} else if(YFCCommon.equals(itemGroupCode,"PROD")) {
					outElem.setAttribute("PRODRegionSchema", regionSchemaKey);
					outElem.setAttribute("PRODRegionUsageKey", regionUsageKey);			
				}
			}
		}
		return  outDoc;
	}

	/**
	 * formId is used as the master data resource ID; CallingOrganizationCode is added only when
	 * the purpose is RESOURCE_POOL.
	 */
	public YFCDocument getRegionUsageMasterData(String purpose, String orgCode, String formId){
		YFCDocument inMasterDataDoc = YFCDocument.createDocument("RegionSchema");
		YFCElement inMasterDataElem = inMasterDataDoc.getDocumentElement();
		if(YFCObject.equals(purpose, "RESOURCE_POOL")){
			inMasterDataElem.setAttribute("CallingOrganizationCode", orgCode);
		}
		inMasterDataElem.setAttribute("ResourceIDForMasterData", formId);
		YFCDocument outMasterDataDoc = getModelDocument(inMasterDataDoc);
		return outMasterDataDoc;
		
	}	
	
	/**
	 * Handles each prefixed pair the same way: a non-empty schema is saved through
	 * modifyRegionUsage, and an empty schema with a usage key leads to a delete. COUNT and
	 * ANALYTICS pairs are handled only for those purposes and are saved with item group PROD. The
	 * method returns the caller's input document.
	 */
	public YFCDocument saveRegionUsage(YFCDocument inDoc){

		YFCElement inElem = inDoc.getDocumentElement();
		String purpose = inElem.getAttribute("Purpose");
		String orgCode = inElem.getAttribute("OrganizationCode");
		
		String dsRegionSchema = inElem.getAttribute("DSRegionSchema");
		String dsRegionUsageKey = inElem.getAttribute("DSRegionUsageKey");

		String psRegionSchema = inElem.getAttribute("PSRegionSchema");
		String psRegionUsageKey = inElem.getAttribute("PSRegionUsageKey");

		String prodRegionSchema = inElem.getAttribute("PRODRegionSchema");
		String prodRegionUsageKey = inElem.getAttribute("PRODRegionUsageKey");

		String countRegionSchema = inElem.getAttribute("COUNTRegionSchema");
		String countRegionUsageKey = inElem.getAttribute("COUNTRegionUsageKey");

		String analyticRegionSchema = inElem.getAttribute("AnalyticRegionSchema");
		String analyticRegionUsageKey = inElem.getAttribute("AnalyticRegionUsageKey");
		
		YFCDocument outDoc = YFCDocument.createDocument("OutDoc");

		if(!YFCObject.isVoid(dsRegionSchema)){
			outDoc = modifyRegionUsage(purpose, orgCode, dsRegionSchema, dsRegionUsageKey, "DS");
		} else if (!YFCObject.isVoid(dsRegionUsageKey)){
			outDoc = deleteRegionUsage(dsRegionUsageKey);
		}

		if(!YFCObject.isVoid(psRegionSchema)){
			outDoc = modifyRegionUsage(purpose, orgCode, psRegionSchema, psRegionUsageKey, "PS");
		} else if (!YFCObject.isVoid(psRegionUsageKey)){
			outDoc = deleteRegionUsage(psRegionUsageKey);
		}

		// Both branches make the same call, so a PROD schema is saved for any purpose; a delete
		// happens only when the PROD schema is empty.
		if(!YFCObject.isVoid(prodRegionSchema) && YFCCommon.equals(purpose,"SELLING")){
			outDoc = modifyRegionUsage(purpose, orgCode, prodRegionSchema, prodRegionUsageKey, "PROD");
		} else if(!YFCObject.isVoid(prodRegionSchema)){
			outDoc = modifyRegionUsage(purpose, orgCode, prodRegionSchema, prodRegionUsageKey, "PROD");
		} else if (!YFCObject.isVoid(prodRegionUsageKey)){
			outDoc = deleteRegionUsage(prodRegionUsageKey);
		}

		if(YFCObject.equals(purpose, "COUNT")){
			if(!YFCObject.isVoid(countRegionSchema)){
				// Example: purpose COUNT, COUNTRegionSchema S1 and no usage key call
				// createRegionUsage with ItemGroupCode PROD.
				outDoc = modifyRegionUsage(purpose, orgCode, countRegionSchema, countRegionUsageKey, "PROD");
			} else if (!YFCObject.isVoid(countRegionUsageKey)){
				outDoc = deleteRegionUsage(countRegionUsageKey);
			}
		}

		if(YFCObject.equals(purpose, "ANALYTICS")){
			if(!YFCObject.isVoid(analyticRegionSchema)){
				outDoc = modifyRegionUsage(purpose, orgCode, analyticRegionSchema, analyticRegionUsageKey, "PROD");
			} else if (!YFCObject.isVoid(analyticRegionUsageKey)){
				outDoc = deleteRegionUsage(analyticRegionUsageKey);
			}
		}
		
		return inDoc;
	}
	
	/**
	 * Deletes one usage record, identified only by its RegionUsageKey.
	 */
	private YFCDocument deleteRegionUsage(String regionUsageKey){
		YFCDocument regionUsageInDoc = YFCDocument.createDocument("RegionUsage");
		YFCElement regionUsageInElem = regionUsageInDoc.getDocumentElement();
		regionUsageInElem.setAttribute("RegionUsageKey", regionUsageKey);
		YFCDocument outDoc = invokeAPI("deleteRegionUsage", regionUsageInDoc);	
		return outDoc;
	}

	/**
	 * Builds one RegionUsage record. A non-empty usage key selects modifyRegionUsage, and an empty
	 * key selects createRegionUsage.
	 */
	private YFCDocument modifyRegionUsage(String purpose, String orgCode, String regionSchema, 
			String regionUsageKey, String itemGroupCode){

		YFCDocument regionUsageInDoc = YFCDocument.createDocument("RegionUsage");
		
		YFCElement regionUsageInElem = regionUsageInDoc.getDocumentElement();
		regionUsageInElem.setAttribute("RegionSchemaKey", regionSchema);
		regionUsageInElem.setAttribute("Purpose", purpose);
		regionUsageInElem.setAttribute("ItemGroupCode", itemGroupCode);
		regionUsageInElem.setAttribute("OrganizationCode", orgCode);
		
		YFCDocument outDoc = YFCDocument.createDocument("OutDoc");
		
		if(!YFCObject.isVoid(regionUsageKey)){
			regionUsageInElem.setAttribute("RegionUsageKey", regionUsageKey);
			outDoc = invokeAPI("modifyRegionUsage", regionUsageInDoc);
		}else{
			outDoc = invokeAPI("createRegionUsage", regionUsageInDoc);
		}
		
		return outDoc;
	
	}


	/**
	 * Finds the public method of YSCApiImpl named apiName that takes a YFSEnvironment and a DOM
	 * Document. It invokes that method on a new instance with the current environment and wraps
	 * the DOM result in a YFCDocument. An unknown name raises a YFCException wrapping
	 * NoSuchMethodException.
	 */
	public  YFCDocument getExposedAPI(String apiName, YFCDocument inputDoc) throws YFCException{
        
        // Calls the named API directly on YSCApiImpl via reflection, passing the current environment.
        Object[] oParams = new Object[]{getContext().getEnvironment(), inputDoc.getDocument()};

        YSCApiImpl oApi = new YSCApiImpl();
        Method methodRequested;
        try {
            methodRequested = oApi.getClass().getMethod(apiName, new Class[] {YFSEnvironment.class, Document.class});

        } catch (NoSuchMethodException e) {
            throw new YFCException(e);
        }

        Document outDoc;
        outDoc = null;
        try {
            outDoc = (Document) methodRequested.invoke(oApi, oParams);

            // A null result is passed back as null; the callers in this class call
            // getDocumentElement on the reply directly.
            if(outDoc == null) return null;

            return YFCDocument.getDocumentFor(outDoc);
        } catch (YFCException yfcex) {
            // Method.invoke wraps exceptions from the target, so a YFCException caught here comes
            // from outside the target call, such as the wrapping step, and is rethrown without
            // being wrapped again.
            throw yfcex;
        } catch (InvocationTargetException iex) {
            Throwable oT = iex.getTargetException();
            // An Exception thrown inside the target is unwrapped and wrapped in YFCException; an
            // Error is wrapped together with its InvocationTargetException.
            if(oT instanceof Exception) {
                throw new YFCException((Exception)oT);
            } else {
                throw new YFCException(iex);
            }
        } catch (Exception ex) {
            throw new YFCException(ex);
        }
        
	}

	
}
