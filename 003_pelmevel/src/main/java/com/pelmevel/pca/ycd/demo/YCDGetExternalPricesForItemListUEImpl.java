/*
 * Answers an external-price request with a fixed price list rather than looking prices up.
 * getExternalPricesForItemList reads a single value from the request, the OrganizationCode of the
 * first element under the root. It passes that value through escapeXmlAttribute and splices it
 * into every Item of a hard-coded XML string. That string is parsed into a YFCDocument, and its
 * DOM Document is returned. The requested items are not consulted, so every call with the same
 * organization code gets the same list, and no state is kept between calls.
 */
package com.pelmevel.pca.ycd.demo;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetExternalPricesForItemListUE;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class YCDGetExternalPricesForItemListUEImpl implements
		YFSGetExternalPricesForItemListUE {

	/**
	 * Two kinds of result come back: the very xslInput object, when there is no root or no element
	 * child, or a newly parsed document otherwise. Callers cannot assume the result is a new
	 * object.
	 */
	public Document getExternalPricesForItemList(YFSEnvironment env, Document xslInput) throws YFSUserExitException {
		Element elem , elemItem;
		String strOrgCode = "";
		// With no root element or no child element there is nothing to read the organization code
		// from, so the input is handed back unchanged.
		elem = xslInput.getDocumentElement(); 
		if( elem == null )
			return xslInput;
		Node nodeItem = elem.getFirstChild();
		// Only the first element child is wanted, so text, comment and processing-instruction
		// nodes in front of it are skipped. With "<Items>\n  <Item OrganizationCode=\"A\"/>", the
		// first child is the newline-and-spaces text node, and the loop moves on to the Item
		// element. Later elements are never looked at.
		while( nodeItem != null && nodeItem.getNodeType() != Node.ELEMENT_NODE )
			nodeItem = nodeItem.getNextSibling();
		// The cast cannot fail: the loop stops only at an ELEMENT_NODE or at null, and null casts
		// to null, which the next check catches.
		elemItem = (Element)nodeItem; 
		if( elemItem == null )
			return xslInput;

		// DOM getAttribute gives an empty string when the attribute is absent, so a request
		// without OrganizationCode yields OrganizationCode="" on every generated Item. Escaping
		// matters because the value becomes part of the XML text before parsing. For example, a
		// code of A"B becomes A&quot;B, which the parser turns back into A"B inside the attribute
		// instead of ending the attribute early.
		strOrgCode = escapeXmlAttribute(elemItem.getAttribute("OrganizationCode"));
		// Every Item carries a ComputedPrice, and some also carry a QuantityRangePriceList whose
		// ranges run back to back from BreakQtyLow 1 up to 99999999. For the first item,
		// quantities 1 to 10 are listed at UnitPrice 2601 and 11 and above at 2499, while
		// ListPrice stays 2599. Any edit to this literal must keep it well formed, or the parse
		// below fails on every call.
		String strItemList = "";
		// Fixed demo price list, stamped with the organization code of the first input item
		strItemList += "<ItemList  TotalNumberOfRecords=\"3\" " +
		"Currency=\"USD\" >" +
		"<Item  ItemID=\"TV0001A5F21\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
			"	<ComputedPrice ListPrice=\"2599\" RetailPrice=\"\" UnitPrice=\"2601\">  " +
			"		<QuantityRangePriceList>  " +
			"			<QuantityRangePrice BreakQtyHigh=\"10\" BreakQtyLow=\"1\" UnitPrice=\"2601\"/>  " +
			"			<QuantityRangePrice BreakQtyHigh=\"99999999\" BreakQtyLow=\"11\" UnitPrice=\"2499\"/>  " +
			"		</QuantityRangePriceList>  " +
			"	</ComputedPrice>  " +
			"</Item> " +
		"<Item  ItemID=\"DVP6723040\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"1000\" RetailPrice=\"\" UnitPrice=\"1009\">  " +
		"		<QuantityRangePriceList>  " +
		 "			<QuantityRangePrice BreakQtyHigh=\"10\" BreakQtyLow=\"1\" UnitPrice=\"1009\"/>  " +
		 "			<QuantityRangePrice BreakQtyHigh=\"99999999\" BreakQtyLow=\"11\" UnitPrice=\"999\"/>  " +
		 "		</QuantityRangePriceList>  " +
		 "	</ComputedPrice>  " +
		"</Item>   " +
		"<Item  ItemID=\"SP5700BL\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"1599\" RetailPrice=\"\" UnitPrice=\"1599\">  " +
		"	<QuantityRangePriceList>  " +
		 "			<QuantityRangePrice BreakQtyHigh=\"10\" BreakQtyLow=\"1\" UnitPrice=\"1599\"/>  " +
		 "			<QuantityRangePrice BreakQtyHigh=\"99999999\" BreakQtyLow=\"11\" UnitPrice=\"1499\"/>  " +
		 "		</QuantityRangePriceList>  " +
		 "</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"URV800CV\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"30.99\" RetailPrice=\"\" UnitPrice=\"32\">  " +
		"	<QuantityRangePriceList>  " +
		 "			<QuantityRangePrice BreakQtyHigh=\"10\" BreakQtyLow=\"1\" UnitPrice=\"32\"/>  " +
		 "			<QuantityRangePrice BreakQtyHigh=\"100\" BreakQtyLow=\"11\" UnitPrice=\"28.99\"/>  " +
		 "			<QuantityRangePrice BreakQtyHigh=\"99999999\" BreakQtyLow=\"101\" UnitPrice=\"27.59\"/>  " +
		 "		</QuantityRangePriceList>  " +
		 "</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"AOE4357\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"30.99\" RetailPrice=\"\" UnitPrice=\"32\">  " +
		"	<QuantityRangePriceList>  " +
		 "			<QuantityRangePrice BreakQtyHigh=\"10\" BreakQtyLow=\"1\" UnitPrice=\"32\"/>  " +
		 "			<QuantityRangePrice BreakQtyHigh=\"100\" BreakQtyLow=\"11\" UnitPrice=\"28.99\"/>  " +
		 "			<QuantityRangePrice BreakQtyHigh=\"99999999\" BreakQtyLow=\"101\" UnitPrice=\"27.59\"/>  " +
		 "		</QuantityRangePriceList>  " +
		 "</ComputedPrice>  " +
		 "</Item>  " +
		"<Item  ItemID=\"PSTV0001A5F21\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"HR\" >  " +
		"	<ComputedPrice ListPrice=\"30.99\" RetailPrice=\"\" UnitPrice=\"32\">  " +
		"   </ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"PSELECREP\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"HR\" >  " +
		"	<ComputedPrice ListPrice=\"25.99\" RetailPrice=\"\" UnitPrice=\"24\">  " +
		"	<QuantityRangePriceList>  " +
		 "			<QuantityRangePrice BreakQtyHigh=\"3\" BreakQtyLow=\"1\" UnitPrice=\"24\"/>  " +
		 "			<QuantityRangePrice BreakQtyHigh=\"8\" BreakQtyLow=\"4\" UnitPrice=\"22.99\"/>  " +
		 "			<QuantityRangePrice BreakQtyHigh=\"99999999\" BreakQtyLow=\"9\" UnitPrice=\"20.49\"/>  " +
		 "		</QuantityRangePriceList>  " +
		 "</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"ERGO-KEYBOARD\" ItemKey=\"SOP_102813565723012\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"301.99\" RetailPrice=\"\" UnitPrice=\"301\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"TFT-14IN\" ItemKey=\"SOP_102813575423019\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"1301.99\" RetailPrice=\"\" UnitPrice=\"1301\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"TFT-17IN\" ItemKey=\"SOP_102813594023027\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"1401.99\" RetailPrice=\"\" UnitPrice=\"1401\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"WEBCAM\" ItemKey=\"SOP_102813581823023\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"140.99\" RetailPrice=\"\" UnitPrice=\"140\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"PLASMA-MONITOR\" ItemKey=\"SOP_102813581823024\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"2401.99\" RetailPrice=\"\" UnitPrice=\"2401\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"DUAL-CORE-PC\" ItemKey=\"SOP_102813581823025\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"3801.99\" RetailPrice=\"\" UnitPrice=\"3801\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"ALKAA15V\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"4.99\" RetailPrice=\"\" UnitPrice=\"4.99\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"PSLS3C3SREGSR\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"14.99\" RetailPrice=\"\" UnitPrice=\"14.99\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"PSLS3C3SREGSB\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"14.99\" RetailPrice=\"\" UnitPrice=\"14.99\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"PSLS3C3SREGSG\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"14.99\" RetailPrice=\"\" UnitPrice=\"14.99\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"PSLS3C3SREGMR\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"15.99\" RetailPrice=\"\" UnitPrice=\"15.99\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"PSLS3C3SREGMB\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"15.99\" RetailPrice=\"\" UnitPrice=\"15.99\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"PSLS3C3SREGMG\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"15.99\" RetailPrice=\"\" UnitPrice=\"15.99\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"PSLS3C3SREGLR\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"16.99\" RetailPrice=\"\" UnitPrice=\"16.99\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"PSLS3C3SREGLB\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"16.99\" RetailPrice=\"\" UnitPrice=\"16.99\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"PSLS3C3SREGLG\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"16.99\" RetailPrice=\"\" UnitPrice=\"16.99\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"PSLS3C3STALXLR\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"17.49\" RetailPrice=\"\" UnitPrice=\"17.49\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"PSLS3C3STALXLB\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"17.49\" RetailPrice=\"\" UnitPrice=\"17.49\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"PSLS3C3STALXLG\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"17.49\" RetailPrice=\"\" UnitPrice=\"17.49\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"RDRF804SET\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"700.99\" RetailPrice=\"\" UnitPrice=\"690.99\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"DTRND804\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"120.49\" RetailPrice=\"\" UnitPrice=\"120.49\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"DFBDC804\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"40.39\" RetailPrice=\"\" UnitPrice=\"40.39\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"FSBR804\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"210.49\" RetailPrice=\"\" UnitPrice=\"210.49\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"PSDS804ASSEMBL\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"HR\" >  " +
		"	<ComputedPrice ListPrice=\"67.99\" RetailPrice=\"\" UnitPrice=\"67.99\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"<Item  ItemID=\"URV800CVCA\" ItemKey=\"\" OrganizationCode=\""+ strOrgCode +"\" " +
			"UnitOfMeasure=\"EACH\" >  " +
		"	<ComputedPrice ListPrice=\"10.99\" RetailPrice=\"\" UnitPrice=\"11.99\">  " +
		"</ComputedPrice>  " +
		"</Item>  " +
		"</ItemList>";
		
		// doc starts as null so that it is definitely assigned after the try; a normal return from
		// parse fills it.
		YFCDocument  doc = null;
		try {
			// The literal is parsed again on every call, because the organization code spliced
			// into it can differ from request to request.
			doc = YFCDocument.parse(strItemList);
		} catch (SAXException e) {
			// A parse failure can come only from the literal and the spliced code. It reaches the
			// caller as a bare YFSUserExitException, without the SAXException's message.
			throw new YFSUserExitException(); 
		} catch (IOException e) {
			// IOException must be caught because parse declares it, even though the input is an
			// in-memory string; it is handled the same way as the SAX failure.
			throw new YFSUserExitException(); 
		}
		// Null is returned only if parse hands back null without throwing; otherwise the plain DOM
		// Document inside the YFC wrapper is returned.
		if( doc != null )
			return doc.getDocument();
		else 
			return null;
	}

	// Keeps a caller-supplied value from breaking out of the XML attribute it is placed in
	private static String escapeXmlAttribute(String value) {
		// A null value passes through unchanged; the string concatenation at the call site would
		// then write the four characters null into each OrganizationCode.
		if( value == null )
			return null;
		// The ampersand must be replaced first; otherwise the entities added by the later
		// replacements would be escaped a second time. For example, "<" would become "&amp;lt;"
		// instead of "&lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

}
