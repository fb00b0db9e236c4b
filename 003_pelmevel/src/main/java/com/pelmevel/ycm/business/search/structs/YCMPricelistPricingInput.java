package com.pelmevel.ycm.business.search.structs;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.pricing.YPMPricingItemLine;
import com.pelmevel.shared.ypm.pricing.pricelistprice.YPMPricelistPricing;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Pricing request used by search. Each item added becomes one line with quantity 1. Sellers are
 * either supplied by the caller or loaded on demand from the organizations priced by this
 * organization.
 */
public class YCMPricelistPricingInput implements YPMPricelistPricing {

    // Log marker
    private static YFCLogCategory cat = YFCLogCategory.instance(YCMPricelistPricingInput.class);
    
    private YFSContext ctx = null;
    private String sOrganizationCode = null;
    /**
     * Holds YCMPricelistSearchItemInput lines. getPricingLineList returns this same list, so
     * changes made by the caller show up here.
     */
    private List listItems = new ArrayList();
	private YTimestamp tsPricingDate = null;
    private Collection<String> colSellers = null;
    private boolean bAreSellersLoaded = false;
    private String sMarkedForListPrice = null;
    
	private YCMPricelistPricingInput() {
	}
	
	/**
	 * Constructor
	 * @param oCtx
	 * @param pricingDate
	 * @param orgCode
	 */
	public YCMPricelistPricingInput(YFSContext oCtx, YTimestamp pricingDate, String orgCode) {
		ctx = oCtx;
		sOrganizationCode = orgCode;
		tsPricingDate = pricingDate;
	}
	
	/**
	 * Returns the context object
	 * @return
	 */
	private YFSContext getContext() {
		return ctx;
	}
	
	/**
	 * Adds the part data for which pricing needs to be discovered
	 * @param sItemGroupCode
	 * @param sItemID
	 * @param sUOM
	 * @param sProductClass
	 */
	public void addItemToList(String sItemGroupCode, String sItemID, String sUOM, String sProductClass) {
		// Every line gets line ID "1". Lines therefore cannot be told apart by line ID alone; use
		// item, UOM and product class.
		YCMPricelistSearchItemInput item = new YCMPricelistSearchItemInput("1", sItemGroupCode, sItemID, sUOM, sProductClass);
		listItems.add(item);
	}
	
	public String getOrganization_Code() {
		return sOrganizationCode;
	}

	public List<YPMPricingItemLine> getPricingLineList() {
		return listItems;
	}

	public YTimestamp getPricing_Date() {
		return null;
	}
	
    public boolean areSellersLoaded() {
        return bAreSellersLoaded;
    }

    /**
     * bAreSellersLoaded is set only by setSpecificSellerOrgsToConsider. Until that is called, each
     * getSpecificSellerOrgsToConsider call runs this query again and replaces colSellers.
     */
    private void loadSellersToConsiderForPricingEntitlement() {
        cat.beginTimer("loadSellersToConsiderForPricingEntitlement");
        // For each possible seller in organization
        PLTQueryBuilder qry = new PLTQueryBuilder(YFS_OrganizationDBHome.getInstance(), true);
        qry.appendString("PRICING_ORGANIZATION_CODE", "=", getOrganization_Code());
        
        colSellers = new ArrayList<String>();
        // Reads at most 1000 organizations whose pricing organization is this object's
        // organization code; any beyond that are not considered.
        for (YFS_Organization oOrg : YFS_OrganizationDBHome.getInstance().listWithWhere(getContext(), qry, 1000)) {
            // Find the buying entitlement strategy for that seller
            String sEntitlementStrategy = YCMFactory.getInstance().getItemFactory().
                getBuyingEntitlementStrategy(getContext(), oOrg);
            // The strategy returned must not be null here. Only organizations with strategy "02"
            // or "03" are added as sellers.
            if (sEntitlementStrategy.equals("02") 
                || sEntitlementStrategy.equals("03")) {
                // Add the seller only for entitlement strategies 02 and 03
                colSellers.add(oOrg.getOrganization_Code());
            }
        }
        cat.endTimer("loadSellersToConsiderForPricingEntitlement");
    }

    /**
     * Marks sellers as loaded even when sellers is null. A null collection is then returned as is,
     * and the organization query never runs.
     */
    public void setSpecificSellerOrgsToConsider(Collection<String> sellers) {
        bAreSellersLoaded = true;
        colSellers = sellers;
    }
    
    public Collection<String> getSpecificSellerOrgsToConsider() {
        if (!areSellersLoaded()) {
            loadSellersToConsiderForPricingEntitlement();
        }
        return colSellers;
    }

    /**
     * Class that represents the data for which pricing needs to be found
     */
	protected class YCMPricelistSearchItemInput implements YPMPricingItemLine {
		
		// Item to be priced
		private String sItemID = null;
		// Logical ID for this line - need not be unique
		private String sLineID = null;
		// UOM in which pricing needs to be discovered
		private String sUOM = null;
		// Product Class
		private String sPC = null;
		// Item Group Code
		private String sItemGroupCode = null;
		
		@SuppressWarnings("unused")
		private YCMPricelistSearchItemInput() {
		}
		
		/**
		 * Constructor
		 * @param lineID
		 * @param itemGroupCode
		 * @param itemID
		 * @param uom
		 * @param productClass
		 */
		public YCMPricelistSearchItemInput(String lineID, String itemGroupCode, String itemID, String uom, String productClass) {
			sLineID = lineID;
			sItemGroupCode = itemGroupCode;
			sItemID = itemID;
			sUOM = uom;
			sPC = productClass;
		}
		
		public String getItem_Id() {
			return sItemID;
		}

		public String getLine_Id() {
			return sLineID;
		}

		/**
		 * Search pricing always asks for a quantity of one unit per line.
		 */
		public Double getQuantity() {
			return 1.00;
		}

		public String getUom() {
			return sUOM;
		}

		public String getItem_Group_Code() {
			return sItemGroupCode;
		}

		public String getProduct_Class() {
			return sPC;
		}

	}

    public void setMarkedForListPrice(String sValue) {
        sMarkedForListPrice = sValue;
    }

    public String getMarkedForListPrice() {
        return sMarkedForListPrice;
    }
}
