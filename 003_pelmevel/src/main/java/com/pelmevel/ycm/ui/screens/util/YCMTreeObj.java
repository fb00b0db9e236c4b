package com.pelmevel.ycm.ui.screens.util;

import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import javax.swing.Icon;

    /**
     * YCMTreeObj is used as tree node.
     * It provides the Label and Association Category attributes needed for Tree Element.
     *
     */
    public class YCMTreeObj{

    	/**
    	 * Tree node payload; toString supplies the label a JTree renders.
    	 */
    	private String sLabel = null;
        private String sTooltip = null;
        private String associationCategory = null;
        private Icon icIcon = null;
        private boolean hasData = false;
                
        private YFCElement nodeElem;
        private String displayName;
        
        /**
         * Raw attribute values kept apart from sLabel/sTooltip, which may be translated or
         * replaced by the display name.
         */
        private String sOrigLabel = null;
        private String sOrigTooltip = null;        

        public YCMTreeObj() {
        
        }

        /**
         * Creates a YCMTreeObj by using label and tooltip text from the provided 
         * attributes in nodeElement provided. 
         * @param nodeElement 
         * @param lblAttribute 
         * @param toolTipAttribute 
         * @param assocCategoryAttr 
         * @param inDisplayName 
         */
        public YCMTreeObj(YFCElement nodeElement, String lblAttribute, String toolTipAttribute, String assocCategoryAttr, String inDisplayName) {        
        	
        	// Label and tooltip are resolved in order: raw attribute, then translated if an
        	// association category is set, then the display-name attribute if present, which
        	// overrides both.
        	sLabel = nodeElement.getAttribute(lblAttribute);
        	sTooltip = nodeElement.getAttribute(toolTipAttribute);
        	
        	sOrigLabel = nodeElement.getAttribute(lblAttribute);
        	sOrigTooltip = nodeElement.getAttribute(toolTipAttribute);
        	 
             /*if association category is non-void, use translated strings
              *instead of direct values for label and tooltip
             **/
            if(!YFCObject.isVoid(nodeElement.getAttribute(assocCategoryAttr)))
            {
            	 // Translation uses the raw values as resource keys, so here the label attribute
            	 // holds a key rather than display text.
            	 sLabel = YCPUISystem.getFrame().getString(sLabel);
            	 sTooltip = YCPUISystem.getFrame().getString(sTooltip);
            }
            
             nodeElem = nodeElement;
             associationCategory = nodeElement.getAttribute(assocCategoryAttr);
             //If present, the DisplayName attribute is used for both Label and ToolTip
             if(!YFCObject.isVoid(nodeElement.getAttribute(inDisplayName))) {
             	sLabel = nodeElement.getAttribute(inDisplayName);
             	sTooltip = nodeElement.getAttribute(inDisplayName);
             }            
             nodeElem = nodeElement;
             displayName = nodeElement.getAttribute(inDisplayName);
                   
                   
        }

        /* (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            // JTree shows this as the node text; a null label displays nothing meaningful.
            return sLabel;
        }

        /**
         * Returns the tooltip text. 
         * @return 
         */
        public String getTooltip() {
            return sTooltip;
        }

        /**
         * Returns the Icon asociated with the object. 
         * @return 
         */
        public Icon getIcon() {
            return icIcon;
        }

        /**
         * Returns the Association Category. 
         * @return 
         */
        public String getAssociationCategory() {
            return associationCategory;
        }
        
        public String getDisplayName() {
            return displayName;
        }

        /**
         * Returns the element. 
         * @return 
         */
        public YFCElement getElement() {
            return nodeElem;
        }

        /**
         * Sets the icon. 
         * @param icI
         */
        public void setIcon(Icon icI) {
            icIcon = icI;
        }

        /**
         * Sets the Association Category. 
         * @param sVal
         */
        public void setAssociationCategory(String sVal) {
            associationCategory = sVal;
        }

        /**
         * Sets the Tooltip text attribute. 
         * @param sVal
         */
        public void setTooltip(String sVal) {
            sTooltip = sVal;
        }

        /**
         * Sets the Label attribute. 
         * @param sVal
         */
        public void setLabel(String sVal) {
            sLabel = sVal;
        }

        /**
         * Sets the element. 
         * @param eElem
         */
        public void setElement(YFCElement eElem) {
            nodeElem = eElem;
        }

        /**
         * Sets the hasData property. 
         * @param bHasData
         */
        public void setHasData(boolean bHasData) {
            hasData = bHasData;
        }

        /**
         * Gets the value of hasData property. 
         * @return
         */
        public boolean getHasData() {
            return hasData; 
        }
        
        /**
         * @return Returns the sOrigLabel.
         */
        public String getOrigLabel() {
            // Untranslated label attribute value, unaffected by translation, the display name or
            // setLabel.
            return sOrigLabel;
        }

        /**
         * @return Returns the sOrigTooltip.
         */
        public String getOrigTooltip() {
            return sOrigTooltip;
        }
    }
