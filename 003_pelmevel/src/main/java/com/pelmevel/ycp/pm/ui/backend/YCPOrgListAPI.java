/*
 * Builds the model document for an organization list screen from the inherited master data and
 * flags whether multi-schema support is on. getModelDocument only adds that flag to the root
 * element. getModelDoc also drops Role entries under MasterData/Roles whose RoleKey is TEMPLATE,
 * compared case-insensitively, before setting the same flag.
 */
package com.pelmevel.ycp.pm.ui.backend;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class YCPOrgListAPI extends YCPGenericMasterData {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);
		
	public YFCDocument getModelDocument(YFCDocument inDoc){
		YFCDocument outDoc = super.getModelDocument(inDoc);
		YFCElement outElem = outDoc.getDocumentElement();
		outElem.setAttribute("MultiSchemaEnabled",ColonyUtil.isEnabled());
		return outDoc;
	}

	public YFCDocument getModelDoc(YFCDocument inDoc){
		YFCDocument outDoc = super.getModelDocument(inDoc);
		YFCElement rootElem = outDoc.getDocumentElement();
		YFCElement masterDataElem = rootElem.getChildElement("MasterData");
		YFCElement roleListElem = masterDataElem.getChildElement("Roles");
		// The Roles element is checked with isVoid before its children are walked, so a model
		// without it passes through with only the flag added.
		if (!YFCCommon.isVoid(roleListElem))
		{
			Iterator<YFCElement> i = roleListElem.getChildren( "Role" );
			while( i.hasNext() )
			{
				YFCElement roleElem = i.next();
				if(YFCCommon.equalsIgnoreCase(roleElem.getAttribute("RoleKey"),"TEMPLATE"))
				{
					roleListElem.removeChild(roleElem);
				}
			}
		}
		rootElem.setAttribute("MultiSchemaEnabled",ColonyUtil.isEnabled());
		return outDoc;
	}
}
