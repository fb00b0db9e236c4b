/*
 * Adds nested-XML handling, cached lookups and flag defaults to the validation record. readXML
 * keeps the PreDefinedGreexRule and DataCapture children as strings. getXML writes those strings
 * back, along with the resolved input and model templates, when the output template asks for them.
 * Template and rule documents and the reference name sets come from the transaction cache of the
 * context. Flag getters replace null with a fixed Y or N.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

public class YFS_ValidationImpl extends YFS_Validation implements
		YFSErrors {

	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		return getXML(doc, template,"Validation");
	}

    public YFS_Validation readXML(YFCElement element) {
        // The superclass parses the plain attributes first; the two child elements are then stored
        // whole as XML strings.
        YFS_Validation ret = super.readXML(element);
        if (element.getChildElement("PreDefinedGreexRule") != null) {
            // Store the complete sub-document
            this.setPre_Defined_Greex_Rule(element.getChildElement("PreDefinedGreexRule").toString());
        }

        if (element.getChildElement("DataCapture") != null) {
            this.setData_Capture(element.getChildElement("DataCapture").toString());
        }

        return ret;
    }

	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		// Both names refer to the same element, so the children appended to retVal below land in
		// the element the superclass built.
		YFCElement validationXML = super.getXML(doc, template, elementName),
			retVal = validationXML;

		YFCElement templateRootNode = null;
		YFCElement modelTemplateRootNode = null;

		Map bufParams = new HashMap();
		// Without a template, the element is returned exactly as the superclass built it.
		if (template != null) {
			bufParams.put("OrganizationCode", this.getOrganization_Code());

			Iterator i = template.getChildren();

			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();

				String tagName = tmpNode.getTagName();

				// Each recognised template child triggers its own block; a template with both
				// InputTemplate and ModelTemplate gets both wrappers, in template order.
				if ("InputTemplate".equals(tagName)) {
					YFCElement inputTempChild = retVal.getOwnerDocument()
							.createElement("InputTemplate");
					// The wrapper is appended even when the template cannot be resolved, so the
					// output then holds an empty InputTemplate element.
					retVal.appendChild(inputTempChild);

					YFCDocument sInTemplateXML = YCPTemplateManager
							.getInstance().getResourceTemplate(
									(YFSContext) getDBContext(),
									this.getInput_Template(), null, bufParams);
					if (sInTemplateXML != null)
						templateRootNode = sInTemplateXML.getDocumentElement();

					if (templateRootNode != null) {
						inputTempChild.appendChild((YFCElement) retVal
								.importNode(templateRootNode));
					}
				}

				if ("ModelTemplate".equals(tagName)) {
					YFCElement modelTempChild = retVal.getOwnerDocument()
							.createElement("ModelTemplate");
					retVal.appendChild(modelTempChild);

					YFCDocument sModTemplateXML = YCPTemplateManager
							.getInstance().getResourceTemplate(
									(YFSContext) getDBContext(),
									this.getModel_Template(), null, bufParams);
					if (sModTemplateXML != null)
						modelTemplateRootNode = sModTemplateXML
								.getDocumentElement();

					if (modelTemplateRootNode != null) {
						modelTempChild.appendChild((YFCElement) retVal
								.importNode(modelTemplateRootNode));
					}
				}

				if ("PreDefinedGreexRule".equals(tagName)) {
					String s = this.getPre_Defined_Greex_Rule();
					if (s != null) {
						// The stored string is added back as a child node; a null string adds
						// nothing, not even an empty element.
						retVal.addXMLToNode(s);
					}
				}

				if ("DataCapture".equals(tagName)) {
					String s = this.getData_Capture();
					if (s != null) {
						retVal.addXMLToNode(s);
					}
				}
			}
		}
		return retVal;
	}

	public YFCDocument getInputTemplateDocument() {
		// The lookup goes through the transaction cache of this record's context, passing the
		// input template name and organization code.
		YSCTransactionCache tc = YSCFactory.getCache((YFSContext) getDBContext());
		return tc.getValidationInputTemplate((YFSContext) getDBContext(), getInput_Template(), getOrganization_Code());
	}

	public Document getPre_Defined_Greex_Rule_Doc() {
		YSCTransactionCache tc = YSCFactory
				.getCache((YFSContext) getDBContext());
		return tc.getPreDefinedGreexRule((YFSContext) getDBContext(),	this);
	}

    public String getCan_Approval_Be_Postponed() {
        // A null stored value reads as Y; any stored value, including N, is returned unchanged.
        return super.getCan_Approval_Be_Postponed() != null ? super.getCan_Approval_Be_Postponed() : "Y";
    }

    public HashSet<String> getPrimaryReferenceNames() {
        // The set is filled on the first call and kept on the record, so later calls do not go
        // back to the cache.
        if(null == primaryReferenceNames)
        {
        	// true selects the primary references; getInformationalReferenceNames passes false to
        	// get the informational set.
        	primaryReferenceNames = YSCFactory.getCache((YFSContext) getDBContext()).getPrimaryOrInformationalReferences(this, true);
        }
        
		return primaryReferenceNames;
	}
	
	public HashSet<String> getInformationalReferenceNames() {
   	  if(null == informationalReferenceNames)
      {
   		  informationalReferenceNames = YSCFactory.getCache((YFSContext) getDBContext()).getPrimaryOrInformationalReferences(this, false);
      }
   	return informationalReferenceNames;
   }

    public String getIs_Approval_Required_On_Reoccurence() {
        return super.getIs_Approval_Required_On_Reoccurence() != null ? super.getIs_Approval_Required_On_Reoccurence() : "Y";
    }
	
    public String getExternal_Init_Perform() {
        return super.getExternal_Init_Perform() != null ? super.getExternal_Init_Perform() : "N";
    }
    
    public String getIs_SystemDefined() {
        return super.getIs_SystemDefined() != null ? super.getIs_SystemDefined() : "N";
    }
    
    public String getIs_User_Exit_Active() {
        return super.getIs_User_Exit_Active() != null ? super.getIs_User_Exit_Active() : "N";
    }
    
    public String getIs_Overridable() {
        return super.getIs_Overridable() != null ? super.getIs_Overridable() : "Y";
    }
}
