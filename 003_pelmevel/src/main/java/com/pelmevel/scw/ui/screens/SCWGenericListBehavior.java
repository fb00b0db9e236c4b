/*
 * Builds the window title for list screens by appending extra parts to the caller's StringBuffer.
 * It does this only when the form is hosted neither in a YFCPanel nor in a JDialog. The parts are
 * the document type description, the title suffix, and then a bracketed part that
 * SCWScreenTitleSetter derives from the screen manager's table and section names, or from its code
 * type when no table name is set.
 */
package com.pelmevel.scw.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

import javax.swing.JDialog;

public class SCWGenericListBehavior extends YCPGenericListBehavior {

	/**
	 * Default constructor
	 */
	public SCWGenericListBehavior() {

	}

	public String getScreenTitle(StringBuffer title, String titleSuffix,
			String additionalTitleSuffix, String docTypeDescription,
			YFCElement modelElem) {

		// If either parent lookup returns a YFCPanel or a JDialog, the buffer is returned
		// unchanged; a null result fails instanceof and counts as no parent.
		if (!(getParentYFCPanel(getForm().getParent()) instanceof YFCPanel)
				&& !(getParentJDialog(getForm().getParent()) instanceof JDialog)) {
			if (!YFCObject.isVoid(docTypeDescription)) {
				title.append(" : ");
				title.append(docTypeDescription);
			}

			// Example: title "Orders" with description "Sales" and suffix "Open" becomes "Orders :
			// Sales : Open" before any bracketed part is added.
			if (!YFCObject.isVoid(titleSuffix)) {
				title.append(" : ");

				title.append(titleSuffix);
			}

			String sTableName = getScreenManager().getScreenTableName();
			String sSectionName = getScreenManager().getScreenSectionName();

			// A table name takes priority, and the code type is consulted only when it is empty;
			// at most one bracketed part is appended.
			if (!YFCObject.isVoid(sTableName)) {

				SCWScreenTitleSetter oSCWTS = new SCWScreenTitleSetter();

				if (!YFCObject.isVoid(sTableName)) {
					String sScreenTitle = "";

					if (!YFCObject.isVoid(sSectionName)) {
						//	Get screen title based on table and section name
						sScreenTitle = oSCWTS.getScreenTitleSuffix(sTableName,
								sSectionName);
					} else {
						// With no section name, the one-argument overload resolves the suffix from
						// the table name alone.
						sScreenTitle = oSCWTS.getScreenTitleSuffix(sTableName);
					}
					// An empty suffix adds nothing, so no empty " (  ) " appears.
					if (!YFCObject.isVoid(sScreenTitle)) {
						title.append(" ( ");
						title.append(sScreenTitle);
						title.append(" ) ");
					}
				}
			} else {
				// Get Screen Code Type
				String sScreenCodeType = getScreenManager().getScreenCodeType();
				if (!YFCObject.isVoid(sScreenCodeType)) {
					SCWScreenTitleSetter oSCWTS = new SCWScreenTitleSetter();

					//				Get screen title based on code type
					if (!YFCObject.isVoid(sScreenCodeType)) {
						// The boolean overload resolves the suffix from a code type rather than a
						// table name.
						String sScreenTitle = oSCWTS.getScreenTitleSuffix(
								sScreenCodeType, true);
						if (!YFCObject.isVoid(sScreenTitle)) {
							title.append(" ( ");
							title.append(sScreenTitle);
							title.append(" ) ");
						}
					}
				}
			}
			return title.toString();
		} else {
			return title.toString();
		}
	}

}
