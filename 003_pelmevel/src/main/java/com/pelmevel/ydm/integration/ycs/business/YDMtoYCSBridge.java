/*
 * Routes a named carrier request to the carrier server's manifest or carton service from
 * YCSFactory, passing the input XML as a string, and turns the reply string into a document after
 * checking it for an Errors envelope. invoke dispatches on six API names, and any other name
 * leaves the reply null and raises YDM00241. A socket path keeps one connection in the four
 * instance fields. openConnection must run before sendRequest and receiveReply, and
 * closeConnection after them.
 */
package com.pelmevel.ydm.integration.ycs.business;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycs.YCSFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Iterator;

/**
 * This class is built for integration with YCS. Class contains the method(s) that calls YCS destination adaptor for
 * further processing of the YDM request.
 */

public class YDMtoYCSBridge {
	/**
	 * Connection state that openConnection sets and that sendRequest, receiveReply and
	 * closeConnection read; each stays null until openConnection succeeds.
	 */
	private Socket				sSocket;
	private OutputStream		oStream;
	private InputStream			iStream;
	private BufferedReader		iStreamReader;

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMtoYCSBridge.class.getName());

	/**
	 * Gets called by the Destination Layer and Routes the request to YCS every time an adaptor call is made to a YCS
	 * specific carrier.
	 * 
	 * @param oEnv
	 *            Environment context
	 * @param sAPIName
	 *            API Name
	 * @param inXMLDoc
	 *            Input Document
	 * 
	 * @return YFCDocument
	 */
	public YFCDocument invoke(YFSContext oEnv, String sAPIName, YFCDocument inXMLDoc) {
		YFCDocument oOutXMLDoc;
		String sOutString = null;
		try {
			// Names are compared exactly. The two manifest calls go to the manifest service and
			// the four carton calls go to the carton service.
			if (YFCObject.equals(sAPIName, "closeManifestAPI"))
				sOutString = YCSFactory.getInstance().getYCSManifest().closeManifest(oEnv, inXMLDoc.getString());
			else if (YFCObject.equals(sAPIName, "openManifestAPI"))
				sOutString = YCSFactory.getInstance().getYCSManifest().openManifest(oEnv,inXMLDoc.getString());
			else if (YFCObject.equals(sAPIName, "shipCartonAPI"))
				sOutString = YCSFactory.getInstance().getYCSCarton().shipCarton(oEnv,inXMLDoc.getString());
			else if (YFCObject.equals(sAPIName, "deleteCartonAPI"))
				sOutString = YCSFactory.getInstance().getYCSCarton().deleteCarton(oEnv,inXMLDoc.getString());
			else if (YFCObject.equals(sAPIName, "getTrackingNoAndPrintCartonAPI"))
				sOutString = YCSFactory.getInstance().getYCSCarton().getTrackingNoAndPrintCarton(oEnv,inXMLDoc.getString());
			else if (YFCObject.equals(sAPIName, "reprintCartonLabelAPI"))
				sOutString = YCSFactory.getInstance().getYCSCarton().reprintCartonLabel(oEnv,inXMLDoc.getString());
		} catch (YFCException ex) {
			// A YFCException is rethrown unchanged so its code and attributes survive. Any other
			// exception falls to the next catch, which keeps only the message.
			throw ex;
		} catch (Exception ex) {
			// ErrorCode and ErrorDescription both receive the raw exception message, which can be
			// null.
			YFCException e = new YFCException();
			e.setAttribute("ErrorCode", ex.getMessage());
			e.setAttribute("ErrorDescription", ex.getMessage());
			throw e;
		}

		// Reached when sAPIName matched none of the six names, or when the chosen service returned
		// null.
		if (sOutString == null) 
		{
			YFCException yex = new YFCException("YDM00241");
			throw yex;
		}

		if (cat.isDebugEnabled()) cat.debug("output from ycs is : " + sOutString);

		oOutXMLDoc = YFCDocument.getDocumentFor(sOutString);
		// Throws when the reply is an Errors element with TotalErrors above zero; otherwise the
		// reply passes through unchanged.
		parseOutDocForErrors(oEnv,sAPIName,inXMLDoc,oOutXMLDoc);
		
		// Returns a fresh parse of the same reply string, not the document that was checked for
		// errors.
		return YFCDocument.getDocumentFor(sOutString);
	}
	
	/**
	 * Only the system property ycs.installed is consulted, not env. Any value other than exactly
	 * "Y" gives false.
	 */
	public static boolean isCarrierServerInstalled(YFSContext env) throws YFCException {
        boolean bIsCarrierServerInstalled = false;
        if(YFCObject.equals(YFSSystem.getProperty("ycs.installed"), "Y"))
        	bIsCarrierServerInstalled = true;
		return bIsCarrierServerInstalled;
	}

	/**
	 * This method opens a network connection to the YCS Carrier Server.
	 * 
	 * @param oEnv
	 *            Environment context
	 * 
	 * @return void
	 */
	private void openConnection(YFSContext oEnv) throws YFCException
	{
		try 
		{
			String sIPAddress = YFSSystem.getProperty("ycs.servername");
			String sPortNumber = YFSSystem.getProperty("ycs.portnumber");

			// Both settings must be non-empty, and the exception carries the values found so the
			// missing one is visible.
			if(YFCObject.isVoid(sPortNumber) || YFCObject.isVoid(sIPAddress))
			{
				YFCException yex = new YFCException("YDM00240");
				yex.setAttribute("ycs.servername", sIPAddress);
				yex.setAttribute("ycs.portnumber", sPortNumber);
				throw yex;
			}
			
			// A non-numeric port such as "abc" makes parseInt throw, and the catch below wraps
			// that. A port of "0" instead fails the check that follows.
			int iPortNo = Integer.parseInt(sPortNumber);
			if (iPortNo <= 0)
			{
				YFCException ex = new YFCException();
				throw ex;
			}
			sSocket = new Socket(InetAddress.getByName(sIPAddress), iPortNo);
			oStream = sSocket.getOutputStream();
			iStream = sSocket.getInputStream();
			// The reader decodes the reply with the platform default charset.
			iStreamReader = new BufferedReader(new InputStreamReader(iStream));
		} 
		catch (Exception e) 
		{
			YFCException ex = new YFCException(e);
			throw ex;
		}
	}

	/**
	 * This method makes a request to the YCS Carrier Server for a transaction.
	 * 
	 * @param oEnv
	 *            Environment context
	 * @param sAPIName
	 *            API Name
	 * @param sInXMLDoc
	 *            Input Document
	 * 
	 * @return void
	 */
	private void sendRequest(YFSContext oEnv, String sAPIName, YFCDocument sInXMLDoc) throws YFCException
	{
		try
		{
            // The request frame is the API name, then the XML text, then the marker EOF, with no
            // separators between them.
            String sReqBuff = sAPIName + sInXMLDoc.getString() + "EOF";
            cat.debug("Request Buffer: " + sReqBuff);
			oStream.write(sReqBuff.getBytes());
			oStream.flush();

		}
		catch(Exception e)
		{
			YFCException ex = new YFCException(e);
			throw ex;
		}
		
	}
	
	private String receiveReply(YFSContext oEnv)  throws YFCException
	{
		StringBuffer sReplyBuff = new StringBuffer();
		char[] oReplyData = new char[512];
	
		int iCharsRead = 0;
		try 
		{
			// a partially filled buffer marks the end of the reply
			while ((iCharsRead = iStreamReader.read(oReplyData)) != -1)
			{
				sReplyBuff.append(new String(oReplyData, 0, iCharsRead));
				// A 1200-character reply that arrives at once is read as 512, 512 and then 176
				// characters, and the loop stops after the third read. A read that fills all 512
				// characters is always followed by another read.
				if (iCharsRead < oReplyData.length)
                    break;
			}
			cat.debug("Reply Buffer: " + sReplyBuff.toString());
		}
		catch(Exception e)
		{
			YFCException ex = new YFCException(e);
			throw ex;
		}
		return sReplyBuff.toString();
	}

	private void closeConnection() throws YFCException
	{
		try
		{
			// Closes run in order; if one throws, the later ones are skipped and the error is
			// wrapped.
			oStream.close();
			iStream.close();
			sSocket.close();
			iStreamReader.close();
		}
		catch(Exception e)
		{
			YFCException ex = new YFCException(e);
			throw ex;
		}
	}
	
	private void parseOutDocForErrors(YFSContext oEnv,String sAPIName,YFCDocument inXMLDoc,YFCDocument outXMLDoc)
	{
		// A null document, or a root other than Errors, counts as success.
		if(YFCObject.isNull(outXMLDoc)) return;
		YFCElement oOutDocElem = outXMLDoc.getDocumentElement();
		if(!YFCObject.equals(oOutDocElem.getTagName(), "Errors")) return;
		
		int iTotalErrors = oOutDocElem.getIntAttribute("TotalErrors") ;
		if (iTotalErrors > 0 ) 
		{
			YFCException oEx = new YFCException("YCS00001");
			// Each child overwrites the same three attributes, so with two error children the
			// exception carries only the second one's values.
			for (Iterator eErrorElements = (Iterator) oOutDocElem.getChildren();eErrorElements.hasNext();)
			{
				YFCElement eErrorElem =(YFCElement)eErrorElements.next();
				oEx.setAttribute("ErrorCode", eErrorElem.getAttribute("ErrorCode"));
				oEx.setAttribute("ErrorDescription", eErrorElem.getAttribute("ErrorDescription"));
				oEx.setAttribute("ErrorMessage", eErrorElem.getAttribute("ErrorDescription"));
			}	
			throw oEx;
		}
	}

}
