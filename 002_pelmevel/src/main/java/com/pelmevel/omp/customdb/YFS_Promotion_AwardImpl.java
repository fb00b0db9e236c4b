package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Promotion_AwardBase;
import com.pelmevel.shared.dbclasses.YFS_Promotion_AwardDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.pricing.simple.OMPSimpleCouponLineReference;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Class overriding api calls for YFS_Promotion_Award DB Table. */
public class YFS_Promotion_AwardImpl extends YFS_Promotion_Award implements OMPAPILiterals {
  /** Log category . */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Promotion_AwardImpl.class);

  /**
   * Appends the audit detail of this award and its promotion references to the given element.
   *
   * @param retVal Element the audit details are appended to.
   * @param sAuditType Audit type.
   */
  public void getAuditXML(YFCElement retVal, String sAuditType) {
    YFCDocument doc = retVal.getOwnerDocument();
    YFCElement orderAuditDetail = getMyAudit(doc, "OrderAuditDetail", null, false);

    boolean bAudited = false;

    if (getChangedAttributes().length > 0) {
      bAudited = true;
    }
    bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;

    if (bAudited) {
      retVal.appendChild(orderAuditDetail);
    }
    // Audit the hang-off promotion references.
    if (isPromotionAwardReferenceMappingListLoaded()) {
      if (!getPromotionAwardReferenceMappingList().isEmpty()) {
        for (YFS_Promotion_Award_Reference_Mapping mapping : getPromotionAwardReferenceMappingList()) {

          YFSOrderAudit.appendHangOffAudit(
              mapping.getPromotion_Reference(), "PromotionReference", retVal);
        }
      }
    }
  }

  /**
   * Get the XML representation of the object and value of attributes. A new node name with the
   * given name is created.
   *
   * @param doc Parent document
   * @param template Template XML navigation document object.
   * @param elemName Node name
   * @return Node in the doc pointing to the XML representation.
   */
  @Override
  public YFCElement getXML(YFCDocument doc, YFCElement template, String elemName) {
    // An absent template or one with no attributes means every computed flag below is written.
    boolean bIncludeAll = template == null || template.getAttributes().size() == 0;
    YFCElement elem = super.getXML(doc, template, elemName);

    if (bIncludeAll || template.hasAttribute("IsPromotionOnOrder")) {
      boolean bIsOnOrder = false;
      if (getOrderHeader() != null) {
        // The flag is true only when the order header resolves this award's promotion id; with no
        // header it stays false.
        bIsOnOrder =
            getOrderHeader().getPromotion((YFSContext) getDBContext(), null, getPromotion_Id())
                != null;
      }
      elem.setAttribute("IsPromotionOnOrder", bIsOnOrder);
    }

    if (bIncludeAll || template.hasAttribute("IsPromotionOnOrderLine")) {
      boolean bIsOnLine = false;
      if (getOrderLine() != null) {
        // Line lookup passes no context, unlike the header lookup above; with no line the flag
        // stays false.
        bIsOnLine = getOrderLine().getPromotion(null, getPromotion_Id()) != null;
      }
      elem.setAttribute("IsPromotionOnOrderLine", bIsOnLine);
    }
    if (template != null && template.getChildElement("PricingRule") != null) {
      YFSContext ctx = (YFSContext) getDBContext();
      // getOrderHeader() is dereferenced without a null check, so this branch needs a header
      // whenever the template asks for PricingRule.
      ctx.setUEParam("EnterpriseCode", this.getOrderHeader().getEnterprise_Code());
      YFCDocument pricingRuleInDoc = YFCDocument.createDocument("PricingRule");
      YFCElement pricingRuleElem = pricingRuleInDoc.getDocumentElement();
      String sPricingOrgCode =
          YCPFactory.getInstance()
              .getOrganization(ctx, this.getOrderHeader().getSeller_Organization_Code())
              .getPricing_Organization_Code();

      pricingRuleElem.setAttribute("DisplayLocalizedFieldInLocale", ctx.getDisplayLocalizedFieldInLocale());
      pricingRuleElem.setAttribute("OrganizationCode", sPricingOrgCode);
      YFS_Promotion oAssocPromo = null;
      if (!YFCCommon.isVoid(this.getPromotion_Id())) {
        // Line-level promotions are checked first and the header is the fallback, so a line match
        // wins when both exist.
        oAssocPromo = (this.getOrderLine() != null) ? this.getOrderLine().getPromotion(null, this.getPromotion_Id()) : null;
        if (oAssocPromo == null) {
          oAssocPromo = (getOrderHeader() != null) ? this.getOrderHeader().getPromotion(ctx, null, this.getPromotion_Id()) : null;
        }
      }
      // Only a COUPON group promotion adds a Coupon child carrying the promotion id; other groups
      // send the rule name alone.
      if (oAssocPromo != null && YFCCommon.equals(oAssocPromo.getPromotion_Group(), "COUPON")) {
        YFCElement elemCoupon = pricingRuleElem.getChildElement("Coupon", true);
        elemCoupon.setAttribute("CouponID", this.getPromotion_Id());
      }
      pricingRuleElem.setAttribute("PricingRuleName", this.getAward_Id());
      // Details come from the pricing cache, shaped by the template's PricingRule child; a null
      // result appends nothing.
      YFCDocument pricingRuleOutDoc = YPMFactory.getInstance().getCache(ctx).getPricingRuleDetails(ctx, pricingRuleInDoc, template.getChildElement("PricingRule"));
      if (pricingRuleOutDoc != null) {
        // The result belongs to another document, so it is imported deeply before appending.
        YFCNode rootNode = doc.importNode(pricingRuleOutDoc.getDocumentElement(), true);
        elem.appendChild(rootNode);
      }
    }
    if (template != null && template.getChildElement("PromotionReferences") != null) {
      this.getPromotionReferencesXML(elem, template.getChildElement("PromotionReferences"));
    }
    // Need to pass IsManual flag for handling UI
    if (template != null
        && template.hasAttribute("IsManual")
        && this.getAdditional_Line_Price() != null
        && this.getPromotion_Id() != null) {
      List<YFS_Promotion> oPromoList = this.getOrderHeader().getAllPromotionList();
      for (YFS_Promotion oPromo : oPromoList) {
        if (YFCCommon.equals(oPromo.getPromotion_Id(), this.getPromotion_Id())
                && YFCCommon.equals(oPromo.getPromotion_Group(), "MANUAL"))
          elem.setAttribute("IsManual", "Y");
      }
    }

    return elem;
  }

  /**
   * Sets Unique key attributes from the passed in element, after removing a void
   * AdditionalLinePriceKey attribute.
   *
   * @param element Element which contains the unique key attributes.
   */
  @Override
  public void setUniqueAttributes(YFCElement element) {
    // The void key must be dropped before the superclass runs, or it would be treated as a loaded
    // unique column.
    removeUniqueNullColumn(element);
    super.setUniqueAttributes(element);
  }

  /**
   * Base readXML method. <br>
   * A Yantra object has a list of attributes(columns in the DB table) and their value. This
   * document structure reader sets the corresponding values in the object.<br>
   *
   * <p>Any implementation of children's readXML() must call it's parent and child's basic readXML
   * to read the complete document. <br>
   *
   * <p>Using this API to read XML is NOT equivalent to setDBAction() with new or update.
   *
   * @param element Little Doc Equivalent structure to read values of the attributes from.
   * @return old Object for audit prior to this operation.
   */
  @Override
  public YFS_Promotion_Award readXML(YFCElement element) {
    // Same ordering rule as setUniqueAttributes: strip a void AdditionalLinePriceKey before the
    // superclass reads the element.
    removeUniqueNullColumn(element);
    YFS_Promotion_Award old = super.readXML(element);
    // A new record read without an explicit Action is marked as a create so later processing sees
    // the intent.
    if (isNewRecord() && YFCCommon.isVoid(element.getAttribute("Action"))) {
      element.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
    }
    // When the award has an additional line price, a new award is forced manual and an
    // existing one keeps its stored flag.
    if (!YFCCommon.isVoid(getAdditional_Line_Price())) {
      if (isNewRecord()) {
        this.setIs_Manual("Y");
      } else {
        this.setIs_Manual(super.getIs_Manual());
      }
    }
    // Not recursive basic: references go through full readXML, and old values are recorded on old.
    readPromotionReferencesXML(element, old, false);
    // The back pointer to the line is derived from the additional line price when the line was not
    // loaded directly.
    if (!(isOrderLineLoaded())
        && isAdditional_Line_PriceLoaded())
    // auto setup back ptr manually as its not generated
    {
      if (getAdditional_Line_Price() != null) {
        this.setOrderLine(getAdditional_Line_Price().getOrder_Line());
      }
    }
    // Runs after the line back pointer above, so a header can be reached through a line set just
    // before.
    if (!(isOrderHeaderLoaded())
        && isOrderLineLoaded() && getOrderLine() != null) {
      this.setOrderHeader(
          getOrderLine().getOrder()); // auto setup back ptr manually as its not generated
    }
    return old;
  }

  /**
   * Method to remove the unique columns from XML document passed for processing when their values
   * are null or void.
   *
   * <p>This method should be called from readXML or setupObjects, The point is that we have to do
   * this before calling super.method.. since this will tell if the attribute is loaded, when
   * element has column and value
   *
   * @param element Input element which needs to be processed.
   */
  protected void removeUniqueNullColumn(YFCElement element) {
    if (element.hasAttribute("AdditionalLinePriceKey")) {
      if (YFCCommon.isVoid(element.getAttribute("AdditionalLinePriceKey"))) {
        element.removeAttribute("AdditionalLinePriceKey");
      }
    }
  }

  /** Numbers the references without a sequence after the highest existing sequence. */
  private void setReferenceSequence() {
    // Example: existing sequences 2 and 5 plus two unsequenced references give the new ones 6 and
    // 7, in list order.
    long maxRefNo = getMaxReferenceNo();

    Iterator iter = this.getPromotionAwardReferenceMappingList().iterator();
    while (iter.hasNext()) {
      YFS_Promotion_Award_Reference_Mapping oMapping = (YFS_Promotion_Award_Reference_Mapping)
          iter.next();
      if (YFCCommon.isVoid(oMapping.getPromotion_Reference().getReference_Sequence())) {

        maxRefNo++;
        oMapping.getPromotion_Reference().setReference_Sequence(maxRefNo);
      }
    }
  }

  private long getMaxReferenceNo() {
    // Starts at 0, so with no sequenced references numbering begins at 1; null sequences are
    // skipped.
    long iMaxRefNo = 0;

    List<YFS_Promotion_Award_Reference_Mapping> colLine = getPromotionAwardReferenceMappingList();
    Iterator<YFS_Promotion_Award_Reference_Mapping> i = colLine.iterator();
    while (i.hasNext()) {
      YFS_Promotion_Award_Reference_Mapping oMapping = i.next();
      Long iRefNo = oMapping.getPromotion_Reference().getReference_Sequence();
      if (iRefNo != null) {
        if (iRefNo > iMaxRefNo) {
          iMaxRefNo = iRefNo;
        }
      }
    }
    return iMaxRefNo;
  }

  boolean referenceListLoaded = false;
  List<OMPSimpleCouponLineReference> referenceList = null;

  /**
   * Returns the unique promotion references of this award.
   *
   * @return list of unique promotion references.
   */
  @Override
  public List<OMPSimpleCouponLineReference> getReferenceList() {
    // The flag is never set true here, so the list is rebuilt from the mappings on each call.
    if (!referenceListLoaded) {

      referenceList = new ArrayList<OMPSimpleCouponLineReference>();

      Iterator iter = this.getPromotionAwardReferenceMappingList().iterator();
      while (iter.hasNext()) {
        YFS_Promotion_Award_Reference_Mapping oMapping = (YFS_Promotion_Award_Reference_Mapping)
            iter.next();
        YFS_Promotion_Reference promoRef = oMapping.getPromotion_Reference();

        // Only references flagged Is_Unique "Y" are returned; a void flag is excluded.
        if (YFCCommon.equals(promoRef.getIs_Unique(), "Y")) {
          referenceList.add(promoRef);
        }
      }
    }

    return referenceList;
  }

  @Override
  public Double getAdjustment() {
    return this.getAward_Amount();
  }

  @Override
  public String getCoupon_Id() {
    return this.getPromotion_Id();
  }

  /**
   * Generates the Primary Key if it is not set yet.
   *
   * @return Order Promotion Award Key .
   */
  @Override
  public String getPromotionAwardKeyGenerateIfReq() {
    // Generated lazily so mappings can point at this award before it is saved; later calls return
    // the same key.
    if (YFCUtils.isVoid(getPromotion_Award_Key())) {
      String sKey =
          YFS_Promotion_AwardDBHome.getInstance()
              .getUniqueKey((YFSContext) this.getDBContext(),
                  YFS_Promotion_Award.getTableCode());
      this.setPromotion_Award_Key(sKey);
    }
    return this.getPromotion_Award_Key();
  }

  /**
   * Appends the Promotion References XML to the Output Doc.
   *
   * @param retVal Output Document.
   * @param template Template XML navigation document object.
   */
  protected void getPromotionReferencesXML(YFCElement retVal, YFCElement template) {
    YFCElement listChild = retVal.getOwnerDocument().createElement("PromotionReferences");
    retVal.appendChild(listChild);
    YFCElement promotionReferenceElem =
        (template == null) ? null : template.getChildElement("PromotionReference", true);
    List<YFS_Promotion_Award_Reference_Mapping> col = this.getPromotionAwardReferenceMappingList();
    // The count covers every mapping, including any whose reference is void and gets no child
    // element.
    if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
      listChild.setAttribute("TotalNumberOfRecords", col.size());
    }
    for (YFS_Promotion_Award_Reference_Mapping mapping : col) {
      YFS_Promotion_Reference promoRef = null;
      if (!YFCObject.isVoid(mapping.getPromotion_Reference())) {
        promoRef = mapping.getPromotion_Reference();
      }
      if (promoRef != null) {
        YFCElement child =
            promoRef.getXML(
                listChild.getOwnerDocument(), promotionReferenceElem, "PromotionReference");
        listChild.appendChild(child);
      }
    }
  }

  /**
   * Read the input xml document and setup the promotion reference mapping list in the object.
   *
   * @param element Input document object.
   * @param retVal Document object that would contain old values.
   * @param recursiveBasic Whether the references are read with basicReadXML.
   */
  protected void readPromotionReferencesXML(
      YFCElement element, YFS_Promotion_AwardBase retVal, boolean recursiveBasic) {
    YFCElement promotionReferenceListElement = element.getChildElement("PromotionReferences");
    if (promotionReferenceListElement != null) {
      // With Reset, existing mappings not named in the input are deleted; without it, only
      // references whose DB action is Delete are removed.
      boolean resetFlag = promotionReferenceListElement.getBooleanAttribute("Reset");
      List<YFS_Promotion_Award_Reference_Mapping> deletedItems =
          (resetFlag) ? new ArrayList<YFS_Promotion_Award_Reference_Mapping>() : null;
      List<YFS_Promotion_Award_Reference_Mapping> newList =
          (recursiveBasic)
              ? getPromotionAwardReferenceMappingList_internalBasic()
              : getPromotionAwardReferenceMappingList();
      // Matching scans only the mappings present before this call, so input entries never match
      // references created earlier in this same loop.
      int newListOldSize = newList.size();
      List<YFS_Promotion_Award_Reference_Mapping> oldList =
          new ArrayList<YFS_Promotion_Award_Reference_Mapping>();
      Set oldKeySet = new HashSet();
      Iterator i = promotionReferenceListElement.getChildren();
      while (i.hasNext()) {
        YFCElement PromotionReferenceElement = (YFCElement) i.next();
        if (PromotionReferenceElement.getTagName().equals("PromotionReference")) {
          YFS_Promotion_Reference promotionReference = null;
          YFS_Promotion_Award_Reference_Mapping mapping = null;
          YFS_Promotion_Reference other =
              YFS_Promotion_Reference.newInstance(this.getDBContext());
          // Only unique attributes are read here, to match on Reference_Id plus
          // Reference_Sequence; a null id or sequence on an existing reference would throw.
          other.setUniqueAttributes(PromotionReferenceElement);
          for (int j = 0; j < newListOldSize; j++) {
            YFS_Promotion_Award_Reference_Mapping temp = newList.get(j);
            if (temp.getPromotion_Reference().getReference_Id().equals(other.getReference_Id())
                && temp.getPromotion_Reference()
                    .getReference_Sequence()
                    .equals(other.getReference_Sequence())) {
              promotionReference = temp.getPromotion_Reference();
              mapping = temp;
              break;
            }
          }
          if (promotionReference != null) {
            // A clone taken before reading keeps the prior state for the audit list passed back to
            // the caller.
            YFS_Promotion_Award_Reference_Mapping oldMaping =
                (YFS_Promotion_Award_Reference_Mapping) mapping.clone();
            YFS_Promotion_Reference oldRef = null;
            if (recursiveBasic) {
              oldRef =
                  (YFS_Promotion_Reference) promotionReference.basicReadXML(
                      PromotionReferenceElement, true);
            } else {
              oldRef = promotionReference.readXML(PromotionReferenceElement);
            }

            oldMaping.setPromotion_Reference(oldRef);
            oldMaping.setPromotion_Reference_Key(oldRef.getPromotion_Reference_Key());
            oldList.add(oldMaping);
            oldKeySet.add(mapping.getPrimaryKey());
          } else {
            mapping = YFS_Promotion_Award_Reference_Mapping.newInstance(this.getDBContext());
            mapping.setPromotion_Award(this);
            // Both keys are generated now so the new mapping links award and reference before
            // either is saved.
            mapping.setPromotion_Award_Key(
                ((YFS_Promotion_Award) this).getPromotionAwardKeyGenerateIfReq());
            promotionReference = YFS_Promotion_Reference.newInstance(this.getDBContext());
            if (recursiveBasic) {
              promotionReference.basicReadXML(PromotionReferenceElement, true);
            } else {
              promotionReference.readXML(PromotionReferenceElement);
            }

            mapping.setPromotion_Reference_Key(
                promotionReference.getPromotionReferenceKeyGenerateIfReq());
            mapping.setPromotion_Reference(promotionReference);

            newList.add(mapping);

            // there is no need to set the all backpointers -- as any new api that references 'this'
            // will
            // set up the pointers
          }
        }
      }
      Iterator i1 = newList.iterator();
      while (i1.hasNext()) {
        YFS_Promotion_Award_Reference_Mapping tempMapping = (YFS_Promotion_Award_Reference_Mapping)
            i1.next();
        // Each mapping must resolve a Promotion_Reference; the checks below dereference it.
        tempMapping.validateYFCEntity("Promotion_Reference");
        if (!tempMapping.isNewRecord()) {
          // Existing mappings not named in the input are recorded as unchanged old values, and
          // removed too when Reset is set.
          if (!oldKeySet.contains(tempMapping.getPrimaryKey())) {
            if (resetFlag) {
              i1.remove();
              deletedItems.add(tempMapping);
            }
            oldList.add(tempMapping);
          }
        }
        // Explicit Delete actions apply only without Reset; with Reset the list is already pruned
        // to the input.
        if (!resetFlag && "Delete".equals(tempMapping.getPromotion_Reference().getDBAction())) {
          i1.remove();
          if (deletedItems == null) {
            deletedItems = new ArrayList<YFS_Promotion_Award_Reference_Mapping>();
          }
          deletedItems.add(tempMapping);
        }
      }
      // Replaces any earlier deleted list; null when nothing was deleted and Reset was not set.
      deletedPromotionAwardReferenceMappingList = deletedItems;
      retVal.setPromotionAwardReferenceMappingList(oldList);
      setPromotionAwardReferenceMappingList(newList);

      // Sequences are assigned after deletions so removed references do not count towards the
      // highest number.
      if (!newList.isEmpty()) {
        setReferenceSequence();
      }
    }
  }

  @Override
  public String getIs_Manual() {
    String sIsManual = super.getIs_Manual();

    // A void stored value reads as "N", so callers never see null.
    if (YFCCommon.isVoid(sIsManual)) {
      sIsManual = "N";
    }
    return sIsManual;
  }

  @Override
  public YFS_Order_Header getOrderHeader() {
    YFS_Order_Header oObj = null;
    // The header is fetched by key once and cached on this object; with no key, the loaded value,
    // possibly null, is returned.
    if (!isOrderHeaderLoaded() && !YFCUtils.isVoid(this.getOrder_Header_Key())) {
      YFSContext oEnv = (YFSContext) this.getDBContext();
      oObj =
          OMPFactory.getInstance()
              .getOrderHeader(
                  oEnv, this.getOrder_Header_Key(), null, null, null, null);
      this.setOrderHeader(oObj);
    }
    return super.getOrderHeader();
  }

  protected void loadPromotionAwardReferenceMappingList() {
    cat.beginTimer("loadPromotionAwardReferenceMappingList");
    try {
      if (!this.isNewRecord()) {
        // Mappings come from the order-wide indexed list, filtered by this award's key, avoiding a
        // query per award.
        SCIndexedEntityList<YFS_Promotion_Award_Reference_Mapping> listAllParms =
                (SCIndexedEntityList<YFS_Promotion_Award_Reference_Mapping>)
                        getOrderHeader().getAllPromotionAwardReferenceMappingList();

        List<YFS_Promotion_Award_Reference_Mapping> colMyParm = new ArrayList<>();
        List<YFS_Promotion_Award_Reference_Mapping> listIndexedParms =
                listAllParms.getList("PromotionAwardKey", this.getPromotion_Award_Key());

        if (listIndexedParms != null) {
          for (YFS_Promotion_Award_Reference_Mapping parm : listIndexedParms) {
            // Each mapping's back pointer is set to this award instance so edits through the list
            // reach this object.
            parm.setPromotion_Award(this);
            colMyParm.add(parm);
          }
        }
        setPromotionAwardReferenceMappingList(colMyParm);
      } else {
        // A new record has no stored mappings, so it starts with an empty list.
        setPromotionAwardReferenceMappingList(new ArrayList<>(1));
      }
    } finally {
      cat.endTimer("loadPromotionAwardReferenceMappingList");
    }
  }
}
