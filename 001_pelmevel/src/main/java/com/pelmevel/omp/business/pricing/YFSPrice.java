/*
 * Computes order taxes, converts charges and tax breakups to and from user-exit structs, and finds
 * item prices from price programs. Both tax methods first look for a configured user exit. If none
 * exists they apply their own arithmetic to the input structs, then turn the result into tax
 * breakup entities tied to the order header. Pricing entry points validate the order, get a
 * pricing date from the date user exit or the database, and use the line ship-to (falling back to
 * the header's). They then call determinePriceForItem, which gathers candidate price details by
 * region, quantity and date and picks one with pickItemPriceSet. All work is static; the only
 * shared field is the logger.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Price_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Price_Set_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_ProgramDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_Program_DefnDBHome;
import com.pelmevel.shared.dbclasses.YFS_Price_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Option;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set;
import com.pelmevel.shared.dbi.YFS_Item_Price_Set_Dtl;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Price_Program;
import com.pelmevel.shared.dbi.YFS_Price_Program_Defn;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPExtnLineTaxCalculationInputStruct;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.region.YCPRegionManager;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSExtnHeaderChargeStruct;
import com.pelmevel.yfs.japi.YFSExtnHeaderTaxCalculationInputStruct;
import com.pelmevel.yfs.japi.YFSExtnInputLinePriceStruct;
import com.pelmevel.yfs.japi.YFSExtnLineChargeStruct;
import com.pelmevel.yfs.japi.YFSExtnLineTaxCalculationInputStruct;
import com.pelmevel.yfs.japi.YFSExtnTaxBreakup;
import com.pelmevel.yfs.japi.YFSExtnTaxCalculationOutStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSDetermineDateForPricingUE;
import com.pelmevel.yfs.japi.ue.YFSRecalculateHeaderTaxUE;
import com.pelmevel.yfs.japi.ue.YFSRecalculateLineTaxUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;

/**
 * Instances carry no state: both constructors only log, and every method is static.
 */
public class YFSPrice implements YFSAPILiterals, YFSErrors, YFSConsts, YFSRulesDefn, YCMConstants {
	
	/**
	 * One logger serves all methods, for debug output and for the begin/end timers around the tax
	 * calculations.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPrice.class);
	public YFSPrice() {
		cat.debug("YFSPrice");
	}
	
	public YFSPrice(YFSPrice oPrice) {
		cat.debug("YFSPrice");
		
	}
	
	/*	Function to recalculate header tax
	 *	inputs' 		: 	YFSContext
	 					:	YFSExtnHeaderTaxCalculationInputStruct
	 					:	YFS_Order_Header
	 */
	public static List recalculateHeaderTax(YFSContext oEnv, YFSExtnHeaderTaxCalculationInputStruct extnInStruct,YFS_Order_Header oOrderHeader) {
		// Without a user exit, each input tax breakup is matched to every header charge with the
		// same category and name, and the uninvoiced remainder (charge minus invoiced) is summed.
		// Example: one charge of 100 with 30 invoiced and a tax of 8% gives a remainder of 70. For
		// an invoice that yields a tax of 5.6. For the order it yields 5.6 plus the invoiced tax
		// (say 2.4), so 8.0 in total.
		cat.beginTimer("recalculateHeaderTax");
		try{
			// Returns at once unless debug logging is on, so this costs nothing in normal runs.
			printHeaderTaxInput(extnInStruct);
			YFSExtnTaxCalculationOutStruct extnOutStruct = new YFSExtnTaxCalculationOutStruct();
			
			// UE That can be implemented at customer site to override tax calculation
			try {
				// Both parameters are set before getUserExit, so they are in place for the lookup
				// and for the exit call that follows.
				oEnv.setUEParam("DocumentType", extnInStruct.documentType);
				oEnv.setUEParam("EnterpriseCode", extnInStruct.enterpriseCode);
				YFSRecalculateHeaderTaxUE ue =  (YFSRecalculateHeaderTaxUE)oEnv.getUserExit("yfs.ue.recalculateHeaderTax.class");
				// A configured exit replaces the built-in arithmetic entirely; its colTax alone
				// feeds the conversion below.
				if(ue != null) {
					extnOutStruct = ue.recalculateHeaderTax(oEnv.getEnvironment(), extnInStruct);
				} else {
					// If the input has no tax list, this empty colTax stays empty and the method
					// returns an empty list of breakups.
					extnOutStruct = new YFSExtnTaxCalculationOutStruct();
					
					// OMP Business Logic for Tax calculation
					extnOutStruct.colTax = new ArrayList();
					
					// colCharge must be non-null here whenever colTax is non-null, because the
					// inner loop reads its size.
					if(extnInStruct.colTax != null) {
						double dTotalRemainingToChargeAmount = 0d;
						for(int k=0; k<extnInStruct.colTax.size(); k++) {
							YFSExtnTaxBreakup oTax = (YFSExtnTaxBreakup)extnInStruct.colTax.get(k);
							// Reset for each tax breakup, so one tax's charges never count toward
							// the next.
							dTotalRemainingToChargeAmount = 0d;
							for (int i=0; i<extnInStruct.colCharge.size();i++) {
								
								YFSExtnHeaderChargeStruct oInput = (YFSExtnHeaderChargeStruct)extnInStruct.colCharge.get(i);
								// Several charges with the same category and name all add to the
								// remainder.
								if(YFCUtils.equals(oInput.chargeCategory,oTax.chargeCategory) && YFCUtils.equals(oInput.chargeName,oTax.chargeName)) {
									double dRemainingToInvoice = oInput.chargeAmount - oInput.invoicedAmount;
									dTotalRemainingToChargeAmount = dTotalRemainingToChargeAmount + dRemainingToInvoice;
								}
							}
							
							// For an invoice or a packlist price, only the part not yet invoiced
							// is taxed, not the cumulative order tax.
							if(extnInStruct.bForInvoice || extnInStruct.bForPacklistPrice) {
								oTax.tax = YFCDoubleUtils.roundOff(dTotalRemainingToChargeAmount * oTax.taxPercentage/100d);
								// When tax attributes changed for an adjustment invoice, the tax
								// is redone from the totals that
								// setTotalInvoicedAndCurrentHeaderCharge stores on the breakup.
								// Example: a current charge of 100 at 10% with 8 already invoiced
								// gives computeTaxChange 10 - 8 = 2. The invoiced total is used
								// instead when nothing remains to invoice.
								if( oOrderHeader.getTaxAttrChangedForAdjInv() ){
									if (dTotalRemainingToChargeAmount == 0d) {
										oTax.tax = computeTaxChange(oTax.totalInvoicedCharge, oTax.taxPercentage, oTax.invoicedTax);
									} else {
										oTax.tax = computeTaxChange(oTax.totalCurrentCharge, oTax.taxPercentage, oTax.invoicedTax);
									}
								} else if(dTotalRemainingToChargeAmount == 0d && YFCCommon.equals(oOrderHeader.getAttribute("IS_SHIPMENT_OR_ORDER_INVOICE_API"), "Y") ) {
									oTax.tax = computeTaxChange(oTax.totalInvoicedCharge, oTax.taxPercentage, oTax.invoicedTax);
								}
								
							} else {
								// In order context the stored tax is cumulative: tax on what
								// remains plus what was already invoiced.
								oTax.tax = YFCDoubleUtils.roundOff(dTotalRemainingToChargeAmount * oTax.taxPercentage/100d) + oTax.invoicedTax;
							}
							// The input breakup objects themselves are updated and reused in the
							// output, so the caller's input list sees the new tax values.
							extnOutStruct.colTax.add(oTax);
						}
						
					}
				}
			}
			catch(YFSUserExitException e) {
				// The exit's checked exception is wrapped in a runtime YFCException. The exit's
				// class property is attached under UserExit so the failing exit can be identified.
				YFCException ex = new YFCException(e,e.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.recalculateHeaderTax.class");
				throw ex;
			}
			// The structs are turned back into tax breakup entities, and each one is given this
			// order header as its owner.
			List colOutputTax=getTaxListFromExtnStruct(oEnv,extnOutStruct.colTax);
			setOrderHeader(colOutputTax,oOrderHeader);
			return colOutputTax;	
		}
		finally {
			// The timer is closed in finally, so it is ended even when the user exit throws.
			cat.endTimer("recalculateHeaderTax");
		}
	}
	
	
	/*	Function to recalculate Line tax	
	 *	inputs' 		: 	YFSContext
	 					:	OMPExtnLineTaxCalculationInputStruct
	 					:	YFS_Order_Header
	*/
	public static List recalculateLineTax(YFSContext oEnv, OMPExtnLineTaxCalculationInputStruct oExtnInStruct,YFS_Order_Header oOrderHeader) {
		// For each line tax breakup, this works out a taxable base from the line's remaining
		// quantity, price and options (category Price) or from the matching line charges (any
		// other category). It then applies the percentage, in invoice, presettlement, adjustment
		// or cumulative order mode. Without a user exit the input structs are updated in place.
		cat.beginTimer("recalculateLineTax");
		if( cat.isDebugEnabled() ){
			cat.debug("**************oOrderHeader.getTaxAttrChangedForAdjInv() in recalculate line tax : "+oOrderHeader.getTaxAttrChangedForAdjInv());
		}
		try {
		
			// The OMP input is used through its YFSExtnLineTaxCalculationInputStruct type, which
			// is what the user exit receives.
			YFSExtnLineTaxCalculationInputStruct extnInStruct = (YFSExtnLineTaxCalculationInputStruct)oExtnInStruct;
			YFSExtnTaxCalculationOutStruct extnOutStruct = new YFSExtnTaxCalculationOutStruct();
			
			printLineTaxInput(extnInStruct);
			
			// UE That can be implemented at customer site to override tax calculation
			try {
				oEnv.setUEParam("DocumentType", extnInStruct.documentType);
				oEnv.setUEParam("EnterpriseCode", extnInStruct.enterpriseCode);
				YFSRecalculateLineTaxUE ue =  (YFSRecalculateLineTaxUE)oEnv.getUserExit("yfs.ue.recalculateLineTax.class");
				if(ue != null) {
					extnOutStruct = ue.recalculateLineTax(oEnv.getEnvironment(), extnInStruct);
				} else {
					extnOutStruct = new YFSExtnTaxCalculationOutStruct();
					
					// OMP Business Logic for Tax calculation
					extnOutStruct.colTax = new ArrayList();
					
					if(extnInStruct.colTax != null) {
						
						String orderHeaderKey = extnInStruct.orderHeaderKey;
						boolean bApplyChangesPostInvoice = false;

						// With price changes allowed after invoicing, invoicedQty is set to 0 in
						// the input struct. The whole current quantity then counts as remaining:
						// current 10 and invoiced 4 gives a remaining quantity of 10, not 6.
						if( oOrderHeader != null ){
							bApplyChangesPostInvoice = oOrderHeader.isPriceChangePostInvoiceAllowed();
						}
						cat.debug("++++++++++++++ApplyChangesPostInvoice:"+bApplyChangesPostInvoice);
						if(bApplyChangesPostInvoice){
							extnInStruct.invoicedQty=0d;
						}
						
						// Presettlement taxes the whole current quantity at unitPrice and adds no
						// option price.
						boolean bForPreSettlement = extnInStruct.bForPreSettlement;
						//Indicates whether it's for presettlement
						double dExtendedPriceRemaining = 0d;
						double dExtendedPriceRemainingForAdj = 0d;
						double dQtyRemaining = 0d;
						if (bForPreSettlement){
							dExtendedPriceRemaining = extnInStruct.currentQty * extnInStruct.unitPrice;
							dQtyRemaining = extnInStruct.currentQty;
						}
						else{
							// An adjustment invoice prices the remaining quantity at
							// currentUnitPrice, and adds option prices only while some quantity
							// remains. Example: current 5, invoiced 3, currentUnitPrice 20 and
							// options 7 give 2 × 20 + 7 = 47.
							if(oOrderHeader.getTaxAttrChangedForAdjInv()){
								dExtendedPriceRemainingForAdj = (extnInStruct.currentQty - extnInStruct.invoicedQty) * (extnInStruct.currentUnitPrice);
								dQtyRemaining = extnInStruct.currentQty - extnInStruct.invoicedQty;
								if (dQtyRemaining>0.0)
									dExtendedPriceRemainingForAdj += extnInStruct.totaloptionprice;	
							} else{
								// The normal path uses unitPrice. Current 5, invoiced 5 gives 0
								// remaining and no option price, so the extended price is 0.
								dExtendedPriceRemaining = (extnInStruct.currentQty - extnInStruct.invoicedQty) * extnInStruct.unitPrice;
								dQtyRemaining = extnInStruct.currentQty - extnInStruct.invoicedQty;
								if (dQtyRemaining>0.0)
									dExtendedPriceRemaining += extnInStruct.totaloptionprice;	
							}							
						}
						// Declared outside the loop. For non-Price breakups it is reset at the
						// start of each charge scan, and the adjustment branch below reads it only
						// for those breakups.
						double dTotalRemainingToChargeAmount = 0d;						
						for(int k=0; k<extnInStruct.colTax.size(); k++) {
							YFSExtnTaxBreakup oTax = (YFSExtnTaxBreakup)extnInStruct.colTax.get(k);
							double currentTax = 0.0;
							// The Price category is taxed on the extended price worked out above.
							// Other categories are taxed on matching line charges.
							if(YFCUtils.equals(oTax.chargeCategory, "Price")){
								// Here the invoiced tax is subtracted before rounding. Example: 47
								// at 10% is 4.7, and with 3 already invoiced the tax is
								// roundOff(1.7) = 1.7.
								if(oOrderHeader.getTaxAttrChangedForAdjInv()){
									// Round the tax here itself, else it will not be rounded at the end
									currentTax =  YFCDoubleUtils.roundOff((dExtendedPriceRemainingForAdj * oTax.taxPercentage/100d) -oTax.invoicedTax);
									
								} else
									currentTax =  YFCDoubleUtils.roundOff(dExtendedPriceRemaining * oTax.taxPercentage/100d);
								
								
							} else {
								dTotalRemainingToChargeAmount = 0d;
								for(int j=0; j<extnInStruct.colCharge.size(); j++) {
									YFSExtnLineChargeStruct oInput = (YFSExtnLineChargeStruct)extnInStruct.colCharge.get(j);
									if(YFCUtils.equals(oInput.chargeCategory, oTax.chargeCategory) && YFCUtils.equals(oInput.chargeName, oTax.chargeName)) {
										if (bApplyChangesPostInvoice){
											dTotalRemainingToChargeAmount = dTotalRemainingToChargeAmount + oInput.chargePerUnit * dQtyRemaining + oInput.chargePerLine;											
										}
										else{
											 dTotalRemainingToChargeAmount = dTotalRemainingToChargeAmount + oInput.chargePerUnit * dQtyRemaining + oInput.chargePerLine - oInput.invoicedPerLine;
										}

										// With no quantity left, the charge base is set to 0,
										// which also wipes amounts summed from earlier matching
										// charges.
										if (dQtyRemaining == 0d){
											dTotalRemainingToChargeAmount = 0d;
										}
									}
								}
								currentTax = YFCDoubleUtils.roundOff(dTotalRemainingToChargeAmount * oTax.taxPercentage/100d);
							}
							// In these modes the tax is only the increment for this pass, not the
							// running order total.
							if(bApplyChangesPostInvoice || bForPreSettlement || extnInStruct.bForInvoice || extnInStruct.bForPacklistPrice) {
								oTax.tax = currentTax;
								// For non-Price breakups on an adjustment invoice, the totals from
								// setTotalInvoicedAndCurrentLineCharge are used. The invoiced
								// total is taken when no charge remains, else the current total.
								// The product is rounded before the invoiced tax is subtracted.
								if(oOrderHeader.getTaxAttrChangedForAdjInv() && !YFCUtils.equals(oTax.chargeCategory, "Price")){
									if (dTotalRemainingToChargeAmount == 0d)
										oTax.tax = YFCDoubleUtils.roundOff(oTax.totalInvoicedCharge * oTax.taxPercentage/100d) - oTax.invoicedTax;
									else
										oTax.tax = YFCDoubleUtils.roundOff(oTax.totalCurrentCharge * oTax.taxPercentage/100d) - oTax.invoicedTax;
								}
							} else {
								// Order context keeps a cumulative tax: this pass plus what was
								// already invoiced.
								oTax.tax = currentTax + oTax.invoicedTax;
							}
							extnOutStruct.colTax.add(oTax);
						}
						

					}
				}
			}
			catch(YFSUserExitException e) {
				// Wrapped the same way as the header exit, tagged with the line exit's property
				// name.
				YFCException ex = new YFCException(e,e.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.recalculateLineTax.class");
				throw ex;
			}
			List colOutputTax=getTaxListFromExtnStruct(oEnv,extnOutStruct.colTax);
			setOrderHeader(colOutputTax,oOrderHeader);
			// Returning an EmptyList if colOutputTax is null
			if(null == colOutputTax){
				colOutputTax = new ArrayList();
			}
			return colOutputTax;
		}
		finally {
			cat.endTimer("recalculateLineTax");
		}
	}
	
	/**
	 * Copies each line charge entity into a user-exit struct; a null list gives null. The charge
	 * is also rendered as XML through the Extn template and stored in eleExtendedFields. That lets
	 * getLineChargeListFromExtnStruct restore its Extn child later.
	 */
	public static List getExtnUserExitLineChargeList(YFSContext oEnv, List colCharges) {
		if(colCharges == null)
			return null;
		
		List colNewList = new ArrayList();
		
		for (int i=0;i<colCharges.size();i++) {
			YFSExtnLineChargeStruct oStruct = new YFSExtnLineChargeStruct();
			YFS_Line_Charges oCharge = (YFS_Line_Charges)colCharges.get(i);
			oStruct.chargeCategory = oCharge.getCharge_Category();
			oStruct.chargeName = oCharge.getCharge_Name();
			oStruct.chargePerUnit = oCharge.getChargeperunit();
			oStruct.chargePerLine = oCharge.getChargeperline();
			oStruct.chargeAmount = oCharge.getChargeamount();
			oStruct.invoicedPerLine = oCharge.getInvoicedFixedCharge();
			oStruct.invoicedExtended= oCharge.getInvoicedExtendedCharge();
			oStruct.reference = oCharge.getReference();
			
			// The template is looked up again for every charge, inside the loop.
			YFCElement eTemplate = YFSBusinessCommon.getExtnTemplate(YFS_Line_ChargesDBHome.getInstance().getXMLName());
			YFCDocument outDoc = YFCDocument.createDocument();
			YFCElement ele = oCharge.getXML(outDoc, eTemplate);
			outDoc.appendChild(ele);
			oStruct.eleExtendedFields =outDoc.getDocument();
			colNewList.add(oStruct);
		}
		
		return colNewList;
	}

	
	/**
	 * Rebuilds line charge entities from user-exit structs by writing an XML element and calling
	 * readXML. Only category, name, per-line, per-unit, amount, reference and the Extn child of
	 * eleExtendedFields are carried over. The invoiced fields of the struct are not written.
	 */
	public static List getLineChargeListFromExtnStruct(YFSContext oEnv, List colExtnCharges,Object parentObject) {
		
		if (colExtnCharges == null)
			return null;
		
		List colNewList = new ArrayList();
		for (int i = 0; i < colExtnCharges.size(); i++) {
			YFSExtnLineChargeStruct oStruct = (YFSExtnLineChargeStruct)colExtnCharges.get(i);
			YFS_Line_Charges oCharge = YFS_Line_Charges.newInstance(oEnv);	
			YFCElement lineChargeElem = YFCDocument.createDocument(YFS_Line_ChargesDBHome.getInstance().getXMLName()).getDocumentElement();
			lineChargeElem.setAttribute("ChargeCategory", oStruct.chargeCategory);
			lineChargeElem.setAttribute("ChargeName", oStruct.chargeName);
			lineChargeElem.setAttribute("ChargePerLine", oStruct.chargePerLine);
			lineChargeElem.setAttribute("ChargePerUnit", oStruct.chargePerUnit);
			lineChargeElem.setAttribute("ChargeAmount", oStruct.chargeAmount);
			lineChargeElem.setAttribute("Reference", oStruct.reference);
			if(oStruct.eleExtendedFields != null) {
				YFCDocument outDoc = YFCDocument.getDocumentFor(oStruct.eleExtendedFields);
				YFCElement ele = outDoc.getDocumentElement();
				if(ele != null && ele.getChildElement("Extn") != null) {					
					lineChargeElem.importNode(ele.getChildElement("Extn"));
				}				
			}
			cat.verbose(" The XML to be read into the object is : " + lineChargeElem);
			oCharge.readXML(lineChargeElem);
			
			// The element that was read is kept on the entity under XMLRead.
			oCharge.setAttribute("XMLRead", lineChargeElem);
			
			// A parent that is an order line marks the charge ORD. Any other parent, such as an
			// invoice line, marks it INV.
			if(parentObject instanceof YFS_Order_Line)
				oCharge.setRecord_Type("ORD");
			else
				oCharge.setRecord_Type("INV");
			oCharge.setParentObject(parentObject);	
			colNewList.add(oCharge);
		}
		return colNewList;
	}

	
	/**
	 * Header version of the charge-to-struct copy. The header carries a single charge amount and
	 * an invoiced amount instead of per-unit and per-line values.
	 */
	public static List getExtnUserExitHeaderChargeList(YFSContext oEnv, List colCharges) {
		if(colCharges == null)
			return null;
		
		List colNewList = new ArrayList();
		
		for (int i=0;i<colCharges.size();i++) {
			YFSExtnHeaderChargeStruct oStruct = new YFSExtnHeaderChargeStruct();
			YFS_Header_Charges oCharge = (YFS_Header_Charges)colCharges.get(i);
			oStruct.chargeCategory = oCharge.getCharge_Category();
			oStruct.chargeName = oCharge.getCharge_Name();
			oStruct.chargeAmount = oCharge.getCharge();
			oStruct.invoicedAmount = oCharge.getInvoicedCharge();
			oStruct.reference = oCharge.getReference();
			
			YFCElement eTemplate = YFSBusinessCommon.getExtnTemplate(YFS_Header_ChargesDBHome.getInstance().getXMLName());
			YFCDocument outDoc = YFCDocument.createDocument();
			YFCElement ele = oCharge.getXML(outDoc, eTemplate);
			outDoc.appendChild(ele);
			oStruct.eleExtendedFields =outDoc.getDocument();
			
			colNewList.add(oStruct);
		}
		
		return colNewList;
	}

	
	/**
	 * Header version of the struct-to-entity rebuild. The record type is ORD only when the parent
	 * is an order header, and the invoiced amount is not written back.
	 */
	public static List getHeaderChargeListFromExtnStruct(YFSContext oEnv, List colExtnCharges,Object parentObject) {
		
		if (colExtnCharges == null)
			return null;
		
		List colNewList = new ArrayList();
		for (int i = 0; i < colExtnCharges.size(); i++) {
			YFSExtnHeaderChargeStruct oStruct = (YFSExtnHeaderChargeStruct)colExtnCharges.get(i);
			YFS_Header_Charges oCharge = YFS_Header_Charges.newInstance(oEnv);
			YFCElement headerChargeElem = YFCDocument.createDocument(YFS_Header_ChargesDBHome.getInstance().getXMLName()).getDocumentElement();
			headerChargeElem.setAttribute("ChargeCategory", oStruct.chargeCategory);
			headerChargeElem.setAttribute("ChargeName", oStruct.chargeName);
			headerChargeElem.setAttribute("ChargeAmount", oStruct.chargeAmount);
			headerChargeElem.setAttribute("Reference", oStruct.reference);
			if(oStruct.eleExtendedFields != null) {
				YFCDocument outDoc = YFCDocument.getDocumentFor(oStruct.eleExtendedFields);
				YFCElement ele = outDoc.getDocumentElement();
				if(ele != null && ele.getChildElement("Extn") != null) {
					headerChargeElem.importNode(ele.getChildElement("Extn"));
				}
			}
			cat.verbose(" The XML to be read into the object is : " + headerChargeElem);
			oCharge.readXML(headerChargeElem);
			
			oCharge.setAttribute("XMLRead", headerChargeElem);
			
			if(parentObject instanceof YFS_Order_Header)
				oCharge.setRecord_Type("ORD");
			else
				oCharge.setRecord_Type("INV");
			oCharge.setParentObject(parentObject);
			colNewList.add(oCharge);
		}
		return colNewList;
	}

    /**
     * Copies tax breakup entities into user-exit structs, including the invoiced tax that the tax
     * methods add or subtract. The Extn-template XML goes into eleExtendedFields for the reverse
     * conversion.
     */
    public static List getExtnUserExitTaxList(YFSContext oEnv, List colTax) {
		if(colTax == null)
			return null;
		
		List colNewList = new ArrayList();
		
		for (int i=0;i<colTax.size();i++) {
			YFS_Tax_Breakup oTax = (YFS_Tax_Breakup)colTax.get(i);
			YFSExtnTaxBreakup oStruct = new YFSExtnTaxBreakup();
			oStruct.chargeCategory = oTax.getCharge_Category();
			oStruct.chargeName = oTax.getCharge_Name();
			oStruct.taxName = oTax.getTax_Name();
			oStruct.taxPercentage = oTax.getTax_Percentage();
			oStruct.tax = oTax.getTax();
			oStruct.reference1= oTax.getReference1();
			oStruct.reference2= oTax.getReference2();
			oStruct.reference3= oTax.getReference3();
			oStruct.invoicedTax = oTax.getInvoiced_Tax();
			
			YFCElement eTemplate = YFSBusinessCommon.getExtnTemplate(YFS_Tax_BreakupDBHome.getInstance().getXMLName());
			YFCDocument outDoc = YFCDocument.createDocument();
			YFCElement ele = oTax.getXML(outDoc, eTemplate);
			outDoc.appendChild(ele);
			oStruct.eleExtendedFields =outDoc.getDocument();
			
			colNewList.add(oStruct);
		}
		
		return colNewList;
	}
    
    /**
     * This method is used to setTotalInvoicedAndCurrentHeaderCharge
     * This method just sets the values of total invoiced and current charge to the tax breakups
     * @param oEnv
     * @param colTax
     * @param colCharges
     */
	@SuppressWarnings("rawtypes")
	public static void setTotalInvoicedAndCurrentHeaderCharge(YFSContext oEnv, List colTax, List colCharges){
    	// For each breakup, only the first header charge with the same category and name supplies
    	// the totals. A breakup with no match gets 0 for both. Both lists must be non-null.
    	double dTotalInvoicedChargeAmount=0d;
		double dTotalCurrentChargeAmount=0d;
    	YFSExtnTaxBreakup oTax = null;
    	for (int i=0;i < colTax.size(); i++) {
			oTax = (YFSExtnTaxBreakup)colTax.get(i);
			Iterator it = colCharges.iterator();
			while (it.hasNext()){
				YFS_Header_Charges oCharge = (YFS_Header_Charges)it.next();
				if(YFCUtils.equals(oTax.chargeCategory, oCharge.getCharge_Category()) && YFCUtils.equals(oTax.chargeName, oCharge.getCharge_Name())) {
					dTotalInvoicedChargeAmount += oCharge.getInvoiced_Charge();
					dTotalCurrentChargeAmount += oCharge.getCharge();
					break;
				}
			}
			// These totals are what recalculateHeaderTax passes to computeTaxChange for adjustment
			// invoices.
			oTax.totalInvoicedCharge=dTotalInvoicedChargeAmount;
			oTax.totalCurrentCharge=dTotalCurrentChargeAmount;
			// Cleared after each breakup so totals never carry into the next one.
			dTotalInvoicedChargeAmount=0;
			dTotalCurrentChargeAmount=0;
    	}
    }
	
	public static void setTotalInvoicedAndCurrentLineCharge(YFSContext oEnv, List colTax, YFS_Order_Line oOrderLine, double invoicedQty){
    	double dTotalInvoicedChargeAmount=0d;
		double dTotalCurrentChargeAmount=0d;
    	YFSExtnTaxBreakup oTax = null;
    	for (int i=0;i < colTax.size(); i++) {
			oTax = (YFSExtnTaxBreakup)colTax.get(i);
			// The line's charges are fetched again for every tax breakup. Unlike the header
			// version, every matching charge contributes, not just the first.
			List  colCharges = oOrderLine.getCharges(oEnv, false);
			for (Iterator it = colCharges.iterator(); it.hasNext();){
				YFS_Line_Charges oCharge = (YFS_Line_Charges)it.next();
				if(YFCUtils.equals(oTax.chargeCategory, oCharge.getCharge_Category()) && YFCUtils.equals(oTax.chargeName, oCharge.getCharge_Name())) {
					// If per-line or per-unit changed, the invoiced amount always counts.
					// Otherwise it counts only when some quantity was invoiced, and with none
					// invoiced the running total is reset to 0.
					if((oCharge.hasAttributeChanged("","ChargePerLine") || oCharge.hasAttributeChanged("","ChargePerUnit"))){
						dTotalInvoicedChargeAmount += oCharge.getInvoicedChargeamount();
					}
					else{
						if(invoicedQty >0d){
							dTotalInvoicedChargeAmount += oCharge.getInvoicedChargeamount();
						}
						else{
							dTotalInvoicedChargeAmount =0d;
						}
					}
					
					dTotalCurrentChargeAmount += oCharge.getChargeperunit() * invoicedQty;
					// If the charge should not be considered, the per-line amount already invoiced
					// is used instead of the current one.
					if(shouldLineChargeBeConsidered(oEnv, oCharge, oOrderLine))
						dTotalCurrentChargeAmount += oCharge.getChargeperline();
					else 
						dTotalCurrentChargeAmount += oCharge.getInvoiced_Charge_Per_Line();
				}
			}
			if(cat.isDebugEnabled()){
				cat.debug("dTotalInvoicedChargeAmount : "+dTotalInvoicedChargeAmount);
				cat.debug("dTotalCurrentChargeAmount : "+dTotalCurrentChargeAmount);
			}
			oTax.totalInvoicedCharge=dTotalInvoicedChargeAmount;
			oTax.totalCurrentCharge=dTotalCurrentChargeAmount;
			dTotalInvoicedChargeAmount=0;
			dTotalCurrentChargeAmount=0;
    	}
    }
	
	/**
	 * This method is used to shouldLineChargeBeConsidered
	 * This method checkes whether the amount should be invoiced or not for a line charge.
	 * If it returns false then its meant that charge should not be invoiced and hence invoiced logic should consider
	 * the invoiced charge other wise whole invoiced amount will be resulted as zero.
	 * @param oEnv
	 * @param oHeaderRecord
	 * @param copyLine
	 * @return
	 */
	@SuppressWarnings("unused")
	public static boolean shouldLineChargeBeConsidered(YFSContext oEnv, YFS_Line_Charges oHeaderRecord, YFS_Order_Line copyLine){
		if(YFCDoubleUtils.greaterThan(copyLine.getOrdered_Qty(),copyLine.getInvoiced_Qty())){
			YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv,oHeaderRecord.getCharge_Category(),oHeaderRecord.getCharge_Name(),copyLine.getOrder().getDocument_Type(),copyLine.getOrder().getEnterprise_Key());
			if (oChargeName != null){
				if(YFCCommon.equals(oChargeName.getIs_Discount(),"Y")){
					if(YFCDoubleUtils.lessThanEqualTo(oHeaderRecord.getChargeperline(),oHeaderRecord.getInvoiced_Charge_Per_Line())){
						return false;
					}
				}
				else{
					if(YFCDoubleUtils.greaterThanEqualTo(oHeaderRecord.getChargeperline(),oHeaderRecord.getInvoiced_Charge_Per_Line())){
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * This method is used to shouldHeaderChargeBeConsidered
	 * This method checkes whether the amount should be invoiced or not for a header charge.
	 * If it returns false then its meant that charge should not be invoiced and hence invoiced logic should consider
	 * the invoiced charge other wise whole invoiced amount will be resulted as zero.
	 * @param oEnv
	 * @param oHeaderRecord
	 * @param oOrder
	 * @return
	 */
	public static boolean shouldHeaderChargeBeConsidered(YFSContext oEnv, YFS_Header_Charges oHeaderRecord, YFS_Order_Header oOrder){
		// Same rule on the header charge amount, with no quantity check. A non-discount charge of
		// 40 with 40 invoiced returns false; a charge of 30 with 40 invoiced returns true.
		YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv,oHeaderRecord.getCharge_Category(),oHeaderRecord.getCharge_Name(),oOrder.getDocument_Type(),oOrder.getEnterprise_Key());
		if (oChargeName != null){
			if(YFCCommon.equals(oChargeName.getIs_Discount(),"Y")){
				if(YFCDoubleUtils.lessThanEqualTo(oHeaderRecord.getCharge(),oHeaderRecord.getInvoiced_Charge())){
					return false;
				}
			}
			else{
				if(YFCDoubleUtils.greaterThanEqualTo(oHeaderRecord.getCharge(),oHeaderRecord.getInvoiced_Charge())){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns the matching charge's current amount if it should be considered, else its invoiced
	 * amount. If several charges match, the last one wins, and no match gives 0.
	 */
	public static double getInvoicedHeaderChargeForTax(YFSContext oEnv, YFS_Tax_Breakup oTax, YFS_Order_Header oOrderHeader){
		double dInvoicedChargeAmount=0d;
		List  colCharges = oOrderHeader.getCharges(oEnv, false);
		for (Iterator it = colCharges.iterator(); it.hasNext();){
			YFS_Header_Charges oCharge = (YFS_Header_Charges)it.next();
			if(YFCUtils.equals(oTax.getCharge_Category(), oCharge.getCharge_Category()) &&
					YFCUtils.equals(oTax.getCharge_Name(), oCharge.getCharge_Name())){
				dInvoicedChargeAmount = (shouldHeaderChargeBeConsidered(oEnv, oCharge, oOrderHeader)) ? oCharge.getCharge() : oCharge.getInvoiced_Charge();
			}
		}
		if(cat.isDebugEnabled()){
			cat.debug("======== dInvoicedChargeAmount : "+dInvoicedChargeAmount);
		}
		return dInvoicedChargeAmount;
	}
	
	/**
	 * Returns the rounded sum of invoiced extended and invoiced per-line charge for the matching
	 * line charge, such as 12.0 + 5.0 = 17.0. The last match wins, and no match gives 0.
	 */
	public static double getInvoicedLineChargeForTax(YFSContext oEnv, YFS_Tax_Breakup oTax, YFS_Order_Line oOrderLine){
		double dInvoicedChargeAmount=0d;
		List  colCharges = oOrderLine.getCharges(oEnv, false);
		for (Iterator it = colCharges.iterator(); it.hasNext();){
			YFS_Line_Charges oCharge = (YFS_Line_Charges)it.next();
			if(YFCUtils.equals(oTax.getCharge_Category(), oCharge.getCharge_Category()) &&
					YFCUtils.equals(oTax.getCharge_Name(), oCharge.getCharge_Name())){
				dInvoicedChargeAmount = YFCDoubleUtils.roundOff(oCharge.getInvoicedExtendedCharge() + oCharge.getInvoiced_Charge_Per_Line()); 
			}
		}
		if(cat.isDebugEnabled()){
			cat.debug("======== dInvoicedChargeAmount : "+dInvoicedChargeAmount);
		}
		return dInvoicedChargeAmount;
	}
	
	/**
	 * Rebuilds tax breakup entities from structs through XML and readXML, including the taxable
	 * flag and the Extn child. The invoiced tax in the struct is not written. A null list gives
	 * null, which is what a user exit that returns no tax list produces.
	 */
	public static List getTaxListFromExtnStruct(YFSContext oEnv, List colTax) {
		if(colTax == null)
			return null;
		
		List colNewList = new ArrayList();
		
		for (int i = 0; i < colTax.size(); i++) {
			YFSExtnTaxBreakup oStruct = (YFSExtnTaxBreakup)colTax.get(i);
			YFS_Tax_Breakup oTax = YFS_Tax_Breakup.newInstance(oEnv);
			YFCElement taxElem = YFCDocument.createDocument(YFS_Tax_BreakupDBHome.getInstance().getXMLName()).getDocumentElement();	
			taxElem.setAttribute("ChargeCategory", oStruct.chargeCategory);
			taxElem.setAttribute("ChargeName", oStruct.chargeName);
			taxElem.setAttribute("TaxName", oStruct.taxName);
			taxElem.setAttribute("TaxPercentage", oStruct.taxPercentage);
			taxElem.setAttribute("TaxableFlag", oStruct.taxableFlag);
			taxElem.setAttribute("Tax", oStruct.tax);
			taxElem.setAttribute("Reference1", oStruct.reference1);
			taxElem.setAttribute("Reference2", oStruct.reference2);
			taxElem.setAttribute("Reference3", oStruct.reference3);
			if(oStruct.eleExtendedFields != null) {
				YFCDocument outDoc = YFCDocument.getDocumentFor(oStruct.eleExtendedFields);
				YFCElement ele = outDoc.getDocumentElement();
				if(ele != null && ele.getChildElement("Extn") != null) {					
					taxElem.importNode(ele.getChildElement("Extn"));
				}				
			}
			cat.verbose(" The XML to be read into the object is : " + taxElem);
			oTax.readXML(taxElem);
			
			oTax.setAttribute("XMLRead", taxElem);
			colNewList.add(oTax);
		}
		return colNewList;
	}
	
	/**
	 * Defaults to the database date. If the user exit exists and returns a PricingDate, that date is
	 * used, and a missing template raises YFS10379. Any exception, including that one, is rethrown as
	 * YFS10310.
	 */
	private static YFCDate getDateForPricing(YFSContext oEnv,YFS_Order_Header oOrder,YFS_Order_Line oLine) {
		// Call UE determineDateForPricing if exists
		YFCDate pricingDate = oEnv.getDBDate();
		// Holds the line XML built for the user exit.
		YFCElement orderLineNode = null;
		
		try {
			oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
			oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
			YFSDetermineDateForPricingUE ue =  (YFSDetermineDateForPricingUE)oEnv.getUserExit("yfs.ue.determineDateForPricing.class");
			if(ue != null) {
				
				// A configured exit needs a matching user-exit template; the line XML is built
				// from the template's root element.
				YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv,"yfs.ue.determineDateForPricing.class");
				if (sInTemplateXML == null)
				{
					throw new YFCException("YFS10379","determineDateForPricing");
				}
				
				YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
				YFCDocument inXML = YFCDocument.createDocument();
				orderLineNode =  null;
				orderLineNode = oLine.getXML(inXML, templateRootNode);
				inXML.appendChild(orderLineNode);
				// The exit returns a DOM document. Only a PricingDate attribute on its root
				// element is read, and if it is absent the database date stays.
				YFCDocument outDoc = YFCDocument.getDocumentFor(ue.determineDateForPricing(oEnv.getEnvironment(),inXML.getDocument()));
				YFCDate ueDate = outDoc.getDocumentElement().getDateAttribute("PricingDate");
				if (ueDate != null)
					pricingDate = ueDate;
			
			}
			return pricingDate;
		}
		catch(Exception e) {
			YFCException ex = new YFCException(e,"YFS10310");
			ex.setAttribute("UserExit","determineDateForPricing");
			throw ex;
		}
		
		
	}
	private static void validateAttributesForPricing(YFSContext oEnv,YFS_Order_Header oOrder,YFS_Order_Line oLine) {
		// The price program key is checked before currency, so an order missing both reports
		// YFS10426.
		if(YFCUtils.isVoid(oOrder.getPrice_Program_Key())) {
			throw new YFCException("YFS10426");
		}
		if(YFCUtils.isVoid(oOrder.getCurrency())) {
			throw new YFCException("YFS10425");
		}

		
	}

	@SuppressWarnings("rawtypes")
	private static List getItemPriceSets(YFSContext oEnv,List lstPriceSets,String sItemId,String sUom,String sProdClass){
		// A void UOM or product class is matched against a single space, so blank values match
		// rows stored with a space.
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
		sWhereClause.appendString("ITEM_ID","=",sItemId);
		sWhereClause.appendAND().appendString("UOM","=",!YFCCommon.isVoid(sUom)?sUom:" ");
		sWhereClause.appendAND().appendString("PRODUCT_CLASS","=",!YFCCommon.isVoid(sProdClass)?sProdClass:" ");
		// The price set filter is added only when keys are given. determinePriceForItem calls this
		// only with a non-empty list.
		if(lstPriceSets.size() > 0){
			sWhereClause.appendAND();
			sWhereClause.appendStringForIN("PRICE_SET_KEY",(String[])lstPriceSets.toArray(new String[lstPriceSets.size()]));
		}
		// Integer.MAX_VALUE as the row limit returns every matching row.
		List lstItemPriceSets = YFS_Item_Price_SetDBHome.getInstance().listWithWhere(oEnv,sWhereClause,Integer.MAX_VALUE);
		return lstItemPriceSets;
		
	}
	
	private static Map getPriceSets(YFSContext oEnv,String sPriceProgKey,String sCurrency,YFCDate dPricingDate,String sItemGrpCode){
		// Maps each active price set key to the latest start date among its definitions under this
		// price program. A definition counts when its window covers the pricing date, its item
		// group matches, and the currency matches on both the definition and the price set.
		List lstPriceProgDef;
		// A void currency is compared as a single space, matching blank stored values.
		sCurrency = YFCCommon.isVoid(sCurrency) ? " " : sCurrency;
		
		//This where clause generates the query to greateset startDate for all the unique Price_Set_keys
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);
		// The text begins with a comma, the price set table and its own WHERE, and joins the two
		// tables on PRICE_SET_KEY.
		sWhereClause.append(" ,").append(YFS_Price_SetDBHome.getInstance().getTableName());
		sWhereClause.append(" WHERE ").append(YFS_Price_SetDBHome.getInstance().getTableName());
		sWhereClause.append(".PRICE_SET_KEY=").append(YFS_Price_Program_DefnDBHome.getInstance().getTableName());
		sWhereClause.append(".PRICE_SET_KEY ").append(" AND ").append(YFS_Price_SetDBHome.getInstance().getTableName()).append(".ACTIVE_FLAG='Y' AND ");
		sWhereClause.appendString(YFS_Price_Program_DefnDBHome.getInstance().getTableName() + ".PRICE_PROGRAM_KEY", "=", sPriceProgKey);
		sWhereClause.append(" AND ");
		sWhereClause.appendString(YFS_Price_SetDBHome.getInstance().getTableName() + ".ITEM_GROUP_CODE", "=", sItemGrpCode);
		sWhereClause.append(" AND ");
		sWhereClause.append(YFS_Price_Program_DefnDBHome.getInstance().getTableName()).append(".START_DATE <= ");
		sWhereClause.append(YFCEntityDBHome.formatTimestamp(dPricingDate)).append(" AND ").append(YFS_Price_Program_DefnDBHome.getInstance().getTableName()).append(".END_DATE >= ");
		sWhereClause.append(YFCEntityDBHome.formatTimestamp(dPricingDate)).append(" AND ");
		sWhereClause.appendString(YFS_Price_Program_DefnDBHome.getInstance().getTableName() + ".CURRENCY", "=", sCurrency);
		sWhereClause.append(" AND ");
		sWhereClause.appendString(YFS_Price_SetDBHome.getInstance().getTableName() + ".CURRENCY", "=", sCurrency);
		// Newest start date first. The loop below keeps the first row per key, so an older
		// overlapping definition never replaces a newer one.
		sWhereClause.appendOrderBy(" ORDER BY " + YFS_Price_Program_DefnDBHome.getInstance().getTableName()+ ".START_DATE DESC");
		 
		lstPriceProgDef = YFS_Price_Program_DefnDBHome.getInstance().listWithWhere(oEnv,sWhereClause,Integer.MAX_VALUE);
		Map mRetMap = new HashMap();
		Iterator i = lstPriceProgDef.iterator();
		while(i.hasNext()){
			YFS_Price_Program_Defn oPriceProgDef = (YFS_Price_Program_Defn) i.next();
			if(!mRetMap.containsKey(oPriceProgDef.getPrice_Set_Key()))
				mRetMap.put(oPriceProgDef.getPrice_Set_Key(),oPriceProgDef.getStart_Date());
		}
		
		return mRetMap;
	}	
	
	/**
	 * Determines the price of an item for the given price program, currency, pricing date and ship-to region.
	 * Assumptions : PriceProgramKey and Currency should NOT be VOID, otherwise an empty YFSPriceStruct is returned.
	 * Returns YFSPriceStruct with which the right Line Price or the OrderLineOption Price can be fetched.
	 */										
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static YFSPriceStruct determinePriceForItem(YFSContext oEnv,String sOrgCode,String sPriceProgKey,String sCurrency,YFCDate dPricingDate,String sItemGrpCode,String sItemId,String sUom,String sProdClass,double dQty,YFS_Person_Info oPI){
		List lRegion = null;
		// Filled by getPartialRegionWhereAndDataBuf with region key → rank (1 for the first region
		// in the list). Detail rows are given priorities from it.
		YFCDataBuf dbRegion = new YFCDataBuf();
		// Without ship-to info the region filter is just a blank, so only detail rows with no
		// region match.
		StringBuffer sbPartialWhere = new StringBuffer("' '");
		YFSPriceStruct oPriceStruct = new YFSPriceStruct();
					
		if (!YFCCommon.isVoid(sPriceProgKey) && !YFCCommon.isVoid(sCurrency)) {// if PriceProgramKey or Currency is VOID or not supplied.
			/******Below code is to arrange regions in order to their priority***************/
			if(!YFCCommon.isVoid(oPI)){
				List lRegionSchemaKey = new ArrayList();
				cat.debug("calling getRegionSchemaKey");
				String keyRegionSchema = YFSRuleManager.getRegionSchemaKey(oEnv,sOrgCode,"PRICING",sItemGrpCode);
				if(!YFCCommon.isVoid(keyRegionSchema))
					lRegionSchemaKey.add(keyRegionSchema);
				YCPRegionManager cRegion =  new YCPRegionManager();
				Map mRegionMap = cRegion.getRegionMap(oEnv,oPI,lRegionSchemaKey);
				lRegion = (List)mRegionMap.get(keyRegionSchema);
				sbPartialWhere = getPartialRegionWhereAndDataBuf(lRegion,dbRegion);
			}

			// Only price sets in effect on the pricing date are candidates. Their keys drive the
			// detail query.
			Map mPriceSetKeyStartDateMap =  getPriceSets(oEnv,sPriceProgKey,sCurrency,dPricingDate,sItemGrpCode);
			List lstPriceSets = new ArrayList();
			lstPriceSets.addAll(mPriceSetKeyStartDateMap.keySet());
		
			List lItemPriceSetDtl = new ArrayList();
			// With no price set in effect, no query runs, the candidate list stays empty, and an
			// empty price struct is returned.
			if (lstPriceSets.size() > 0) {//if there are PriceSets.
				PLTQueryBuilder sbMainWhere =  getMainWhere(oEnv,lstPriceSets,sItemId,sUom,sProdClass,dQty,sbPartialWhere);
				lItemPriceSetDtl = YFS_Item_Price_Set_DtlDBHome.getInstance().listWithWhere(oEnv,sbMainWhere,Integer.MAX_VALUE);
			}
			
				
			/************************lItemPriceSetDtl should contain all entries with possible TagetItemPriceSets***************/
			List lstItemPriceSetDtl = new ArrayList();
			Iterator i = lItemPriceSetDtl.iterator();
			
			while(i.hasNext()){
			 	YFS_Item_Price_Set_Dtl oItemPriceSetDtl = ( YFS_Item_Price_Set_Dtl) i.next();
				// Rows without a region get Integer.MAX_VALUE. Regional rows get their rank, such
				// as 1 for the first region in the list.
				Integer iPriority =  new Integer(0);
				
				String tmpRegionKey =  oItemPriceSetDtl.getRegion_Key();
				if(YFCCommon.isVoid(tmpRegionKey))
					iPriority  = new Integer(Integer.MAX_VALUE);//<--maximum Value
				else
					iPriority = Integer.valueOf(dbRegion.getValue(tmpRegionKey));
				oItemPriceSetDtl.setAttribute("Priority",iPriority);
				
				// Each price set that already has a matching detail row is removed. What is left
				// are price sets with no break or region row for this quantity.
				if( lstPriceSets != null && lstPriceSets.contains(oItemPriceSetDtl.getPrice_Set_Key())){
					lstPriceSets.remove(lstPriceSets.indexOf(oItemPriceSetDtl.getPrice_Set_Key()));
				}
			}
	
			// Each leftover price set whose item price set row exists gets a synthetic detail.
			// That detail has break low 0, the lowest priority, and the list price as unit price,
			// so the list price still competes.
			if (lstPriceSets != null && lstPriceSets.size() > 0) {// To find out Unique PriceSets
				List lstItemPriceSets = getItemPriceSets(oEnv,lstPriceSets,sItemId,sUom,sProdClass);
				//Creating Dummy YFS_Item_Price_Set_Dtl entries
				if(lstItemPriceSets != null && lstItemPriceSets.size() > 0){
					Iterator i1 = lstItemPriceSets.iterator();
					while(i1.hasNext()){
						YFS_Item_Price_Set oItemPriceSet =(YFS_Item_Price_Set) i1.next();
						YFS_Item_Price_Set_Dtl oDummySetDtl = YFS_Item_Price_Set_Dtl.newInstance(oEnv);
						oDummySetDtl.setItem_Price_Set_Key(oItemPriceSet.getItem_Price_Set_Key());
						oDummySetDtl.setAttribute("Priority",new Integer(Integer.MAX_VALUE));//<--maximium value;
						oDummySetDtl.setPrice_Set_Key(oItemPriceSet.getPrice_Set_Key());
						oDummySetDtl.setBreak_Qty_Low(0d);
						oDummySetDtl.setUnit_Price(oItemPriceSet.getList_Price());
						oDummySetDtl.setItemPriceSet(oItemPriceSet);
						lItemPriceSetDtl.add( oDummySetDtl);
					}
				}
			}
			// pickItemPriceSet groups consecutive entries with the same price set key, so the
			// comparator's order must keep each price set's rows together.
			if( lItemPriceSetDtl != null && lItemPriceSetDtl.size() > 0 ){
				Comparator oComparator = new ItemPriceSetComparator();
				Collections.sort(lItemPriceSetDtl,oComparator);			
				
				YFS_Item_Price_Set_Dtl oRequireItemPriceSet =  pickItemPriceSet(oEnv,lItemPriceSetDtl,mPriceSetKeyStartDateMap);
				if(oRequireItemPriceSet != null){
					/** <----------------------------------------UnitPrice----------------------------------------------->**/
					oPriceStruct.setUnitPrice(oRequireItemPriceSet.getUnit_Price());
					YFS_Item_Price_Set oItemPriceSet = oRequireItemPriceSet.getItemPriceSet();
					/*** <------------------------------------------------Retail Price----------------------------------->**/
					oPriceStruct.setRetailPrice(oItemPriceSet.getRetail_Price());
					/*** <------------------------------------------------ListPrice---------------------------------------->**/
					oPriceStruct.setListPrice(oItemPriceSet.getList_Price());
					// A zero unit price falls back to the list price.
					if(0d == oPriceStruct.getUnitPrice()) {
							oPriceStruct.setUnitPrice(oPriceStruct.getListPrice());
					}
					/** ************************************DiscountPercentage********************************************* **/
					if(oPriceStruct.getListPrice() != 0d){
						double sDiscPerc = ((oPriceStruct.getListPrice() -oPriceStruct.getUnitPrice() )*100d)/oPriceStruct.getListPrice();
						oPriceStruct.setDiscountPercent(YFCDoubleUtils.roundOff(sDiscPerc)) ;
					}
					/** ********************************************PriceSet******************************************** **/
					oPriceStruct.setPriceSet(oItemPriceSet.getPriceSet());
					oPriceStruct.setItemPriceSetDtl(oRequireItemPriceSet);	
					
				}
				
			}	
					
		}	
		return oPriceStruct;
		
	}
	
	/*	Determines the list, retail, unit price and discount percentage of the order line
	* 	and returns the same order line
	*/
	
	public static YFS_Order_Line determinePriceForLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine) {
		
		// Validation runs first, so a missing price program or currency throws before any user
		// exit or query.
		validateAttributesForPricing(oEnv,oOrder,oLine);
		// Validation Completed
		
		YFCDate dPricingDate = getDateForPricing(oEnv,oOrder,oLine);
		
		String sCountry = "";
		String sZip =  "";
		YFS_Person_Info oPersonInfo = oLine.getPersonInfoShipTo();
		if(oPersonInfo == null)
			oPersonInfo = oOrder.getPersonInfoShipTo();
		String sUom = oLine.getPricing_UOM();
		

		// A null repricing quantity prices at quantity 0, so only breaks whose low bound is 0 or
		// less can match.
		double dRepricingQuantity = oLine.getRepricing_Quantity() == null?0d:oLine.getRepricing_Quantity().doubleValue();
		
		YFSPriceStruct oPriceStruct = determinePriceForItem(oEnv,
															   oOrder.getEnterprise_Key(),
															   oOrder.getPrice_Program_Key(),
															   oOrder.getCurrency(),
															   dPricingDate,
															   oLine.getItem_Group_Code(),
											                   oLine.getItem_Id(),
															   sUom,
															   oLine.getProduct_Class(),
															   dRepricingQuantity ,
															   oPersonInfo);
		// The price fields and pricing date are written onto the same line object that is
		// returned.
		oLine.setList_Price(oPriceStruct.getListPrice());
		oLine.setRetail_Price(oPriceStruct.getRetailPrice());
		oLine.setDiscount_Percentage(oPriceStruct.getDiscountPercent());

		oLine.setUnit_Price(oPriceStruct.getUnitPrice());
		oLine.setPricing_Date(dPricingDate);
		return oLine;
	}
	
	
	/**
	 * This method is used to get unitprice
	 * @param oEnv
	 * @param oOrder
	 * @param oLine
	 * @return Price
	 */
	public static double getLineUnitPrice(YFSContext oEnv,YFS_Order_Header oOrder,YFS_Order_Line oLine) {
		// Unlike determinePriceForLine this does not validate. It prices at quantity 1 with a
		// blank product class and returns only the unit price.
		YFCDate dPricingDate = getDateForPricing(oEnv,oOrder,oLine);
		String sCountry = "";
		String sZip =  "";
		YFS_Person_Info oPersonInfo = oLine.getPersonInfoShipTo();
		if(oPersonInfo == null)
			oPersonInfo = oOrder.getPersonInfoShipTo();
		
		double dUnitPrice = 0d;
		YFSPriceStruct oPriceStruct = determinePriceForItem(oEnv,oOrder.getEnterprise_Key(),
															   oOrder.getPrice_Program_Key(),
															   oOrder.getCurrency(),
															   dPricingDate,oLine.getItem_Group_Code(),
															   oLine.getItem_Id(),
															   oLine.getPricing_UOM(),
															   "",
															   1d,
															   oPersonInfo);
		dUnitPrice = oPriceStruct.getUnitPrice();
		
		return dUnitPrice;
		
	}
	
	/**
	 * This method is used to get unitprice of the given service item
	 * for the required item group code
	 * @param oEnv
	 * @param oOrder
	 * @param oLine
	 * @param sReqItemGroupCode
	 * @param oServiceItem
	 * @return Price
	 */
	public static double getLineUnitPrice(YFSContext oEnv,YFS_Order_Header oOrder,YFS_Order_Line oLine, String sReqItemGroupCode,YFS_Item oServiceItem) {
		// Prices a service item at quantity 1 under the given item group. The item id and pricing
		// UOM come from the service item; the pricing date and ship-to come from the line.
		YFCDate dPricingDate = getDateForPricing(oEnv,oOrder,oLine);
		
		String sCountry = "";
		String sZip =  "";
		YFS_Person_Info oPersonInfo = oLine.getPersonInfoShipTo();
		if(oPersonInfo == null)
			oPersonInfo = oOrder.getPersonInfoShipTo();
		
		double dUnitPrice = 0d;
		YFSPriceStruct oPriceStruct = determinePriceForItem(oEnv,oOrder.getEnterprise_Key(),
															   oOrder.getPrice_Program_Key(),
															   oOrder.getCurrency(),
															   dPricingDate,sReqItemGroupCode,
															   oServiceItem.getItem_Id(),
															   oServiceItem.getPricing_UOM(),
															   "",
															   1d,
															   oPersonInfo);
		dUnitPrice = oPriceStruct.getUnitPrice();
		
		return dUnitPrice;
		
	}
	
	
	/**
	 * This method is used to find the unitprice for a line option
	 * 
	 * @param oEnv The context
	 * @param oLine The order line
	 * @param oItemOption Item option
	 * @param dQty QTY
	 * @param sItemGroupCode group code
	 * @return the unit price
	 */
	public static double getLineOptionUnitPrice(YFSContext oEnv,YFS_Order_Line oLine, YFS_Item_Option oItemOption, double dQty, String sItemGroupCode){
		
		
		// The order comes from the line. The option item is priced at the given quantity and item
		// group with a blank product class.
		YFS_Order_Header oOrder = oLine.getOrder();
		YFCDate dPricingDate = getDateForPricing(oEnv,oOrder,oLine);
		String sCountry = "";
		String sZip =  "";
		
		YFS_Person_Info oPersonInfo = oLine.getPersonInfoShipTo();
		if(oPersonInfo == null)
			oPersonInfo = oOrder.getPersonInfoShipTo();
		
		double dUnitPrice = 0d;
		YFS_Item oOptItem = getOptionItem(oEnv,oItemOption.getOption_Item_Id(),oItemOption.getOption_UOM(),oOrder.getEnterprise_Key());
		
		String sUom = oOptItem.getUom();
		
		
		// An item with pricing UOM strategy ALT is priced in its pricing UOM instead of its stock
		// UOM.
		if (YFCCommon.equals(oOptItem.getPricing_UOM_Strategy(), "ALT")){
			sUom = oOptItem.getPricing_UOM();
		}
		
		YFSPriceStruct oPriceStruct = determinePriceForItem(oEnv,oOrder.getEnterprise_Key(),
															   oOrder.getPrice_Program_Key(),
															   oOrder.getCurrency(),
															   dPricingDate,
															   sItemGroupCode,
															   oItemOption.getOption_Item_Id(),
															   sUom,
															   "",
															   dQty,
															   oPersonInfo);
		dUnitPrice = oPriceStruct.getUnitPrice();
		
		return dUnitPrice;
	}

	
	private static YFS_Item getOptionItem(YFSContext oEnv, String sItemId,String sUom,String sEnterpriseCode){
		YFS_Item oItem = null;	        
		YCMItemFactory oItemFact = YCMFactory.getInstance().getItemFactory();
		// Looks the item up by enterprise, item id and UOM with a blank product class.
		oItem = oItemFact.getItemDetails(oEnv, sEnterpriseCode, sItemId,"", sUom);
		return oItem;
	}
	
	
	/*	Determines the unit price of an order line option
	*/
	

	public static void determinePriceForLineOption(YFSContext oEnv,YFS_Order_Header oOrder,YFS_Order_Line_Option oLineOption) {
		
		// Validation uses the option's own order line, and the option's pricing quantity selects
		// the price break.
		YFS_Order_Line oLine = oLineOption.getOrderLine();
		validateAttributesForPricing(oEnv,oOrder,oLine);
		// Validation Completed
		
		YFCDate dPricingDate = getDateForPricing(oEnv,oOrder,oLine);
		String sCountry = "";
		String sZip =  "";
		
		YFS_Person_Info oPersonInfo = oLine.getPersonInfoShipTo();
		if(oPersonInfo == null)
			oPersonInfo = oOrder.getPersonInfoShipTo();
		YFS_Item oOptItem = getOptionItem(oEnv,oLineOption.getOption_Item_Id(),oLineOption.getOption_UOM(),oOrder.getEnterprise_Key());
		String sUom = oOptItem.getUom();
		
		
		if (YFCCommon.equals(oOptItem.getPricing_UOM_Strategy(),"ALT")){
			sUom = oOptItem.getPricing_UOM();
		}
		

		YFSPriceStruct oPriceStruct = determinePriceForItem(oEnv,
															   oOrder.getEnterprise_Key(),
															   oOrder.getPrice_Program_Key(),
															   oOrder.getCurrency(),
															   dPricingDate,
															   oLine.getItem_Group_Code(),
															   oLineOption.getOption_Item_Id(),
															   sUom,
															   "",
															   oLineOption.getPricing_Quantity(),
															   oPersonInfo);
		
		// Only the option's unit price is set; list, retail and discount are not written.
		oLineOption.setUnit_Price(oPriceStruct.getUnitPrice());
	}
	
	/*	Returns a new order line; the input and price buffers are not used
	*/
	public static YFS_Order_Line getOrderLinePrice(YFSContext oEnv,YFCDataBuf bufIn, YFCDataBuf bufPrice) throws YFSUserExitException {
		
		YFS_Order_Line oTmpOrderLine = YFS_Order_Line.newInstance(oEnv);
		return oTmpOrderLine;
	}
	

	private static YFS_Price_Program getPriceProgram(YFSContext oEnv,String sSellerOrganization,String sPriceProgram) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		if (!YFCCommon.isVoid(sSellerOrganization)) {
			qry.appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv,sSellerOrganization,null,null,null,YFS_Price_ProgramDBHome.getInstance()));
		}
		if (!YFCCommon.isVoid(sPriceProgram)) {
			qry.appendAND().appendString("PRICE_PROGRAM_NAME","=",sPriceProgram);
		}
		else {
			qry.appendAND().appendString("PRICE_PROGRAM_NAME","=","PRICE_PROGRAM_NAME");
		}
		YFS_Price_Program oPriceProg = YFS_Price_ProgramDBHome.getInstance().selectWithWhere(oEnv,qry);
		
		
		
		return oPriceProg;
	}


	
	private static YFS_Price_Program_Defn getPriceProgramDef(YFSContext oEnv,String sPriceProgramKey,String sCurrency,YFCDate tDate) {
		if (YFCUtils.isVoid(sCurrency))
			sCurrency = " ";
		
		if (YFCUtils.isVoid(sPriceProgramKey))
				sPriceProgramKey = " ";
		
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("PRICE_PROGRAM_KEY","=",sPriceProgramKey);
		qry.appendAND().appendString("CURRENCY","=",sCurrency);
		qry.appendAND().appendYDate("START_DATE","<=",tDate);
		qry.appendAND().appendYDate("END_DATE",">=",tDate);
		qry.appendOrderBy("START_DATE DESC");
		YFS_Price_Program_Defn oProgDef = YFS_Price_Program_DefnDBHome.getInstance().selectWithWhere(oEnv,qry);
		return oProgDef;
	}

	
	private static YFS_Item_Price_Set getItemPriceSet(YFSContext oEnv,String sPriceSetKey,String sItemId,String sUOM,String sProductClass) {
		if (YFCUtils.isVoid(sUOM)){
			sUOM = " ";
		}
		if (YFCUtils.isVoid(sProductClass)){
			sProductClass = " ";

		}
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("PRICE_SET_KEY","=",sPriceSetKey);
		qry.appendAND().appendString("ITEM_ID","=",sItemId);
		qry.appendAND().appendString("PRODUCT_CLASS","=",sProductClass);
		qry.appendAND().appendString("UOM","=",sUOM);
		YFS_Item_Price_Set oTmpItemPrice = YFS_Item_Price_SetDBHome.getInstance().selectWithWhere(oEnv,qry);
		return oTmpItemPrice;
	}

	
	private static YFS_Item_Price_Set_Dtl getItemPriceDetail(YFSContext oEnv,String sItemPriceSetKey,double dQty) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ITEM_PRICE_SET_KEY","=",sItemPriceSetKey);
		qry.appendAND().appendDouble("BREAK_QTY_LOW","<=",dQty);
		qry.appendAND().appendDouble("BREAK_QTY_HIGH",">=",dQty);
		qry.appendOrderBy("BREAK_QTY_LOW ASC");
		YFS_Item_Price_Set_Dtl oTmpItemPriceDtl = YFS_Item_Price_Set_DtlDBHome.getInstance().selectWithWhere(oEnv,qry);
		return oTmpItemPriceDtl;
	}

	
	
	/*	Function to populate Input to pricing service
	 *	inputs' 		: YFSContext:YFS_Order_Line
	 *	returns			: YFSExtnInputLinePriceStruct
	 */
	
	public static YFSExtnInputLinePriceStruct populateLinePriceInStruct(YFSContext oEnv, YFS_Order_Line oOrderLine) {
		// Gathers the line's carrier, item, quantity, dates and ship-to address, plus the header's
		// currency, enterprise, seller and price program, into a pricing input struct. The request
		// dates are stored with toString, so the line needs all three dates set.
		YFSExtnInputLinePriceStruct inStruct = new YFSExtnInputLinePriceStruct();
		inStruct.setCarrierServiceCode(oOrderLine.getCarrier_Service_Code());
		inStruct.setItemId(oOrderLine.getItem_Id());
		inStruct.setUOM(oOrderLine.getPricing_UOM());
		inStruct.setCurrency(oOrderLine.getHeader(oEnv,false).getCurrency());
		inStruct.setCustCarrierAccountNo(oOrderLine.getCarrier_Account_No());
		inStruct.setEnterprise(oOrderLine.getHeader(oEnv,false).getEnterprise_Key());
		inStruct.setSellerOrganizationCode(oOrderLine.getHeader(oEnv,false).getSeller_Organization_Code());
		
		// The line's ship-to id wins; otherwise the id comes from the ship-to person record.
		if (!YFCUtils.isVoid(oOrderLine.getShip_To_Id())) {
			inStruct.setShipToId(oOrderLine.getShip_To_Id());
		}
		else {
			inStruct.setShipToId(oOrderLine.getShipTo(oEnv,false).getPerson_Id());			
		}
		
		inStruct.setPersonalizeCode(oOrderLine.getPersonalize_Code());
		inStruct.setPriceProgram(oOrderLine.getHeader(oEnv,false).getPrice_Program_Key());
		inStruct.setProductClass(oOrderLine.getProduct_Class());
		inStruct.setLineOrderedQty(oOrderLine.getPricing_Quantity());
		inStruct.setReqCancelDate(oOrderLine.getReq_Cancel_Date().toString());
		inStruct.setReqDeliveryDate(oOrderLine.getEarliest_Delivery_Date().toString());
		inStruct.setReqShipDate(oOrderLine.getEarliest_Ship_Date().toString());
		inStruct.setSCAC(oOrderLine.getScac());
		inStruct.setShipNode(oOrderLine.getShipnode_Key());
		inStruct.setCity(oOrderLine.getShipTo(oEnv,false).getCity());
		inStruct.setCountry(oOrderLine.getShipTo(oEnv,false).getCountry());
		inStruct.setState(oOrderLine.getShipTo(oEnv,false).getState());
		inStruct.setZipCode(oOrderLine.getShipTo(oEnv,false).getZip_Code());
		return inStruct;
	}

	
	
	/*	Function to populate Output Buffer with the retail, list and unit price,
	 *	discount percentage, taxable flag, tax and line total of the order line
	 *	inputs' 		: YFS_Order_Line:YFCDataBuf
	 */

	public static void populatePriceOutBuf(YFS_Order_Line oLine, YFCDataBuf bufPrice) {
		// Numeric values are written with String.valueOf, so a price of 10 appears as "10.0".
		bufPrice.append("RetailPrice",String.valueOf(oLine.getRetail_Price()));
		bufPrice.append("ListPrice",String.valueOf(oLine.getList_Price()));
		bufPrice.append("UnitPrice",String.valueOf(oLine.getUnit_Price()));
		bufPrice.append("DiscountPercentage",String.valueOf(oLine.getDiscount_Percentage()));
		bufPrice.append("TaxableFlag",oLine.getTaxable_Flag());
		bufPrice.append("Tax",String.valueOf(oLine.getTax()));
		bufPrice.append("LineTotal",String.valueOf(oLine.getLine_Total()));
		return;
	}
	

	public static YFS_Order_Header getOrderHeaderFromInput(YFSContext oEnv, YFCDataBuf bufIn) {
		// Builds a header that is not saved, for pricing requests that come as a data buffer. The
		// PriceProgramName value is stored in the price program key field.
		YFS_Order_Header oOrderHeader = YFS_Order_Header.newInstance(oEnv);
		oOrderHeader.setShip_To_Id(bufIn.getValue("ShipToID"));
		oOrderHeader.setTaxpayer_Id(bufIn.getValue("TaxPayerId"));
		oOrderHeader.setTax_Jurisdiction(bufIn.getValue("TaxJurisdiction"));
		oOrderHeader.setTax_Exempt_Flag(bufIn.getValue("TaxExemptFlag"));
		oOrderHeader.setTax_Exemption_Certificate(bufIn.getValue("TaxExemptionCertificate"));
		oOrderHeader.setEnterprise_Key(bufIn.getValue("EnterpriseCode"));
		oOrderHeader.setSeller_Organization_Code(bufIn.getValue("SellerOrganizationCode"));
		oOrderHeader.setCurrency(bufIn.getValue("Currency"));
		oOrderHeader.setPrice_Program_Key(bufIn.getValue("PriceProgramName"));
		
		// Without a supplied program, the ORDER_ENTRY DEFAULT_PRICE_PROGRAM system rule fills it
		// in through the StringHolder.
		if(YFCUtils.isVoid(bufIn.getValue("PriceProgramName"))) {
			StringHolder sPriceProgram = new StringHolder();
			YFSRuleManager.getSystemRules(oEnv,bufIn,"ORDER_ENTRY","DEFAULT_PRICE_PROGRAM",sPriceProgram);
			oOrderHeader.setPrice_Program_Key(sPriceProgram.value);
		}
		
		// Each requested date is set only when present in the buffer.
		if (!YFCUtils.isVoid(bufIn.getValue("ReqShipDate"))){
			oOrderHeader.setReq_Ship_Date((YFCDate)bufIn.getDate("ReqShipDate"));
		}
		if (!YFCUtils.isVoid(bufIn.getValue("ReqDeliveryDate"))){
			oOrderHeader.setReq_Delivery_Date((YFCDate)bufIn.getDate("ReqDeliveryDate"));
		}
		if (!YFCUtils.isVoid(bufIn.getValue("ReqCancelDate"))){
			oOrderHeader.setReq_Cancel_Date((YFCDate)bufIn.getDate("ReqCancelDate"));
		}
		
		return oOrderHeader;
	}


	public static YFS_Person_Info getPersonInfoFromInput(YFSContext oEnv,YFCDataBuf ShipToAddressBuf) {
		// Builds an unsaved ship-to person with only city, state, country and zip from the buffer.
		YFS_Person_Info oPerson = YFS_Person_Info.newInstance(oEnv);
		oPerson.setCity(ShipToAddressBuf.getValue("ShipTocity"));
		oPerson.setState(ShipToAddressBuf.getValue("ShipToState"));
		oPerson.setCountry(ShipToAddressBuf.getValue("ShipToCountry"));
		oPerson.setZip_Code(ShipToAddressBuf.getValue("ShipToZipCode"));
		return oPerson;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static YFS_Item_Price_Set_Dtl pickItemPriceSet(YFSContext oEnv,List lItemPriceSetDtl,Map mPriceSetKeyStartDateMap){
		
		/* *****************************PHASE-1*******************************************
		 * Pick All PriceSetDetails corresponding to each priceSet, Priority params.
       	 *************************************************************************************/

		List lDtlForPriceComparision = new ArrayList();
		// Phase 1 keeps one winner per price set. Within a run of the same key, a later row
		// replaces the winner only if its break low is higher and its priority equal. Example:
		// rows with break low 0 and 10 at the same priority give the 10 row. The list must be
		// non-empty.
		boolean firstTime=true;
		YFS_Item_Price_Set_Dtl oRequire = null;
		YFS_Item_Price_Set_Dtl oMay = null;
		boolean bRead = true;
		
		for (Iterator i = lItemPriceSetDtl.iterator();i.hasNext();){
			Object o = i.next();
			cat.debug("READ : " +((YFS_Item_Price_Set_Dtl)o).getItem_Price_Set_Dtl_Key());
			if(bRead){
				bRead=false;
				oRequire = (YFS_Item_Price_Set_Dtl)o;
			}
			oMay = (YFS_Item_Price_Set_Dtl)o;
			cat.debug("may  : "+ oMay.getItem_Price_Set_Dtl_Key());
			if (YFCCommon.equals(oRequire.getPrice_Set_Key(),oMay.getPrice_Set_Key())){
				
				if((oRequire.getBreak_Qty_Low() < (oMay.getBreak_Qty_Low() ))
						&& ( ((Integer)oRequire.getAttribute("Priority")).compareTo((Integer)oMay.getAttribute("Priority")))== 0){
					oRequire = (YFS_Item_Price_Set_Dtl)o;
				}
			}
			else{
				// A new price set key ends the previous run, so its winner is stored before the
				// new run starts.
				cat.debug("adding : " + oRequire.getItem_Price_Set_Dtl_Key());
				lDtlForPriceComparision.add(oRequire);
				oRequire =  (YFS_Item_Price_Set_Dtl)o;
			}
		}
			
		// The last run has no following key to close it, so its winner is added here.
		cat.debug("adding : " + oRequire.getItem_Price_Set_Dtl_Key());
		lDtlForPriceComparision.add(oRequire);
		
		/**********************************PHASE-1 ENDS***************************************/

		/* *****************************PHASE-2*******************************************
		 * Choose the best of the priceSetDetails Chosen in phase-1
       	 *************************************************************************************/
		YDate oStartDate = null;
		double dUnitPrice =0d;
		int keyItemPriceSetDtl=0;
		// Phase 2 prefers the winner with the latest price set start date from the map. On equal
		// dates the lower unit price wins (12 against 9 gives 9), and on equal prices the earlier
		// entry stays.
		firstTime = true;		
		int i = 0;
		for (;i<lDtlForPriceComparision.size();i++){
			YFS_Item_Price_Set_Dtl  oItemPriceSetDtl =  (YFS_Item_Price_Set_Dtl) lDtlForPriceComparision.get(i);
			cat.debug("getItem_Price_Set_Dtl_Key" + oItemPriceSetDtl.getItem_Price_Set_Dtl_Key());
			YDate oTempStartDate = (YDate)mPriceSetKeyStartDateMap.get(oItemPriceSetDtl.getPrice_Set_Key());
			
			if (firstTime) {
				firstTime = false;
				keyItemPriceSetDtl = i;
				dUnitPrice = oItemPriceSetDtl.getUnit_Price();
				oStartDate = oTempStartDate;
			}
			else  if((oStartDate).equals(oTempStartDate)){
				if (dUnitPrice > oItemPriceSetDtl.getUnit_Price()) {
					keyItemPriceSetDtl = i;
					dUnitPrice = oItemPriceSetDtl.getUnit_Price();
				}
			}
			else if((oStartDate).before(oTempStartDate)){
				keyItemPriceSetDtl = i;
				dUnitPrice = oItemPriceSetDtl.getUnit_Price();
				oStartDate = oTempStartDate;
			}
		}
		return (YFS_Item_Price_Set_Dtl)lDtlForPriceComparision.get(keyItemPriceSetDtl);
	}
	
	/**
	 * Builds the SQL list for the region IN clause and ranks regions in list order. Regions R1
	 * then R2 give " 'R1', 'R2', ' '" with R1→1 and R2→2. The trailing blank is always added so
	 * rows without a region still match.
	 */
	private static StringBuffer getPartialRegionWhereAndDataBuf(List lRegion,YFCDataBuf dbRegion){
		int iPriority =0;
		StringBuffer sbWhere = new StringBuffer();
		if (lRegion != null && lRegion.size() > 0) {
			for (Iterator i = lRegion.iterator(); i.hasNext();) {
				YFS_Region oRegion = (YFS_Region) i.next();
				sbWhere.append(" '" + oRegion.getRegion_Key() + "',");
				String region_Key = oRegion.getRegion_Key();
				iPriority ++;
				dbRegion.append(region_Key,Integer.toString(iPriority));
			}
		}
		sbWhere.append(" ' '");	
		return sbWhere;		
	}
	
	
	/**
	 * The detail and item price set tables are joined on their key. The query then filters the
	 * item price set by price set, item, UOM and product class, and the detail by a quantity
	 * inside the break range (both ends included) and a region in the partial list.
	 */
	private static PLTQueryBuilder getMainWhere(YFSContext oEnv,List lstPriceSets,String sItemId,String sUom,String sProdClass,double dQty, StringBuffer sbPartialRegion){
		PLTQueryBuilder sbMainWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder qbItemPriceSetDtl = new PLTQueryBuilder(YFS_Item_Price_Set_DtlDBHome.getInstance(),false);
		PLTQueryBuilder qbItemPriceSet = new PLTQueryBuilder(YFS_Item_Price_SetDBHome.getInstance(),false);
		String ipsTName = YFS_Item_Price_SetDBHome.getInstance().getTableName();
		String dtlTName = YFS_Item_Price_Set_DtlDBHome.getInstance().getTableName();	
			
		sbMainWhere.appendSpace().append(", " + ipsTName).appendSpace().append(ipsTName).appendWHERE();
		qbItemPriceSetDtl.append(dtlTName + ".ITEM_PRICE_SET_KEY = " + ipsTName + ".ITEM_PRICE_SET_KEY");
		qbItemPriceSet.appendAND().appendStringForIN(ipsTName+ ".PRICE_SET_KEY ",(String[])lstPriceSets.toArray(new String[lstPriceSets.size()]));
		// Void UOM and product class are matched as a single space, as elsewhere in this class.
		sUom = YFCCommon.isVoid(sUom) ?  " " : sUom;
		qbItemPriceSet.appendAND().appendString("ITEM_ID","=",sItemId).appendAND().appendString("UOM","=",sUom);
		if (YFCCommon.isVoid(sProdClass)) {
			qbItemPriceSet.appendAND().appendString("PRODUCT_CLASS","="," ");
		}
		else {
			qbItemPriceSet.appendAND().appendString("PRODUCT_CLASS","=",sProdClass);
		}
		qbItemPriceSetDtl.appendAND().appendDouble("BREAK_QTY_LOW","<=",dQty);
		qbItemPriceSetDtl.appendAND().appendDouble("BREAK_QTY_HIGH",">=",dQty);
		qbItemPriceSetDtl.appendAND().append(dtlTName + ".REGION_KEY IN (" + sbPartialRegion.toString() + ") ");
		sbMainWhere.appendQueryBuilder(dtlTName,qbItemPriceSetDtl);	
		sbMainWhere.appendQueryBuilder(ipsTName,qbItemPriceSet);
		return sbMainWhere;
	}

	
	
	/**
	 * Logs quantities, price, mode flags and each charge and tax of the line input, only at debug
	 * level.
	 */
	private static void printLineTaxInput(YFSExtnLineTaxCalculationInputStruct inStruct) {
		if(!cat.isDebugEnabled())
			return;
		
		cat.debug("--------------Printing recalculateLineTax--------------");
		cat.debug("currentQty:"+inStruct.currentQty);
		cat.debug("invoicedQty:"+inStruct.invoicedQty);
		cat.debug("lineQty:"+inStruct.lineQty);
		cat.debug("orderedQty:"+inStruct.orderedQty);
		cat.debug("tax:"+inStruct.tax);
		cat.debug("unitPrice:"+inStruct.unitPrice);
		cat.debug("bForInvoice:"+inStruct.bForInvoice);
		cat.debug("bLastInvoiceForOrderLine:"+inStruct.bLastInvoiceForOrderLine);
		cat.debug("invoiceMode:"+inStruct.invoiceMode);
		if(inStruct.colCharge != null) {
			cat.debug("--------------Printing charge for recalculateLineTax--------------");
			cat.debug("colcharge.size:"+inStruct.colCharge.size());
			for(Iterator itr = inStruct.colCharge.iterator(); itr.hasNext();) {
				YFSExtnLineChargeStruct oCharge = (YFSExtnLineChargeStruct)itr.next();
				cat.debug("chargeAmount:"+oCharge.chargeAmount);
				cat.debug("chargeCategory:"+oCharge.chargeCategory);
				cat.debug("chargeName:"+oCharge.chargeName);
				cat.debug("chargePerLine:"+oCharge.chargePerLine);
				cat.debug("chargePerUnit:"+oCharge.chargePerUnit);
				cat.debug("invoicedExtended:"+oCharge.invoicedExtended);
				cat.debug("invoicedPerLine:"+oCharge.invoicedPerLine);
			}
		}
		if(inStruct.colTax != null) {
			cat.debug("--------------Printing Tax for recalculateLineTax--------------");
			cat.debug("colTax.size:"+inStruct.colTax.size());
			for(Iterator itr = inStruct.colTax.iterator(); itr.hasNext();) {
				YFSExtnTaxBreakup oTax = (YFSExtnTaxBreakup)itr.next();
				cat.debug("chargeCategory:"+oTax.chargeCategory);
				cat.debug("chargeName:"+oTax.chargeName);
				cat.debug("tax:"+oTax.tax);
				cat.debug("taxPercentage:"+oTax.taxPercentage);
				cat.debug("invoicedTax:"+oTax.invoicedTax);				
			}
		}
	}

	

	
	/**
	 * Logs the header invoice data, charges and taxes, only at debug level.
	 */
	private static void printHeaderTaxInput(YFSExtnHeaderTaxCalculationInputStruct inStruct) {
		if(!cat.isDebugEnabled())
			return;
		
		cat.debug("--------------Printing recalculateHeaderTax--------------");
		cat.debug("invoiceKey:"+inStruct.invoiceKey);
		cat.debug("invoiceMode:"+inStruct.invoiceMode);
		cat.debug("tax:"+inStruct.tax);
		cat.debug("bForInvoice:"+inStruct.bForInvoice);
		cat.debug("bLastInvoice:"+inStruct.bLastInvoice);
		if(inStruct.colCharge != null) {
			cat.debug("--------------Printing charge for recalculateHeaderTax--------------");
			cat.debug("colcharge.size:"+inStruct.colCharge.size());
			for(Iterator itr = inStruct.colCharge.iterator(); itr.hasNext();) {
				YFSExtnHeaderChargeStruct oCharge = (YFSExtnHeaderChargeStruct)itr.next();
				cat.debug("chargeAmount:"+oCharge.chargeAmount);
				cat.debug("chargeCategory:"+oCharge.chargeCategory);
				cat.debug("chargeName:"+oCharge.chargeName);
				cat.debug("invoicedAmount:"+oCharge.invoicedAmount);
				cat.debug("reference:"+oCharge.reference);
			}
		}
		if(inStruct.colTax != null) {
			cat.debug("--------------Printing Tax for recalculateHeaderTax--------------");
			cat.debug("colTax.size:"+inStruct.colTax.size());
			for(Iterator itr = inStruct.colTax.iterator(); itr.hasNext();) {
				YFSExtnTaxBreakup oTax = (YFSExtnTaxBreakup)itr.next();
				cat.debug("chargeCategory:"+oTax.chargeCategory);
				cat.debug("chargeName:"+oTax.chargeName);
				cat.debug("tax:"+oTax.tax);
				cat.debug("taxPercentage:"+oTax.taxPercentage);
				cat.debug("invoicedTax:"+oTax.invoicedTax);				
			}
		}
		
	}

	
	/**
	 * Sets the order header on every breakup; the list must be non-null.
	 */
	private static void setOrderHeader(List colOutputTax, YFS_Order_Header oOrderHeader) {
		Iterator itr = colOutputTax.iterator();
		while(itr.hasNext()) {
			YFS_Tax_Breakup oTax = (YFS_Tax_Breakup)itr.next();
			oTax.setOrderHeader(oOrderHeader);
		}
	}
	
	
	/**
	 * Only the new tax is rounded before the invoiced tax is subtracted. A charge of 100 at 8%
	 * with 6 invoiced gives 8 - 6 = 2.
	 */
	private static double computeTaxChange(double dCharge, double dPercentage, double dTaxInvoiced){
		double dRet = YFCDoubleUtils.roundOff((dCharge*dPercentage)/100d) - dTaxInvoiced;
		return dRet;
	}

	

	
}
