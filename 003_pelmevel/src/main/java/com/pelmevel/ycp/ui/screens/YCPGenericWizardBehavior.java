package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPGenericWizard;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

/**
 * The behaviour of a wizard: the pages of the screen's Wizard (each a form of its resourceId on
 * the one model) shown one at a time; Next and Back move between them once the page has no
 * error, Finish saves the model (CreateNew, or Modify for an existing record) after
 * beforeFinishActions.
 */
public class YCPGenericWizardBehavior extends YCPDetailsBehavior {

	private YFCElement currentScreen;

	private YFCPanel currentPage;

	protected YFCFrame getFrame() {
		return getForm().getFrame();
	}

	public void setDefaults() {
		setDefaultData();
	}

	/** Sets the defaults of the model before the first page; nothing by default. */
	public void setDefaultData() {
	}

	public void setData() {
		super.setData();
		// setData may run again later; only the first call shows the first page (the screen after
		// null), and later calls keep the page the user is on.
		if (currentPage == null) {
			showPage(getScreenManager().getNextWizardScreen(getScreenManager().getWizardElement(), null));
		}
	}

	private void showPage(YFCElement screen) {
		// When there is no page to go to, the current page stays shown.
		if (screen == null) {
			return;
		}
		YCPGenericWizard form = (YCPGenericWizard) getForm();
		currentScreen = screen;
		currentPage = newForm(screen.getAttribute("resourceId"), getDetailModelElement());
		// One page at a time: the old page is removed before the new one is added, and
		// revalidate/repaint make the shown container lay out again.
		form.pnlMain.removeAll();
		form.pnlMain.setLayout(new BorderLayout());
		form.pnlMain.add(currentPage, BorderLayout.CENTER);
		form.pnlMain.revalidate();
		form.pnlMain.repaint();
		if (!YFCObject.isVoid(screen.getAttribute("title"))) {
			form.setTitle(getString(screen.getAttribute("title")));
		}
	}

	public EventHandler[] getEventHandlers() {
		return new EventHandler[] { new EventHandler("btnBack", "btnBackActionPerformed", "action", "actionPerformed"),
				new EventHandler("btnNext", "btnNextActionPerformed", "action", "actionPerformed", true),
				new EventHandler("btnFinish", "btnFinishActionPerformed", "action", "actionPerformed") };
	}

	/** The page's own checks and the wizard's. */
	public boolean hasError() {
		return (currentPage != null && currentPage.hasError()) || super.hasError();
	}

	public void btnNextActionPerformed(ActionEvent evt) {
		try {
			if (!hasError()) {
				YFCElement next = getScreenManager().getNextWizardScreen(getScreenManager().getWizardElement(), currentScreen);
				if (next != null) {
					showPage(next);
				}
			}
		} finally {
			// The frame's screen is released on every path: when the page has errors, when there
			// is no next page, and when the check throws.
			getFrame().releaseScreen();
		}
	}

	public void btnBackActionPerformed(ActionEvent evt) {
		YFCElement wizard = getScreenManager().getWizardElement();
		YFCElement previous = null;
		for (YFCElement screen : wizard.getChildren()) {
			// Pages are matched by node name. The previous page is the child just before the first
			// one named like the current page, so on the first page previous stays null and
			// nothing happens.
			if (screen.getNodeName().equals(currentScreen.getNodeName())) {
				break;
			}
			previous = screen;
		}
		if (previous != null) {
			showPage(previous);
		}
	}

	/** Changes the model before it is saved; nothing by default. */
	public void beforeFinishActions(YFCElement modelElem) {
	}

	public void btnFinishActionPerformed(ActionEvent evt) {
		if (hasError()) {
			return;
		}
		YFCElement model = getDetailModelElement();
		beforeFinishActions(model);
		YFCDocument in = YFCDocument.createDocument(model.getNodeName());
		in.getDocumentElement().setAttributes(model.getAttributes());
		for (YFCElement child : model.getChildren()) {
			// MasterData children are kept out of what is saved.
			if (!"MasterData".equals(child.getNodeName())) {
				in.getDocumentElement().importNode(child);
			}
		}
		// Mode 0 creates a record; any other mode modifies one.
		YFCDocument out = getScreenManager().callDetailActionAPI(getMode() == 0 ? "CreateNew" : "Modify", in);
		// Listeners get the record the call returned, or the input sent when it returned null.
		YCPScreenUtils.fireUIChange(this, out == null ? in.getDocumentElement() : out.getDocumentElement(),
				getMode() == 0 ? YCPScreenUtils.CREATE : YCPScreenUtils.CHANGE);
		getForm().close();
	}
}
