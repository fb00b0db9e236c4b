/*
 * Extends the additional line price entity with behavior used during pricing and XML output. It
 * keeps two in-memory lists, of manual line adjustments and of manual rule line adjustments, that
 * callers set and read. After XML is read it fills in the order header from the loaded order line.
 * It builds its award list from the order header's award list indexed by AdditionalLinePriceKey,
 * finds a promotion by key or by id, and on XML output recomputes ExtendedPrice from unit price
 * and the line's actual pricing quantity.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation class for YFS_Additional_Line_Price Table functionality.
 */
public class YFS_Additional_Line_PriceImpl extends YFS_Additional_Line_Price{
    private static YFCLogCategory cat = YFCLogCategory.instance(
                YFS_Additional_Line_Price.class);
    /**
     * Null until the matching setter runs; the getters hand back the stored reference as is, so
     * callers share the same list object.
     */
    private List<YPMManualLineAdjustment> oManualAdjList = null;
    private List<YPMManualRuleLineAdjustment> oManualRuleAdjList = null;
    
    public YFS_Additional_Line_PriceImpl()
    {
        super();
        
    }
    
    /**
     * Setter method for Additional Line price manual adjustment list
     * @param oManualAdjustmentList
     */
    public void setManualLineAdjustmentList( List<YPMManualLineAdjustment> oManualAdjustmentList )
    {
        this.oManualAdjList = oManualAdjustmentList;
    }
    
    /**
     * Getter method for Additional Line price manual adjustment list
     */
    public List<YPMManualLineAdjustment> getManualLineAdjustmentList()
    {
        return this.oManualAdjList;
    }
    
    /**
     * Setter method for Additional Line price manual rule
     * adjustment list
     * @param oManualRuleAdjustmentList
     */
    public void setManualRuleLineAdjustmentList( List<YPMManualRuleLineAdjustment> oManualRuleAdjustmentList )
    {
        this.oManualRuleAdjList = oManualRuleAdjustmentList;
    }
    
    /**
     * Getter method for Additional Line price manual rule
     * adjustment list
     */
    public List<YPMManualRuleLineAdjustment> getManualRuleLineAdjustmentList()
    {
        return this.oManualRuleAdjList;
    }
    
    /**
     * Read XML for Additional Line Price
     * @param element
     */
    @Override
    public YFS_Additional_Line_Price readXML(YFCElement element) {
        YFS_Additional_Line_Price old = super.readXML(element);
        // The header is derived only when the element did not load one and an order line was
        // loaded; for example, an element carrying just an order line leaves this price pointing
        // at that line's order.
        if (!this.isOrder_HeaderLoaded() && this.isOrder_LineLoaded() && this.getOrder_Line() != null) {
            this.setOrder_Header(this.getOrder_Line().getOrder());
        }
        return old;
     }
    
    @Override
    public double getInvoicedAddnlLinePriceExtPrice() {
        // Returns the invoiced extended price through the parent's getter for that column.
        return super.getInvoiced_Additional_Line_Price_Extended_Price();
    }
    
    // Loads the awards of this line price from the order's indexed award list
    protected void loadAwardList()
    {
        cat.beginTimer("loadAwardList");
        // A record not yet saved gets an empty award list without reading the order header's
        // awards.
        if (!isNewRecord()) {
            SCIndexedEntityList<YFS_Promotion_Award> listAllAward = (SCIndexedEntityList<YFS_Promotion_Award>) getOrder_Header()
                    .getAllAwardList();
            List<YFS_Promotion_Award> colMyAward = new ArrayList<YFS_Promotion_Award>();
            // Finds awards whose AdditionalLinePriceKey equals this price's key; the lookup can
            // return null when none match, which leaves the award list empty.
            List<YFS_Promotion_Award> listIndexedAwards = listAllAward.getList("AdditionalLinePriceKey",
                    getAdditional_Line_Price_Key());
            if (listIndexedAwards != null) {
                // Copying into a new ArrayList means the list set below is separate from the one
                // returned by the index.
                colMyAward.addAll(listIndexedAwards);
            }
            for (YFS_Promotion_Award oAward : colMyAward) {
                // Each matched award is pointed back at this price so award and price reference
                // each other.
                oAward.setAdditional_Line_Price(this);
            }
            setAwardList(colMyAward);
        } else {
            setAwardList(new ArrayList<YFS_Promotion_Award>());
        }
        cat.endTimer("loadAwardList");
    }
    
    @Override
    public YFS_Promotion getPromotion(String sPromotionKey, String sPromotionId) {
        // A non-empty key takes precedence and the id is then ignored; with a null key and id P1
        // the first promotion whose id is P1 is returned, and null when none matches or the list
        // is empty.
        boolean bCompareKey=!YFCCommon.isVoid(sPromotionKey);
        List listPromotion=getPromotionList();
        if(!YFCObject.isVoid(listPromotion)) {
             Iterator i=listPromotion.iterator();
             while(i.hasNext()) {
                 YFS_Promotion oPromotion=(YFS_Promotion)i.next();
                 if(bCompareKey) {
                     if(YFCCommon.equals(sPromotionKey, oPromotion.getPromotion_Key())) {
                         return oPromotion;
                     }
                 } else {
                    if(YFCCommon.equals(sPromotionId, oPromotion.getPromotion_Id())) {
                         return oPromotion;
                    }
                 }
             } 
        }
        return null;
     }

    @Override
    public YFCElement getXML(YFCDocument doc, YFCElement template, String sElementName) {
        YFCElement retVal = super.getXML(doc, template, sElementName);

        YFS_Order_Line oLine=this.getOrder_Line();
        if(!YFCCommon.isVoid(oLine)) {
            // The quantity comes from the owning order line, not from this record.
            Double dPricingQty=oLine.getActual_Pricing_Quantity();

            if(!YFCCommon.isVoid(template) && template.hasAttribute("ExtendedPrice")) {
                // Replaces any ExtendedPrice the parent wrote with unit price times pricing
                // quantity, for example 2.5 times 4 gives 10.0; this happens only with an order
                // line and a template that asks for ExtendedPrice.
                retVal.setAttribute("ExtendedPrice", this.getPrice().doubleValue() * dPricingQty.doubleValue());
            }
        }
        
        return retVal;      
    }

}
