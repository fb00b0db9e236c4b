package com.pelmevel.scwc.business.integration;

import com.pelmevel.interop.japi.YIFCustomApi;
import com.pelmevel.interop.util.PLTResourceLoader;
import com.pelmevel.scwc.business.integration.interfaces.SCWCMappingHandler;
import com.pelmevel.scwc.business.integration.interfaces.SCWCXSLTCallback;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.ui.util.XMLBinding;
import com.pelmevel.yfc.ui.util.XMLPeon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * Custom API that runs an XSLT configured by the xslFile property, with optional callbacks before
 * and after the transform and a value-maps object passed in as a stylesheet parameter.
 */
public class SCWCXsltProcessor extends YFCObject implements YIFCustomApi{
    
    private static YFCLogCategory cat = YFCLogCategory.instance(SCWCXsltProcessor.class);

    /** The parameter name that contains the ValueMaps as an XML element */
    private static String VALUE_MAP_PARAMETER_NAME = "{http://www.sterlingcommerce.com/scwc/}ValueMapsData";
   
    /** Key to get ValueMapsUserObject from the environment */
    private static String VALUEMAP_USER_OBJECT = "valueMapsUserObject";   

    private static final String XSL_FILE = "xslFile";
    
    /** Name of the class that implements the interface com.pelmevel.scwc.business.integration.interfaces.SCWCMappingHandler */
    private static final String VALUEMAPS_CLASS = "valueMapsClass"; 
    
    /** Name of the class that implements the interface com.pelmevel.scwc.business.integration.interfaces.SCWCXSLTCallback */
    private static final String EXTENSION_CLASS = "extensionClass"; 

    /**
     * Properties
     */
    private Properties _properties = null;
    
    /**
     * Map of templates (stylesheets).
     */
    private static Map<String, byte[]> templates = Collections.synchronizedMap(new HashMap<String, byte[]>());

    /** TransformerFactory object */
    private static TransformerFactory tranFactory = TransformerFactory
            .newInstance();
    
    static {
        // The resolver is set once on the shared factory, so every stylesheet compiled here
        // resolves includes and imports through it.
        URIResolver resolver = YFSSystem.getXSLURIResolver();
        if (resolver != null)
            tranFactory.setURIResolver(resolver);
    }
    
    public SCWCXsltProcessor() {
        _properties = new Properties();
    }

    @Override
    public void setProperties(Properties prop) throws Exception {
        // Replaces the empty Properties from the constructor; later lookups of xslFile,
        // extensionClass and valueMapsClass read only this object.
        this._properties = prop;
        
    }

    /**
     * The extension class is loaded and instantiated again on every call, so a callback cannot
     * keep state between calls; a blank or missing name skips both callbacks.
     */
    public Document transform(YFSEnvironment env, Document inXML) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        cat.beginTimer("SCWCXsltProcessor.transform");
        String extnClass = _properties.getProperty(EXTENSION_CLASS);
        SCWCXSLTCallback cb = null;
        if (extnClass != null && extnClass.trim().length() > 0) {
            cat.verbose("extension present");
            cat.debug("value map xsl translator extension class '"
                + extnClass + "'");   
            
            cb = (SCWCXSLTCallback) (Class.forName(extnClass).newInstance());
        }

        if (cb != null) {
            cat.verbose("beforeXSLCall method started");
            // The callback may return a different document, and that document is what gets
            // transformed.
            inXML = cb.beforeXSLTCall(env, inXML);
            cat.verbose("beforeXSLCall method ended");
        }
        
        Document outDoc = performTransform(env, inXML);
        
        if (cb != null) {
            cat.verbose("afterXSLCall method started");
            outDoc = cb.afterXSLTCall(env, outDoc);
            cat.verbose("afterXSLCall method ended");
        }
        
        cat.endTimer("SCWCXsltProcessor.transform");

        return outDoc;
    }

    /**
     * Any failure, including a missing stylesheet, reaches the caller as a YFSException;
     * transformer errors keep their message and location as the TransformerError attribute.
     */
    public Document performTransform(YFSEnvironment env, Document inXML) {
        YFCDocument inDoc = YFCDocument.getDocumentFor(inXML);
        YFCElement rootElement = inDoc.getDocumentElement();
        cat.debug("input xml...\n" + rootElement);

        /*
         * ByteArrayInputStream is used to read the xslt file hold it in-memory so that subsequent hits need not read the file from the disk
         */
        byte[] xslData = null;
       
        Transformer transformer = null;
        Templates template = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        StreamResult result = new StreamResult(bos);
        StreamSource source = new StreamSource(new CharArrayReader(
                inDoc.toString().toCharArray()));
        try {
            
            String xslFileName = _properties.getProperty(XSL_FILE);
            cat.verbose("XSLFileName = " + xslFileName);
            cat.beginTimer("XslFlowComponent.templates.get");
            PLTResourceLoader loader = new PLTResourceLoader(xslFileName);
            // The stylesheet URL can vary with the EnterpriseCode and DocumentType values taken
            // from the input, so the cache below is keyed by the resolved URL and not by the file
            // name.
            URL url = loader.getResource(
            		(YFCDBContext) env,getXSLParams(inDoc));
           
            if (url == null)
                throw new YFSException(
                        new YFCException("XSL File: " + xslFileName
                                + " Could not be found.").getXMLErrorBuf());

            // Two inputs that resolve to the same URL share one cached entry.
            String xslFileKey = url.toExternalForm();            
			
			// templates is an Synchronized map
            // No need to protect this call with any other more specific locks

            synchronized (templates) {
                // The cache holds the raw stylesheet bytes, not compiled Templates, so the
                // stylesheet is compiled again on every call.
                xslData = (byte[]) templates.get(xslFileKey);
            }
            cat.endTimer("XslFlowComponent.templates.get");

            boolean cacheResult = false;
            if (xslData == null) {
                cacheResult = true;
                cat
                        .debug("No XSL with the name " + xslFileKey
                                + ", found in memory. Will load one in memory.");
                xslData = loader.getBytes(url);
                
            } else {
                cat.debug("An XSL with the name " + xslFileKey
                        + ", already exists in memory");
            }

            // Create a new transformer
            template = getXSLTemplate(xslData);
            cat.beginTimer("XslFlowComponent.transform");
            transformer = template.newTransformer();
            
            // The handler comes from the context, so one instance is reused for every transform
            // run in that environment.
            transformer.setParameter(VALUE_MAP_PARAMETER_NAME, getValueMapsDataObject(env));
                      
            transformer.transform(source, result);
                        
            cat.endTimer("XslFlowComponent.transform");
            // The bytes are cached only after a successful transform, so a stylesheet that fails
            // at run time is read from the loader again next time.
            if (cacheResult) {
                synchronized (templates) {
                    templates.put(xslFileKey, xslData);

                }
            }
            
            // The transform output must be well-formed XML, since it is parsed back into a
            // document.
            YFCDocument oDoc = YFCDocument.parse(new ByteArrayInputStream(bos
                    .toByteArray()));
            cat.debug("\n\nOutput for YPMXsltProcessor\n"
                    + oDoc.getDocumentElement());            
            return oDoc.getDocument();
        } catch (TransformerException ex) {
            YFCException yfcex = new YFCException(ex, "YFCJ10001");
            if (ex.getMessageAndLocation() != null) {
                yfcex.setAttribute("TransformerError", ex
                        .getMessageAndLocation());
            }
            throw new YFSException(yfcex.getXMLErrorBuf());
        } catch (Exception e) {
            throw new YFSException(new YFCException(e).getXMLErrorBuf());
        }
    }
    
    /**
     * A new Templates object is built from the bytes on each call; the bytes are not changed.
     */
    private Templates getXSLTemplate(byte[] xslData) throws Exception {

        StreamSource xslSource = new StreamSource(new ByteArrayInputStream(xslData));
        return tranFactory.newTemplates(xslSource);
    }
    
    /**
     * The XSL component accepts parameters from the YFC configuration.
     * The properties "xslcomponent.params.EnterpriseCode" and "xslcomponent.params.DocumentType"
     * are configuration data that is read, so as to set the xsl parameters
     * for the applicable xsl file. The convention for the properties are to have
     * a "xpath", "constant", or "XMLBinding" as the value. Based on configuration,
     * the right value is computed, and passed to the XSLT
     * @param inDoc Input XML Document
     * @return Map of the resolved parameter names and values
     */
    private Map<String, String> getXSLParams(YFCDocument inDoc)
    {
    	// A missing property gives an empty string, which splits into one empty entry; that entry
    	// is returned as a literal empty value, not null.
    	String enterpriseCodeList = YFCConfigurator.getInstance().getProperty("xslcomponent.params.EnterpriseCode", "");
    	String enterpriseCode = resolveValue(enterpriseCodeList, inDoc);
    	String docTypeList = YFCConfigurator.getInstance().getProperty("xslcomponent.params.DocumentType", "");
    	String docType = resolveValue(docTypeList, inDoc);
    	
    	Map<String, String> ret = new HashMap<String, String>();
    	// A key is left out only when every entry in its list is an XPath or binding that finds
    	// nothing.
    	if (enterpriseCode != null) {
    		ret.put("EnterpriseCode", enterpriseCode);
    	}
    	if (docType != null) {
    		ret.put("DocumentType", docType);
    	}
    	
    	return ret;
    }
    
    /**
     * This method tries to resolve a value, in the order provided in comma separated values
     * @param pathList Comma separated values can contain immediate value or an XPATH resolving to
     * any of the relevant fields in the input document
     * @param inDoc Input XML Document
     * @return The value resolved from the input document, else NULL
     */
    private String resolveValue(String pathList, YFCDocument inDoc)
    {
    	// Entries are tried left to right. The first literal ends the search even if XPaths follow
    	// it, and an XPath that finds nothing moves on to the next entry. Entries are not trimmed,
    	// so a space after a comma turns an XPath into a literal.
    	String[] paths = pathList.split(",");
    	String val = null;
    	for(String path : paths)
    	{
    		if(XMLBinding.isXMLBinding(path) || path.startsWith("@") || path.startsWith("/"))
    		{
    			XMLPeon peon = new XMLPeon(path);
    			// Stops the lookup from adding missing nodes to the input document while it reads
    			// it.
    			peon.setCreateNodes(false);
    			val = peon.getValue(inDoc.getDocumentElement());
    			if(val != null)
    				return val;
    		}
    		else
    			return path;
    	}
    	return null;
    }
    
    /**
     * Checks the context's user object for the Value Maps Object. If there, it returns it,
     * otherwise, it creates a new one of the type configured in the properties and returns it.
     * @param env The YFS Environment
     * @return The Value Maps Object for this environment
     * @throws Exception If unable to create the Value Maps data object (or the class specified
     * in the properties object is missing).
     */
    private SCWCMappingHandler 
    getValueMapsDataObject(YFSEnvironment env) throws Exception {
        
        YFSContext context = (YFSContext)env;
        // The handler is cached per context under this key, so later transforms in the same
        // context skip class loading and initialize().
        SCWCMappingHandler valueMapsDataObject = (SCWCMappingHandler)context.getUserObject(VALUEMAP_USER_OBJECT);
        if (valueMapsDataObject != null) {
            cat.verbose("Using stored ValueMaps Object...");
            return valueMapsDataObject;
        }
            
        String className = _properties.getProperty(VALUEMAPS_CLASS);
        // Only a missing property selects the default; an empty value is passed to Class.forName.
        if (className == null) {
            className = "com.pelmevel.scwc.business.integration.SCWCFileBasedMappingHandler";
        }

        cat.verbose("Creating new ValueMaps Object..." + className);
        Class valueMapClass = Class.forName(className);
        valueMapsDataObject = (SCWCMappingHandler)valueMapClass.newInstance();
        // This order must be kept: context and properties are set before initialize(), and the
        // object is stored only if initialize() succeeds.
        valueMapsDataObject.setContext(context);
        valueMapsDataObject.setProperties(_properties);
        valueMapsDataObject.initialize();
        context.setUserObject(VALUEMAP_USER_OBJECT, valueMapsDataObject);
        
        return valueMapsDataObject;
    }
    
}
