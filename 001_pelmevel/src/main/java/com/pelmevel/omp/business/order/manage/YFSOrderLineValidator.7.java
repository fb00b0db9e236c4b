package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Option;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Iterator;
import java.util.List;

/**
 * Validates and derives fields on order lines, line options and service/product associations.
 * Failures are thrown as YFCException carrying an error code and identifying attributes.
 */
public class YFSOrderLineValidator extends YFCObject implements YFSAPILiterals, YFSConsts, YFSErrors,
        YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, OMPConstants, OMPErrorCodes, YCMConstants {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderLineValidator.class);

    public void validateLineOptionItem(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line_Option oOrderLineOption) {
        cat.debug(" ----------------- enetred validateLineOptionItem ---------------");
        YFS_Item oItem = oOrderLineOption.getItemOptionDetails(false);

        // The option must resolve to an item with a non-void Item_Id, or YFS10437 is thrown.
        if ((oItem == null) || (YFCCommon.isVoid(oItem.getItem_Id()))) {
            YFCException ex = new YFCException("YFS10437");
            ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
            ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());
            ex.setAttribute("EnterpriseCode", String.valueOf(oOrder.getEnterprise_Key()));
            ex.setAttribute("OrderLineKey", oOrderLineOption.getOrder_Line_Key());
            throw ex;
        }
        validateItemOptionAssoc(oEnv, oOrder, oOrderLineOption, oItem);
    }

    public void validateItemOptionAssoc(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line_Option oOrderLineOption, YFS_Item oItem) {

        cat.debug(" -------------------- entered validateItemOptionAssoc ---------------------");

        boolean bValidAssoc = false;

        YFS_Order_Line oParentOrderLine = oOrderLineOption.getOrderLine();
        YFS_Item oParentLineItem = oParentOrderLine.getItemDetails(false);
        YFS_Item_Option oItemOption;

        // If the parent line has no resolvable item, no association can match and OMP10021 is
        // thrown.
        if ((oParentLineItem != null) && (!YFCCommon.isVoid(oParentLineItem.getItem_Id()))) {
            List oParentLineItemOptionAssoc = oParentLineItem.getItem_OptionList();

            for (Iterator j = oParentLineItemOptionAssoc.iterator(); j.hasNext();) {
                oItemOption = (YFS_Item_Option) j.next();

                // Both the option item id and the UOM must match one entry in the parent item's
                // option list.
                if (YFCUtils.equals(oItemOption.getOption_Item_Id(), oItem.getItem_Id())
                        && YFCUtils.equals(oItemOption.getOption_UOM(), oItem.getUom())) {
                    bValidAssoc = true;
                    break;
                }
            }
        }

        if (bValidAssoc == false) {
            YFCException ex = new YFCException("OMP10021");
            ex.setAttribute("OptionItemID", oOrderLineOption.getOption_Item_Id());
            ex.setAttribute("OptionUOM", oOrderLineOption.getOption_UOM());
            ex.setAttribute("EnterpriseCode", String.valueOf(oOrder.getEnterprise_Key()));
            ex.setAttribute("ItemID", oOrderLineOption.getOrderLine().getItem_Id());
            ex.setAttribute("UnitOfMeasure", oOrderLineOption.getOrderLine().getUom());
            throw ex;
        }
    }

    public void validateAndSetLineOptionQuantity(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line_Option oOrderLineOption) {
        cat.debug(" -------------------- entered validateAndSetLineOptionQuantity ---------------------");
        // Existing option records always get quantity 0. New ones default a 0 quantity to 1 and
        // keep any other value.
        if (!oOrderLineOption.isNewRecord()) {
            oOrderLineOption.setQuantity(0.0);
        } else if (oOrderLineOption.getQuantity() == 0.0) {
            oOrderLineOption.setQuantity(1.0);
        }
    }

    public void validateAndSetLineOptionUOM(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line_Option oOrderLineOption) {
        YFS_Item oItem = oOrderLineOption.getItemOptionDetails(false);
        oOrderLineOption.setOption_UOM(oItem.getUom());
    }

    public void validateAndSetOptionDescription(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line_Option oOrderLineOption) {
        // A description already supplied on the option is kept. Only a void one is filled from the
        // item.
        if (YFCCommon.isVoid(oOrderLineOption.getOption_Description())) {
            YFS_Item oItem = oOrderLineOption.getItemOptionDetails(false);
            oOrderLineOption.setOption_Description(oItem.getDescription());
        }
    }

    public void setOptionPricingQuantity(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line_Option oOrderLineOption) {
        cat.debug(" -------------------- entered setOptionPricingQuantity ---------------------");

        YCMItemFactory oItemFact = YCMFactory.getInstance().getItemFactory();
        YFS_Item oItem = oItemFact.getItemDetails(oEnv, oOrder.getEnterprise_Key(),
                oOrderLineOption.getOption_Item_Id(), "", oOrderLineOption.getOption_UOM());

        // Same rule as quantity: 0 for existing records. New records copy the quantity when the
        // pricing UOM equals the option UOM, and use 1 otherwise.
        if (!oOrderLineOption.isNewRecord()) {
            oOrderLineOption.setPricing_Quantity(0.0);
        } else if (YFCCommon.equals(oOrderLineOption.getPricing_UOM(), oOrderLineOption.getOption_UOM())) {
            oOrderLineOption.setPricing_Quantity(oOrderLineOption.getQuantity());
        } else {
            oOrderLineOption.setPricing_Quantity(1.0);
        }

    }

    public void setOptionPricingUOM(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line_Option oOrderLineOption) {
        cat.debug(" -------------------- entered setOptionPricingUOM ---------------------");

        // Get details on the option item and set the pricing UOM from there.
        YCMItemFactory oItemFact = YCMFactory.getInstance().getItemFactory();
        YFS_Item oItem = oItemFact.getItemDetails(oEnv, oOrder.getEnterprise_Key(),
                oOrderLineOption.getOption_Item_Id(), "", oOrderLineOption.getOption_UOM());

        // Note that we need to populate Pricing UOM based on Pricing UOM
        // Strategy.
        if (YFCCommon.equals(oItem.getPricing_UOM_Strategy(), "INV")) {
            oOrderLineOption.setPricing_UOM(oOrderLineOption.getOption_UOM());
        } else if (YFCCommon.equals(oItem.getPricing_UOM_Strategy(), "ALT")) {
            oOrderLineOption.setPricing_UOM(oItem.getPricing_UOM());
        }
    }

    public void validateServiceLineHasProdAssocs(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oOrderLine) {

        List lProdServAssocList = oOrderLine.getProductLineAssociationList();
        // Only a non-null empty list throws. A null association list passes.
        if (lProdServAssocList != null && lProdServAssocList.size() <= 0) {
            YFCException ex = new YFCException("OMP10022");
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            ex.setAttribute("ItemGroupCode", oOrderLine.getItem_Group_Code());
            throw ex;
        }
    }

    public void checkIfProdLineHasMultipleDeliveryAssocs(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oOrderLine) {

        List lProdDelAssocList = oOrderLine.getDeliveryLineAssociationList();
        // A product line may have at most one delivery association.
        if (lProdDelAssocList != null && lProdDelAssocList.size() > 1) {
            YFCException ex = new YFCException("OMP10027");
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            ex.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
            throw ex;
        }
    }

    public void setServiceLineAssociationChangedFlag(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oServiceLine) {
        cat.debug(" -------------------- entered setServiceLineAssociationChangedFlag ---------------------");
        boolean bServiceLineAssociationChanged = false;
        // For standalone PS lines, a new or removed product item marks the association as changed.
        if (YFCCommon.equals(oServiceLine.getItem_Group_Code(), "PS")
                && "Y".equalsIgnoreCase(oServiceLine.getIs_Standalone_Service())) {

            boolean bCalculateQuantity = false;
            List oProdItems = oServiceLine.getProductItemsList();
            if (oProdItems != null) {
                for (Iterator i = oProdItems.iterator(); i.hasNext();) {
                    YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item) i.next();
                    if (oProdItem != null) {
                        if (oProdItem.isNewRecord()
                                || YFCCommon.equals(oProdItem.getAction(), "REMOVE")) {
                            bServiceLineAssociationChanged = true;
                            break;
                        }
                    }
                }
            }
        }
        // Product line associations are checked for every line, including standalone PS lines.
        List oProdLineAssociations = oServiceLine.getProductLineAssociationList();
        if (oProdLineAssociations != null) {
            for (Iterator i = oProdLineAssociations.iterator(); i.hasNext();) {
                YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
                if (oProdSerAssoc != null) {
                    YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();

                    if (oProdSerAssoc.isNewRecord()
                            || (YFCCommon.equals(oProdSerAssoc.getAction(), "REMOVE"))) {
                        bServiceLineAssociationChanged = true;
                    }
                }
            }
        }
        cat.debug(">>>>>>>>>>>>>bServiceLineAssociationChanged [" + bServiceLineAssociationChanged + "]");
        // The flag is only ever set to Y here and is never cleared.
        if (bServiceLineAssociationChanged)
            oServiceLine.setAttribute("LineAssociationChanged", "Y");
    }

    public boolean checkIfServiceLineQuantityCalculationIsNeeded(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oServiceLine) {
        cat.debug(" -------------------- entered checkIfServiceLineQuantityCalculationIsNeeded ---------------------");
        // Standalone PS lines are decided only by their product items: a quantity change, a new
        // item or a REMOVE action.
        if (YFCCommon.equals(oServiceLine.getItem_Group_Code(), "PS")
                && "Y".equalsIgnoreCase(oServiceLine.getIs_Standalone_Service())) {

            boolean bCalculateQuantity = false;
            List oProdItems = oServiceLine.getProductItemsList();
            if (oProdItems != null) {
                for (Iterator i = oProdItems.iterator(); i.hasNext();) {
                    YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item) i.next();
                    if (oProdItem != null) {
                        if (oProdItem.hasAttributeChanged("", "Quantity")
                                || oProdItem.isNewRecord()
                                || YFCCommon.equals(oProdItem.getAction(), "REMOVE"))
                            return true;
                    }
                }
            }
            return false;
        }
        List oProdLineAssociations = oServiceLine.getProductLineAssociationList();
        if (oProdLineAssociations != null) {
            for (Iterator i = oProdLineAssociations.iterator(); i.hasNext();) {
                YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
                if (oProdSerAssoc != null) {
                    YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();

                    // Other lines recalculate when an associated product line's ordered quantity
                    // changed or the association is new. Each non-null association must have a
                    // product line.
                    if (oProductLine.hasAttributeChanged("", "OrderedQty")
                            || oProdSerAssoc.isNewRecord())
                        return true;
                }
            }
        }
        return false;
    }

    public void setOrderedQtyForServiceLine(YFSContext oEnv, YFS_Order_Header oOrder,
            YFS_Order_Line oServiceLine) {
        cat.debug(" -------------------- entered setOrderedQtyForServiceLine ---------------------");
        double Quantity = 0;
        if (YFCCommon.equals(oServiceLine.getAction(), "REMOVE"))
            Quantity = 0.0;
        else {
            YFS_Item oItem = oServiceLine.getItemDetails(false);
            // With the PROD ordering strategy, quantity is derived from the products. Standalone
            // lines sum product items, and other lines sum the associated product lines.
            if ((oItem != null) && (YFCCommon.equals(oItem.getOrdering_Quantity_Strategy(), "PROD"))) {
                if ("Y".equalsIgnoreCase(oServiceLine.getIs_Standalone_Service())) {
                    Quantity = getQuantityForStandAloneServiceLine(oServiceLine);
                } else {
                    Quantity = getQuantityForOtherServiceLine(oServiceLine);
                }
            } else {
                Quantity = oServiceLine.getOrdered_Qty();
                // A new line that is a bundle component takes its kit quantity when one is set.
                if (oServiceLine.isNewRecord()
                        && (!YFCCommon.isVoid(oServiceLine.getBundle_Parent_Order_Line_Key()))) {
                    if (oServiceLine.getKit_Qty() != null) {
                        Quantity = oServiceLine.getKit_Qty();
                    }
                }
                // Without the PROD strategy the line keeps its own quantity, but it drops to 0
                // when the associated product lines add up to nothing positive.
                double dProdQty = getQuantityForOtherServiceLine(oServiceLine);
                if (YFCDoubleUtils.lessThanEqualTo(dProdQty, 0.0))
                    Quantity = 0.0;
            }

        }
        // Ordered quantity is never set below what has already shipped. For example, a computed 2
        // with 3 shipped gives 3. This also applies to a removed line, whose computed 0 is raised
        // to the shipped quantity.
        if ((YFCDoubleUtils.greaterThanEqualTo(oServiceLine.getShipped_Quantity(), Quantity))) {
            Quantity = oServiceLine.getShipped_Quantity();
        }
        oServiceLine.setOrdered_Qty(Quantity);
        // Only existing lines whose ordered quantity actually changed get a modification type. The
        // old value must be a Double for the unboxing below.
        if (!oServiceLine.isNewRecord() && oServiceLine.hasAttributeChanged("", "OrderedQty")) {
            double oldValue = ((Double) oServiceLine.getOldValue("OrderedQty")).doubleValue();
            if (oldValue < oServiceLine.getOrdered_Qty()) {
                oServiceLine.addModType("ADD_QUANTITY");
            } else if (oldValue > oServiceLine.getOrdered_Qty()) {
                // A decrease is recorded as CANCEL and flags the whole order for a capacity check.
                oServiceLine.addModType("CANCEL");
                oServiceLine.getOrder().setAttribute("RequiresCapacityCheck", "Y");
            }
        }
    }

    private double getQuantityForStandAloneServiceLine(YFS_Order_Line oServiceLine) {
        List oProdSerItems = oServiceLine.getProductItemsList();
        double Quantity = 0;
        if (oProdSerItems != null && oProdSerItems.size() > 0) {
            for (Iterator i = oProdSerItems.iterator(); i.hasNext();) {
                YFS_Order_Ser_Prod_Item oSerProdItem = (YFS_Order_Ser_Prod_Item) i.next();
                // Removed product items are excluded. For example, items 2 and 3 plus a removed 4
                // give 5.
                if (!YFCCommon.equals(oSerProdItem.getAction(), "REMOVE"))
                    Quantity = Quantity + oSerProdItem.getQuantity();
            }
        }
        return Quantity;
    }

    private double getQuantityForOtherServiceLine(YFS_Order_Line oServiceLine) {
        double Quantity = 0;
        List oProdLineAssociations = oServiceLine.getProductLineAssociationList();
        if (oProdLineAssociations != null) {
            for (Iterator i = oProdLineAssociations.iterator(); i.hasNext();) {
                YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
                if (!YFCCommon.equals(oProdSerAssoc.getAction(), "REMOVE")) {
                    YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();
                    // Only product lines with a positive ordered quantity contribute to the sum.
                    if (oProductLine.getOrdered_Qty() > 0.0)
                        Quantity = Quantity + oProductLine.getOrdered_Qty();
                }
            }
        }
        return Quantity;
    }

    /**
     * The pricing UOM is set first because the branches below compare it with the line UOM.
     */
    public void setPricingAttribs(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        // Set the pricing UOM for the order line
        setPricingUOM(oEnv, oOrder, oOrderLine);

        // If the line is a service line, invoke the method that calculates
        // pricing quantity
        if (!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))
            setPricingQuantityAttribs(oEnv, oOrder, oOrderLine);

        // For product lines, call the method to set pricing quantity attributes
        // only if default and ordered UOMs are not the same
        else if (!YFCCommon.equals(oOrderLine.getPricing_UOM(), oOrderLine.getUom()))
            setPricingQuantityAttribs(oEnv, oOrder, oOrderLine);

        // If default and ordered UOMs are the same, then the strategy will be
        // INVENTORY
        else {
            // When the pricing and ordered UOMs match, the strategy is IQTY and the conversion
            // factor and fixed quantity are zeroed.
            oOrderLine.setPricing_Quantity_Strategy("IQTY");
            oOrderLine.setPricing_Quantity_Conv_Factor(0.0);
            oOrderLine.setFixed_Pricing_Qty_Per_Line(0.0);
        }
    }

    public void setPricingQuantityAttribs(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        // Get the details of the item for which line is created
        YFS_Item oItem = oOrderLine.getItemDetails(false);

        // Set pricing quantity attributes such as strategy, etc only if the
        // order line item is populated.
        if ((oItem != null) && (!YFCCommon.isVoid(oItem.getItem_Id()))) {
            // The strategy is copied only when the line item resolves. The conversion factor
            // applies to PROD lines only.
            oOrderLine.setPricing_Quantity_Strategy(oItem.getPricing_Quantity_Strategy());
            // For Product Lines, populate the conversion factor
            if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))
                oOrderLine.setPricing_Quantity_Conv_Factor(oItem.getPricing_Quantity_Conv_Factor());

        }
    }

    public void setPricingQuantity(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug(" ----------------- entered setPricingQuantity   ---------------- ");
        // Call the method to set pricing quantity if the line is being created
        // or if the ordered qty or uom have been changed
        if (oOrderLine.isNewRecord() || oOrderLine.hasAttributeChanged("", "OrderedQty")
                || oOrderLine.hasAttributeChanged("", "UnitOfMeasure")
                || oOrderLine.hasAttributeChanged("", "ItemID")) {
            double quantity = 0.0;

            double dChangedPricingQty = 0.0;
            // If the line is a product line - calculate pricing quantity based
            // upon the conv. factor
            if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
                // Calculate pricing quantity only is PU != DU
                if (!YFCCommon.equals(oOrderLine.getPricing_UOM(), oOrderLine.getUom())) {
                    quantity = oOrderLine.computePricingQuantityBasedUponPricingUOM(oEnv,
                            oOrderLine.getOrdered_Qty());
                    // Product lines priced in a different UOM than ordered are invoiced on
                    // actuals.
                    oOrderLine.setInvoice_Based_On_Actuals("Y");
                } else {
                    quantity = oOrderLine.getOrdered_Qty();
                    oOrderLine.setInvoice_Based_On_Actuals("N");
                }
            }

            else {
                // Calculate pricing quantity only is PU != DU
                if (!YFCCommon.equals(oOrderLine.getPricing_UOM(), oOrderLine.getUom())) {
                    quantity = oOrderLine.computePricingQuantityBasedUponPricingUOM(oEnv,
                            oOrderLine.getOrdered_Qty());
                } else {
                    quantity = oOrderLine.getOrdered_Qty();
                }

                // Removed or cancelled service lines price at 0. Product lines keep their computed
                // quantity here.
                if (YFCCommon.equals(oOrderLine.getAction(), "REMOVE")
                        || YFCCommon.equals(oOrderLine.getAction(), "CANCEL"))
                    quantity = 0.0;

                oOrderLine.setInvoice_Based_On_Actuals("N");
            }

            // Delta is old pricing quantity minus new, so it is positive when quantity drops. For
            // example, 10 going to 6 gives 4, and 5 going to 8 gives -3.
            dChangedPricingQty = (oOrderLine.getPricing_Quantity() - quantity);

            if (oOrderLine.isNewRecord()) {
                oOrderLine.setActual_Pricing_Quantity(quantity);
            } else {
                // Existing lines shift the actual pricing quantity by the delta instead of
                // overwriting it. For example, actual 10 with delta 4 becomes 6.
                oOrderLine.setActual_Pricing_Quantity(oOrderLine.getActual_Pricing_Quantity()
                        - dChangedPricingQty);
            }
            // Set the pricing quantity for the line
            oOrderLine.setPricing_Quantity(quantity);
            // New lines and draft orders reprice the whole quantity rather than only the change.
            if (oOrderLine.isNewRecord() || "Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag())) {
                oOrderLine.setRepricing_Quantity(new Double(quantity));
            } else {
                // A null repricing quantity counts as 0 before the delta is applied.
                double dRepricingQty = (oOrderLine.getRepricing_Quantity() == null) ? 0.0 : oOrderLine
                        .getRepricing_Quantity().doubleValue();

                // An increase (negative delta) is always added to the repricing quantity. For
                // example, repricing 0 with delta -3 becomes 3. A decrease is applied only when
                // the order carries DoRepricing=Y.
                if (YFCDoubleUtils.lessThan(dChangedPricingQty, 0.0)) {
                    oOrderLine.setRepricing_Quantity(new Double(dRepricingQty - dChangedPricingQty));
                } else if (YFCCommon.equals(oOrder.getAttribute("DoRepricing"), "Y")) {
                    oOrderLine.setRepricing_Quantity(new Double(dRepricingQty - dChangedPricingQty));
                }
            }

        }
    }

    public void setPricingUOM(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug(" ----------------- entered setPricingUOM   ---------------- ");
        String sPricingUOM = getPricingUOMForLine(oEnv, oOrder, oOrderLine);
        // A void pricing UOM falls back to the line's own UOM.
        if (!YFCCommon.isVoid(sPricingUOM)) {
            oOrderLine.setPricing_UOM(sPricingUOM);
        } else {
            oOrderLine.setPricing_UOM(oOrderLine.getUom());
        }
    }

    public String getPricingUOMForLine(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
        cat.debug(" ----------------- entered getPricingUOMForLine   ---------------- ");
        String sUOM = null;
        // Any item group other than PROD takes the service-line path.
        if (YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD"))
            sUOM = getPricingUOMForProductLine(oEnv, oOrder, oOrderLine);
        else
            sUOM = getPricingUOMForServiceLine(oEnv, oOrder, oOrderLine);
        return sUOM;
    }

}
