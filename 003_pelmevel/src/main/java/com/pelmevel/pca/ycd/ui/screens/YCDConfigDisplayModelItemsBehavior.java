/*
 * Shows a preview image for the model item display rule and keeps it in line with the choice
 * between two radio buttons. init registers one shared listener on both buttons and creates it
 * only once. Creating it also sets the first image from the stored
 * YCD_MODEL_ITEM_DISPLAY_LIST_VIEW value, so myForm must already be assigned by setDefaults.
 * createInputDocument requests just that one rule.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDConfigDisplayModelItems;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 
* Behavior class for the model item display screen
 */

public class YCDConfigDisplayModelItemsBehavior extends
	YCPBusinessRulesDtlBehavior {
    YCDConfigDisplayModelItems myForm = null;
    ActionListener changeImgListener = null;
    /**
     * While true, the listener returns at once and leaves the image unchanged.
     */
    private boolean isLoading = false;

    public boolean isFormModelRequired() {
	return true;
    }

    @Override
    public void init(Object obj) {
	super.init(obj);
	showImages();
    }

    private void showImages() {
	// The null check keeps the listener from being created and added to the buttons twice.
	if (YFCObject.isNull(changeImgListener)) {
	    createListener();
	    myForm.radRadio.addActionListener(changeImgListener);
	    myForm.radListBox.addActionListener(changeImgListener);
	}
    }

    public void createListener() {

	changeImgListener = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		if (isLoading)
		    return;
		applyImage(e);
	    }
	};
	applyImage();
    }

    public void setDefaults() {
	myForm = (YCDConfigDisplayModelItems) getForm();
	YFCElement elem = getDetailModelElement();

	YCPDomUtils.convertElementsIntoAttributes(elem, elem,
		"RuleSetFieldName", false, "RuleSetValue", false);
    }

    public YFCDocument createInputDocument() {
	YFCDocument doc = YFCDocument.createDocument("RulesList");
	YFCElement elem = doc.getDocumentElement();

	YFCElement child = elem.createChild("Rules");
	child.setAttribute("RuleSetFieldName",
		"YCD_MODEL_ITEM_DISPLAY_LIST_VIEW");
	return doc;
    }

    // applies relevant image onchange of rules
    private void applyImage(ActionEvent e) {

	// radRadio selected shows the popup-style image; any other state shows the table image. The
	// event itself is not read.
	if (myForm.radRadio.isSelected()) {
	    myForm
		    .lblImage
		    .setIcon(myForm
			    .getIcon("com/pelmevel/pca/ycd/ui/icons/stylePopup_configView.gif"));
	} else {
	    myForm
		    .lblImage
		    .setIcon(myForm
			    .getIcon("com/pelmevel/pca/ycd/ui/icons/tableView.gif"));
	}

	myForm.lblImage.repaint();
    }

    // applies relevant image from the stored rule value
    private void applyImage() {
	YFCElement modelElem = myForm.getModel();
	String calSlotView = modelElem
		.getAttribute("YCD_MODEL_ITEM_DISPLAY_LIST_VIEW");

	// Only a stored 'Y' selects the table image; an empty or any other value selects the
	// popup-style image.
	if (YFCObject.equals(calSlotView, "Y")) {
	    myForm
		    .lblImage
		    .setIcon(myForm
			    .getIcon("com/pelmevel/pca/ycd/ui/icons/tableView.gif"));
	} else {
	    myForm
		    .lblImage
		    .setIcon(myForm
			    .getIcon("com/pelmevel/pca/ycd/ui/icons/stylePopup_configView.gif"));
	}

	myForm.lblImage.repaint();
    }
}
