/*
 * Turns one reference-table row, which holds up to fifteen numbered name/value slots, into XML and
 * into audit XML, and makes key-less copies of it. getXML hands off to massageStandardGetXML,
 * which builds a ReferenceList element and has createReferenceNodes walk slots 1 to 15. For each
 * named slot, createReferenceXML adds a Reference child whose attributes are filtered by the
 * template. getAuditXML reports which numbered values changed, pairing each with its slot name,
 * and also folds in the hang-off table audit. copyObject clones the row in the same database
 * context and clears its keys.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Map;

public class YFS_Reference_TableImpl extends YFS_Reference_Table implements
		OMPAPILiterals {

	public YFS_Reference_TableImpl() {
	}
	/**
	 * Returns the element built by massageStandardGetXML, so callers receive a ReferenceList
	 * holding Reference children rather than an element named by elementName.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement root = super.getXML(doc, template, elementName);
		return massageStandardGetXML(doc, root, template);
	}

	/**
	 * Creates the ReferenceList element from doc and fills it from the numbered slots. The
	 * template is passed down unchanged, so its own attributes, not those of any child element,
	 * decide which Reference attributes are written.
	 */
	public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template) {
		YFCElement parentNode = doc.createElement("ReferenceList");
		createReferenceNodes(parentNode, template);
		return(parentNode);

	}
	
	/**
	 * Appends one Reference element to parentNode, created in parentNode's owner document, and
	 * writes Name and Value onto it. A null template, or one with no attributes, writes both;
	 * otherwise each is written only if the template carries that attribute. For example, a
	 * template with just Name gives Reference elements that have a Name and no Value. The element
	 * is appended even when neither attribute qualifies, which leaves an empty Reference.
	 */
	void createReferenceXML(String fieldName, String fieldValue, YFCElement parentNode, boolean bImportNode,YFCElement template) {
	    boolean includeAll = false;
	    // Testing for null before calling getAttributes lets a missing template fall through to
	    // includeAll.
	    Map amap = template==null ? null : template.getAttributes();
	    if (amap==null || amap.size()==0) {
	      includeAll = true;
	    }

	    // append the new node under the target parentNode.
	    YFCElement refElement = (YFCElement) parentNode.appendChild(parentNode.getOwnerDocument().createElement("Reference"));
	    // template.hasAttribute is reached only when includeAll is false, which can only happen
	    // when template is not null.
	    if (includeAll || template.hasAttribute("Name")) {
	      refElement.setAttribute("Name", fieldName);
	    }
	    if (includeAll || template.hasAttribute("Value")) {
	      refElement.setAttribute("Value", fieldValue);
	    }
	}

	/**
	 * Visits slots 1 through 15 in order, so Reference children appear in slot order, and skips
	 * any slot whose name YFCUtils.isVoid rejects. Only the name is tested, so a named slot with
	 * an empty value still yields a Reference. Gaps are not closed up: names in slots 1 and 3 with
	 * slot 2 void give two Reference elements, one from slot 1 and one from slot 3.
	 */
	public void createReferenceNodes(YFCElement parentNode, YFCElement template) {
		int i = 0;
		String name = getField_Name1();
		String value = getField_Value1();
		if (!YFCUtils.isVoid(name)) {
			createReferenceXML(name, value, parentNode, false,template);
		}
		name = getField_Name2();
		value = getField_Value2();
		if (!YFCUtils.isVoid(name)) {
			createReferenceXML(name, value, parentNode, true,template);
		}
		name = getField_Name3();
		value = getField_Value3();
		if (!YFCUtils.isVoid(name)) {
			createReferenceXML(name, value, parentNode, true,template);
		}
		name = getField_Name4();
		value = getField_Value4();
		if (!YFCUtils.isVoid(name)) {
			createReferenceXML(name, value, parentNode, true,template);
		}
		name = getField_Name5();
		value = getField_Value5();
		if (!YFCUtils.isVoid(name)) {
			createReferenceXML(name, value, parentNode, true,template);
		}
		name = getField_Name6();
		value = getField_Value6();
		if (!YFCUtils.isVoid(name)) {
			createReferenceXML(name, value, parentNode, true,template);
		}
		name = getField_Name7();
		value = getField_Value7();
		if (!YFCUtils.isVoid(name)) {
			createReferenceXML(name, value, parentNode, true,template);
		}
		name = getField_Name8();
		value = getField_Value8();
		if (!YFCUtils.isVoid(name)) {
			createReferenceXML(name, value, parentNode, true,template);
		}
		name = getField_Name9();
		value = getField_Value9();
		if (!YFCUtils.isVoid(name)) {
			createReferenceXML(name, value, parentNode, true,template);
		}
		name = getField_Name10();
		value = getField_Value10();
		if (!YFCUtils.isVoid(name)) {
			createReferenceXML(name, value, parentNode, true,template);
		}
		name = getField_Name11();
		value = getField_Value11();
		if (!YFCUtils.isVoid(name)) {
			createReferenceXML(name, value, parentNode, true,template);
		}
		name = getField_Name12();
		value = getField_Value12();
		if (!YFCUtils.isVoid(name)) {
			createReferenceXML(name, value, parentNode, true,template);
		}
		name = getField_Name13();
		value = getField_Value13();
		if (!YFCUtils.isVoid(name)) {
			createReferenceXML(name, value, parentNode, true,template);
		}
		name = getField_Name14();
		value = getField_Value14();
		if (!YFCUtils.isVoid(name)) {
			createReferenceXML(name, value, parentNode, true,template);
		}
		name = getField_Name15();
		value = getField_Value15();
		if (!YFCUtils.isVoid(name)) {
			createReferenceXML(name, value, parentNode, true,template);
		}
	}

	/**
	   * Determine and if necessary create an auditing interface  
	   * 
	   * Generate the XML describing the auditing that should be done, 
	   * or nothing if no auditing is to be done 
	   * 
	   * @param retVal	The element to contain the results 
	   * @param sAuditType An input value supplied by the processing program for identifying the type of auditing.
	   */
	  public void getAuditXML(YFCElement retVal,String sAuditType)
	  {
	    // The audit element is created in retVal's document but is attached only at the end, and
	    // only when something was audited.
	    YFCDocument doc = retVal.getOwnerDocument();
	    YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");
	    
	    // Becomes true when this row has any changed attribute or when the hang-off table audit
	    // reports something; it alone decides whether OrderAuditDetail is appended.
	    boolean bAudited = false;
	    
	    // get the "Action" attribute for use in the Audit XML.
	    if(getChangedAttributes().length > 0){
	        bAudited = true;
	        // Action and AuditType are written once per call, before the per-attribute loop, and
	        // only when at least one attribute changed.
	        orderAuditDetail.setAttribute("Action",(String) getAttribute("Action"));
	        orderAuditDetail.setAttribute("AuditType", sAuditType);
	        YFCElement attributes = orderAuditDetail.createChild("Attributes");

	        String[] changedAttrs = getChangedAttributes();
	        
	        // Each changed attribute name is compared against Value1 to Value15, and at most one
	        // branch matches per name. A change to any other column, such as a name slot alone,
	        // still marks the row audited but adds no Attribute element, so Attributes stays empty
	        // if nothing else changed.
	        for (int i=0;i<changedAttrs.length;i++){
	          String propName = changedAttrs[i];

	          // The label comes from the current Name1 value, not its old one, while OldValue and
	          // NewValue are the string forms of the old and current Value1. For example, if
	          // Value1 went from A to B while Name1 is PO, the entry reads Name=PO, OldValue=A,
	          // NewValue=B, ModificationType=REFERENCES.
	          if(YFCUtils.equals(propName, "Value1")){
          		YFCElement attribute = attributes.createChild("Attribute");
        		Object oldVal = getOldValue("Value1");
        		Object newVal = getValue("Value1");
        		attribute.setAttribute("Name", (String) getValue("Name1"));
        		attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
        		attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
        		attribute.setAttribute("ModificationType","REFERENCES");
            }	                    
	          
	        // Repeats the slot 1 pattern for slots 2 through 15. Each branch pairs ValueN with the
	        // NameN of the same number, and ModificationType is REFERENCES for every slot.
	        if(YFCUtils.equals(propName, "Value2")){
          		YFCElement attribute = attributes.createChild("Attribute");
        		Object oldVal = getOldValue("Value2");
        		Object newVal = getValue("Value2");
        		attribute.setAttribute("Name", (String) getValue("Name2"));
        		attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
        		attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
        		attribute.setAttribute("ModificationType","REFERENCES");
            }	                    
	        if(YFCUtils.equals(propName, "Value3")){
          		YFCElement attribute = attributes.createChild("Attribute");
        		Object oldVal = getOldValue("Value3");
        		Object newVal = getValue("Value3");
        		attribute.setAttribute("Name", (String) getValue("Name3"));
        		attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
        		attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
        		attribute.setAttribute("ModificationType","REFERENCES");
            }	                    
	        if(YFCUtils.equals(propName, "Value4")){
          		YFCElement attribute = attributes.createChild("Attribute");
        		Object oldVal = getOldValue("Value4");
        		Object newVal = getValue("Value4");
        		attribute.setAttribute("Name", (String) getValue("Name4"));
        		attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
        		attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
        		attribute.setAttribute("ModificationType","REFERENCES");
            }	                    
	        if(YFCUtils.equals(propName, "Value5")){
          		YFCElement attribute = attributes.createChild("Attribute");
        		Object oldVal = getOldValue("Value5");
        		Object newVal = getValue("Value5");
        		attribute.setAttribute("Name", (String) getValue("Name5"));
        		attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
        		attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
        		attribute.setAttribute("ModificationType","REFERENCES");
            }	                    
	        if(YFCUtils.equals(propName, "Value6")){
          		YFCElement attribute = attributes.createChild("Attribute");
        		Object oldVal = getOldValue("Value6");
        		Object newVal = getValue("Value6");
        		attribute.setAttribute("Name", (String) getValue("Name6"));
        		attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
        		attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
        		attribute.setAttribute("ModificationType","REFERENCES");
            }	                    
	        if(YFCUtils.equals(propName, "Value7")){
          		YFCElement attribute = attributes.createChild("Attribute");
        		Object oldVal = getOldValue("Value7");
        		Object newVal = getValue("Value7");
        		attribute.setAttribute("Name", (String) getValue("Name7"));
        		attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
        		attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
        		attribute.setAttribute("ModificationType","REFERENCES");
            }	                    
	        if(YFCUtils.equals(propName, "Value8")){
          		YFCElement attribute = attributes.createChild("Attribute");
        		Object oldVal = getOldValue("Value8");
        		Object newVal = getValue("Value8");
        		attribute.setAttribute("Name", (String) getValue("Name8"));
        		attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
        		attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
        		attribute.setAttribute("ModificationType","REFERENCES");
            }	                    
	        if(YFCUtils.equals(propName, "Value9")){
          		YFCElement attribute = attributes.createChild("Attribute");
        		Object oldVal = getOldValue("Value9");
        		Object newVal = getValue("Value9");
        		attribute.setAttribute("Name", (String) getValue("Name9"));
        		attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
        		attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
        		attribute.setAttribute("ModificationType","REFERENCES");
            }	                    
	        if(YFCUtils.equals(propName, "Value10")){
          		YFCElement attribute = attributes.createChild("Attribute");
        		Object oldVal = getOldValue("Value10");
        		Object newVal = getValue("Value10");
        		attribute.setAttribute("Name", (String) getValue("Name10"));
        		attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
        		attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
        		attribute.setAttribute("ModificationType","REFERENCES");
            }	                    
	        if(YFCUtils.equals(propName, "Value11")){
          		YFCElement attribute = attributes.createChild("Attribute");
        		Object oldVal = getOldValue("Value11");
        		Object newVal = getValue("Value11");
        		attribute.setAttribute("Name", (String) getValue("Name11"));
        		attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
        		attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
        		attribute.setAttribute("ModificationType","REFERENCES");
            }	                    
	        if(YFCUtils.equals(propName, "Value12")){
          		YFCElement attribute = attributes.createChild("Attribute");
        		Object oldVal = getOldValue("Value12");
        		Object newVal = getValue("Value12");
        		attribute.setAttribute("Name", (String) getValue("Name12"));
        		attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
        		attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
        		attribute.setAttribute("ModificationType","REFERENCES");
            }	                    
	        if(YFCUtils.equals(propName, "Value13")){
          		YFCElement attribute = attributes.createChild("Attribute");
        		Object oldVal = getOldValue("Value13");
        		Object newVal = getValue("Value13");
        		attribute.setAttribute("Name", (String) getValue("Name13"));
        		attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
        		attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
        		attribute.setAttribute("ModificationType","REFERENCES");
            }	                    
	        if(YFCUtils.equals(propName, "Value14")){
          		YFCElement attribute = attributes.createChild("Attribute");
        		Object oldVal = getOldValue("Value14");
        		Object newVal = getValue("Value14");
        		attribute.setAttribute("Name", (String) getValue("Name14"));
        		attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
        		attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
        		attribute.setAttribute("ModificationType","REFERENCES");
            }	                    
	        if(YFCUtils.equals(propName, "Value15")){
          		YFCElement attribute = attributes.createChild("Attribute");
        		Object oldVal = getOldValue("Value15");
        		Object newVal = getValue("Value15");
        		attribute.setAttribute("Name", (String) getValue("Name15"));
        		attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));
        		attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
        		attribute.setAttribute("ModificationType","REFERENCES");
            }	                    

	        }
	    }
	    // The hang-off call sits on the left of the || so it runs on every call, even when
	    // bAudited is already true; putting bAudited first would short-circuit it. Its result
	    // alone can make a row with no changed attributes still produce OrderAuditDetail.
	    bAudited  = getAuditForHangoffTables(orderAuditDetail,"OrderAuditDetail", false)  || bAudited; 
	    if (bAudited)
	      retVal.appendChild(orderAuditDetail);
	}

	/**
	 * Builds a new record in this row's database context and copies this row's values into it. It
	 * then applies setFlags(true) and marks the result with Copied set to Y.
	 */
	public YFS_Reference_Table copyObject(){
		YFS_Reference_Table obj = YFS_Reference_Table.newInstance((YFSContext)getDBContext());
		obj.copyFrom(this);
		// Both keys are cleared after copyFrom so the copied values cannot overwrite the nulls.
		// Any key the copy needs must be set on the returned object.
		obj.setReference_Key(null);
		obj.setTable_Key(null);
		obj.setFlags(true);
		obj.setAttribute("Copied","Y");
		return obj;
	}

}
