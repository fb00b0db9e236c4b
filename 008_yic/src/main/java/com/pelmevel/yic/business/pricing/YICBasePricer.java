/*
 * Prices a set of item lines for one organization and customer, filtering them by entitlement
 * first. Callers add lines with addLineItem, set the currency and organization code through the
 * constructor or setters, then call checkPrices. That call fills the shared _priceHeader, asks the
 * item-list-for-ordering service which items are returned and when they are effective, and hands
 * only the entitled lines to the item pricer. Results come back as IPriceItem objects and are also
 * appended to the inherited m_priceCheck. The input list is never cleared, so a later call prices
 * the same lines again plus any added since.
 */
package com.pelmevel.yic.business.pricing;

import com.comergent.api.apps.configurator.IPriceItem;
import com.comergent.api.objmgr.OMWrapper;
import com.comergent.apps.configurator.pricing.BasePricer;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.shared.ypm.priced.YPMPricedItem;
import com.pelmevel.shared.ypm.priced.YPMPricedItemLine;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class YICBasePricer extends BasePricer {
    /**
     * Shared logger; every message in this class goes out at verbose level.
     */
    private static YFCLogCategory _cat = YFCLogCategory.instance(YICBasePricer.class);

    /**
     * Only the context is set here; currency and organization code must still be set before
     * checkPrices, or it throws.
     */
    public YICBasePricer(YFSContext oEnv) {
        setEnv(oEnv);
    }

    /**
     * Sets every field that checkPrices reads, so once lines are added the object is ready to
     * price.
     */
    public YICBasePricer(YFSContext oEnv,
        String organizationCode,
        String enterpriseCode,
        String currency,
        String customerId,
        String buyerUserId) {
        setEnv(oEnv);
				setOrganizationCode(organizationCode);
				setEnterpiseCode(enterpriseCode);
				setCurrency(currency);
				setCustomerId(customerId);
				setBuyerUserId(buyerUserId);
    }
    
    /**
     * The same context is passed to the item-list service through getEnv and directly to the item
     * pricer.
     */
    protected YFSContext oEnv = null;
    /**
     * Pricing header reused by every checkPrices call; addLineItem or setPriceItemAttributes
     * creates it on first need, and its line list is emptied at the start of each call.
     */
    private YICPricingItemImpl _priceHeader = null;

    private String _organizationCode = null;
    private String _enterpiseCode = null;
    private String _currency = null;
    private String _customerId = null;
    private String buyerUserId = null;
    /**
     * Lines in the order addLineItem received them; null until the first add, and never cleared
     * afterwards.
     */
    private List<YICPriceItemLineImpl> inputList = null;

    public String getBuyerUserId() {
      return buyerUserId;
    }

    public void setBuyerUserId(String buyerUserId) {
      this.buyerUserId = buyerUserId;
    }

    /**
     * The path becomes the line id, which is copied back as each result's path, so callers can
     * match results to their inputs; the int quantity is stored as a Double, e.g. 3 becomes 3.0.
     */
    public void addLineItem(String path, String sku, int quantity, String uom) {
      YICPriceItemLineImpl itemLine = new YICPriceItemLineImpl();
      itemLine.setItem_Id(sku);
      itemLine.setLine_Id(path);
      itemLine.setQuantity(new Double(quantity));
      itemLine.setUom(uom);
      
      if (YFCObject.isVoid(_priceHeader)) {
        _priceHeader = new YICPricingItemImpl();
      }
      if (inputList == null) {
        inputList = new ArrayList<YICPriceItemLineImpl>();
      }
      inputList.add(itemLine);
    }
    
    /**
     * A null or void list counts as zero lines.
     */
    public int size() {
      if (YFCObject.isVoid(inputList)) {
        return 0;
      } else {
        return inputList.size();
      }
    }
    
    // WARNING:  this method should be overridden for non-Yantra pricing
    // engines.  Failure to do so will result in the Yantra
    // pricing engine being called everytime (even for non-Yantra
    // pricing engines!)
	public ArrayList<IPriceItem> checkPrices(YTimestamp configurationDate, boolean ignoreCustomerEntitlments) {
        // Must run before the query: it throws a YIC10000 YFCException when currency or
        // organization code is void, and it empties the header's line list so lines from an
        // earlier call are not priced twice.
        setPriceItemAttributes(configurationDate);
        ArrayList<IPriceItem> pricedItemList = new ArrayList<IPriceItem>();
        // With no prior addLineItem there is no list yet; an empty one is passed, and nothing is
        // priced.
        getPricedEntitledItemList(inputList == null ? new ArrayList<YICPriceItemLineImpl>() : inputList, pricedItemList, configurationDate,ignoreCustomerEntitlments);
        // The same result objects end up both in the inherited m_priceCheck and in the returned
        // list.
        m_priceCheck.addAll(pricedItemList);
        return pricedItemList;
    }
    
    /**
     * Currency and organization code are required. Customer, enterprise and buyer are copied only
     * when set, so a void value leaves whatever the header held from an earlier call. The pricing
     * date becomes the configuration date, rule execution is switched on and selection criteria
     * are cleared.
     */
    private void setPriceItemAttributes(YTimestamp configurationDate) {
        if (YFCObject.isVoid(_priceHeader)) {
            _priceHeader = new YICPricingItemImpl();
        }
        if (YFCObject.isVoid(getCurrency())) {
          // The exception carries the void value under the attribute's name, which shows which
          // field was missing.
          YFCException ex = new YFCException("YIC10000");
          ex.setAttribute("Currency", getCurrency());
          throw ex;
        }
        _priceHeader.setCurrency(getCurrency());
        if (YFCObject.isVoid(getOrganizationCode())) {
          YFCException ex = new YFCException("YIC10000");
          ex.setAttribute("OrganizationCode", getOrganizationCode());
          throw ex;
        }
        _priceHeader.setOrganization_Code(getOrganizationCode());
        if (!YFCObject.isVoid(getCustomerId())) {
            _priceHeader.setCustomer_Id(getCustomerId());
        }
        if (!YFCObject.isVoid(getEnterpiseCode())) {
            _priceHeader.setEnterprise_Code(getEnterpiseCode());
        }
        _priceHeader.setPricing_Date(configurationDate);
        _priceHeader.setIsRuleExecutionSuppressed(false);
        _priceHeader.setSelection_Criteria(null);
        _priceHeader.getPricingLineList().clear();
        if (!YFCObject.isVoid(getBuyerUserId())) {
          _priceHeader.setBuyer_User_Id(getBuyerUserId());
        }
    }

    /**
     * Sends one query covering all item ids and derives entitlement per item id and unit of
     * measure from the answer. Unentitled lines are reported without prices, and only the entitled
     * lines are priced; every result is appended to pricedItemList.
     */
    private void getPricedEntitledItemList(List<YICPriceItemLineImpl> itemList,
        ArrayList<IPriceItem> pricedItemList, YTimestamp configurationDate, boolean ignoreCustomerEntitlments) {
        IPriceItem item = null;
        YFCElement inElem = YFCDocument.createDocument("Item").getDocumentElement();
        inElem.setAttribute("CallingOrganizationCode", getOrganizationCode());
        inElem.setAttribute("IgnoreInvalidItems", "N");
        inElem.setAttribute("IsForOrdering", ignoreCustomerEntitlments?"N":"Y");
        inElem.setDateTimeAttribute("EntitlementDate", configurationDate);
        inElem.setDateTimeAttribute("PricingDate", configurationDate);
        // see if there a need for the xml
        if (!YFCObject.isVoid(getCustomerId()) || !YFCObject.isVoid(getBuyerUserId())) {
            YFCElement custInfoElem = inElem.createChild("CustomerInformation");
            if (!YFCObject.isVoid(getCustomerId())) {
              custInfoElem.setAttribute("CustomerID", getCustomerId());
            }
            if (!YFCObject.isVoid(getBuyerUserId())) {
              custInfoElem.setAttribute("BuyerUserId", getBuyerUserId());
            }
        }
        // Each line adds one ItemID expression under a single Or, so one service call covers every
        // line; a repeated SKU yields a repeated expression.
        YFCElement complexQryORElem = inElem.createChild("ComplexQuery").createChild("Or");
        boolean anyItemPresent = false;
        Iterator<YICPriceItemLineImpl> iter = itemList.iterator();
        while(iter.hasNext()) {
          YICPriceItemLineImpl line = iter.next();
          YFCElement expElem = complexQryORElem.createChild("Exp");
          expElem.setAttribute("Name", "ItemID");
          expElem.setAttribute("Value", line.getItem_Id());
          anyItemPresent = true;
        }
        // With no lines the method returns before any service call, leaving pricedItemList empty.
        if (!anyItemPresent) {
          _cat.verbose("No items present, hence not calling pricing or entitlements");
          return;
        }
        // call the api
        YFCElement template = YFCDocument.getDocumentFor("<ItemList><Item ItemID='' UnitOfMeasure=''><PrimaryInformation EffectiveEndDate='' EffectiveStartDate=''/></Item></ItemList>").getDocumentElement();
        
        _cat.verbose("Input XML to getItemListForOrdering: '" + inElem + "' \n template is:  " + template);
        
        YFCDocument outDoc = YFCDocument.createDocument();
        YFCElement outElem = OMPFactory.getInstance().getYFSItemListForOrdering().getItemListForOrdering(getEnv(), outDoc, inElem,template);
        outDoc.appendChild(outElem);
        _cat.verbose("Output XML of getItemListForOrder: " + outElem);
        
        //Depending on the output XML and the entitlement dates we can decide whether an item is 'entitled' or not.
        
        HashMap<String, Boolean> entitlementMap = new HashMap<String,Boolean>();
        // A line whose item id and unit pair is absent from the filled map is treated as not
        // entitled.
        extractOutputForEntitlementBasedOnDates(outElem, entitlementMap,configurationDate);
        boolean anyItemEntitled = false;
        Iterator<YICPriceItemLineImpl> iter1 = itemList.iterator();
        while(iter1.hasNext()) {
            YICPriceItemLineImpl line = iter1.next();	
            // The key joins item id and unit of measure with a colon, e.g. SKU A in EACH gives
            // A:EACH. A line whose unit differs from the one the service returned therefore counts
            // as not entitled.
            String key = line.getItem_Id()+":"+line.getUom();
            if(entitlementMap.containsKey(key) && (entitlementMap.get(key)).booleanValue()) {
              _cat.verbose("Item Id : " + line.getItem_Id() + " + UOM: " + line.getUom() + " is entitled");
              // Only entitled lines are added to the header, so the pricer never sees the others.
              _priceHeader.addPricingLine(line);
              anyItemEntitled = true;
            }
            else {
              _cat.verbose("Item Id : " + line.getItem_Id() + " + UOM: " + line.getUom()+" is not entitled");
              // An unentitled result carries only path, SKU, unit and quantity; no price fields
              // are set.
              item = (IPriceItem)OMWrapper.getObject(IPriceItem.class);
              item.setIsEntitled(false);
              item.setPath(line.getLine_Id());
              item.setSKU(line.getItem_Id());
              item.setUOM(line.getUom());
              item.setQuantity(line.getQuantity());
              pricedItemList.add(item);
            }
          }
      // When nothing is entitled the pricer is skipped, and pricedItemList holds only the
      // unentitled results.
      if (!anyItemEntitled) {
        _cat.verbose("No items entitled, hence not calling pricing");
        return;
      }
      
        // call the pricer to get the pricer output
        YPMPricedItem priceditem = YPMFactory.getInstance().getItemPricer().price(oEnv, _priceHeader);

        YPMPricedItemLine line;
        // Priced results follow the pricer's line order and come after all unentitled results, so
        // the returned order can differ from the input order.
        Iterator iter2 = priceditem.getPricedLineList().iterator();
        while(iter2.hasNext()) {
          line = (YPMPricedItemLine) iter2.next();
          item = (IPriceItem)OMWrapper.getObject(IPriceItem.class);
          String key = line.getItem_Id()+":"+line.getUom();
          item.setIsEntitled(true);
          item.setPath(line.getLine_Id());
          item.setSKU(line.getItem_Id());
          item.setUOM(line.getUom());
          item.setQuantity(line.getQuantity());
          _cat.verbose("Item Id : " + line.getItem_Id() + " is entitled = " + item.getIsEntitled() + " extended price = "+line.getExtended_Price());
          
          // Any void amount from the pricer is reported as zero rather than null. Price is the
          // extended price converted through double into a BigDecimal, and Extended_Price holds
          // the same figure as a Double.
          if (YFCObject.isVoid(line.getExtended_Price())) {
            item.setPrice(new BigDecimal(0));
          } else {
            item.setPrice(new BigDecimal(line.getExtended_Price().doubleValue()));
          }
          
          if (YFCObject.isVoid(line.getList_Price())) {
            item.setList_Price(new Double(0.0));
          } else {
            item.setList_Price(line.getList_Price());
          }
          
          if (YFCObject.isVoid(line.getUnit_Price())) {
            item.setUnit_Price(new Double(0.0));
          } else {
            item.setUnit_Price(line.getUnit_Price());
          }
          
          if (YFCObject.isVoid(line.getExtended_Price())) {
            item.setExtended_Price(new Double(0.0));
          } else {
            item.setExtended_Price(line.getExtended_Price());
          }
          
          if (YFCObject.isVoid(line.getLine_Adjustment())) {
            item.setLine_Adjustment(new Double(0.0));
          } else {
            item.setLine_Adjustment(line.getLine_Adjustment());
          }
          
          if (YFCObject.isVoid(line.getLine_Price())) {
            item.setLine_Price(new Double(0.0));
          } else {
            item.setLine_Price(line.getLine_Price());
          }
          
          if (YFCObject.isVoid(line.getPercent_Adjustment())) {
            item.setPercent_Adjustment(new Double(0.0));
          } else {
            item.setPercent_Adjustment(line.getPercent_Adjustment());
          }
          
          pricedItemList.add(item);
        }
    }

    /**
     * The first Item element seen for a key decides that key, and later duplicates are ignored. An
     * item with both effective dates is entitled only when the configuration date is strictly
     * after the start and strictly before the end, so a date equal to either bound is not
     * entitled. An item missing either date is entitled.
     */
    private void extractOutputForEntitlementBasedOnDates(YFCElement entitleOutElem, HashMap<String, Boolean> entitlementMap, YTimestamp configurationDate) {
        YFCNodeList<YFCElement> itemList = entitleOutElem.getElementsByTagName("Item");
        if(itemList != null) {
            for(int i=0; i<itemList.getLength(); i++) {
                YFCElement itemElement = itemList.item(i);
                String itemId = itemElement.getAttribute("ItemID");
                String uom = itemElement.getAttribute("UnitOfMeasure");

                YDate startDate = null;
                YDate endDate=null;
                // Item elements without an ItemID add no entry, so any line for them counts as not
                // entitled.
                if(itemId != null && itemId.length()>0 ) {
                    String key = itemId+":"+uom;
                    if(entitlementMap.get(key) == null) {
                        YFCElement childElem = itemElement.getChildElement("PrimaryInformation");
                        String startDateStr = childElem.getAttribute("EffectiveStartDate");
                        String endDateStr = childElem.getAttribute("EffectiveEndDate");

                        if((!YFCObject.isVoid(startDateStr)) && (!YFCObject.isVoid(endDateStr))){
                          startDate = YDate.newDate(startDateStr);
                          endDate = YDate.newDate(endDateStr);
                          if(configurationDate.before(endDate) && configurationDate.after(startDate))
                            entitlementMap.put(key, new Boolean(true));
                          else
                            entitlementMap.put(key, new Boolean(false));
                        }
                        else
                            entitlementMap.put(key, new Boolean(true));
                    }
                }
            }
        }
    }

    public YFSContext getEnv() {
        return oEnv;
    }

    public void setEnv(YFSContext origYfsCntxt) {
        this.oEnv = origYfsCntxt;
    }

	public String getOrganizationCode() {
		return _organizationCode;
	}

	public void setOrganizationCode(String organizationCode) {
		this._organizationCode = organizationCode;
	}

	public String getEnterpiseCode() {
		return _enterpiseCode;
	}

	public void setEnterpiseCode(String enterpiseCode) {
		this._enterpiseCode = enterpiseCode;
	}

	public String getCurrency() {
		return _currency;
	}

	public void setCurrency(String currency) {
		this._currency = currency;
	}

	public String getCustomerId() {
		return _customerId;
	}

	public void setCustomerId(String customerId) {
		this._customerId = customerId;
	}
}
