package com.pelmevel.ysc.business;

import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

/**
 * Change checks driven by the attributes a template element names.
 */
public class YSCTemplateBasedHasChangedCommonUtil {

	/**
	 * Whether an attribute that the template element names has changed on the entity since the
	 * checkpoint. A new record has changed in every attribute.
	 */
	public static boolean hasChanged(YFCEntity oEntity, YFCElement eTemplate, String sCheckPointID) {
		// A null entity or template counts as unchanged.
		if (oEntity == null || eTemplate == null)
			return false;
		if (oEntity.isNewRecord())
			return true;
		// Only the template's attributes are checked, not its child elements.
		for (Iterator<String> it = eTemplate.getAttributes().keySet().iterator(); it.hasNext();) {
			if (oEntity.hasAttributeChanged(sCheckPointID, it.next()))
				return true;
		}
		return false;
	}
}
