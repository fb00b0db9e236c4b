/*
 * Summarises charge and tax records and writes them as XML elements under an element the caller
 * supplies. The Make...XML entry points create the HeaderCharges/HeaderTaxes or
 * LineCharges/LineTaxes children and fill them through the add...Node methods. When asked, they
 * also append a per-tax-name TaxSummary built by getTaxSummary. The node builders refresh display
 * sequences and sort the caller's charge list in place, load the charge-name list once from the
 * first record that supplies a rule map, and move each record's Extn extension element into the
 * output. The summary methods merge records by key through linear index lookups that append a
 * fresh entry on a miss, and the massage methods run later on finished XML to mirror
 * Reference_1..3 tax attributes as Reference1..3.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * YFSChargeUtils.java - Utility methods for summarising charges and taxes
 * and building their XML nodes.
 */
public class YFSChargeUtils implements YFSDatabaseTypes, YFSStatusDefns,
    YFSConsts, YFSErrors, YFSAPILiterals, YFSTransactionEvents, YFSRulesDefn,
    YFCProcessTypes {

  /**
   * Shared static logger; most methods bracket their work with beginTimer and endTimer on it, with
   * the end call in a finally block so it runs even when the body throws.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(YFSChargeUtils.class);

  /**
   * The class holds no state and every other method is static, so the constructor only logs.
   */
  public YFSChargeUtils() {
    cat.debug("YFSChargeUtils");
  }   

  /**
   * Builds a new list with one entry per distinct tax name, holding the net Tax and Invoiced_Tax
   * of all breakups with that name; the input breakups are only read. Entries appear in the order
   * their names are first met. Example: breakups T1 5.0 (ordinary charge), T1 2.0 (billable
   * discount) and T2 1.0 give two entries: T1 changed by +5.0 then -2.0, and T2 by +1.0. An empty
   * input gives an empty list.
   */
  public static List getTaxSummary(YFSContext oEnv, List colTaxBreakup) {
    cat.beginTimer("getTaxSummary");
    try {
      YFS_Tax_Breakup oTaxBreakup = null;
      YFS_Tax_Breakup oTaxSummary = null;
      List colTaxBreakupSummary = new ArrayList();
      int index = 0;
      for (int i = 0; i < colTaxBreakup.size(); i++) {
        oTaxBreakup = (YFS_Tax_Breakup) colTaxBreakup.get(i);
        // Finds or appends the summary slot for this tax name, so the get below always finds an
        // entry.
        index = getTaxIndex(colTaxBreakupSummary, oTaxBreakup);
        oTaxSummary = (YFS_Tax_Breakup) colTaxBreakupSummary.get(index);

        String documentType = "";
        String entCode = "";
        // Document type and enterprise code are needed only to decide whether the charge category
        // is a billable discount. They keep their initial values when no order header is attached.
        if (YFCUtils.equals(oTaxBreakup.getRecord_Type(), "ORD")
            || YFCCommon.isVoid(oTaxBreakup.getRecord_Type())) {
          // A void record type is treated as an order tax
          if (oTaxBreakup.getOrderHeader() != null) {
            documentType = oTaxBreakup.getOrderHeader().getDocument_Type();
            entCode = oTaxBreakup.getOrderHeader().getEnterprise_Code();
          }
        } else if (YFCUtils.equals(oTaxBreakup.getRecord_Type(),
            "INV")) {
          // Invoice records carry these values in the invoice rule map rather than on an order
          // header. The invoice is read here without a null check, so INV breakups must have one.
          documentType = oTaxBreakup.getOrderInvoice().getRuleMap().getValue(
              "DocumentType");
          entCode = oTaxBreakup.getOrderInvoice().getRuleMap().getValue(
              "EnterpriseCode");
        } else {
          // Any other record type falls back to the order header when one is present.
          if (oTaxBreakup.getOrderHeader() != null) {
            if (YFCUtils.isVoid(documentType)) {
              documentType = oTaxBreakup.getOrderHeader().getDocument_Type();
            }

            if (YFCUtils.isVoid(entCode)) {
              entCode = oTaxBreakup.getOrderHeader().getEnterprise_Code();
            }
          }
        }
        // Billable discounts lower the summarised tax and everything else raises it; Tax and
        // Invoiced_Tax always move together.
        if (YFSCharge.isBillableDiscount(oEnv, oTaxBreakup
            .getCharge_Category(), documentType, entCode)) {
          oTaxSummary.setTax(oTaxSummary.getTax() - oTaxBreakup.getTax());
          oTaxSummary.setInvoiced_Tax(oTaxSummary.getInvoiced_Tax()
              - oTaxBreakup.getInvoiced_Tax());
        } else {
          oTaxSummary.setTax(oTaxSummary.getTax() + oTaxBreakup.getTax());
          oTaxSummary.setInvoiced_Tax(oTaxSummary.getInvoiced_Tax()
              + oTaxBreakup.getInvoiced_Tax());
        }
      }

      return colTaxBreakupSummary;
    } finally {
      cat.endTimer("getTaxSummary");
    }
  }

  /**
   * Searches linearly by Tax_Name only, ignoring charge category and name. On a miss it appends a
   * new breakup that carries just the tax name and returns its index, the last position. The list
   * therefore grows as a side effect, and a whole summary run costs time quadratic in the number
   * of names.
   */
  private static int getTaxIndex(List colTaxSummary, YFS_Tax_Breakup oTax) {
    cat.beginTimer("getTaxIndex");
    boolean bFound = false;
    YFS_Tax_Breakup oTaxSummary = null;
    int i = 0;
    try {
      for (i = 0; i < colTaxSummary.size(); i++) {
        oTaxSummary = (YFS_Tax_Breakup) colTaxSummary.get(i);
        if (YFCUtils.equals(oTaxSummary.getTax_Name(), oTax.getTax_Name())) {
          return i;
        }
      }
      
      // Created with a null context, unlike the charge summary entries below, which receive the
      // caller's context.
      oTaxSummary = YFS_Tax_Breakup.newInstance(null);
      oTaxSummary.setTax_Name(oTax.getTax_Name());

      colTaxSummary.add(oTaxSummary);
      return (colTaxSummary.size() - 1);
    } finally {
      cat.endTimer("getTaxIndex");
    }
  }

  /**
   * Merges header and line charges into one list of header-charge records keyed by charge category
   * plus charge name. Header Charge and line Chargeamount are summed into each entry's Charge.
   * Header charges are processed first, so a key found in both lists takes its record type, keys,
   * order, invoice and reference from the header charge. Example: a header Shipping/Freight of 10
   * and a line Shipping/Freight of 4 give one entry whose Charge rises by 14. Both lists must be
   * non-null.
   */
  public static List getChargeSummary(YFSContext oEnv, List colHeaderCharges,
      List colLineCharges) {
    cat.beginTimer("getChargeSummary");
    try {
      YFS_Header_Charges oHeaderCharges = null;
      YFS_Line_Charges oLineCharges = null;
      YFS_Header_Charges oChargeSummary = null;
      List colChargeSummary = new ArrayList();
      int index = 0;
      for (int i = 0; i < colHeaderCharges.size(); i++) {
        oHeaderCharges = (YFS_Header_Charges) colHeaderCharges.get(i);
        index = getHeaderChargeIndex(oEnv, colChargeSummary, oHeaderCharges);
        oChargeSummary = (YFS_Header_Charges) colChargeSummary.get(index);
        oChargeSummary.setCharge(oChargeSummary.getCharge()
            + oHeaderCharges.getCharge());
      }
      for (int i = 0; i < colLineCharges.size(); i++) {
        oLineCharges = (YFS_Line_Charges) colLineCharges.get(i);
        index = getLineChargeIndex(oEnv, colChargeSummary, oLineCharges);
        oChargeSummary = (YFS_Header_Charges) colChargeSummary.get(index);
        // Line charges contribute their total charge amount, not their per-line or per-unit
        // figures.
        oChargeSummary.setCharge(oChargeSummary.getCharge()
            + oLineCharges.getChargeamount());
      }
      return colChargeSummary;
    } finally {
      cat.endTimer("getChargeSummary");
    }
  }

  /**
   * Returns the index of the summary entry with the same category and name, or appends a new one
   * on a miss. The new entry copies the identifying fields from this charge but not its amount,
   * which the caller adds afterwards.
   */
  private static int getHeaderChargeIndex(YFSContext oEnv,
      List colChargeSummary, YFS_Header_Charges oCharge) {
    cat.beginTimer("getHeaderChargeIndex");
    YFS_Header_Charges oChargeSummary = null;
    int i = 0;
    try {
      for (i = 0; i < colChargeSummary.size(); i++) {
        oChargeSummary = (YFS_Header_Charges) colChargeSummary.get(i);
        if (YFCUtils.equals(oChargeSummary.getCharge_Category(), oCharge
            .getCharge_Category())
            && YFCUtils.equals(oChargeSummary.getCharge_Name(), oCharge
                .getCharge_Name())) {
          return i;
        }
      }
      oChargeSummary = YFS_Header_Charges.newInstance(oEnv);
      oChargeSummary.setCharge_Category(oCharge.getCharge_Category());
      oChargeSummary.setCharge_Name(oCharge.getCharge_Name());
      oChargeSummary.setRecord_Type(oCharge.getRecord_Type());
      oChargeSummary.setHeader_Key(oCharge.getHeader_Key());
      oChargeSummary.setOrderInvoice(oCharge.getOrderInvoice());
      oChargeSummary.setOrderHeader(oCharge.getOrderHeader());
      oChargeSummary.setReference(oCharge.getReference());
      colChargeSummary.add(oChargeSummary);
      return (colChargeSummary.size() - 1);
    } finally {
      cat.endTimer("getHeaderChargeIndex");
    }
  }

  /**
   * Uses the same matching and append rules as getHeaderChargeIndex but seeds the header-charge
   * summary from a line charge, so both kinds can share one summary list.
   */
  private static int getLineChargeIndex(YFSContext oEnv,
      List colChargeSummary, YFS_Line_Charges oCharge) {
    cat.beginTimer("getLineChargeIndex");
    YFS_Header_Charges oChargeSummary = null;
    int i = 0;
    try {
      for (i = 0; i < colChargeSummary.size(); i++) {
        oChargeSummary = (YFS_Header_Charges) colChargeSummary.get(i);
        if (YFCUtils.equals(oChargeSummary.getCharge_Category(), oCharge
            .getCharge_Category())
            && YFCUtils.equals(oChargeSummary.getCharge_Name(), oCharge
                .getCharge_Name())) {
          return i;
        }
      }
      oChargeSummary = YFS_Header_Charges.newInstance(oEnv);
      oChargeSummary.setCharge_Category(oCharge.getCharge_Category());
      oChargeSummary.setCharge_Name(oCharge.getCharge_Name());
      oChargeSummary.setRecord_Type(oCharge.getRecord_Type());
      oChargeSummary.setHeader_Key(oCharge.getHeader_Key());
      oChargeSummary.setOrderInvoice(oCharge.getOrderInvoice());
      oChargeSummary.setOrderHeader(oCharge.getOrderHeader());
      oChargeSummary.setReference(oCharge.getReference());
      colChargeSummary.add(oChargeSummary);
      return (colChargeSummary.size() - 1);
    } finally {
      cat.endTimer("getLineChargeIndex");
    }
  }

  /**
   * Always creates both the HeaderCharges and HeaderTaxes children, even when the lists are empty,
   * so the output shape stays the same; the lists must be non-null. Charges are written with no
   * template, so every optional attribute is included. With bAddTaxSummary set and taxes present,
   * TaxSummary is appended inside HeaderTaxes after the individual HeaderTax elements.
   */
  public static void MakeHeaderChargesXML(YFSContext oEnv,
      YFCElement eInputElement, List colHeaderCharges, List colTaxBreakup,
      boolean bAddTaxSummary, boolean bDetailed) {
    cat.beginTimer("MakeHeaderChargesXML");
    try {
      YFCElement eCharges = eInputElement.createChild("HeaderCharges");
      if (colHeaderCharges.isEmpty() == false) {
        cat.debug("sixe of charges:" + colHeaderCharges.size());
        addHeaderChargesNode(oEnv, colHeaderCharges, eCharges, bDetailed);
      }

      // COnstruct the <HeaderTaxes> node
      YFCElement eTaxes = eInputElement.createChild("HeaderTaxes");
      if (colTaxBreakup.isEmpty() == false) {
    	 
        addTaxesNode(oEnv, colTaxBreakup, eTaxes, bDetailed);
        if (bAddTaxSummary == true) {
          // The summary is computed from the same breakup list just written; addTaxesNode does not
          // reorder it.
          List colTaxBreakupSummary = getTaxSummary(oEnv, colTaxBreakup);
          addTaxSummaryNode(oEnv, colTaxBreakupSummary, eTaxes, bDetailed);
        }
      }
    } finally {
      cat.endTimer("MakeHeaderChargesXML");
    }
  }

  /**
   * Delegates with no templates, so every optional line charge attribute is written.
   */
  public static void MakeLineChargesXML(YFSContext oEnv,
      YFCElement eInputElement, List colLineCharges, List colTaxBreakup,
      boolean bAddTaxSummary, boolean bDetailed) {
   MakeLineChargesXML(oEnv, eInputElement, colLineCharges, colTaxBreakup, bAddTaxSummary,
     bDetailed, null, null);
   
  }

  /**
   * Line counterpart of the header builder: LineCharges and LineTaxes are always created and are
   * filled only when their lists are non-empty. tmplLineCharge limits the optional IsManual and
   * IsShippingCharge attributes, and taxes are written without a template.
   */
  public static void MakeLineChargesXML(YFSContext oEnv,
      YFCElement eInputElement, List colLineCharges, List colTaxBreakup,
      boolean bAddTaxSummary, boolean bDetailed, YFCElement tmplLineCharge, YFCElement tmplLineTax) {
    cat.beginTimer("MakeLineChargesXML");
    try {
      // Construct the <LineCharges> node
      YFCElement eCharges = eInputElement.createChild("LineCharges");
      if (colLineCharges.isEmpty() == false) {
        // addLineChargesNode sorts colLineCharges in place, so the caller sees the reordered list
        // afterwards.
        addLineChargesNode(oEnv, colLineCharges, eCharges, bDetailed, tmplLineCharge);
      }
      // COnstruct the <LineTaxes> node
      YFCElement eTaxes = eInputElement.createChild("LineTaxes");
      if (colTaxBreakup.isEmpty() == false) {
        addTaxesNode(oEnv, colTaxBreakup, eTaxes, bDetailed);
        if (bAddTaxSummary == true) {
          List colTaxBreakupSummary = getTaxSummary(oEnv, colTaxBreakup);
          addTaxSummaryNode(oEnv, colTaxBreakupSummary, eTaxes, bDetailed);
        }
      }
    } finally {
      cat.endTimer("MakeLineChargesXML");
    }
  }

  /**
   * Passes a null template, which makes the overload below include all optional attributes.
   */
  public static void addHeaderChargesNode(YFSContext oEnv,
      List colHeaderCharges, YFCElement eCharges, boolean bDetailed) {
	addHeaderChargesNode(oEnv, colHeaderCharges, eCharges, bDetailed, null);  
  }
  
  /**
   * Appends one element per header charge to eCharges, in the list's natural sort order after
   * display sequences are refreshed. The element is named ChargeSummaryDetail when eCharges is a
   * ChargeSummary node and HeaderCharge otherwise. Each element gets category, name, reference,
   * charge name key, amounts chosen by bDetailed, billable and discount flags from the charge-name
   * setup, and the charge's Extn element.
   */
  public static void addHeaderChargesNode(YFSContext oEnv,
      List colHeaderCharges, YFCElement eCharges, boolean bDetailed,  YFCElement template) {
    cat.beginTimer("addHeaderChargesNode");
    try {
      List colChargeNames = null;
      String chargeNameKey = null;
      // No template, or a template with no attributes, means include everything; otherwise
      // IsManual and IsShippingCharge are written only if the template names them.
      boolean bIncludeAll = (template != null) ? (template.getAttributes().size() == 0)
          : true;
      
      // Changes the caller's list: a sequence is written onto each charge, then the list is sorted
      // in place.
      setHeaderChargeDisplaySequence(oEnv, colHeaderCharges);
      Collections.sort(colHeaderCharges);
      YFCElement eCharge = null;

      YFS_Header_Charges oHeaderCharges = null;
      for (int i = 0; i < colHeaderCharges.size(); i++) {
        oHeaderCharges = (YFS_Header_Charges) colHeaderCharges.get(i);
        cat.debug("RECORDTYPE:" + oHeaderCharges.getRecord_Type() + ":Key:"
            + oHeaderCharges.getHeader_Key());
        // The charge-name list is fetched once, from the first charge whose record type is ORD or
        // INV, and reused for every later charge; until then each iteration tries again. ORD
        // charges must carry an order header and INV charges an invoice, because both are
        // dereferenced directly.
        if (colChargeNames == null) {
          YFCDataBuf ruleMap = null;
          if (YFCUtils.equals(oHeaderCharges.getRecord_Type(), "ORD")) {
            ruleMap = oHeaderCharges.getOrderHeader().getRuleMap();
          } else if (YFCUtils.equals(oHeaderCharges.getRecord_Type(),
              "INV")) {
            ruleMap = oHeaderCharges.getOrderInvoice().getRuleMap();
          }
          if (ruleMap != null) {
            colChargeNames = YFSRuleManager.getChargeNames(oEnv, ruleMap);
          }
        }
        if (YFCUtils.equals(eCharges.getNodeName(), "ChargeSummary")) {
          eCharge = eCharges.createChild("ChargeSummaryDetail");
        } else {
          eCharge = eCharges.createChild("HeaderCharge");
        }
        eCharge.setAttribute("ChargeCategory", oHeaderCharges
            .getCharge_Category());
        eCharge.setAttribute("ChargeName", oHeaderCharges.getCharge_Name());
        eCharge.setAttribute("Reference", oHeaderCharges.getReference());
       
        // IsManual is skipped when the charge has no value, even if requested, while
        // IsShippingCharge is written whenever it is allowed.
        if (((bIncludeAll == true || template
             .hasAttribute("IsManual")) && oHeaderCharges.getIs_Manual() != null)) {
           eCharge.setAttribute("IsManual", oHeaderCharges
                   .getIs_Manual());
        }    
        if ((bIncludeAll == true || template
                 .hasAttribute("IsShippingCharge"))) {
            eCharge.setAttribute("IsShippingCharge", oHeaderCharges
               .isShippingCharge());
        }       
        // The key is empty when no charge-name list could be loaded or no entry matches both
        // category and name.
        chargeNameKey = getChargeNameKey(oHeaderCharges.getCharge_Category(),
            oHeaderCharges.getCharge_Name(), colChargeNames);
        eCharge.setAttribute("ChargeNameKey", chargeNameKey);
        // Detailed output gives the rounded total, invoiced and remaining amounts. The short form
        // gives the stored original charge unrounded, plus the rounded current charge.
        if (bDetailed) {
          eCharge.setAttribute("ChargeAmount", YFCDoubleUtils
              .roundOff(oHeaderCharges.getCharge()));
          eCharge.setAttribute("InvoicedChargeAmount", YFCDoubleUtils
              .roundOff(oHeaderCharges.getInvoicedCharge()));
          eCharge.setAttribute("RemainingChargeAmount", YFCDoubleUtils
              .roundOff(oHeaderCharges.getRemainingCharge()));
        } else {
          // Add the original charge amount
          eCharge.setAttribute("OriginalChargeAmount", oHeaderCharges
              .getOriginal_Charge());
          eCharge.setAttribute("ChargeAmount", YFCDoubleUtils
              .roundOff(oHeaderCharges.getCharge()));
        }


        // Document type and enterprise code scope the charge-name lookup below; for record types
        // other than ORD and INV they keep their initial values.
        String documentType = "";
        String entCode = "";
        if (YFCUtils.equals(oHeaderCharges.getRecord_Type(), "ORD")) {
          documentType = oHeaderCharges.getOrderHeader().getDocument_Type();
          entCode = oHeaderCharges.getOrderHeader().getEnterprise_Code();
        } else if (YFCUtils.equals(oHeaderCharges.getRecord_Type(),
            "INV")) {
          documentType = oHeaderCharges.getOrderInvoice().getRuleMap()
              .getValue("DocumentType");
          entCode = oHeaderCharges.getOrderInvoice().getRuleMap().getValue(
              "EnterpriseCode");
        }

        
        if (cat.isDebugEnabled()) {
            cat.debug("Charge_Category passed >>> " + oHeaderCharges.getCharge_Category());
            cat.debug("Charge_Name passed >>> " + oHeaderCharges.getCharge_Name());
        }
        YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv,
            oHeaderCharges.getCharge_Category(), oHeaderCharges
                .getCharge_Name(), documentType, entCode);
		
        // IsBillable and IsDiscount are written only when the charge name is configured, and any
        // value other than Y is reported as N.
        if (oChargeName != null) {
          if (YFCCommon.equals(oChargeName.getIs_Billable(), "Y")) {
            eCharge.setAttribute("IsBillable", "Y");
          } else {
            eCharge.setAttribute("IsBillable", "N");
          }
          if (YFCCommon.equals(oChargeName.getIs_Discount(), "Y")) {
            eCharge.setAttribute("IsDiscount", "Y");
          } else {
            eCharge.setAttribute("IsDiscount", "N");
          }
        }
        // The charge is rendered to a full element with the extension template, but only its Extn
        // child is kept. That child is detached and moved under eCharge, and the rest of the
        // rendered element is dropped.
        YFCElement eTemplate = YFSBusinessCommon
            .getExtnTemplate(YFS_Header_ChargesDBHome.getInstance().getXMLName());
        YFCElement ele = oHeaderCharges
            .getXML(eCharge.getOwnerDocument(), eTemplate);

        YFCElement extnEle = ele.getChildElement("Extn");
        if (extnEle != null) {
          ele.removeChild(extnEle);
          eCharge.appendChild(extnEle);
        }
      }
    } finally {
      cat.endTimer("addHeaderChargesNode");
    }

  }

  /**
   * Returns the key of the first charge name that matches both category and name, skipping null
   * entries. When the list is null or nothing matches it returns an empty string, so the
   * ChargeNameKey attribute is always set.
   */
  private static String getChargeNameKey(String chargeCategory,
      String chargeName, List chargeList) {
    if (chargeList == null) {
      return "";
    }
    YFS_Charge_Name oChargeName = null;
    for (int i = 0; i < chargeList.size(); i++) {
      oChargeName = (YFS_Charge_Name) chargeList.get(i);
      if ((oChargeName != null)
          && YFCUtils.equals(oChargeName.getCharge_Category(), chargeCategory)
          && YFCUtils.equals(oChargeName.getCharge_Name(), chargeName)) {
        return oChargeName.getCharge_Name_Key();
      }
    }
    return "";
  }

  /**
   * Line counterpart of addHeaderChargesNode, with the same template, sequencing, sorting,
   * charge-name and Extn handling. Every element is named LineCharge, and amounts are reported per
   * unit, per line and in total. Unlike the header version, an ORD charge without an order header
   * is passed over for the rule map and lookup rather than dereferenced.
   */
  private static void addLineChargesNode(YFSContext oEnv,
      List colLineCharges, YFCElement eCharges, boolean bDetailed, YFCElement template) {
    cat.beginTimer("addLineChargesNode");
    try {
      List colChargeNames = null;
      String chargeNameKey = null;

      setLineChargeDisplaySequence(oEnv, colLineCharges);
      Collections.sort(colLineCharges);
      boolean bIncludeAll = (template != null) ? (template.getAttributes().size() == 0)
          : true;    
      YFS_Line_Charges oLineCharges = null;
      for (int i = 0; i < colLineCharges.size(); i++) {
        oLineCharges = (YFS_Line_Charges) colLineCharges.get(i);

        if (colChargeNames == null) {
          YFCDataBuf ruleMap = null;
          if (YFCUtils.equals(oLineCharges.getRecord_Type(), "ORD") && oLineCharges.getOrderHeader() != null) {
            cat.debug(" Record Type ORDER");
            ruleMap = oLineCharges.getOrderHeader().getRuleMap();
          } else if (YFCUtils.equals(oLineCharges.getRecord_Type(),
              "INV")) {
            cat.debug("Record Type INV:LineChargeKey:"
                + oLineCharges.getLine_Charges_Key() + ":Header:"
                + oLineCharges.getHeader_Key() + ":RecordType:"
                + oLineCharges.getRecord_Type());
            ruleMap = oLineCharges.getOrderInvoice().getRuleMap();
          }
          if ((ruleMap != null)) {
            colChargeNames = YFSRuleManager.getChargeNames(oEnv, ruleMap);
          }
        }
        YFCElement eCharge = eCharges
            .createChild("LineCharge");

        eCharge.setAttribute("ChargeCategory", oLineCharges
            .getCharge_Category());
        eCharge
            .setAttribute("ChargeName", oLineCharges.getCharge_Name());
        eCharge.setAttribute("Reference", oLineCharges.getReference());
        
        if (((bIncludeAll == true || template
             .hasAttribute("IsManual")) && oLineCharges.getIs_Manual() != null)) {
           eCharge.setAttribute("IsManual", oLineCharges
                   .getIs_Manual());
        }    
        if ((bIncludeAll == true || template
                 .hasAttribute("IsShippingCharge"))){
            eCharge.setAttribute("IsShippingCharge", oLineCharges
              .isShippingCharge());
        }       
        
        chargeNameKey = getChargeNameKey(oLineCharges.getCharge_Category(),
            oLineCharges.getCharge_Name(), colChargeNames);
        eCharge.setAttribute("ChargeNameKey", chargeNameKey);
        // Detailed output lists current, invoiced and remaining figures. Per-unit values are
        // written unrounded while per-line and total amounts are rounded. RemainingChargePerUnit
        // reads getChargeperunit, whereas ChargePerUnit reads the average per-unit getter.
        if (bDetailed) {
          eCharge.setAttribute("ChargePerUnit", oLineCharges
              .getAverageChargeperunit());
          eCharge.setAttribute("ChargePerLine", YFCDoubleUtils
              .roundOff(oLineCharges.getChargeperline()));
          eCharge.setAttribute("ChargeAmount", YFCDoubleUtils
              .roundOff(oLineCharges.getChargeamount()));
          eCharge.setAttribute("InvoicedChargePerUnit", oLineCharges
              .getAverageInvoicedChargeperunit());
          eCharge.setAttribute("InvoicedChargePerLine", YFCDoubleUtils
              .roundOff(oLineCharges.getInvoicedFixedCharge()));
          eCharge.setAttribute("InvoicedChargeAmount", YFCDoubleUtils
              .roundOff(oLineCharges.getInvoicedChargeamount()));
          eCharge.setAttribute("RemainingChargePerUnit",
        		  oLineCharges.getChargeperunit());
          eCharge.setAttribute("RemainingChargePerLine",
        		  YFCDoubleUtils.roundOff(oLineCharges
              .getRemainingFixedCharge()));
          eCharge.setAttribute("RemainingChargeAmount", YFCDoubleUtils
              .roundOff(oLineCharges.getRemainingChargeamount()));
        } else {
          // The short form adds the stored original per-line and per-unit charges next to the
          // current ones.
          eCharge.setAttribute("OriginalChargePerLine", oLineCharges
              .getOriginal_Chargeperline());
          eCharge.setAttribute("OriginalChargePerUnit", oLineCharges
              .getOriginal_Chargeperunit());
          eCharge.setAttribute("ChargePerUnit", oLineCharges
              .getAverageChargeperunit());
          eCharge.setAttribute("ChargePerLine", YFCDoubleUtils
              .roundOff(oLineCharges.getChargeperline()));
          eCharge.setAttribute("ChargeAmount", YFCDoubleUtils
              .roundOff(oLineCharges.getChargeamount()));
        }

        String documentType = "";
        String entCode = "";
        // The order header check means a line charge without a header leaves both values at their
        // initial settings for the lookup.
        if (YFCUtils.equals(oLineCharges.getRecord_Type(), "ORD") && oLineCharges.getOrderHeader() != null) {
          documentType = oLineCharges.getOrderHeader().getDocument_Type();
          entCode = oLineCharges.getOrderHeader().getEnterprise_Code();
        } else if (YFCUtils.equals(oLineCharges.getRecord_Type(),
            "INV")) {
          documentType = oLineCharges.getOrderInvoice().getRuleMap().getValue(
              "DocumentType");
          entCode = oLineCharges.getOrderInvoice().getRuleMap().getValue(
              "EnterpriseCode");
        }

        YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv,
            oLineCharges.getCharge_Category(), oLineCharges.getCharge_Name(),
            documentType, entCode);
        if (oChargeName != null) {
          if (YFCCommon.equals(oChargeName.getIs_Billable(), "Y")) {
            eCharge.setAttribute("IsBillable", "Y");
          } else {
            eCharge.setAttribute("IsBillable", "N");
          }
          if (YFCCommon.equals(oChargeName.getIs_Discount(), "Y")) {
            eCharge.setAttribute("IsDiscount", "Y");
          } else {
            eCharge.setAttribute("IsDiscount", "N");
          }
        }

        
        // As for header charges, only the Extn child of the rendered charge is moved into the
        // output element.
        YFCElement eTemplate = YFSBusinessCommon
            .getExtnTemplate(YFS_Line_ChargesDBHome.getInstance().getXMLName());
        YFCElement ele = oLineCharges.getXML(eCharge.getOwnerDocument(),
            eTemplate);
        YFCElement extnEle = ele.getChildElement("Extn");
        if (extnEle != null) {
          ele.removeChild(extnEle);
          eCharge.appendChild(extnEle);
        }

      }
    } finally {
      cat.endTimer("addLineChargesNode");
    }
  }

  /**
   * Appends one element per tax breakup, in list order, named after the parent: HeaderTax under
   * HeaderTaxes, LineTax under LineTaxes and Tax under anything else. Each element carries
   * category, name, references as Reference_1..3, tax name, percentage, an optional taxable flag,
   * the charge name key, rounded amounts and the breakup's Extn element. The breakup list is not
   * sorted here.
   */
  public static void addTaxesNode(YFSContext oEnv, List colTaxBreakup,
      YFCElement eTaxes, boolean bDetailed) {
    cat.beginTimer("addTaxesNode");
    YFS_Tax_Breakup oTaxBreakup = null;
    YFCElement eTax = null;
    List colChargeNames = null;
    // Declared outside the loop; once a rule map is found, the charge-name list is loaded and no
    // later breakup repeats the lookup.
    YFCDataBuf ruleMap = null;
    try {
      for (int i = 0; i < colTaxBreakup.size(); i++) {
        oTaxBreakup = (YFS_Tax_Breakup) colTaxBreakup.get(i);
        if (colChargeNames == null) {
          // ORD breakups need an order header. INV breakups need an invoice whose order header is
          // present, though the rule map itself is taken from the invoice.
          if (YFCUtils.equals(oTaxBreakup.getRecord_Type(), "ORD")  && oTaxBreakup.getOrderHeader() != null) {
            ruleMap = oTaxBreakup.getOrderHeader().getRuleMap();
          } else if (YFCUtils.equals(oTaxBreakup.getRecord_Type(),
              "INV") && oTaxBreakup.getOrderInvoice().getOrderHeader() != null) {
            ruleMap = oTaxBreakup.getOrderInvoice().getRuleMap();
          }
          if ((ruleMap != null)) {
            colChargeNames = YFSRuleManager.getChargeNames(oEnv, ruleMap);
          }
        }

        if (YFCUtils.equals(eTaxes.getNodeName(), "HeaderTaxes")) {
          eTax = eTaxes.createChild("HeaderTax");
        } else if (YFCUtils.equals(eTaxes.getNodeName(), "LineTaxes")) {
          eTax = eTaxes.createChild("LineTax");
        } else {
          eTax = eTaxes.createChild("Tax");
        }
        eTax.setAttribute("ChargeCategory", oTaxBreakup.getCharge_Category());
        eTax.setAttribute("ChargeName", oTaxBreakup.getCharge_Name());
        // Written with underscore names; the massage methods below can add the Reference1..3 forms
        // later.
        eTax.setAttribute("Reference_1",oTaxBreakup.getReference1() );
        eTax.setAttribute("Reference_2",oTaxBreakup.getReference2() );
        eTax.setAttribute("Reference_3",oTaxBreakup.getReference3() );
        eTax.setAttribute("TaxName", oTaxBreakup.getTax_Name());
        eTax.setAttribute("TaxPercentage", oTaxBreakup.getTax_Percentage());  

        // The taxable flag is only written when the tax carries AppendTaxableFlag=Y
        if (oTaxBreakup.getAttribute("AppendTaxableFlag") != null
			&& oTaxBreakup.getAttribute("AppendTaxableFlag") instanceof String
			&& YFCUtils.equals("Y",(String) oTaxBreakup.getAttribute("AppendTaxableFlag")))
		{
	        // When requested, the attribute is always present: the stored flag if it has a value,
	        // otherwise empty.
	        if (!YFCUtils.isVoid(oTaxBreakup.getTaxable_Flag())) {
	            eTax.setAttribute("TaxableFlag", oTaxBreakup.getTaxable_Flag());
	        } else {
	        	eTax.setAttribute("TaxableFlag", "");
	        }
        }            
        String chargeNameKey = getChargeNameKey(oTaxBreakup.getCharge_Category(), oTaxBreakup.getCharge_Name(), colChargeNames);
        cat.debug("############ SETTING CHARGE NAME KEY:" + chargeNameKey);
        eTax.setAttribute("ChargeNameKey", chargeNameKey);
        // Detailed output adds remaining and invoiced tax; both forms write the rounded tax.
        if (bDetailed == true) {
          eTax.setAttribute("Tax", YFCDoubleUtils.roundOff(oTaxBreakup.getTax()));
          eTax.setAttribute("RemainingTax", YFCDoubleUtils.roundOff(oTaxBreakup.getRemainingTax()));
          eTax.setAttribute("InvoicedTax", YFCDoubleUtils.roundOff(oTaxBreakup.getInvoiced_Tax()));
        } else {
          eTax.setAttribute("Tax", YFCDoubleUtils.roundOff(oTaxBreakup.getTax()));
        }
        
        // Only the Extn child of the rendered breakup is kept, moved under the tax element.
        YFCElement eTemplate = YFSBusinessCommon.getExtnTemplate(YFS_Tax_BreakupDBHome
            .getInstance().getXMLName());
        YFCElement ele = oTaxBreakup.getXML(
            eTax.getOwnerDocument(), eTemplate);
        
        YFCElement extnEle = ele.getChildElement("Extn");
        if(null!=extnEle){
          ele.removeChild(extnEle);
          eTax.appendChild(extnEle);
        }
      }
    } finally {
      cat.endTimer("addTaxesNode");
    }
  }

  /**
   * Adds a single TaxSummary element under eTaxes, with one TaxSummaryDetail per summary entry in
   * list order. The detailed form reports the tax as OverallTax alongside remaining and invoiced
   * tax, while the short form names it Tax, so readers must look for a different attribute in each
   * mode. An empty list still produces an empty TaxSummary element.
   */
  public static void addTaxSummaryNode(YFSContext oEnv,
      List colTaxBreakupSummary, YFCElement eTaxes, boolean bDetailed) {
    cat.beginTimer("addTaxSummaryNode");
    try {
      YFCElement eTaxSummary = eTaxes.createChild("TaxSummary");
      YFS_Tax_Breakup oTaxBreakupSummary = null;
      for (int i = 0; i < colTaxBreakupSummary.size(); i++) {
        oTaxBreakupSummary = (YFS_Tax_Breakup) colTaxBreakupSummary.get(i);

        YFCElement eTax = eTaxSummary
            .createChild("TaxSummaryDetail");
        eTax.setAttribute("TaxName", oTaxBreakupSummary.getTax_Name());
        if (bDetailed == true) {
          eTax.setAttribute("OverallTax", YFCDoubleUtils
              .roundOff(oTaxBreakupSummary.getTax()));
          eTax.setAttribute("RemainingTax", YFCDoubleUtils
              .roundOff(oTaxBreakupSummary.getRemainingTax()));
          eTax.setAttribute("InvoicedTax", YFCDoubleUtils
              .roundOff(oTaxBreakupSummary.getInvoiced_Tax()));
        } else {
          eTax.setAttribute("Tax", YFCDoubleUtils
              .roundOff(oTaxBreakupSummary.getTax()));
        }
      }
    } finally {
      cat.endTimer("addTaxSummaryNode");
    }
  }

  /**
   * Writes a display sequence onto each line charge in place; a null list is ignored.
   */
  public static void setLineChargeDisplaySequence(YFSContext oEnv,
    List colLineCharges) {
    YFS_Line_Charges oLineCharges = null;
    if (colLineCharges == null) {
      return;
    }
    // Passed as null on every call, so getChargeSequence works on a fresh empty list each time and
    // keeps nothing between charges. A Discount category therefore gets 99 and any other category
    // gets 1.
    List tmpColCharges = null;

    int iSequence = 0;
    for (int i = 0; i < colLineCharges.size(); i++) {
      oLineCharges = (YFS_Line_Charges) colLineCharges.get(i);
      iSequence = getChargeSequence(oEnv, oLineCharges.getCharge_Category(),
          oLineCharges.getCharge_Name(), tmpColCharges);
      oLineCharges.setDisplaySequence(iSequence);
    }
  }

  /**
   * Same as the line version but for header charges; with the null working list, each charge gets
   * 99 for Discount and 1 otherwise.
   */
  public static void setHeaderChargeDisplaySequence(YFSContext oEnv,
      List colHeaderCharges) {
    YFS_Header_Charges oHeaderCharges = null;
    if (colHeaderCharges == null) {
      return;
    }
    List tmpColCharges = null;
    int iSequence = 0;
    for (int i = 0; i < colHeaderCharges.size(); i++) {
      oHeaderCharges = (YFS_Header_Charges) colHeaderCharges.get(i);
      iSequence = getChargeSequence(oEnv, oHeaderCharges.getCharge_Category(),
          oHeaderCharges.getCharge_Name(), tmpColCharges);
      oHeaderCharges.setDisplaySequence(iSequence);
    }
  }

  /**
   * Applies the same category-based sequence to tax breakups, keyed by their charge category.
   */
  public static void setTaxDisplaySequence(YFSContext oEnv,
      List colTaxBreakup) {
    YFS_Tax_Breakup oTaxBreakup = null;
    if (colTaxBreakup == null) {
      return;
    }
    List tmpColCharges = null;

    int iSequence = 0;
    for (int i = 0; i < colTaxBreakup.size(); i++) {
      oTaxBreakup = (YFS_Tax_Breakup) colTaxBreakup.get(i);
      iSequence = getChargeSequence(oEnv, oTaxBreakup.getCharge_Category(),
          oTaxBreakup.getCharge_Name(), tmpColCharges);
      oTaxBreakup.setDisplaySequence(iSequence);
    }
  }

  /**
   * Returns the sequence of the first entry in colCharges with the same charge category; the name
   * argument is not compared. Otherwise it returns a new sequence: 99 for the Discount category,
   * or one more than the largest non-99 sequence seen. The new charge is not added to colCharges,
   * and a null list is replaced only locally, so the caller's list never grows. Elements must be
   * header charges, as they are cast. Example: entries Shipping 1, Discount 99, Handling 2 give
   * Handling 2, Discount 99 and Tax 3.
   */
  public static int getChargeSequence(YFSContext oEnv,
      String ChargeCategory, String ChargeName, List colCharges) {
    if (colCharges == null) {
      colCharges = new ArrayList();
    }
    YFS_Header_Charges oCharge = null;
    int iMaxSeq = 0;
    for (int i = 0; i < colCharges.size(); i++) {
      oCharge = (YFS_Header_Charges) colCharges.get(i);
      // 99 is kept out of the maximum so discounts, which sit at 99, do not push new categories
      // past them. Only entries scanned before a match count toward it.
      if (iMaxSeq < oCharge.getDisplaySequence()
          && oCharge.getDisplaySequence() != 99) {
        iMaxSeq = oCharge.getDisplaySequence();
      }
      if (YFCUtils.equals(ChargeCategory, oCharge.getCharge_Category())) {
        return oCharge.getDisplaySequence();
      }
    }
    oCharge = YFS_Header_Charges.newInstance(oEnv);
    oCharge.setCharge_Category(ChargeCategory);
    if(YFCUtils.equals(ChargeCategory,"Discount"))
      oCharge.setDisplaySequence(99);
    else
    oCharge.setDisplaySequence(iMaxSeq + 1);
    return oCharge.getDisplaySequence();
  }
  
  /**
   * Copies each LineTax element's Reference_1..3 attributes to Reference1..3 when the target is
   * absent, so existing Reference1..3 values win and the underscore forms stay in place. Does
   * nothing when there is no LineTaxes child.
   */
  public static void massageXMLForLineTaxReferences(YFCElement eleOrderLine)
  { 
    YFCElement lineTaxes = null;
    YFCElement lineTax = null;
    YFCNodeList oList = null;
    
    lineTaxes = eleOrderLine.getChildElement("LineTaxes");
    if(null!=lineTaxes)
    {
      oList = lineTaxes.getElementsByTagName("LineTax");
    }
    if(null!=oList)
    {
      int iLength = oList.getLength();
      for(int i=0;i<iLength; i++)
      {
        lineTax = (YFCElement) oList.item(i);
        if(lineTax.hasAttribute("Reference_1") && !lineTax.hasAttribute("Reference1"))
          lineTax.setAttribute("Reference1",lineTax.getAttribute("Reference_1"));
        if(lineTax.hasAttribute("Reference_2") && !lineTax.hasAttribute("Reference2"))
          lineTax.setAttribute("Reference2", lineTax.getAttribute("Reference_2"));
        if(lineTax.hasAttribute("Reference_3") && !lineTax.hasAttribute("Reference3"))
          lineTax.setAttribute("Reference3", lineTax.getAttribute("Reference_3"));
      }
    }
  }
  
  /**
   * Header counterpart: applies the same copy rule to HeaderTax elements under the order's
   * HeaderTaxes child.
   */
  public static void massageXMLForHeaderTaxReferences(YFCElement eleOrder)
  { 
    YFCElement headerTaxes = null;
    YFCElement headerTax = null;
    YFCNodeList oList = null;
    
    headerTaxes = eleOrder.getChildElement("HeaderTaxes");
    if(null!=headerTaxes)
    {
      oList = headerTaxes.getElementsByTagName("HeaderTax");
    }
    if(null!=oList)
    {
      int iLength = oList.getLength();
      for(int i=0;i<iLength; i++)
      {
        headerTax = (YFCElement) oList.item(i);
        if(headerTax.hasAttribute("Reference_1") && !headerTax.hasAttribute("Reference1"))
          headerTax.setAttribute("Reference1",headerTax.getAttribute("Reference_1"));
        if(headerTax.hasAttribute("Reference_2") && !headerTax.hasAttribute("Reference2"))
          headerTax.setAttribute("Reference2", headerTax.getAttribute("Reference_2"));
        if(headerTax.hasAttribute("Reference_3") && !headerTax.hasAttribute("Reference3"))
          headerTax.setAttribute("Reference3", headerTax.getAttribute("Reference_3"));
      }
    }
  }
  
  /**
   * Applies the header rule to root, then the line rule to each OrderLine found under root's
   * OrderLines child; either part is skipped when its container is absent.
   */
  public static void massageXMLForOrderTaxReferences(YFCElement root)
  {
    massageXMLForHeaderTaxReferences(root);
    
    YFCElement orderLines = null;
    YFCNodeList lineList = null;
    
    orderLines = root.getChildElement("OrderLines");
    if(null!=orderLines)
    {
      lineList = orderLines.getElementsByTagName("OrderLine");
    }
    if(null!=lineList)
    {
      for(int i=0;i<lineList.getLength();i++)
      {
        YFCElement orderLine = (YFCElement) lineList.item(i);
        massageXMLForLineTaxReferences(orderLine);
      }
    }
  }
  
  // Returns true when the RequireDeferredCreditOnAdvExchangeOrder property is set to Y.
  public static boolean useDeferredCredit() {

    // equalsIgnoreCase accepts both y and Y, and an unset property gives false because the literal
    // is the receiver.
    if ("Y".equalsIgnoreCase(YFSSystem
            .getProperty("RequireDeferredCreditOnAdvExchangeOrder"))) {
      return true;
    }

    return false;
  }
  
  /**
   * Passes null templates, so all optional header charge attributes are written.
   */
  public static void MakeHeaderChargesXML(YFSContext oEnv,
	      YFCElement eInputElement, List colHeaderCharges, List colTaxBreakup,
	      boolean bAddTaxSummary, boolean bDetailed, boolean bIncludeCharges, boolean bIncludeTaxes) {
	  MakeHeaderChargesXML(oEnv, eInputElement, colHeaderCharges, colTaxBreakup,
			  bAddTaxSummary, bDetailed, bIncludeCharges, bIncludeTaxes, null, null);
	  
  }
	  
  /**
   * As in the six-argument version, both containers are always created. Here bIncludeCharges and
   * bIncludeTaxes can leave either one empty even when its list has entries. tmplHeaderCharge
   * limits the optional charge attributes.
   */
  public static void MakeHeaderChargesXML(YFSContext oEnv,
      YFCElement eInputElement, List colHeaderCharges, List colTaxBreakup,
      boolean bAddTaxSummary, boolean bDetailed, boolean bIncludeCharges, boolean bIncludeTaxes, YFCElement tmplHeaderCharge, YFCElement tmplHeaderTax) {
    cat.beginTimer("MakeHeaderChargesXML");
    try {
      // Construct the <HeaderCharges> node
      YFCElement eCharges = eInputElement.createChild("HeaderCharges");
      if (colHeaderCharges.isEmpty() == false && bIncludeCharges) {
        cat.debug("sixe of charges:" + colHeaderCharges.size());
        addHeaderChargesNode(oEnv, colHeaderCharges, eCharges, bDetailed, tmplHeaderCharge);
      }

      // COnstruct the <HeaderTaxes> node
      YFCElement eTaxes = eInputElement.createChild("HeaderTaxes");
      if (colTaxBreakup.isEmpty() == false && bIncludeTaxes) {
    	 
        addTaxesNode(oEnv, colTaxBreakup, eTaxes, bDetailed);
        if (bAddTaxSummary == true) {
          List colTaxBreakupSummary = getTaxSummary(oEnv, colTaxBreakup);
          addTaxSummaryNode(oEnv, colTaxBreakupSummary, eTaxes, bDetailed);
        }
      }
    } finally {
      cat.endTimer("MakeHeaderChargesXML");
    }
  }
}
