/*
 * Adds defaults, lookups and key generation to the promotion reference record. The validity flag
 * controls what the denial reason returns. getOrderHeader loads the header by its key on first
 * use. loadPromotionAwardReferenceMappingList uses that header to read the award-reference
 * mappings from its indexed list.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Promotion_ReferenceDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.List;

/** Class overriding api calls for YFS_Promotion_Reference DB Table. */
public class YFS_Promotion_ReferenceImpl extends YFS_Promotion_Reference implements OMPAPILiterals {
  /** Log category. */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Promotion_ReferenceImpl.class);

  /**
   * Generates the Primary Key if it is not set yet.
   *
   * @return Order Promotion Reference Key.
   */
  @Override
  public String getPromotionReferenceKeyGenerateIfReq() {
    // The key is generated only while void, so repeated calls return the same key; award code uses
    // this value as the mapping's reference key.
    if (YFCUtils.isVoid(getPromotion_Reference_Key())) {
      String sKey =
          YFS_Promotion_ReferenceDBHome.getInstance()
              .getUniqueKey((YFSContext) this.getDBContext(), YFS_Promotion_Reference.getTableCode());
      this.setPromotion_Reference_Key(sKey);
    }
    return this.getPromotion_Reference_Key();
  }

  /**
   * Appends the audit detail of this reference to the given element.
   *
   * @param retVal Element the audit detail is appended to.
   * @param sAuditType Audit type.
   */
  @Override
  public void getAuditXML(YFCElement retVal, String sAuditType) {
    YFCDocument doc = retVal.getOwnerDocument();
    YFCElement orderAuditDetail = getMyAudit(doc, "OrderAuditDetail", null, false);

    boolean bAudited = false;

    // Any changed column marks the record as audited.
    if (getChangedAttributes().length > 0) {
      bAudited = true;
    }
    // The hang-off call sits left of the OR so it runs even when a column change already set the
    // flag, and its details still reach the audit element.
    bAudited = getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false) || bAudited;

    if (bAudited) {
      retVal.appendChild(orderAuditDetail);
    }
  }

  @Override
  public String getReference_Applied() {
    String sRefApplied = super.getReference_Applied();

    // A void stored value reads as "N".
    if (YFCCommon.isVoid(sRefApplied)) {
      sRefApplied = "N";
    }
    return sRefApplied;
  }

  public boolean getIsValid() {
    String sIsValid = super.getIs_Valid();
    // A void value defaults to valid, and any value other than "N" also counts as valid; for
    // example "X" gives true.
    if (YFCCommon.isVoid(sIsValid)) {
      sIsValid = "Y";
    }
    return !"N".equals(sIsValid);
  }

  public void setIsValid(boolean value) {
    // The boolean is stored back as "Y" or "N", which getIsValid reads.
    super.setIs_Valid(value ? "Y" : "N");
  }

  public void setReference_Status_Msg_Code(String value) {
    // The status message code has no column of its own and is kept in the denial reason.
    super.setDenial_Reason(value);
  }

  @Override
  public String getDenial_Reason() {
    // A valid reference returns a single space instead of its stored reason; with Is_Valid "N" and
    // reason "R1", "R1" is returned.
    return getIsValid() ? " " : super.getDenial_Reason();
  }

  public String getReference_Status_Msg_Code() {
    return getDenial_Reason();
  }

  @Override
  public YFS_Order_Header getOrderHeader() {
    YFS_Order_Header oObj = null;
    // The header is fetched only when not yet loaded and a header key exists; otherwise super's
    // value is returned, which may be null.
    if (!isOrderHeaderLoaded() && !YFCUtils.isVoid(this.getOrder_Header_Key())) {
      YFSContext oEnv = (YFSContext) this.getDBContext();
      oObj =
          OMPFactory.getInstance()
              .getOrderHeader(oEnv, this.getOrder_Header_Key(), null, null, null, null);
      this.setOrderHeader(oObj);
    }
    return super.getOrderHeader();
  }

  protected void loadPromotionAwardReferenceMappingList() {
    cat.beginTimer("loadPromotionAwardReferenceMappingList");
    try {
      if (!this.isNewRecord()) {
        // Requires a non-null order header, since the mappings come from its full indexed list.
        SCIndexedEntityList<YFS_Promotion_Award_Reference_Mapping> listAllParms = (SCIndexedEntityList<YFS_Promotion_Award_Reference_Mapping>) getOrderHeader()
                .getAllPromotionAwardReferenceMappingList();

        List<YFS_Promotion_Award_Reference_Mapping> colMyParm = new ArrayList<YFS_Promotion_Award_Reference_Mapping>();
        // The award key lookup returns mappings for every reference of the award, so the loop
        // below narrows them.
        List<YFS_Promotion_Award_Reference_Mapping> listIndexedParms = listAllParms.getList("PromotionAwardKey",
            this.getPromotion_Award_Key());

        if (listIndexedParms != null) {
          for (YFS_Promotion_Award_Reference_Mapping parm : listIndexedParms) {
            // Only mappings that belong to this reference are kept.
            if (!this.getPromotion_Reference_Key().equals(parm.getPromotion_Reference_Key())) {
              continue;
            }
            // Each kept mapping points back at this reference.
            parm.setPromotion_Reference(this);
            colMyParm.add(parm);
          }
        }
        setPromotionAwardReferenceMappingList(colMyParm);
      } else {
        // A new record has no stored mappings, so it gets an empty list.
        setPromotionAwardReferenceMappingList(new ArrayList<>(1));
      }
    } finally {
      cat.endTimer("loadPromotionAwardReferenceMappingList");
    }
  }
}
