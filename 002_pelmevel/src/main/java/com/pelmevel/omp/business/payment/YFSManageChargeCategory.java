package com.pelmevel.omp.business.payment;

import com.pelmevel.shared.dbclasses.YFS_Charge_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Category;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

public class YFSManageChargeCategory implements YFSErrors, YFSAPILiterals, YFSConsts {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageChargeCategory.class);

	/**
     *
     * This method will be called to create,modify and delete
     *<br>
     * <h3>Input to the API</h3>
     * The below input is for creating new chargeCategory
     * <br>
	 * <pre>
	 * <b>CreateCharge Category - Input Document</b>
	 * &lt;ChargeCategory
			Description="" DocumentType="0001"
			IsBillable=""
			ChargeCategory="" OrganizationCode="" Action="Create"/&gt;
	 * </pre>
	 * <br>
	 * The below input is for modifing or deleting the existing charge category of an order.
	 * To identify the right chargecategory to modify or delete the input passed should have either <b>ChargeCategoryKey</b> or (<b>DocumentType</b>,
	 * <b>OrganizationCode</b> and <b>ChargeCategory</b>.
	 * <br>
	 *
	 * <pre>
	 * <b>Modify/Delete ChargeCategory -  Input Document</b>
	 * &lt;ChargeCategory
			 Description="" DocumentType="0001" IsBillable=""
			 ChargeCategoryKey="201112151601514440007006" ChargeCategory=""
			 Action="Modify"/&gt;
	 * </pre>
	 * <br>
	 * <h3>API Template</h3>
	 * <pre>
	 * <b>Target ChargeCategory - Output Document</b>
	 * &lt;ChargeCategory
	 * 			ChargeCategoryKey=""
	 * 			ChargeCategory=""
	 * 			Description=""
	 * 			OrganizationCode=""
	 * 			DocumentType=""
	 * 			IsBillable=""
	 * 			IsDiscount=""/&gt;
	 * </pre>
	 * For a delete, an ApiSuccess document is returned instead.
	 * </p>
	 *
	 * @return  YFCDocument - Document
	 */
	public YFCDocument manageChargeCategory(YFSContext oCtx, YFCDocument inDoc) {
	      cat.beginTimer("manageChargeCategory");
	      if (YFCLogManager.verboseEnabled) {
	          cat.verbose("Parameters:" + YFCLogUtil.toString(oCtx) +
	            ":" + YFCLogUtil.toString(inDoc));
	      }

	      //1. Declare variables

	      /** YFS_Charge_Category DBI object */
	      YFS_Charge_Category oChargeCategory = YFS_Charge_Category.newInstance(oCtx);

	      /** Get the reference to template manager and load the template */
	      YFCDocument Template = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "manageChargeCategory", null, null);

	      /** element object */
	      YFCElement oTemplate = Template == null ? null : Template.getDocumentElement();

	      /** Get Item document object */
	      YFCElement oElem = inDoc.getDocumentElement();

	      // Action is matched case-insensitively throughout, so "create", "CREATE" and "Create"
	      // all select the same branch; an unrecognised value passes validation but performs no
	      // database change.
	      String Action = oElem.getAttribute("Action");

	      // A missing or empty Action is treated as Modify, so callers that only want to update
	      // fields can omit it.
	      if (YFCObject.isVoid(Action)) {
	      	//we will be doing modify operation
	      	Action = "Modify";
	      }

	      /*
	       * 1. Input validation
	       */
	      if (valInput(oCtx, inDoc, Action)) {
	  	      //2. LOAD THE DBI FOR UPDATE OPERATION

	  	      if (!Action.equalsIgnoreCase("CREATE")) {
	  	    	  // A supplied ChargeCategoryKey takes precedence; the natural key of
	  	    	  // organization, document type and charge category is only used when the key is
	  	    	  // empty.
	  	    	  if (!YFCObject.isVoid(oElem.getAttribute("ChargeCategoryKey"))){
	  	    		  oChargeCategory = YFS_Charge_CategoryDBHome.getInstance().selectWithPK(oCtx, oElem.getAttribute("ChargeCategoryKey"));
	  	    	  }
	  	    	  else {
		  	    	  PLTQueryBuilder qry = new PLTQueryBuilder();
	  	    		  qry.appendString("ORGANIZATION_CODE", "=", oElem.getAttribute("OrganizationCode"));
	  	    		  qry.appendAND().appendString("DOCUMENT_TYPE", "=", oElem.getAttribute("DocumentType"));
	  	    		  // An empty ChargeCategory is matched against a single space, so the lookup
	  	    		  // finds rows that were stored with a blank category rather than failing to
	  	    		  // match.
	  	    		  if (!YFCObject.isVoid(oElem.getAttribute("ChargeCategory"))) qry.appendAND().appendString("CHARGE_CATEGORY", "=", oElem.getAttribute("ChargeCategory"));
	  	    		  else qry.appendAND().appendString("CHARGE_CATEGORY", "=", " ");
		  	    	  oChargeCategory = YFS_Charge_CategoryDBHome.getInstance().selectWithWhere(oCtx, qry);
	  	    	  }
		    	  // Both lookups return null when no row matches; Modify and Delete then stop here
		    	  // and never reach update() or delete() on a missing record.
		    	  if (oChargeCategory == null) {
		    		  YFCException ex = new YFCException("YCP0045");
		    		  ex.setAttribute("OrganizationCode", oElem.getAttribute("OrganizationCode"));
		    		  ex.setAttribute("DocumentType", oElem.getAttribute("DocumentType"));
		    		  ex.setAttribute("ChargeCategory", oElem.getAttribute("ChargeCategory"));
	  			      throw ex;
	  	    	  }
	  	      }

		      //5. CALL "insert()" or "update()" METHODS ON THE DBI OBJECT TO PERSIST
		      //THE OBJECT

		      if ("Create".equalsIgnoreCase(Action)) {

		    	  boolean useinsertNoKeyGen = false;

		    	  // When the caller supplies its own key, insertNoKeyGen keeps that key instead of
		    	  // letting insert() generate a new one.
		    	  if (!YFCObject.isVoid(oElem.getAttribute("ChargeCategoryKey"))) {
		    		  oChargeCategory.setCharge_Category_Key(oElem.getAttribute("ChargeCategoryKey"));
		    		  oChargeCategory.setAttribute("ChargeCategoryKey", oElem.getAttribute("ChargeCategoryKey"));
		    		  useinsertNoKeyGen = true;
		    	  }
		    	  oChargeCategory.setCharge_Category(oElem.getAttribute("ChargeCategory",""));
		    	  // Description defaults to a single space, while the code fields default to an
		    	  // empty string.
		    	  oChargeCategory.setDescription(oElem.getAttribute("Description", " "));
		    	  oChargeCategory.setOrganization_Code(oElem.getAttribute("OrganizationCode", ""));
		    	  oChargeCategory.setDocument_Type(oElem.getAttribute("DocumentType", ""));
		    	  oChargeCategory.setIs_Billable(oElem.getAttribute("IsBillable", "N"));
		    	  oChargeCategory.setIs_Discount(oElem.getAttribute("IsDiscount", "N"));

		    	  if (useinsertNoKeyGen) oChargeCategory.insertNoKeyGen();
		    	  else oChargeCategory.insert();
		      }
		      // Modify only overwrites attributes that are present on the input element; an
		      // attribute absent from the input leaves the stored value unchanged.
		      if ("Modify".equalsIgnoreCase(Action)) {

		    	  if (oElem.hasAttribute("Description")) oChargeCategory.setDescription(oElem.getAttribute("Description", " "));
		    	  if (oElem.hasAttribute("IsBillable")) oChargeCategory.setIs_Billable(oElem.getAttribute("IsBillable", "N"));
		    	  if (oElem.hasAttribute("IsDiscount")) oChargeCategory.setIs_Discount(oElem.getAttribute("IsDiscount", "N"));

		    	  oChargeCategory.update();

		      }
		      if ("Delete".equalsIgnoreCase(Action)) {

		    	  oChargeCategory.delete();
		      }

		      // Fill the output document template

		      if (!(Action.equalsIgnoreCase("Delete"))) {

	  	    	  // oTemplate comes from the configured API template and is null when no template
	  	    	  // is registered, so this block needs a template for Create and Modify.
	  	    	  oTemplate.setAttribute("ChargeCategoryKey",
	  			          oChargeCategory.getCharge_Category_Key());

	  	    	  oTemplate.setAttribute("ChargeCategory",
	  			          oChargeCategory.getCharge_Category());

	  	    	  oTemplate.setAttribute("Description",
	  			          oChargeCategory.getDescription());

	  	    	  oTemplate.setAttribute("OrganizationCode",
	  			          oChargeCategory.getOrganization_Code());

	  	    	  oTemplate.setAttribute("DocumentType",
	  			          oChargeCategory.getDocument_Type());

	  	    	  oTemplate.setAttribute("IsBillable",
	  			          oChargeCategory.getIs_Billable());

	  	    	  oTemplate.setAttribute("IsDiscount",
		  			          oChargeCategory.getIs_Discount());

		      }

		      // Delete discards the output template and returns a bare ApiSuccess document,
		      // because the row it would describe no longer exists.
		      if ("Delete".equalsIgnoreCase(Action)) {

	  	    	  Template = null;

		    	  Template = YFCDocument.createDocument("ApiSuccess");
		      }
	      }

	      cat.endTimer("manageChargeCategory");

	      //6. RETURN THE DOCUMENT

	      return Template;

	}

 	 /**
 	 * To validate the input
 	 *
 	 * @param oCtx
 	 * @param inDoc
 	 * @param Action
 	 * @return true when the input is valid
 	 */
	private boolean valInput(YFSContext oCtx, YFCDocument inDoc, String Action) {

		if ((inDoc == null) || (inDoc.getDocumentElement() == null)) {
			throw new YFCException("YCP0042");
		}

		YFCElement oElem = inDoc.getDocumentElement();
		String NodeName = oElem.getNodeName();

		if (!NodeName.equals("ChargeCategory")) {
			throw new YFCException("YCP0042");
		}

		// Document type and organization are checked whenever the key is missing, since they form
		// the lookup, and always on Create, since they are written to the new row.
		if (YFCElement.isVoid(oElem.getAttribute("ChargeCategoryKey")) || "Create".equalsIgnoreCase(Action)) {

			if (YFCElement.isVoid(oElem.getAttribute("DocumentType"))) {
				YFCException ex = new YFCException("YCP0046");
				// The attribute name is spelled as it stands, so error handling that reads this
				// attribute must use the same spelling.
				ex.setAttribute("DoucmentType", oElem.getAttribute("DocumentType"));
				throw ex;
			}

	    	  PLTQueryBuilder qry = new PLTQueryBuilder();
    		  qry.appendString("DOCUMENT_TYPE", "=", oElem.getAttribute("DocumentType"));
    		  YFS_Document_Params oDocument = YFS_Document_ParamsDBHome.getInstance().selectWithWhere(oCtx,qry);
    		  if (oDocument == null) {
  			      throw new YFCException("YFS10367", oElem.getAttribute("DocumentType"));
    		  }

    		  if (YFCElement.isVoid(oElem.getAttribute("OrganizationCode"))) {
    			  YFCException ex = new YFCException("YFS10513");
    			  ex.setAttribute("OrganizationCode", oElem.getAttribute("OrganizationCode"));
    			  throw ex;
    		  }

    		  YFS_Organization oOrg = YFS_Organization.newInstance(oCtx);
    		  // The builder is cleared and reused, so the organization lookup does not inherit the
    		  // document type condition.
    		  qry.clear();
    		  qry.appendString("ORGANIZATION_CODE", "=", oElem.getAttribute("OrganizationCode"));
    		  oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oCtx,qry);
    		  if (oOrg == null) {
    			  YFCException yex = new YFCException("YFS10514");
    			  yex.setAttribute("OrganizationCode", oElem.getAttribute("OrganizationCode"));
    			  throw yex;
    		  }
		}

		return true;
	}

}
