/*
 * Prunes the common-code detail model before display. CommonCode children whose QualifiedTagId is
 * void are removed, and the remaining element is then installed as the screen model.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCDVersionSpecificCommonCodesReturnOrderBehavior extends YCPDetailsBehavior {
	@Override
	public void init(Object obj) {
		super.init(obj);
	}

	@Override
	public void setDefaults() {
		YFCElement detailModelElement = getDetailModelElement();
		if (!YFCCommon.isVoid(detailModelElement)) {
			YFCIterable<YFCElement> children = detailModelElement
					.getChildren("CommonCode");

			for (YFCElement commonCodeElem : children) {
				if (YFCCommon.isVoid(commonCodeElem
						.getAttribute("QualifiedTagId")))
					detailModelElement.removeChild(commonCodeElem);
			}
		}
		// This runs outside the void check, so setModel gets the element whether or not it is
		// void.
		setModel(detailModelElement);
	}
}
