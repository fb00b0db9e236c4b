/*
 * Extends the violation-reference record with a cached lookup of its validation reference and an
 * Operation attribute in its XML. The validation reference is fetched through the per-context
 * YSCTransactionCache by reference name, stored in validationReference and then returned as is.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Reference;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Map;

public class YFS_Transaction_Violation_ReferenceImpl
  extends YFS_Transaction_Violation_Reference
{
  /**
   * Derives the validation from the owning violation's approval rule; with no owning violation it
   * returns null and tries again on the next call.
   */
  public YFS_Validation_Reference getValidationReference()
  {
    if (validationReference != null) {
      return validationReference;
    }
    if (getTransaction_Violation() != null) {
      validationReference = getValidationReference(getTransaction_Violation().getOrder_Approval_Rule().getValidation());
    }
    return validationReference;
  }

  /**
   * Once a reference is cached it is returned even when a different validation is passed in.
   */
  public YFS_Validation_Reference getValidationReference(YFS_Validation oValidation)
  {
    if (validationReference != null) {
      return validationReference;
    }
    validationReference = YSCFactory.getCache((YFSContext)getDBContext()).getValidationReference((YFSContext)getDBContext(), 
      oValidation, getReference_Name());
    
    return validationReference;
  }
  
  /**
   * Operation, taken from getDBAction, is added when the template is null or has no attributes, or
   * when it asks for Operation.
   */
  public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
  {
    YFCElement retVal = super.getXML(doc, template, elementName);
    boolean includeAll = false;
    Map attributes = template == null ? null : template.getAttributes();
    if ((attributes == null) || (attributes.size() == 0)) {
      includeAll = true;
    }
    if ((includeAll) || (template.hasAttribute("Operation"))) {
      retVal.setAttribute("Operation", getDBAction());
    }
    return retVal;
  }
}
