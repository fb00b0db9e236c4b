package com.pelmevel.ypm.business.pricelist;

import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_Seller_AssignmentDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.util.YPMUtils;

/**
 * This class contains the various methods for managing Pricelist Seller Assignments.
 */
public class YPMManagePricelistSellerAssignment extends YPMManageEntityApi<YPM_Pricelist_Seller_Assignment> {
    /**
     * Single shared instance handed out by getInstance; the class keeps no per-call fields, so one
     * instance serves every caller.
     */
    private static final YPMManagePricelistSellerAssignment _instance = new YPMManagePricelistSellerAssignment();
    private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMManagePricelistSellerAssignment.class);
    /**
     * We dont want users to construct this class.
     */
    private YPMManagePricelistSellerAssignment() {}

    /**
     * Get an instance to this object. This object can be used to call methods of this class.
     *
     * @return The YPMManagePricelistSellerAssignment instance
     */
    public static YPMManagePricelistSellerAssignment getInstance() {
        return _instance;
    }

    /**
     * This method performs additional validations before inserting the records to database
     */
    @Override
    protected void beforeInsert(YFSContext ctx, YPM_Pricelist_Seller_Assignment entity, YFCElement inDocElem) {
    	
        /* Validate if Required field EnterpriseCode is remaining un specified */
        if(YFCObject.isVoid(inDocElem.getAttribute("EnterpriseCode"))){
            // An empty EnterpriseCode is reported with a blank value, since no code was supplied
            // to echo back.
            YFCException yex = new YFCException("YPM10030");
            yex.setAttribute("EnterpriseCode", "");
            throw yex;
        }

		    	/*
		    	 * EnterpriseCode should be a valid enterprise.
		    	 */
        YFS_Organization oOrg =
            YCPFactory.getInstance().getOrganization(ctx, inDocElem.getAttribute("EnterpriseCode"));
        // The code must resolve to an organization flagged as an enterprise; a plain seller or
        // buyer organization is rejected here before any header lookup.
        if (!oOrg.isEnterprise()) {
            YFCException yex = new YFCException("YFS10113");
            yex.setAttribute("EnterpriseCode", inDocElem.getAttribute("EnterpriseCode"));
            throw yex;
        }

		    	/*
		    	 * SellerOrganizationCode should be a valid seller organization if specified.
		    	 */
        if(!YFCCommon.isVoid(inDocElem.getAttribute("SellerOrganizationCode"))){
            // The seller check runs only when a seller code is given; an assignment with no seller
            // code goes on without it.
            YFS_Organization oSLROrg =
                YCPFactory.getInstance().getOrganization(ctx, inDocElem.getAttribute("SellerOrganizationCode"));
            // Is_Seller must be exactly "Y"; any other value, including empty, fails the check.
            if (!YFCCommon.equals(oSLROrg.getIs_Seller(), "Y")) {

                YFCException yex = new YFCException("YFS10369");
                yex.setAttribute("SellerOrganizationCode", inDocElem.getAttribute("SellerOrganizationCode"));
                throw yex;
            }
        }

		    	/*
		    	 * If not loaded, the PriceList Header is looked up from the input.
		    	 */

        if (!entity.isPricelist_HeaderLoaded()) {
            // Resolving the header also writes PricelistHeaderKey into the input and strips the
            // PricelistHeader child, so the later readXML sees only the key.
            YPM_Pricelist_Header oPLH = setPricelistHeaderKey(ctx, inDocElem);
            if (oPLH != null) {
                entity.setPricelist_Header(oPLH);
            }
        }
    }

    /**
     * This method prepares the input before updating a pricelist seller assignment in the database
     */
    @Override
    protected void beforeModify(YFSContext ctx, YPM_Pricelist_Seller_Assignment entity,
                                YFCElement inDocElem) {

        // The pricelist header of an existing assignment is not changed
        YFCElement pricelistElem =
            inDocElem.getChildElement("PricelistHeader");
        if (pricelistElem != null) {
            // Dropping the child element before the entity is read keeps a modify call from moving
            // the assignment to another header.
            inDocElem.removeChild(pricelistElem);
        }
    }

    /**
     * Get methods to retrieve an entity from the database through the API.
     *
     *
     * @param ctx Specifies the context object
     * @param inDocElem      Input document
     * @return               Entity object
     */
    @Override
    protected YPM_Pricelist_Seller_Assignment getEntity(YFSContext ctx, YFCElement inDocElem) {
        YPM_Pricelist_Header oPLH = null;
        // Without the primary key the record is found by its header, so EnterpriseCode becomes
        // mandatory and the header key is filled into the input before selectWithKey runs.
        if (YFCObject.isVoid(inDocElem.getAttribute("PricelistSellerAssignmentKey"))) {
            if(YFCObject.isVoid(inDocElem.getAttribute("EnterpriseCode"))){
                YFCException yex = new YFCException("YPM10030");
                yex.setAttribute("EnterpriseCode", "");
                throw yex;
            }
            // This must run before selectWithKey, because it places PricelistHeaderKey on the
            // input that the lookup uses.
            oPLH = setPricelistHeaderKey(ctx, inDocElem);
        }

        YPM_Pricelist_Seller_Assignment oPLSA =
            YPM_Pricelist_Seller_AssignmentDBHome.getInstance().selectWithKey(ctx, inDocElem);
        if (oPLSA == null) {
            // No matching row means a new assignment; the same method serves insert and modify.
            oPLSA = YPM_Pricelist_Seller_Assignment.newInstance(ctx);
        }
        if (oPLH != null) {
            oPLSA.setPricelist_Header(oPLH);
        }
        return oPLSA;
    }

    /**
     * Get the PricelistHeaderKey based on the input pricelist header key or the attribute values.
     *
     * @param oCtx
     * @param element
     */
    private YPM_Pricelist_Header setPricelistHeaderKey(YFSContext oCtx, YFCElement element) {
        YPM_Pricelist_Header oPLH = null;
        String sEntCode = element.getAttribute        ("EnterpriseCode");

        // The header is owned by the pricing organization derived from the enterprise, not by the
        // enterprise code itself, and any OrganizationCode sent inside PricelistHeader is
        // overwritten with it.
        String sOrgCode = YPMUtils.getPricingOrganizationCode(oCtx, sEntCode);

        // Passing true creates the PricelistHeader child when absent, so the element is never null
        // past this point.
        YFCElement pricelistHdrElem =
            element.getChildElement(YPM_Pricelist_HeaderDBHome.getInstance().getXMLName(),
                                    true);
        pricelistHdrElem.setAttribute("OrganizationCode", sOrgCode);

        // An explicit PricelistHeaderKey wins; name-based lookup happens only when no key is
        // given, and then oPLH stays null for a keyed call.
        if (YFCObject.isVoid(element.getAttribute("PricelistHeaderKey"))) {
            if (pricelistHdrElem == null ||
                YFCObject.isVoid(pricelistHdrElem.getAttribute("PricelistName")) ||
                YFCObject.isVoid(pricelistHdrElem.getAttribute("OrganizationCode"))) {
                YFCException yex = new YFCException("YPM10001");
                yex.setAttribute("PricelistHeaderKey", "");
                yex.setAttribute("PricelistName",
                                     pricelistHdrElem == null ? "" :
                                     pricelistHdrElem.getAttribute("PricelistName"));
                yex.setAttribute("OrganizationCode",
                                     pricelistHdrElem == null ? "" :
                                     pricelistHdrElem.getAttribute("OrganizationCode"));
                throw yex;
            }
            // A header without a seller code is looked up as the pricing organization's own
            // header, e.g. seller empty and pricing org "ORG1" gives seller "ORG1".
            String sSellerOrg = pricelistHdrElem.getAttribute("SellerOrganizationCode");
            if( YFCCommon.isVoid(sSellerOrg) ){
                sSellerOrg = sOrgCode;
            }
            oPLH =
                YPMFactory.getInstance().getCache(oCtx).getPricelistHeader(oCtx, "",
                                                                           pricelistHdrElem.getAttribute("PricelistName"),
                                                                           sOrgCode, sSellerOrg);
            if (oPLH == null) {
                // The error carries every attribute of the header element so the caller sees which
                // name, owner and seller found nothing.
                YFCException yex = new YFCException("YPM10016");
                yex.setAttributes(pricelistHdrElem.getAttributes());
                throw yex;
            }
            element.setAttribute("PricelistHeaderKey",
                                     oPLH.getPricelist_Header_Key());
        }
        /*
         * Remove the child element PricelistHeader and let the dbHome call it
         * with just the key.
         */
        element.removeChild(pricelistHdrElem);
        return oPLH;
    }

    /**
     * Delete methods for deleting the specified entity from the database.
     *
     *
     * @param entity The Pricelist Seller Assignment to be deleted.
     */
    @Override
    protected void deleteEntity(YPM_Pricelist_Seller_Assignment entity) {
        // Removes the assignment together with its dependent records.
        entity.deleteRecursive();
    }

    /**
     * Load the specified entity with values as present in the input document and add the entity if it is new and update existing one otherwise.
     *
     * @param ctx Specifies the context object
     * @param entity     The new Pricelist Seller Assignment object
     * @param inDocElem  Input Document
     */
    @Override
    protected void loadAndUpdateEntity(YFSContext ctx,
                                       YPM_Pricelist_Seller_Assignment entity,
                                       YFCElement inDocElem) {
        // Read the input document into the entity
        entity.readXML(inDocElem);

        // Validation runs on the entity after readXML, so it checks merged stored and input
        // values, and before the write so a rejected assignment is never saved.
        this.validateInput(entity);
        entity.updateRecursive();
        // The optional global customer assignment is made only after the seller assignment has
        // been written.
        this.createGlobalAssignment(ctx, entity, inDocElem);
    }

    /**
     * Validate the entity attributes before saving it.
     *
     * @param entity Pricelist seller assignment entity
     */
    protected void validateInput(YPM_Pricelist_Seller_Assignment entity){

        // The header is used without a null check, so callers must have set it, as beforeInsert
        // and getEntity do.
        YPM_Pricelist_Header oPLHeader = entity.getPricelist_Header();

        /*
         * We do not allow a region key and Seller Organization code to be
         * specified at the same time because they are mutually exclusive.
         */
        if (!YFCCommon.isVoid(entity.getRegion_Key()) &&
            !YFCCommon.isVoid(entity.getSeller_Organization_Code())) {

            YFCException yex = new YFCException("YPM10102");
            yex.setAttribute("PricelistName", oPLHeader.getPricelist_Name());
            yex.setAttribute("SellerOrganizationCode",
                                 entity.getSeller_Organization_Code());
            yex.setAttribute("RegionKey",
                                 entity.getRegion_Key());
            throw yex;
        }

        /*
         * If the Pricelist header is created for enterprise and a global seller
         * assignment already exists, then the 'SellerOrgCode' should not be specified.
         */

        if (YFCCommon.equals(oPLHeader.getOrganization_Code(),
                             oPLHeader.getSeller_Organization_Code())) {

            // A global seller assignment is one with neither seller code nor region; once it
            // exists, no narrower assignment may be added beside it.
            boolean alreadyGlobalSellerAssignmentCreated =
                oPLHeader.hasGlobalSellerAssignment(entity.getEnterprise_Code());

            if (alreadyGlobalSellerAssignmentCreated) {
                if (!YFCCommon.isVoid(entity.getSeller_Organization_Code()) ||
                    !YFCCommon.isVoid(entity.getRegion_Key())) {

                    YFCException yex = new YFCException("YPM10107");
                    yex.setAttribute("PricelistName", oPLHeader.getPricelist_Name());
                    yex.setAttribute("EnterpriseCode", entity.getEnterprise_Code());
                    throw yex;
                }
            } else {
                /* With existing assignments, a new one must set a dynamic assignment attribute */
                if (oPLHeader.getPricelistSellerAssignmentList(entity.getEnterprise_Code()).size() > 0) {
                    boolean dynamicAttributePopulated = false;
                    for (String attr : entity.getDynamicAssignmentAttributes()) {
                        if (!YFCCommon.isVoid((Object) entity.getAttrForXMLName(attr))) {
                            dynamicAttributePopulated = true;
                            break;
                        }
                    }
                    
                    if (dynamicAttributePopulated) {
                        // No need to throw exception here.
                        return;
                    }
                    
                    // No dynamic attribute is set
                    YFCException yex = new YFCException("YPM10107");
                    yex.setAttribute("PricelistName", oPLHeader.getPricelist_Name());
                    yex.setAttribute("EnterpriseCode", entity.getEnterprise_Code());
                    throw yex;
                    
                }
            }
        } else {
            /*
             * if Pricelist Header is created for a seller, then 'SellerOrg' must be
             * the same seller Org code as at the Pricelist Header and can NOT
             * have a region key specified
             */

            if (!YFCCommon.equals(entity.getSeller_Organization_Code(),
                                  oPLHeader.getSeller_Organization_Code()) ||
                !YFCCommon.isVoid(entity.getRegion_Key())) {

                YFCException yex = new YFCException("YPM10103");
                yex.setAttribute("PricelistName", oPLHeader.getPricelist_Name());
                yex.setAttribute("SellerOrganizationCode",
                                     entity.getSeller_Organization_Code());
                yex.setAttribute("SellerOrganizationCode",
                                     oPLHeader.getSeller_Organization_Code());
                throw yex;
            }
        }
    }

    /**
     * Create a global customer assignment.
     *
     * @param ctx
     * @param entity
     * @param inDocElem
     */
    protected void createGlobalAssignment(YFSContext ctx,
                                          YPM_Pricelist_Seller_Assignment entity,
                                          YFCElement inDocElem){

        boolean createGlobalAssnmnt = false;
        // The flag is off unless the input explicitly carries CreateGlobalCustomerAssignment; a
        // missing input element leaves it off.
        if (inDocElem != null && inDocElem.hasAttribute("CreateGlobalCustomerAssignment")) {
            createGlobalAssnmnt = inDocElem.getBooleanAttribute("CreateGlobalCustomerAssignment");
        }
        

        if (createGlobalAssnmnt) {
            YPM_Pricelist_Header oPhObj = entity.getPricelist_Header();
            if (oPhObj != null) {
                boolean alreadyGlobalAssignmentCreated =
                    oPhObj.hasGlobalCustomerAssignment(entity.getEnterprise_Code());

                // At most one global customer assignment is made per header and enterprise; a
                // repeat request adds nothing.
                if (!alreadyGlobalAssignmentCreated) {
                    YPM_Pricelist_Assignment newObj = YPM_Pricelist_Assignment.newInstance(ctx);
                    newObj.setPricelist_Header_Key(oPhObj.getPricelist_Header_Key());
                    newObj.setEnterprise_Code(entity.getEnterprise_Code());
                    newObj.setCustomer_Type("04");
                    newObj.updateRecursive();



                }

            }
        }

    }
}
