package com.pelmevel.ycm.business.search;

import com.ibm.icu.text.DecimalFormat;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.search.YCPIndexSetBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Iterator;
import java.util.Map;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * Adds an item's price list values to a Lucene document as zero-padded text, the same form
 * padNumber gives to numeric search terms at query time.
 */
public class YCMCatalogIndexPricingBuilder {

    private static YFCLogCategory cat = YFCLogCategory.instance(YCMCatalogIndexPricingBuilder.class);

    private String searchIndexProcessKey;

    public YCMCatalogIndexPricingBuilder(String sProcessKey) {
        searchIndexProcessKey = sProcessKey;
    }

    public Document addPricingInfoToDoc(YFSContext ctx, Document indexDocument, YFCElement entityNode, YCPIndexSetBuilder builder, YFS_Item oItem, String fieldNamePrefix) {
        cat.beginTimer("addPricingInfoToDoc");
        //Get Pricing integration manager to get the pricing for this item
        YCMSearchIndexPricingManager oSIPricingMgr = YCMSearchIndexPricingManager.getSearchIndexPricingManager(oItem);

        // A null map adds nothing, not even the header-names field. An empty map still adds that
        // field, with empty text.
        Map<String, Double> itemPriceMap = oSIPricingMgr.getPricelistMapForItem(oItem);
        if (itemPriceMap != null) {
            StringBuffer priceListHeaderNames = new StringBuffer();
            //For each pricelist header in the map add the price list info in the indexDocument
            Iterator<String> i = itemPriceMap.keySet().iterator();
            while (i.hasNext()) {
                String keyValue = (String) i.next();
                // Names are joined with a trailing space, e.g. "PL1 PL2 ", to fill the
                // header-names field.
                priceListHeaderNames.append(keyValue).append(" ");
                // Each price list key is used directly as the field name. The field is not stored
                // and not analyzed, so the padded price is indexed as one term.
                Field field = builder.createIndexField(keyValue, padNumber(itemPriceMap.get(keyValue)), false, "NOT_ANALYZED");
                indexDocument.add(field);
            }
            cat.debug("Added " + itemPriceMap.size() + "pricelist values to the document");
            //Add the price list header names
            indexDocument = addPriceListHeaderNamesToDocument(indexDocument, entityNode, priceListHeaderNames.toString(), builder, fieldNamePrefix + "." + entityNode.getAttribute("Name"));
        }
        cat.endTimer("addPricingInfoToDoc");
        return indexDocument;
    }

    private Document addPriceListHeaderNamesToDocument(Document indexDocument, YFCElement entityNode, String priceListHeaderNames,
            YCPIndexSetBuilder builder, String fieldNamePrefix) {
        // Only the first Attribute under Attributes configures the field, and both elements must
        // exist. Store defaults to false.
        YFCElement pricingFieldConfig = entityNode.getChildElement("Attributes").getChildElement("Attribute");
        boolean storeSetting = pricingFieldConfig.getBooleanAttribute("Store", false);
        String indexSetting = pricingFieldConfig.getAttribute("Index");

        // The full name is prefix.EntityName.XMLName, because the caller has already appended the
        // entity Name.
        String fieldName = fieldNamePrefix + "." + pricingFieldConfig.getAttribute("XMLName");

        Field plNamesField = builder.createIndexField(fieldName, priceListHeaderNames.toString(),
                storeSetting, indexSetting);
        indexDocument.add(plNamesField);
        return indexDocument;
    }

    /**
     * This function pads the number to at least 16 integer digits by prefixing zeros in the front. Though this meant only
     * for numbers , it can also work wih String. (For strings, this will convert the string to Double and pad the
     * number accordingly. Try to avoid this, it may lose precision)
     */
    public static String padNumber(Object o) {
        if (o instanceof Double) {
            return padNumber(((Double) o).doubleValue());
        }
        if (o instanceof String) {
            return padNumber((String) o);
        }
        // Null, or any other type, gives the literal text "null".
        return "null";

    }

    /**
     * This function pads the number to at least 16 integer digits by prefixing zeros in the front.
     */
    public static String padNumber(double dVal) {
        double dRounded = YFCDoubleUtils.roundOff(dVal);
        // Sixteen integer digits and two decimals keep text order equal to numeric order for
        // non-negative values, e.g. 12.5 gives "0000000000000012.50".
        DecimalFormat nf = new DecimalFormat("0000000000000000.00");
        return nf.format(dRounded);
    }

    /**
     * This function pads the number to at least 16 integer digits by prefixing zeros in the front. This will try to
     * convert the String passed to Double and pad the string accordingly.
     */
    public static String padNumber(String sVal) {
        try {
            double dValue = Double.valueOf(sVal).doubleValue();
            return padNumber(dValue);
        }
        catch (NumberFormatException e) {
            cat.debug("String (" + sVal + ") is not a number");
            // Non-numeric text is returned unchanged, so it can still be searched as typed.
            return sVal;
        }
    }
}
