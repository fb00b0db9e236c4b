/*
 * Before the base class reads safety factor definitions, each SafetyFactorDefinition under the
 * first SafetyFactorDefinitions element goes through validateAndMassageInputXML. The unchanged ele
 * is then passed to the base reader.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Class_Item_AttrBase;
import com.pelmevel.shared.dbi.YFS_Class_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Sku_Safety_Factor_Defn;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;

import java.util.Iterator;

public class YFS_Class_Item_AttrImpl extends YFS_Class_Item_Attr {
	@Override
	public void readSafetyFactorDefinitionsXML(YFCElement ele,
	        YFS_Class_Item_AttrBase oAttrBase) {
		YFCNodeList sfDefnNodeList = ele
		        .getElementsByTagName("SafetyFactorDefinitions");
		// Only the first SafetyFactorDefinitions element is used. With none present, no element is
		// checked.
		if (sfDefnNodeList.getLength() > 0) {
			YFCElement sfDefns = (YFCElement) sfDefnNodeList.item(0);

			YFCNodeList sfNodeList = sfDefns
			        .getElementsByTagName("SafetyFactorDefinition");
			if (sfNodeList != null && sfNodeList.getLength() > 0) {
				Iterator sfIterator = sfNodeList.iterator();
				while (sfIterator.hasNext()) {
					YFCElement sf = (YFCElement) sfIterator.next();
					// A new instance is created for each definition, and none is kept after its
					// call.
					YFS_Sku_Safety_Factor_Defn oSFDefn = YFS_Sku_Safety_Factor_Defn
					        .newInstance();
					oSFDefn.validateAndMassageInputXML(sf);
				}
			}
		}
		super.readSafetyFactorDefinitionsXML(ele, oAttrBase);
	}
}
