package com.pelmevel.ysc.business.fop;

import com.pelmevel.interop.japi.YIFCustomApi;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Properties;

import javax.xml.XMLConstants;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;
import org.w3c.dom.Document;

/**
 * This class generates PDF object for the given input in FOP template format.
 */
public class YSCFOPPrintManager implements YIFCustomApi {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YSCFOPPrintManager.class.getName());
	public static final String COPYRIGHT = "Copyright Sample Vendor 2011.";

	// Property object set based on Agent Property
	private Properties properties = null;

	/**
	 * The generatePDFPrint method creates the PDF Object for the given input FOP template
	 * and saves it as the Yantra_PDFFile user object in the context.
	 * 
	 * @param env
	 *            YFSEnvironment Object
	 * @param inDoc
	 *            Document Object containing InputXSL and InputXML elements where the XSL root element 
                    is /xsl:stylesheet and the XML root is the first child of InputXML.
	 */
	public void generatePDFPrint(YFSEnvironment env, Document inDoc)
			throws Exception {
		if (YFCObject.isVoid(inDoc)) {
			throw new YFCException("YFS10198");
		}
		YFCElement input = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
		YFCElement xsl = input.getChildElement("InputXSL").getChildElement("xsl:stylesheet");
		YFCElement xml = input.getChildElement("InputXML").getFirstChildElement();
		YFSContext ctx = (YFSContext) env;
		ByteArrayOutputStream pdf_out = new ByteArrayOutputStream();
		FopFactory fopFactory = FopFactory.newInstance();
		try {
			FOUserAgent foUserAgent = fopFactory.newFOUserAgent();
			// The user configuration must be set on the factory before newFop is called so the
			// renderer picks it up.
			setFOPConfiguration(fopFactory);
			Fop fop = fopFactory.newFop(MimeConstants.MIME_PDF, foUserAgent,
					pdf_out);
			TransformerFactory factory = TransformerFactory.newInstance();
			// Secure processing limits what the caller-supplied stylesheet can reach during the
			// transform.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			Transformer transformer = factory
					.newTransformer(new StreamSource(new StringReader(xsl.toString())));
			Source src = new StreamSource(new StringReader(xml.toString()));
			Result res = new SAXResult(fop.getDefaultHandler());
			transformer.transform(src, res); // XSL-FO being generated
			// The stream is stored in the context while the caller reads it later; closing a
			// ByteArrayOutputStream has no effect on its buffered bytes.
			ctx.setUserObject(
					"Yantra_PDFFile", pdf_out);
			pdf_out.close();
			return;
		} catch (Exception ex) {
			// Every failure, including a missing InputXSL or InputXML child, is reported as this
			// single error code and the original cause is dropped.
			throw new YFCException("YSC91B_005");
		}
	}

	/**
	 * This method sets the properties
	 * @param properties
	 */
	public void setProperties(Properties properties) throws Exception {
		this.properties = properties;
	}

	/**
	 * This method sets the FOP configuration file into fopFactory
	 * @param fopFactory
	 */
	private void setFOPConfiguration(FopFactory fopFactory) {
		if (!YFCCommon.isVoid(properties)
				&& properties.containsKey("FOPConfigFile")) {
			cat.debug("FOP Config File Property Found : "
					+ properties.getProperty("FOPConfigFile"));
			try {
				String value = properties.getProperty("FOPConfigFile");
				// The config path is resolved as a classpath resource relative to this class, so a
				// filesystem path will not be found and the default is used instead.
				URL url = this.getClass().getResource(value);
				if (url != null) {
					cat.debug("using FOP Configuration File : " + value);
					fopFactory.setUserConfig(url.toString());
				} else {
					cat.debug("using default FOP Configuration File");
				}
			} catch (Exception e) {
				throw new YFCException(e);
			}
		} else {
			cat.debug("using default FOP Configuration File");
		}
	}
}
