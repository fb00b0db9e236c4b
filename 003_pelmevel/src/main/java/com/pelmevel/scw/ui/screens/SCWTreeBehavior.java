package com.pelmevel.scw.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPTreeBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

import javax.swing.JDialog;

/**
 * Base for tree screens; subclasses decide drag, drop and per-node actions.
 */
public abstract class SCWTreeBehavior extends YCPTreeBehavior {


	public abstract boolean nodeCanBeDragged(YFCElement modelElem);
	public abstract boolean nodeCanBeDropped(YFCElement modelElem, int fromIndex, int toIndex);
	public abstract YFCElement updateDragDropOperation(YFCElement parentElem, YFCElement draggedOperation);

	/**
	    * Get actions that can be performed on the specified node.
	    *
	    * @param  modelElem  of the node.
	    *
	    * @return  the actions.
	    */
	public abstract String[] getActionsForTreeElement(YFCElement modelElem);
	/**
	      * Get the actions that are always available for the tree.
	      *
	      * @return  actions to display.
	      */
	public abstract String[] getPersistentTreeActions();
	

	/**
	    * Get a screen title based on the specified information. Objects that have no parent will set this
	    * as their title.
	    *
	    * @param  title The main title to be set.
	    * @param  titleSuffix The suffix to be appended to the title.
	    * @param  additionalTitleSuffix Not used.
	    * @param  docTypeDescription A suffix to be appended to the title after a colon.
	    * @param  modelElem Model element representing the object.
	    *
	    * @return  A screen title.
	    */

	public String getScreenTitle(StringBuffer title, String titleSuffix,
			String additionalTitleSuffix, String docTypeDescription,
			YFCElement modelElem) {
		
		// Title decoration applies only to top-level screens; inside a panel or dialog the title
		// is returned unchanged.
		if(!(getParentYFCPanel(getForm().getParent()) instanceof YFCPanel) 
				&& !(getParentJDialog(getForm().getParent()) instanceof JDialog)) {
			if (!YFCObject.isVoid(docTypeDescription)) {
				// Parts are appended in order: description, then suffix, then the table-based
				// suffix in parentheses, e.g. "Title : Desc : Sfx ( X ) ".
				title.append(" : ").append(docTypeDescription);
			}
			if (!YFCObject.isVoid(titleSuffix)) {
				title.append(" : ").append(titleSuffix);
			}

			String sTableName = getScreenManager().getScreenTableName();
			String sSectionName = getScreenManager().getScreenSectionName();
			if (!YFCObject.isVoid(sTableName)) {
				SCWScreenTitleSetter oSCWTS = new SCWScreenTitleSetter();
				if (!YFCObject.isVoid(sTableName)) {
					String sScreenTitle = "";
					// With a section name the lookup uses table and section; otherwise only the
					// table.
					if (!YFCObject.isVoid(sSectionName)) {
						sScreenTitle = oSCWTS.getScreenTitleSuffix(sTableName,
								sSectionName);
					} else {
						sScreenTitle = oSCWTS
								.getScreenTitleSuffix(sTableName);
					}
					if (!YFCObject.isVoid(sScreenTitle)) {
						title.append(" ( ").append(sScreenTitle).append(" ) ");
					}
				}
			}
			return title.toString();
		}
		return title.toString();	}
	
}
