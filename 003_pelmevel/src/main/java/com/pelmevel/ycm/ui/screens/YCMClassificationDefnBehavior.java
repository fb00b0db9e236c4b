/*
 * When defaults are set, fills the two tab panels of the classification definition form: the
 * domain list panel gets the inner panels for YCM00042 first, then the purpose list panel gets
 * those for YCM00050.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMClassificationDefn;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;

public class YCMClassificationDefnBehavior extends YCPDetailsBehavior{
		YCMClassificationDefn myForm;
		@Override
		public void setDefaults() {
			myForm=(YCMClassificationDefn)this.getForm();				
			loadInnerClassificationDomainTabPanels();
			loadInnerClassificationPurposeTabPanels();

		}
		
		/*
		 * Loads the panels under each tab.
		 */
		private void loadInnerClassificationPurposeTabPanels() {
			// Each loader passes a separate document parsed from the detail model's string form,
			// not the live model element.
			YFCDocument tDoc=YFCDocument.getDocumentFor(this.getDetailModelElement().getString());
			YCPScreenUtils.addInnerPanelListToForm("YCM00050", myForm.pnlClassPurposeList, myForm,tDoc);
		}
		private void loadInnerClassificationDomainTabPanels() {
			YFCDocument tDoc=YFCDocument.getDocumentFor(this.getDetailModelElement().getString());
			YCPScreenUtils.addInnerPanelListToForm("YCM00042", myForm.pnlClassDomainList, myForm,tDoc);
			
		}
		
		
	}
