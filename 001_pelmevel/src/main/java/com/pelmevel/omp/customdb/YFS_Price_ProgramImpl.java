/*
 * Customizes a stored price program. readXML first fills missing PriceSetKey values in the nested
 * definition elements, then parses, then checks that the organization exists for new records and
 * rejects changes to OrganizationCode or PriceProgramName for existing ones. getXML adds
 * EnterpriseKey to the output, and deleteRecursive refuses to delete while any current or history
 * order references the program.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_Program_DefnDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_SetDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.dbi.YFS_Price_Set;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class YFS_Price_ProgramImpl extends YFS_Price_Program implements OMPAPILiterals {

  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Price_ProgramImpl.class);

     @Override
     public YFS_Price_Program readXML(YFCElement element) {
      // Must run before super.readXML because it edits the input element, so the parsed
      // definitions already carry the resolved keys.
      setPriceSetKey(element);
     YFS_Price_Program oOldEntity = super.readXML(element);
     validateOrg(element);
     fixedAttributesNotChanged();
     return oOldEntity;
   }

   @Override
   public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
     YFCElement outEl = super.getXML(doc,template,elementName);
     setEnterpriseKey(doc,template, outEl);
     return outEl;
   }

   @Override
   public void deleteRecursive() {

        // Prevent delete if Price Program/Promotion Program is attached to any pending as well as completed orders.
        YFSContext oEnv = (YFSContext) getDBContext();
        PLTQueryBuilder qry = new PLTQueryBuilder();
        qry.appendString("PRICE_PROGRAM_KEY", "=", getPrice_Program_Key());
        // A limit of one row is enough because only existence matters; the history table is
        // queried only when the current order table has no match.
        List lOrder = YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv,qry,1);
        if(lOrder == null || lOrder.size() <= 0)
		    lOrder = YFS_Order_Header_HDBHome.getInstance().listWithWhere(oEnv,qry,1);
        if(lOrder != null && lOrder.size() > 0){
            YFCException e = new YFCException("YFS10526");
            throw e;
        }
      super.deleteRecursive();
    }

    private void setPriceSetKey(YFCElement rootElement) {
    	YFCElement ePriceProgramDefns = rootElement.getChildElement(YFS_Price_Program_DefnDBHome.getInstance().getListXMLName());
    	if(ePriceProgramDefns == null)
    		return;
    	cat.debug("ePriceProgramDefns" + ePriceProgramDefns);
    	// When the input has no OrganizationCode, the program is read from the database using the
    	// element and its enterprise key is used instead.
    	String sOrgKey = rootElement.getAttribute("OrganizationCode");
    	YFS_Price_Program oPriceProg;
    	if(YFCUtils.isVoid(sOrgKey)){
    		oPriceProg = YFS_Price_ProgramDBHome.getInstance().selectWithKey(getDBContext(), rootElement);
    		sOrgKey = oPriceProg.getEnterprise_Key();
    	}
    	YFCNodeList nlPriceProgramDefn = ePriceProgramDefns.getElementsByTagName(YFS_Price_Program_DefnDBHome.getInstance().getXMLName());
    	for (int i = 0; i < nlPriceProgramDefn.getLength(); i++) {
			YFCElement ePriceProgDefn = (YFCElement)nlPriceProgramDefn.item(i);
			// Definitions without a PriceSetKey get OrganizationCode stamped on them so the price
			// set can be selected from the element's attributes within that organization. If no
			// set is found, OMP10001 is raised; otherwise the set's key is written back into the
			// element.
			if(YFCCommon.isVoid(ePriceProgDefn.getAttribute("PriceSetKey"))){
				ePriceProgDefn.setAttribute("OrganizationCode", sOrgKey);
				YFS_Price_Set oPriceSet = YFS_Price_SetDBHome.getInstance().selectWithKey(getDBContext(), ePriceProgDefn);
				if(oPriceSet == null){
					YFCException e = new YFCException("OMP10001");
					throw e;
				}
				ePriceProgDefn.setAttribute("PriceSetKey", oPriceSet.getPrice_Set_Key());
			}
		}

	}
	private void fixedAttributesNotChanged(){
		// New records have no stored values to compare, so the immutability checks are skipped.
		if(!isNewRecord()){
			orgCodeNotChanged();
			priceProgramNameNotChanged();
		}
	}
	private void orgCodeNotChanged(){
		if(hasAttributeChanged("", "OrganizationCode")){
			YFCException e = new YFCException("YFS10525", "OrganizationCode");
			throw e;
		}
	}
	private void priceProgramNameNotChanged(){
		if(hasAttributeChanged("", "PriceProgramName")){
			YFCException e = new YFCException("YFS10525", "PriceProgramName");
			throw e;
		}
	}
	private void setEnterpriseKey(YFCDocument doc, YFCElement template, YFCElement outEl){
		// A null template means full output, so EnterpriseKey is always added; with a template it
		// is added only when the template lists it.
		if(template == null || template.hasAttribute("EnterpriseKey"))
			outEl.setAttribute("EnterpriseKey", getEnterprise_Key());
	}

	private void validateOrg(YFCElement element){
		if(isNewRecord()){
    		// The organization is selected from the element's attributes, and an unknown one
    		// raises YFS10395 carrying the code that was given.
    		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithKey(getDBContext(), element);
      	   if(oOrg == null){
      	   		YFCException e = new YFCException("YFS10395");
      	   		e.setAttribute("OrganizationCode", element.getAttribute("OrganizationCode"));
      	   		throw e;
      	   }
    	}
	}

  public  boolean doValidation() {
    return true;
  }

  public void validate(YFS_Price_Program oldEntity) {

    // A price program name is required (YFS10364).
    if(YFCUtils.isVoid(getPrice_Program_Name())){
       YFCErrorDetails oError = new YFCErrorDetails("YFS10364", "PriceProgram:PriceProgramName");
       throw new YFCException(oError);
    }

  }
} // End YFS_Price_ProgramImpl
