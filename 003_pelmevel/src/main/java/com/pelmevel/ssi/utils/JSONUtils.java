/*
 * Turns YFC XML into JSON. The element's XML text goes through the commons-json XML converter, and
 * the result is either returned as a string or parsed into a JSONObject. For an entity, the index
 * name from its DB home drives both SCUtils.getXML and Helper.getIndexCompatibleXML before
 * conversion. writeJSONToFile writes the same string to a file and prints failures instead of
 * throwing them.
 */
package com.pelmevel.ssi.utils;

import com.pelmevel.ssi.utils.transform.Helper;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;
import org.apache.commons.json.utils.XML;
import org.xml.sax.SAXException;

public class JSONUtils {
	
	public static JSONObject getJSON(YFCEntity entity) throws JSONException, SAXException, IOException {
		// The same index name is passed to both steps, so the entity XML and its reshaping use one
		// template.
		String key = Utils.getIndexName(entity);
		return getJSON(Helper.getIndexCompatibleXML(key, SCUtils.getXML(key, entity)));
	}
	 
	public static JSONObject getJSON(YFCElement element) throws JSONException, SAXException, IOException {
		return new JSONObject(getJSONString(element));
	}
	 
	/**
	 * The text is encoded with the platform default charset before the converter parses it.
	 */
	public static String getJSONString(YFCElement element) throws SAXException, IOException{
	    return XML.toJson(new ByteArrayInputStream(element.toString().getBytes()), true); // forcing enclosing arrays on attributes and children tags with same names.
	}

    public static String getJSONString(YFCDocument doc) throws SAXException, IOException {
        return getJSONString(doc.getDocumentElement());
    }
    /**
     * Callers get no signal of failure, because a SAXException or IOException is only printed.
     */
    public static void writeJSONToFile(YFCElement element, File file) {
        FileOutputStream outputStream = null;
	    try {
            outputStream = new FileOutputStream(file);
            String json = getJSONString(element);
            outputStream.write(json.getBytes());
            outputStream.flush();
            outputStream.close();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
        	// Runs even when writing fails before the close in the try block, so the file handle
        	// is still released.
        	try {
				if(outputStream != null)
				    outputStream.close();
			} catch (IOException e) {
				// ignored, the stream is being closed anyway
			}
        }
    }
}
