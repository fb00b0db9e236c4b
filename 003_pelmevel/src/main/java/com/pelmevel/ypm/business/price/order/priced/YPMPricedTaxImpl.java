/*
 * Holds one tax line as twelve string properties plus an optional Extn element, and converts it to
 * and from XML. The static attribute map ties each XML attribute name to a property accessor name,
 * and the base class gets it through getRegisteredXMLAttributeMap. The copy constructor reads
 * another tax object's getTaxElement output, which uses the same attribute names. There are two
 * output paths: getXML delegates to the base class after renaming two element names, and
 * getTaxElement builds a standalone TaxBreakup element by hand.
 */
package com.pelmevel.ypm.business.price.order.priced;

import com.pelmevel.shared.ypm.priced.YPMPricedTax;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of the YPMPricedTax interface
 *
 */

@SuppressWarnings("unchecked")
public class YPMPricedTaxImpl extends YPMXMLAwareSupport implements YPMPricedTax {
	
	/**
	 * Built once in the static block and shared by every instance; keys are XML attribute names
	 * and values match the get/set suffixes below, for example TaxPercentage to Tax_Percentage.
	 */
	private static Map<String, String> _attrMap;

	/**
	 * Source object given to the copy constructor; stays null when the no-argument constructor is
	 * used.
	 */
	YPMPricedTax taxObj = null;
	/**
	 * Extn child of the element last read, either by the copy constructor or by readXML; getXML
	 * and getTaxElement attach it to their output when it is not void.
	 */
	YFCElement extnElem = null;

	public YPMPricedTaxImpl() {
		
	}
	
	/**
	 * Getter to get the hashmap of attribute mappings from sterling xml attributes to ypm xml
	 * attributes
	 */
	@Override
	public Map<String, String> getRegisteredXMLAttributeMap() {
		// Returns the static map itself, not a copy, so a change made through it affects every
		// instance.
		return _attrMap;
	}

	/**
	 * Create an instance of YPMPricedTaxImpl from another tax object
	 * @param taxObj	Object whose tax element is copied
	 */
	public YPMPricedTaxImpl(YPMPricedTax taxObj) {
		this.taxObj = taxObj;
		// The source element is fetched once and all twelve attributes are read from it; when the
		// source is this class, each getTaxElement call builds a new document.
		YFCElement taxElement = taxObj.getTaxElement();
		setCharge_Category(taxElement.getAttribute("ChargeCategory"));
		setCharge_Name(taxElement.getAttribute("ChargeName"));
		setCharge_Name_Key(taxElement.getAttribute("ChargeNameKey"));
		setInvoiced_Tax(taxElement.getAttribute("InvoicedTax"));
		setReference_1(taxElement.getAttribute("Reference1"));
		setReference_2(taxElement.getAttribute("Reference2"));
		setReference_3(taxElement.getAttribute("Reference3"));
		setRemaining_Tax(taxElement.getAttribute("RemainingTax"));
		setTax(taxElement.getAttribute("Tax"));
		setTax_Name(taxElement.getAttribute("TaxName"));
		setTax_Percentage(taxElement.getAttribute("TaxPercentage"));
		setTaxable_Flag(taxElement.getAttribute("TaxableFlag"));
		// Keeps a reference to the source's Extn child rather than copying its contents into
		// fields.
		extnElem = taxElement.getChildElement("Extn");
	}
	
	/**
	 * Set statically the map of sterling to ypm attribute
	 */
	static {
		_attrMap = new HashMap();
		_attrMap.put("ChargeCategory", "Charge_Category");
		_attrMap.put("ChargeName", "Charge_Name");
		_attrMap.put("ChargeNameKey", "Charge_Name_Key");
		_attrMap.put("InvoicedTax", "Invoiced_Tax");
		_attrMap.put("Reference1", "Reference_1");
		_attrMap.put("Reference2", "Reference_2");
		_attrMap.put("Reference3", "Reference_3");
		_attrMap.put("RemainingTax", "Remaining_Tax");
		_attrMap.put("Tax", "Tax");
		_attrMap.put("TaxName", "Tax_Name");
		_attrMap.put("TaxPercentage", "Tax_Percentage");
		_attrMap.put("TaxableFlag", "Taxable_Flag");
	}

	private String charge_Category = null;
	private String charge_Name = null;
	private String charge_Name_Key = null;
	private String invoiced_Tax = null;
	private String reference_1 = null;
	private String reference_2 = null;
	private String reference_3 = null;
	private String remaining_Tax = null;
	private String tax = null;
	private String tax_Name = null;
	private String tax_Percentage = null;
	private String taxable_Flag = null;

	public String getCharge_Category() {
		return charge_Category;
	}

	public void setCharge_Category(String charge_Category) {
		this.charge_Category = charge_Category;
	}

	public String getCharge_Name() {
		return charge_Name;
	}

	public void setCharge_Name(String charge_Name) {
		this.charge_Name = charge_Name;
	}

	public String getCharge_Name_Key() {
		return charge_Name_Key;
	}

	public void setCharge_Name_Key(String charge_Name_Key) {
		this.charge_Name_Key = charge_Name_Key;
	}

	public String getInvoiced_Tax() {
		return invoiced_Tax;
	}

	public void setInvoiced_Tax(String invoiced_Tax) {
		this.invoiced_Tax = invoiced_Tax;
	}

	public String getReference_1() {
		return reference_1;
	}

	public void setReference_1(String reference_1) {
		this.reference_1 = reference_1;
	}

	public String getReference_2() {
		return reference_2;
	}

	public void setReference_2(String reference_2) {
		this.reference_2 = reference_2;
	}

	public String getReference_3() {
		return reference_3;
	}

	public void setReference_3(String reference_3) {
		this.reference_3 = reference_3;
	}

	public String getRemaining_Tax() {
		return remaining_Tax;
	}

	public void setRemaining_Tax(String remaining_Tax) {
		this.remaining_Tax = remaining_Tax;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getTax_Name() {
		return tax_Name;
	}

	public void setTax_Name(String tax_Name) {
		this.tax_Name = tax_Name;
	}

	public String getTax_Percentage() {
		return tax_Percentage;
	}

	public void setTax_Percentage(String tax_Percentage) {
		this.tax_Percentage = tax_Percentage;
	}

	public String getTaxable_Flag() {
		return taxable_Flag;
	}

	public void setTaxable_Flag(String taxable_Flag) {
		this.taxable_Flag = taxable_Flag;
	}

	/**
	* Load this POJO's values from an xml element / document
	*/
	public void readXML(YFCElement el) {
			super.readXML(el);
			if (el != null) {
				// Only the Extn lookup is guarded against null; the base class receives the
				// element as given.
				readExtensionAttributeXML(el);
			}
		}
	
	private void readExtensionAttributeXML(YFCElement el) {
	// Replaces any earlier Extn reference with this element's Extn child.
	extnElem = el.getChildElement("Extn") ;
	}
	
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		// Rewrites the two names ending in Taxe to their Tax form before delegating, so LineTaxe
		// becomes LineTax; any other name is passed on unchanged.
		if("HeaderTaxe".equals(elementName)) {
			elementName = "HeaderTax";
		} else if("LineTaxe".equals(elementName)) {
			elementName = "LineTax";
		}
		YFCElement xml = super.getXML(doc, template, elementName);
		// The Extn element is added after the base class has built the element, and only when one
		// was read.
		if(!YFCCommon.isVoid(extnElem)) {
			xml.importNode(extnElem);
		}
		return xml;

	}

	public YFCElement getTaxElement() {
		// Each call creates a new TaxBreakup document, so the returned element is detached from
		// this object and later setter calls do not change it.
		YFCDocument taxBreakup = YFCDocument.createDocument("TaxBreakup");
		YFCElement elem = taxBreakup.getDocumentElement();
		// These attribute names are the ones the copy constructor reads, so an element built here
		// can be passed back into that constructor without losing any of the twelve values.
		elem.setAttribute("ChargeCategory", getCharge_Category());
		elem.setAttribute("ChargeName", getCharge_Name());
		elem.setAttribute("ChargeNameKey", getCharge_Name_Key());
		elem.setAttribute("InvoicedTax", getInvoiced_Tax());
		elem.setAttribute("Reference1", getReference_1());
		elem.setAttribute("Reference2", getReference_2());
		elem.setAttribute("Reference3", getReference_3());
		elem.setAttribute("RemainingTax", getRemaining_Tax());
		elem.setAttribute("Tax", getTax());
		elem.setAttribute("TaxName", getTax_Name());
		elem.setAttribute("TaxPercentage", getTax_Percentage());
		elem.setAttribute("TaxableFlag", getTaxable_Flag());
		if(!YFCCommon.isVoid(extnElem)) {
			elem.importNode(extnElem);
		}

		return elem;
	}
}
