package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSOrderReleaseLineStruct;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSManageOrder extends YFCObject implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, YFCProcessTypes
{
	/**
	 * Builds the input for the order repricing user exit from its configured template. It throws
	 * YFS10430 when no template is set, so the exit is never called with an unshaped document.
	 */
	private static YFCDocument getOrderRepricingInputDoc(YFSContext oEnv, YFS_Order_Header oOrder)
	{
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.orderRepricing.class");
		if(sInTemplateXML == null)
		{
			YFCException ex = new YFCException("YFS10430");
			ex.setAttribute("UserExitName", "yfs.ue.orderRepricing.class");
			throw ex;
		}

		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		YFCDocument retDoc = YFSManageOrder.getUserExitDocument(oEnv, oOrder, templateRootNode);
		YFCElement rootEle = retDoc.getDocumentElement();
		rootEle.setAttribute("IsNewOrder", oOrder.isNewRecord());
		// If the template specifies "Action", then use the order's action.
		if(templateRootNode != null && templateRootNode.hasAttribute("Action"))
			rootEle.setAttribute("Action", oOrder.getAction());
		
		YFSManageOrder.addModificationElement(oEnv, rootEle, oOrder.getModTypeSet(), "ORDER", oOrder.getDocument_Type());
		
		// With ChangeRelease=Y the document describes the modified release: modification types
		// come from the release and its release lines rather than from the order lines.
		if(YFCCommon.equals(oOrder.getAttribute("ChangeRelease"), "Y"))
		{
			YFS_Order_Release oOrderRelease = (YFS_Order_Release) oOrder.getAttribute("ModifiedRelease");

			YFCElement eleOrderReleases = rootEle.getChildElement("OrderReleases");
			YFCElement eleOrderRelease = null;
			if(eleOrderReleases != null)
				eleOrderRelease = eleOrderReleases.getChildElement("OrderRelease");

			if(eleOrderRelease != null)
			{
				YFSManageOrder.addModificationElement(oEnv, eleOrderRelease, oOrderRelease.getModTypeSet(),
					"ORDER_RELEASE", oOrder.getDocument_Type());

				YFCElement eleOrderLines = rootEle.getChildElement("OrderLines");
				List colReleaseLines = oOrderRelease.getOrderReleaseLineList(oEnv, false);
				for(Iterator iter = colReleaseLines.iterator(); iter.hasNext();)
				{
					YFSOrderReleaseLineStruct oRelLine = null;
					oRelLine = (YFSOrderReleaseLineStruct) iter.next();
					for(Iterator i = eleOrderLines.getChildren(); i.hasNext();)
					{
						YFCElement eleOrderLine = (YFCElement) i.next();
						// Release lines are matched to template order line elements through
						// equals(). A release line with no matching element gets no
						// HasRepricingQuantityChanged or modification data.
						if(oRelLine.orderReleaseLine.equals(eleOrderLine))
						{
							eleOrderLine.setAttribute("HasRepricingQuantityChanged",
								oRelLine.orderReleaseLine.hasAttributeChanged("", "RepricingQty"));
							// A release line carries at most one modification type, so it is
							// wrapped in a set to reuse addModificationElement. An empty type
							// yields an empty ModificationTypes element.
							Set modset = new HashSet(1);
							if(!YFCUtils.isVoid(oRelLine.sModificationType))
								modset.add(oRelLine.sModificationType);
							YFSManageOrder.addModificationElement(oEnv, eleOrderLine, modset, "ORDER_RELEASE_LINE",
								oOrder.getDocument_Type());
							break;
						}
					}
				}
			}
		}
		else
		{
			List colLines = oOrder.getOrderLineList();

			YFCElement eleOrderLines = rootEle.getChildElement("OrderLines");
			for(Iterator iter = colLines.iterator(); iter.hasNext();)
			{
				YFS_Order_Line oLine = null;

				oLine = (YFS_Order_Line) iter.next();
				for(Iterator i = eleOrderLines.getChildren(); i.hasNext();)
				{
					YFCElement eleOrderLine = (YFCElement) i.next();
					if(oLine.equals(eleOrderLine))
					{
						eleOrderLine.setAttribute("HasRepricingQuantityChanged",
							oLine.hasAttributeChanged("", "RepricingQty"));
						YFSManageOrder.addModificationElement(oEnv, eleOrderLine, oLine.getModTypeSet(), "ORDER_LINE",
							oOrder.getDocument_Type());
						break;
					}
				}
			}
		}
		return (retDoc);
	}

	private static void addModificationElement(YFSContext oEnv, YFCElement rootEle, Set modTypeSet, String sLevel, String sDocType)
	{
		YFCElement eleModTypes = rootEle.createChild("ModificationTypes");

		for(Iterator iter = modTypeSet.iterator(); iter.hasNext();)
		{
			YFCElement eleModType = eleModTypes.createChild("ModificationType");
			String sModType = (String) iter.next();
			eleModType.setAttribute("Name", sModType);
			eleModType.setAttribute("Level", sLevel);
			YFS_Status_Modification_Type oStatusModificationType = YCPStatusModification.getStatusModificationType(oEnv, sModType,
				sLevel, sDocType, "ORDER_FULFILLMENT");
			// ImpactsPricing is Y only when the status modification type exists and has
			// Reprice_Order=Y. An unknown type reports N rather than failing.
			if(oStatusModificationType != null && YFCCommon.equals(oStatusModificationType.getReprice_Order(), "Y"))
				eleModType.setAttribute("ImpactsPricing", "Y");
			else
				eleModType.setAttribute("ImpactsPricing", "N");
		}
	}

	/**
	 * Applies a validate-external-promotions user exit result to the order: promotions, header and
	 * line awards and the repricing fields, then validates the promotions and awards that were
	 * read.
	 */
	private static void processValidateExternalPromotionsUEDoc(YFSContext oEnv, YFS_Order_Header oOrder, YFCDocument outDoc)
	{
		YFCElement root = outDoc.getDocumentElement();
		String ueFlag = root.getAttribute("ValidatePromotionAward");
		// Only an explicit Y or N from the user exit overrides ValidatePromotionAward. Any other
		// value, including an absent one, leaves the order's setting as it was.
		if(YFCCommon.equals("N", ueFlag) || YFCCommon.equals("Y", ueFlag))
			oOrder.setAttribute("ValidatePromotionAward", ueFlag);

		YFCDocument oTempDoc = YFCDocument.createDocument("Order");
		YFCElement oTempRoot = oTempDoc.getDocumentElement();

                List colPromos = null;
                List colHdrAwards = null;
                List colLineAwards = null;

                YFCElement oHdrAwards = root.getChildElement("Awards");
                if(oHdrAwards != null) {
                	colHdrAwards = readAwardsForRepricing(oEnv, oOrder, null, oHdrAwards);
                }

                YFCElement oHdrPromotions = root.getChildElement("Promotions");
                if(oHdrPromotions != null) {
                	colPromos = readPromotionsForRepricing(oEnv, oOrder, oHdrPromotions);
                }

                oOrder.readRepricingXML(root);

                oTempRoot.setAttribute("Action", oOrder.getAction());
        
                YFCElement OrderLineListElement = root.getChildElement("OrderLines");
                List OrderLineList = oOrder.getOrderLineList();

                if (OrderLineListElement != null)
                        for (Iterator i = OrderLineListElement.getChildren(); i.hasNext();) 
                        {
                                YFCElement OrderLineElement = (YFCElement) i.next();
                                OrderLineElement.setAttribute("OrderHeaderKey",oOrder.getOrder_Header_Key());
	
	                        if (OrderLineElement.getTagName().equals("OrderLine")) 
                                {
                                        //---------------------
                                        // Get the Order Line  
                                        //---------------------
                                        YFS_Order_Line OrderLine = null;                                        
                                        for (Iterator j = OrderLineList.iterator(); j.hasNext();) 
                                        {
                                                YFS_Order_Line temp = (YFS_Order_Line) j.next();
	                                        if (temp.equals(OrderLineElement)) 
                                                {
	                                                OrderLine = temp;
                                                        break;
                                                }
 	                        	}

		                if (OrderLine != null) 
                                {
                			oTempDoc = YFCDocument.createDocument("OrderLine");
                                	oTempRoot = oTempDoc.getDocumentElement();

                                	YFCElement oLineAwards = OrderLineElement.getChildElement("Awards");
                                	if(oLineAwards != null) {
                                		colLineAwards = readAwardsForRepricing(oEnv, oOrder, OrderLine, oLineAwards);
                                	}
                                	OrderLine.readRepricingXML(oTempRoot);
                                }
                        }    
                }

                // colLineAwards holds only the awards of the last order line that had an Awards
                // element, since each line overwrites it. Only that list is passed on for
                // validation.
                validatePromotionsForRepricing(oEnv, oOrder, colPromos, colHdrAwards, colLineAwards);
	}
	
	/**
	 * Applies the order repricing user exit result to the order. Beyond the validate-promotions
	 * flow it also copies line charges, taxes, LinePriceInfo fields and Extn attributes, then
	 * validates the promotions and awards that were read.
	 */
	private static void processOrderRepricingUEDoc(YFSContext oEnv, YFS_Order_Header oOrder, YFCDocument outDoc)
	{
		YFCElement root = outDoc.getDocumentElement();
		String ueFlag = root.getAttribute("ValidatePromotionAward");
		if(YFCCommon.equals("N", ueFlag) || YFCCommon.equals("Y", ueFlag))
			oOrder.setAttribute("ValidatePromotionAward", ueFlag);

		YFCDocument oTempDoc = YFCDocument.createDocument("Order");
		YFCElement oTempRoot = oTempDoc.getDocumentElement();

                List colPromos = null;
                List colHdrAwards = null;
                List colLineAwards = null;

                // Awards and promotions are read before readRepricingXML(root), so they are
                // matched and attached before the header fields are applied.
                YFCElement oHdrAwards = root.getChildElement("Awards");
                if(oHdrAwards != null) {
                	colHdrAwards = readAwardsForRepricing(oEnv, oOrder, null, oHdrAwards);
                }

                YFCElement oHdrPromotions = root.getChildElement("Promotions");
                if(oHdrPromotions != null) {
                	colPromos = readPromotionsForRepricing(oEnv, oOrder, oHdrPromotions);
                }

                oOrder.readRepricingXML(root);

                oTempRoot.setAttribute("Action", oOrder.getAction());
        
                YFCElement OrderLineListElement = root.getChildElement("OrderLines");
                List OrderLineList = oOrder.getOrderLineList();

                if (OrderLineListElement != null)
                        for (Iterator i = OrderLineListElement.getChildren(); i.hasNext();) 
                        {
                                YFCElement OrderLineElement = (YFCElement) i.next();
                                // Every line element gets OrderHeaderKey so equals() can match it
                                // against the order's existing lines. Elements with no matching
                                // line are ignored.
                                OrderLineElement.setAttribute("OrderHeaderKey",oOrder.getOrder_Header_Key());
	
	                        if (OrderLineElement.getTagName().equals("OrderLine")) 
                                {
                                        //---------------------
                                        // Get the Order Line  
                                        //---------------------
                                        YFS_Order_Line OrderLine = null;                                        
                                        for (Iterator j = OrderLineList.iterator(); j.hasNext();) 
                                        {
                                                YFS_Order_Line temp = (YFS_Order_Line) j.next();
	                                        if (temp.equals(OrderLineElement)) 
                                                {
	                                                OrderLine = temp;
                                                        break;
                                                }
 	                        	}

		                if (OrderLine != null) 
                                {
                			oTempDoc = YFCDocument.createDocument("OrderLine");
                                	oTempRoot = oTempDoc.getDocumentElement();

					// Only LineCharges and LineTaxes are copied into a fresh OrderLine document,
					// so readRepricingXML on the line sees just those and not the rest of the user
					// exit line element.
					YFCElement oLineCharges = OrderLineElement.getChildElement("LineCharges");
                                	if(oLineCharges != null)
						oTempRoot.importNode(oLineCharges);

                                	YFCElement oLineTaxes = OrderLineElement.getChildElement("LineTaxes");
                                	if(oLineTaxes != null)
						oTempRoot.importNode(oLineTaxes);

                                	YFCElement oLineAwards = OrderLineElement.getChildElement("Awards");
                                	if(oLineAwards != null) {
                                		// Overwrites colLineAwards for each line that has Awards,
                                		// so only the last such line's list reaches
                                		// validatePromotionsForRepricing.
                                		colLineAwards = readAwardsForRepricing(oEnv, oOrder, OrderLine, oLineAwards);
                                	}


	                        	OrderLine.readRepricingXML(oTempRoot);

					YFCElement LinePriceInfoNode = OrderLineElement.getChildElement("LinePriceInfo");
					if (LinePriceInfoNode != null) {
						// Each price field is set only when present, so an attribute left out of
						// the output keeps the line's current value.
						if (LinePriceInfoNode.hasAttribute("UnitPrice")) {
							double Unit_PriceValue = LinePriceInfoNode.getDoubleAttribute("UnitPrice");
							OrderLine.setUnit_Price(Unit_PriceValue);
						}
						if (LinePriceInfoNode.hasAttribute("IsLinePriceForInformationOnly"))
							OrderLine.setIs_Price_Info_Only(LinePriceInfoNode.getAttribute("IsLinePriceForInformationOnly"));
						if (LinePriceInfoNode.hasAttribute("TaxExemptionCertificate"))
							OrderLine.setTax_Exemption_Certificate(LinePriceInfoNode.getAttribute("TaxExemptionCertificate"));
						if (LinePriceInfoNode.hasAttribute("TaxableFlag"))
							OrderLine.setTaxable_Flag(LinePriceInfoNode.getAttribute("TaxableFlag"));
					}
	                        }
				YFCElement eExtnElem = OrderLineElement.getChildElement("Extn");
				if (OrderLine != null && eExtnElem != null) {
					OrderLine.setExtendedAttributes(OrderLineElement);
					Map AttrMap = new HashMap();
					AttrMap.putAll(eExtnElem.getAttributes());
					String modTypeName = "";
					String propName = "";
					for (Iterator j = AttrMap.entrySet().iterator(); j.hasNext();) {
						Map.Entry oMapEntry = (Map.Entry) j.next();
						String sAttrName = (String) oMapEntry.getKey();
						propName = "Extn_" + sAttrName;
						// A line-level modification type is recorded only for Extn attributes
						// whose value actually changed, and only when a type name is configured
						// for that property.
						if (!OrderLine.hasAttributeChanged("", propName))
							continue;
						modTypeName = OrderLine.getModTypeName(propName);
						if (!YFCCommon.isVoid(modTypeName))
							OrderLine.addModType(modTypeName);
					}
				}
                        }    
                }

		YFCElement eExtnElem = root.getChildElement("Extn");
		if (eExtnElem != null) {
			oOrder.setExtendedAttributes(root);
			// Header Extn attributes are applied to the order, and each changed one adds its
			// configured modification type, as at line level.
			oOrder.customReadXML(root);
			Map AttrMap = new HashMap();
			AttrMap.putAll(eExtnElem.getAttributes());
			String modTypeName = "";
			String propName = "";
			for (Iterator j = AttrMap.entrySet().iterator(); j.hasNext();) {
				Map.Entry oMapEntry = (Map.Entry) j.next();
				String sAttrName = (String) oMapEntry.getKey();
				propName = "Extn_" + sAttrName;
				if (!oOrder.hasAttributeChanged("", propName))
					continue;
				modTypeName = oOrder.getModTypeName(propName);
				if (!YFCCommon.isVoid(modTypeName))
					oOrder.addModType(modTypeName);
			}
		}

                
                validatePromotionsForRepricing(oEnv, oOrder, colPromos, colHdrAwards, colLineAwards);
	}

	/**
	 * Validation runs only after all header and line data from the user exit output has been
	 * applied, so each promotion and award is checked against the updated order. Null lists are
	 * skipped.
	 */
	private static void validatePromotionsForRepricing(YFSContext oEnv, YFS_Order_Header oOrder, List colPromos,
			List colHdrAwards, List colLineAwards) {
		if(colPromos != null) {
			for (Iterator i = colPromos.iterator(); i.hasNext();) {
				YFSOrderValidator.getInstance().validatePromotion(oEnv, oOrder, null, (YFS_Promotion)i.next());
        		}
		}
		if(colHdrAwards != null) {
			for (Iterator i = colHdrAwards.iterator(); i.hasNext();) {
				YFSOrderValidator.getInstance().validatePromotionAward(oEnv, oOrder, (YFS_Promotion_Award)i.next());
        		}
		}
		if(colLineAwards != null) {
			for (Iterator i = colLineAwards.iterator(); i.hasNext();) {
				YFSOrderValidator.getInstance().validatePromotionAward(oEnv, oOrder, (YFS_Promotion_Award)i.next());
        		}
		}
	}

    private static List readPromotionsForRepricing(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement promotions) {
        List colMods = new ArrayList();

        for (Iterator i = promotions.getChildren();i.hasNext();) {
            YFCElement promotionElement = (YFCElement) i.next();

            promotionElement.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
            
            if(promotionElement.getTagName().equals("Promotion"))
            {
                YFS_Promotion oPromo = null;
                
                // Reuses the promotion already on the order when equals() matches. Otherwise a new
                // promotion is created and attached, so an unmatched element adds a promotion
                // rather than failing.
                for(Iterator j = oOrder.getPromotionList().iterator(); j.hasNext();) {
                    YFS_Promotion temp = (YFS_Promotion)j.next();
                    if(temp.equals(promotionElement))
                    {
                        oPromo = temp;
                        break;
                    }
                }
                if(oPromo == null)
                {
                    oPromo = YFS_Promotion.newInstance(oEnv);
                    oPromo.setOrder(oOrder);
                    oOrder.addPromotion(oPromo);
                }
                // References are read before the promotion itself, which also strips the
                // PromotionReferences child before oPromo.readXML sees the element.
                readPromotionReferencesForRepricing(oEnv, oPromo, null, promotionElement);
                oPromo.readXML(promotionElement);
                
                colMods.add(oPromo);
            }
        }
        return colMods;
    }
    private static List readAwardsForRepricing(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, YFCElement awards) {
        List colMods = new ArrayList();

        for (Iterator i = awards.getChildren(); i.hasNext();) {
            YFCElement awardElement = (YFCElement) i.next();

            // Sets the order and line keys on the element before equals(), so an incoming award
            // can match an award already held by the order or line.
            awardElement.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
            if(oLine != null) {
                awardElement.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
            }
            if(awardElement.getTagName().equals("Award"))
            {
                YFS_Promotion_Award oAward = null;
                // A null oLine means header-level awards. Matching and new awards then go to the
                // order rather than a line.
                List colAwards = oLine == null ? oOrder.getAwardList() : oLine.getAwardList();
                
                for(Iterator j = colAwards.iterator(); j.hasNext();) {
                    YFS_Promotion_Award temp = (YFS_Promotion_Award)j.next();
                    if(temp.equals(awardElement))
                    {
                        oAward = temp;
                        break;
                    }
                }
                if(oAward == null)
                {
                    oAward = YFS_Promotion_Award.newInstance(oEnv);
                    if(oLine == null) {
                        oOrder.addAward(oAward);
                        oAward.setOrderHeader(oOrder);
                    }
                    else {
                        oLine.addAward(oAward);
                        oAward.setOrderLine(oLine);
                    }
                }
                readPromotionReferencesForRepricing(oEnv, null, oAward, awardElement);
                oAward.readXML(awardElement);
                
                colMods.add(oAward);
            }
        }
        // Award actions are applied only after every Award element has been read, so they act on
        // the whole updated list for this line or header, not on each award in turn.
        if(oLine != null)
        {
            oLine.handleAwardActions();
        }
        else if(oOrder != null) {
            oOrder.handleAwardActions();
        }
        return colMods;
    }
    private static void readPromotionReferencesForRepricing(YFSContext oEnv, YFS_Promotion oPromotion,
        YFS_Promotion_Award oAward, YFCElement parentElem) {
        YFCElement refList = parentElem.getChildElement("PromotionReferences");
        if(refList != null)
        {
            for(Iterator i = refList.getChildren(); i.hasNext();)
            {
                YFCElement promoRef = (YFCElement) i.next();
                // Stamps the parent key on each child before matching, so equals() against
                // existing references and readXML can see which promotion or award the entry
                // belongs to. The award key wins when both parents are given.
                if(oAward != null)
                    promoRef.setAttribute("AwardKey", oAward.getPromotion_Award_Key());
                else if(oPromotion != null)
                    promoRef.setAttribute("PromotionKey", oPromotion.getPromotion_Key());
                if(promoRef.getTagName().equals("PromotionReference"))
                {
                    YFS_Promotion_Reference oRef = null;
                    // Award references are matched on ReferenceId plus ReferenceSequence through
                    // the award's mapping list, because an award holds its references only through
                    // YFS_Promotion_Award_Reference_Mapping rows, not a direct reference list.
                    if(oPromotion == null) {
                        YFS_Promotion_Reference promoRefObj = YFS_Promotion_Reference.newInstance(oEnv);
                        promoRefObj.setUniqueAttributes(promoRef);
                        for(Iterator j = oAward.getPromotionAwardReferenceMappingList().iterator(); j.hasNext();) {
                            YFS_Promotion_Award_Reference_Mapping tempMapping = 
                                (YFS_Promotion_Award_Reference_Mapping) j.next(); 
                            if(tempMapping.getPromotion_Reference().getReference_Id().equals(promoRefObj.getReference_Id())
                                && tempMapping.getPromotion_Reference().getReference_Sequence().equals(promoRefObj.getReference_Sequence())) {
                                oRef = tempMapping.getPromotion_Reference();
                                break;
                            }
                        }
                    }
                    else {
                        for(Iterator j = oPromotion.getPromotionReferenceList().iterator(); j.hasNext();)
                        {
                            YFS_Promotion_Reference temp = (YFS_Promotion_Reference)j.next();
                            if(temp.equals(promoRef))
                            {
                                oRef = temp;
                                break;
                            }
                        }
                    }
                    if(oRef == null)
                    {
                        oRef = YFS_Promotion_Reference.newInstance(oEnv);
                        if(oPromotion != null) {
                            oPromotion.addPromotionReference(oRef);
                            oRef.setPromotion(oPromotion);
                        }
                        else if(oAward != null) {
                            // A new reference under an award is linked through a new mapping row,
                            // and both keys are generated here so the mapping is complete before
                            // it is added to the award's list.
                            YFS_Promotion_Award_Reference_Mapping mapping = 
                                YFS_Promotion_Award_Reference_Mapping.newInstance(oEnv);
                            mapping.setPromotion_Award(oAward);
                            mapping.setPromotion_Award_Key(oAward.getPromotionAwardKeyGenerateIfReq());
                            mapping.setPromotion_Reference(oRef);
                            mapping.setPromotion_Reference_Key(oRef.getPromotionReferenceKeyGenerateIfReq());
                            oAward.getPromotionAwardReferenceMappingList().add(mapping);
                        }
                    }
                    oRef.readXML(promoRef);
                }
            }
            // Removes PromotionReferences from the incoming element once each entry is applied to
            // a model object, so the later readXML of the promotion or award never reads them a
            // second time.
            parentElem.removeChild(refList);
        }
    }
}
