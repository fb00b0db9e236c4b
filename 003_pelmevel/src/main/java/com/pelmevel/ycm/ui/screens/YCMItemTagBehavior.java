/*
 * After the base init, walks the direct children of the form model and sets a Description on each
 * one. A tag with no Name gets a single space as its Description.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

/**
 * Fills in each tag's Description from the Item_Tag_&lt;Name&gt; resource string,
 * falling back to the tag name.
 */
public class YCMItemTagBehavior extends YCPGenericListBehavior {
	private YCPGenericList myForm = null;

	public void init(Object obj) {
		super.init(obj);

		myForm = (YCPGenericList) (Object) getForm();
		Iterator I = myForm.getModel().getChildren();
		while (I.hasNext()) {
			YFCElement temp = (YFCElement) I.next();

			if (!YFCObject.isVoid(temp.getAttribute("Name")) && !YFCCommon.equals(temp.getAttribute("Name"), ""))
				try {
					temp.setAttribute("Description", super.getString("Item_Tag_"+ temp.getAttribute("Name")));

					// When the looked-up string equals its own key, no resource exists, so the
					// name is used instead; for example Name Fragile with no resource gives
					// Description Fragile.
					if(YFCCommon.equals(temp.getAttribute("Description"), "Item_Tag_"+ temp.getAttribute("Name")))
						temp.setAttribute("Description", temp.getAttribute("Name"));
				} catch (Exception e) {
					// Any failure during the lookup also falls back to the name.
					temp.setAttribute("Description", temp.getAttribute("Name"));
				}
			else 
				temp.setAttribute("Description", " ");

		}
	}
}
