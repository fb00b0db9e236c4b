/*
 * Reads and saves single categories for the UI. getCategoryDetails takes the first Category
 * element of the request and, when it has a CategoryKey, loads details through YCMCategoryManager;
 * otherwise it echoes the element. It wraps the result in CategoryList, optionally refreshes
 * master data, and moves MasterData under the Category. setAddlAttribDefaults then adds one
 * element per master-data attribute code, valued through getDBNodeForAddlAttrib. setCategoryXML
 * resolves an organization code and drops valueless additional attributes. It then creates or
 * modifies depending on CategoryKey, and after a create it reads back the new key and path with a
 * WHERE clause built through escapeQuotes.
 */
package com.pelmevel.ycm.ui.backend;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycm.business.YCMCategoryManager;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

/**
 * Class to represents the APIs for the Category Info
 * 
 * 
 */
public class YCMCategoryDtlAPI extends YCPGenericMasterData
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMCategoryDtlAPI.class);

	public YCMCategoryDtlAPI() 
	{
		if (YFCLogManager.verboseEnabled)
			cat.verbose("YCMCategoryDtlAPI- No Parameters");

	}//end of YCMCategoryDtlAPI()


	/**
	 * Method to Get Category Details
	 * 
	 * @param inDoc YFCDocument
	 * @return YFCDocument
	 */
	public YFCDocument getCategoryDetails(YFCDocument inDoc) 
	{
		cat.beginTimer("getCategoryDetails");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(inDoc));

		try 
		{
			YFSContext oCtx = getContext();
			oCtx.setProgID("YCMCategoryDtlApi");
			//Get Category Details
			YFCDocument outDoc = null;
			// This empty document is replaced by the manager's result whenever a CategoryKey is
			// present.
			YFCDocument tempOutputDoc = YFCDocument.createDocument();
			outDoc = YFCDocument.createDocument("CategoryList");
			YCMCategoryManager oCatMgr = new YCMCategoryManager();

			outDoc.setLocale(oCtx.getYFCLocale());
			// Only the first Category anywhere in the request is used; it is copied into a fresh
			// document so the manager receives a document whose root is that Category.
			YFCElement inDocElement = (YFCElement) inDoc.getElementsByTagName("Category").item(0);
			YFCDocument dtlInputDoc = YFCDocument.createDocument();
			YFCElement dtlNode  = dtlInputDoc.importNode( inDocElement, true );
			dtlInputDoc.appendChild( dtlNode );

			// With a CategoryKey the stored category is loaded; without one the request element
			// itself is echoed into the CategoryList.
			if (YFCUtils.isVoid(inDocElement.getAttribute("CategoryKey")) == false)
			{
				tempOutputDoc = oCatMgr.getCategoryDetails(oCtx, dtlInputDoc);
				if(tempOutputDoc != null)
				{
					// The loaded category's key is mirrored onto the CategoryList root.
					outDoc.getDocumentElement().setAttribute("CategoryKey",tempOutputDoc.getDocumentElement().getAttribute("CategoryKey"));
				}
				outDoc.getDocumentElement().appendChild(outDoc.importNode(tempOutputDoc.getDocumentElement(), true));
			}
			else
			{
				outDoc.getDocumentElement().appendChild(outDoc.importNode(inDocElement, true));	
			}
			if (inDocElement.hasAttribute("ResourceIDForMasterData")) 
			{
				outDoc.getDocumentElement().setAttribute("ResourceIDForMasterData",inDocElement.getAttribute("ResourceIDForMasterData"));
				// The category's own OrganizationCode is handed to refreshMasterData as
				// CallingOrganizationCode on the root.
				outDoc.getDocumentElement().setAttribute("CallingOrganizationCode",inDocElement.getAttribute("OrganizationCode"));
				super.refreshMasterData(outDoc);
			}

			YFCElement rootElement = outDoc.getDocumentElement();
			// MasterData is searched anywhere under the root but then appended to Category,
			// because setAddlAttribDefaults looks only at Category's direct children.
			YFCElement mstrDataElement = (YFCElement)rootElement.getElementsByTagName("MasterData").item(0);
			YFCElement category = rootElement.getChildElement("Category");
			if(category != null && mstrDataElement != null) 
			{
				category.appendChild(mstrDataElement);
			}
			setAddlAttribDefaults(category);
			return outDoc;
		}
		finally 
		{
			cat.endTimer("getCategoryDetails");
		}
	}

	/**
	 * 
	 * @param element YFCElement
	 * 
	 */
	private void setAddlAttribDefaults(YFCElement element) 
	{
		// Adds display elements under MasterData/CategoryAdditionalAttributes, one per master
		// code. Example: a code with CodeValue "Color" and an AdditionalAttribute with Name
		// "Color" and Value "Red" yields an element tagged Color with Name "Color", the code's
		// CodeShortDescription and Value "Red". Without MasterData the method returns before
		// changing anything.
		cat.beginTimer("setAddlAttribDefaults");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose("Parameters:" + YFCLogUtil.toString(element));
		}//end if
		try
		{
			YFCElement addlAttribTypes = element.getChildElement("AdditionalAttributeList");
			YFCElement mstrData = element.getChildElement("MasterData");
			YFCElement mstrElems = null;
			YFCElement fromDB = null;
			YFCElement mstrElem = null;
			YFCElement newElem = null;

			if (mstrData == null)
			{
				// No Master Data
				return;
			} else
			{
				mstrElems = mstrData.getChildElement("CategoryAdditionalAttributes");
			}

			YFCDocument curDoc = element.getOwnerDocument();

			for (Iterator i = mstrElems.getChildren(); i.hasNext();)
			{
				mstrElem = (YFCElement) i.next();
				if (addlAttribTypes != null)
				{
					// When the category has no AdditionalAttributeList, fromDB stays null, so no
					// element gets a Value.
					fromDB = getDBNodeForAddlAttrib(mstrElem, addlAttribTypes);
				}

				// CodeValue is used as a tag name, so each code value must be a legal XML element
				// name.
				newElem = curDoc.createElement(mstrElem.getAttribute("CodeValue"));
				newElem.setAttribute("Name", mstrElem.getAttribute("CodeValue"));
				newElem.setAttribute("CodeShortDescription", mstrElem.getAttribute("CodeShortDescription"));
				if (fromDB != null)
				{
					newElem.setAttribute("Value", fromDB.getAttribute("Value"));
				}

				mstrElems.appendChild(newElem);
			}
		} finally
		{
			cat.endTimer("setAddlAttribDefaults");
		}

	}

	/**
	 * 
	 * @param mstrElem YFCElement
	 * @param addlAttribTypes YFCElement
	 * @return YFCElement
	 */
	private YFCElement getDBNodeForAddlAttrib(YFCElement mstrElem, YFCElement addlAttribTypes) 
	{
		// A linear scan that returns the first AdditionalAttribute whose Name equals the code's
		// CodeValue, or null when none matches.
		cat.beginTimer("getDBNodeForAddlAttrib");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose("Parameters:" + YFCLogUtil.toString(mstrElem) + ":" + YFCLogUtil.toString(addlAttribTypes));
		}
		YFCElement dbElem = null;
		YFCElement retValElem = null;

		String mstrAttribName = null;
		String dbAttribName = null;
		try
		{
			for (Iterator i = addlAttribTypes.getChildren(); i.hasNext();)
			{
				dbElem = (YFCElement) i.next();
				dbAttribName = dbElem.getAttribute("Name");
				mstrAttribName = mstrElem.getAttribute("CodeValue");
				if (YFCUtils.equals(mstrAttribName, dbAttribName))
				{
					retValElem = dbElem;
					break;
				}
			}

			return retValElem;
		}finally
		{
			cat.endTimer("getDBNodeForAddlAttrib");
		}
	}


	public YFCDocument setCategoryXML(YFCDocument inDoc){
		cat.beginTimer("setCategoryXML");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(inDoc));
		try{
			YFSContext oCtx = getContext();
			oCtx.setProgID("YCMCategoryDtlApi");
			YCMCategoryManager oCatMgr = new YCMCategoryManager();
			// The request must wrap the category in a root element, because the Category is read
			// as a child of that root.
			YFCElement inRoot = inDoc.getDocumentElement();
			YFCElement category = inRoot.getChildElement("Category");
			if(category == null){
				throw new YFCException("YFS10013");
			}
			// Resolution order: CallingOrganizationCode, then getOrganizationCode(), then the root
			// OrganizationCode. The result overwrites whatever OrganizationCode the Category
			// carried.
			String defaultOrganization = inRoot.getAttribute("CallingOrganizationCode");
			if(YFCUtils.isVoid(defaultOrganization)){
				defaultOrganization = this.getOrganizationCode();
			}
			if(YFCUtils.isVoid(defaultOrganization)){
				defaultOrganization = inRoot.getAttribute("OrganizationCode");
			}
			category.setAttribute("OrganizationCode",defaultOrganization);
			// Valueless additional attributes are removed before either create or modify receives
			// the document.
			removeBlankAdditionalAttr(category);
			String categoryKey = category.getAttribute("CategoryKey");
			// A void CategoryKey means create; any client-supplied CategoryPath is dropped first,
			// and the stored key and path are read back afterwards.
			if(YFCUtils.isVoid(categoryKey)){
				if(category.hasAttribute("CategoryPath") == true){
					category.removeAttribute("CategoryPath");
				}
				oCatMgr.createCategory(oCtx, inDoc);
				// Example: organization "A'B", CategoryID "C1" and domain key "D1" give WHERE
				// ORGANIZATION_CODE = 'A''B' AND CATEGORY_ID = 'C1' AND CATEGORY_DOMAIN_KEY =
				// 'D1'.
				String sWhere = " WHERE ORGANIZATION_CODE = '"+ escapeQuotes(defaultOrganization) +"' " +
				"AND CATEGORY_ID = '"+ escapeQuotes(category.getAttribute("CategoryID")) +"' " +
				"AND CATEGORY_DOMAIN_KEY = '"+ escapeQuotes(category.getAttribute("CategoryDomainKey")) +"' ";
				// A parent key, when present, narrows the lookup to categories under that parent.
				if(!YFCCommon.isVoid(category.getAttribute("ParentCategoryKey"))){
					sWhere += " AND PARENT_CATEGORY_KEY= '" + escapeQuotes(category.getAttribute("ParentCategoryKey")) + "' ";
				}
				try{
					YFS_Category oCat = (YFS_Category) YFS_CategoryDBHome.getInstance().selectWithWhere(oCtx,sWhere);
					// This exception is thrown inside the surrounding try, so the catch below
					// takes it; a missing row only prints a stack trace, and inDoc is returned
					// without CategoryKey or CategoryPath.
					if(oCat == null){
						throw new YFCException("YFS10001");
					}else{
						category.setAttribute("CategoryKey",oCat.getCategory_Key());
						category.setAttribute("CategoryPath",oCat.getCategory_Path());
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}else{
				// With a key present, the existing category is modified; no read-back happens.
				oCatMgr.modifyCategory(oCtx, inDoc);
			}
			inDoc.setLocale(oCtx.getYFCLocale());
			// The caller gets its own request document back, mutated with the resolved
			// organization, any new key and path, and the context locale.
			return inDoc;
		}
		finally{
			cat.endTimer("setCategoryXML");			
		}
	}

	// Doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeQuotes(String value){
		// Example: "O'Hara" becomes "O''Hara"; null stays null, which the string concatenation in
		// setCategoryXML renders as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	private void removeBlankAdditionalAttr(YFCElement elemItem){
		// Removes AdditionalAttribute children that have a Name but no Value, DoubleValue or
		// IntegerValue; entries without a Name and other tags are kept.
		YFCElement elemAddAttrList = elemItem.getChildElement("AdditionalAttributeList");
		if(elemAddAttrList != null){
			YFCElement elemAddAttr = null;
			for(Iterator i = elemAddAttrList.getChildren(); i.hasNext();){
				elemAddAttr = (YFCElement)i.next();
				if(elemAddAttr.getTagName().equals("AdditionalAttribute") == true){
					if(!YFCCommon.isVoid(elemAddAttr.getAttribute("Name")) && YFCCommon.isVoid(elemAddAttr.getAttribute("Value")) &&
							YFCCommon.isVoid(elemAddAttr.getAttribute("DoubleValue")) && YFCCommon.isVoid(elemAddAttr.getAttribute("IntegerValue"))){
						elemAddAttrList.removeChild(elemAddAttr);
					}
				}
			}
		}
	}
	
}
