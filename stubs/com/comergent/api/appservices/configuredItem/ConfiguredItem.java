/*
 * Stand-in for the configured item API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * The XML form of a configured item:
 *   <LineItemContainer ModelName=".." HasErrors="Y|N">
 *     <LineItem Name Sku Description UOM Quantity Price IsVisible IsPriceLocked CommerceItemKey>
 *       <AdditionalLinePrice PriceTypeName RecurringType Price IsPriceLocked IsPriceForInfo/>
 *       <Property Name Type Value/>
 *       <LineItem .../>   (the lines under it)
 *     </LineItem>
 *   </LineItemContainer>
 */
package com.comergent.api.appservices.configuredItem;

import com.comergent.api.appservices.rulesEngine.RuleEngineProperty;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class ConfiguredItem implements IConfiguredItem {

	public ILineItemContainer parse(String xml) throws ConfiguredItemException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
			LineItemContainer container = new LineItemContainer(root.getAttribute("ModelName"), "Y".equals(root.getAttribute("HasErrors")));
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && "LineItem".equals(n.getNodeName())) {
					container.major = readLine((Element) n);
					break;
				}
			}
			return container;
		} catch (Exception e) {
			throw new ConfiguredItemException("Cannot read the configured item", e);
		}
	}

	private LineItem readLine(Element e) {
		LineItem line = new LineItem();
		line.name = text(e, "Name");
		line.sku = text(e, "Sku");
		line.description = text(e, "Description");
		line.uom = text(e, "UOM");
		line.quantity = e.getAttribute("Quantity").length() == 0 ? 0 : Double.parseDouble(e.getAttribute("Quantity"));
		line.price = e.getAttribute("Price").length() == 0 ? null : new BigDecimal(e.getAttribute("Price"));
		line.visible = !"N".equals(e.getAttribute("IsVisible"));
		line.priceLocked = "Y".equals(e.getAttribute("IsPriceLocked"));
		line.commerceItemKey = e.getAttribute("CommerceItemKey").length() == 0 ? null : e.getAttribute("CommerceItemKey");
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element c = (Element) n;
			if ("LineItem".equals(c.getNodeName())) {
				line.lines.add(readLine(c));
			} else if ("AdditionalLinePrice".equals(c.getNodeName())) {
				line.additionalPrices.add(new AdditionalLinePrice(c.getAttribute("PriceTypeName"), c.getAttribute("RecurringType"),
						c.getAttribute("Price").length() == 0 ? 0 : Double.parseDouble(c.getAttribute("Price")),
						"Y".equals(c.getAttribute("IsPriceLocked")), "Y".equals(c.getAttribute("IsPriceForInfo"))));
			} else if ("Property".equals(c.getNodeName())) {
				int type = c.getAttribute("Type").length() == 0 ? 0 : Integer.parseInt(c.getAttribute("Type"));
				line.properties.add(new RuleEngineProperty(c.getAttribute("Name"), propertyValue(type, c.getAttribute("Value")), type));
			}
		}
		return line;
	}

	private static String text(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static Object propertyValue(int type, String text) {
		switch (type) {
		case 1:
			return Double.valueOf(text);
		case 3:
			return Integer.valueOf(text);
		case 4:
			return Long.valueOf(text);
		case 5:
			return new BigDecimal(text);
		default:
			return text;
		}
	}

	public String toXMLElement(ILineItemContainer container) throws ConfiguredItemException {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("LineItemContainer");
			doc.appendChild(root);
			if (container.getModelName() != null)
				root.setAttribute("ModelName", container.getModelName());
			root.setAttribute("HasErrors", container.getHasErrors() ? "Y" : "N");
			if (container.getMajorLineItem() != null)
				root.appendChild(writeLine(doc, container.getMajorLineItem()));
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new ConfiguredItemException("Cannot write the configured item", e);
		}
	}

	private Element writeLine(Document doc, ILineItem line) {
		Element e = doc.createElement("LineItem");
		set(e, "Name", line.getName());
		set(e, "Sku", line.getSku());
		set(e, "Description", line.getDescription());
		set(e, "UOM", line.getUOM());
		e.setAttribute("Quantity", String.valueOf(line.getQuantity()));
		if (line.getPrice() != null)
			e.setAttribute("Price", line.getPrice().toPlainString());
		e.setAttribute("IsVisible", line.getIsVisible() ? "Y" : "N");
		e.setAttribute("IsPriceLocked", line.getIsPriceLocked() ? "Y" : "N");
		set(e, "CommerceItemKey", line.getCommerceItemKey());
		for (IAdditionalLinePrice p : line.getAdditionalLinePrices()) {
			Element c = doc.createElement("AdditionalLinePrice");
			set(c, "PriceTypeName", p.getPriceTypeName());
			set(c, "RecurringType", p.getReccurringType());
			c.setAttribute("Price", String.valueOf(p.getPrice()));
			c.setAttribute("IsPriceLocked", p.isPriceLocked() ? "Y" : "N");
			c.setAttribute("IsPriceForInfo", p.isPriceForInfo() ? "Y" : "N");
			e.appendChild(c);
		}
		for (Object o : line.getProperties()) {
			RuleEngineProperty p = (RuleEngineProperty) o;
			Element c = doc.createElement("Property");
			set(c, "Name", p.getName());
			c.setAttribute("Type", String.valueOf(p.getType()));
			if (p.getValue() != null)
				c.setAttribute("Value", String.valueOf(p.getValue()));
			e.appendChild(c);
		}
		for (ILineItem child : line.getLineItems())
			e.appendChild(writeLine(doc, child));
		return e;
	}

	private static void set(Element e, String name, String value) {
		if (value != null)
			e.setAttribute(name, value);
	}

	static class LineItemContainer implements ILineItemContainer {
		private final String modelName;
		private final boolean hasErrors;
		LineItem major;

		LineItemContainer(String modelName, boolean hasErrors) {
			this.modelName = modelName;
			this.hasErrors = hasErrors;
		}

		public String getModelName() {
			return modelName;
		}

		public boolean getHasErrors() {
			return hasErrors;
		}

		public ILineItem getMajorLineItem() {
			return major;
		}

		public List<ILineItem> getAllLineItems() {
			List<ILineItem> all = new ArrayList<ILineItem>();
			if (major != null)
				collect(major, all);
			return all;
		}

		private static void collect(ILineItem line, List<ILineItem> all) {
			all.add(line);
			for (ILineItem child : line.getLineItems())
				collect(child, all);
		}

		public ILineItem findLineItem(String commerceItemKey) {
			for (ILineItem line : getAllLineItems()) {
				if (commerceItemKey != null && commerceItemKey.equals(line.getCommerceItemKey()))
					return line;
			}
			return null;
		}
	}

	static class LineItem implements ILineItem {
		String name, sku, description, uom, commerceItemKey;
		double quantity;
		BigDecimal price;
		boolean visible = true, priceLocked;
		final List<ILineItem> lines = new ArrayList<ILineItem>();
		final List<IAdditionalLinePrice> additionalPrices = new ArrayList<IAdditionalLinePrice>();
		final List<RuleEngineProperty> properties = new ArrayList<RuleEngineProperty>();

		public String getName() {
			return name;
		}

		public String getSku() {
			return sku;
		}

		public String getDescription() {
			return description;
		}

		public String getUOM() {
			return uom;
		}

		public double getQuantity() {
			return quantity;
		}

		public BigDecimal getPrice() {
			return price;
		}

		public boolean getIsVisible() {
			return visible;
		}

		public boolean getIsPriceLocked() {
			return priceLocked;
		}

		public String getCommerceItemKey() {
			return commerceItemKey;
		}

		public void setCommerceItemKey(String key) {
			commerceItemKey = key;
		}

		public List<ILineItem> getLineItems() {
			return lines;
		}

		public List<IAdditionalLinePrice> getAdditionalLinePrices() {
			return additionalPrices;
		}

		public List getProperties() {
			return properties;
		}
	}

	static class AdditionalLinePrice implements IAdditionalLinePrice {
		private final String priceTypeName, recurringType;
		private final double price;
		private final boolean priceLocked, priceForInfo;

		AdditionalLinePrice(String priceTypeName, String recurringType, double price, boolean priceLocked, boolean priceForInfo) {
			this.priceTypeName = priceTypeName;
			this.recurringType = recurringType;
			this.price = price;
			this.priceLocked = priceLocked;
			this.priceForInfo = priceForInfo;
		}

		public String getPriceTypeName() {
			return priceTypeName;
		}

		public String getReccurringType() {
			return recurringType;
		}

		public double getPrice() {
			return price;
		}

		public boolean isPriceLocked() {
			return priceLocked;
		}

		public boolean isPriceForInfo() {
			return priceForInfo;
		}
	}
}
