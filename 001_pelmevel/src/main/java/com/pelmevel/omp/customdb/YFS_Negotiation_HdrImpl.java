/*
 * Loads and links the responses exchanged between an initiator and a negotiator organization, and
 * renders the header as XML. Document parameters for the header's document type are read once into
 * oDocument and supply the driver date, transaction ids and process type. Response headers, lines
 * and line details are fetched by negotiation key, ordered by creation time, into lazily filled
 * lists; loadAllResponses re-reads them and wires each record to its parent response, response
 * line or negotiation line. getXML combines these: it adds status text, respond flags from the
 * workflow pickup statuses, and the negotiated or last per-side header responses, then trims
 * ShipDate or DeliveryDate from the rule output by driver date. A static block fixes which
 * attributes may be modified and how.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSTransactionDataCache;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_ResponseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Response_Line_DtlDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Negotiation_Hdr;
import com.pelmevel.shared.dbi.YFS_Negotiation_Line;
import com.pelmevel.shared.dbi.YFS_Response;
import com.pelmevel.shared.dbi.YFS_Response_Hdr;
import com.pelmevel.shared.dbi.YFS_Response_Line;
import com.pelmevel.shared.dbi.YFS_Response_Line_Dtl;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPAPILiterals;
import com.pelmevel.ycp.common.YCPConsts;
import com.pelmevel.ycp.common.YCPTransactionEvents;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adds lazy caches of document parameters and responses to the generated header; getXML and
 * several lookups cast getDBContext() to YFSContext, so the object must be bound to such a context
 * before they are called.
 */
public class YFS_Negotiation_HdrImpl extends YFS_Negotiation_Hdr implements YCPAPILiterals, YCPTransactionEvents, YCPConsts, YCPAttrModHelper, YFSErrors, YFSAPILiterals, YFSConsts {
    /**
     * Logger named after the base header class; used only to trace the current highest response
     * number in getNextResponseNo.
     */
    private static YFCLogCategory  cat                      = YFCLogCategory.instance( YFS_Negotiation_Hdr.class );
    /**
     * Response headers of this negotiation in creation order; null until first read, and replaced,
     * not merged, each time readResponseHdrList runs.
     */
    private List colResponseHdr = null;
    /**
     * Response lines of this negotiation, filled and replaced the same way;
     * postResponseLineDtlList walks it, so it must be read before details are linked.
     */
    private List colResponseLine = null;
    /**
     * Response line details, filled and replaced the same way as the two lists above.
     */
    private List colResponseLineDtl = null;
	/**
	 * Document parameters for this header's document type; every getter below that needs the
	 * driver date, tran ids or process type shares it, and it is reloaded only on an explicit
	 * refresh.
	 */
	public YFS_Document_Params oDocument;
	/**
	 * Per-instance cache that getXML uses to look up status descriptions.
	 */
	public YFSTransactionDataCache oCache = new YFSTransactionDataCache();

	/**
	 * Queries only when a refresh is asked for or nothing is held yet, so repeated calls with
	 * bRefresh false hit the database at most once per instance. A missing row raises YFS10367
	 * with the document type and leaves oDocument null, so the next call queries again.
	 */
	public void readDocument( YFSContext oEnv, boolean bRefresh ) throws YFCException {
		if ( bRefresh || oDocument == null ) {
    		PLTQueryBuilder qry = new PLTQueryBuilder();
    		qry.appendString( "DOCUMENT_TYPE", "=", this.getDocument_Type() );
    		oDocument = (YFS_Document_Params)YFS_Document_ParamsDBHome.getInstance().selectWithWhere( oEnv, qry );
    	    if ( oDocument == null ) 	throw new YFCException( "YFS10367", getDocument_Type() );
		}
	}
	/**
	 * Reads through this object's own database context without refresh; the driver-date trimming
	 * in getXML relies on it.
	 */
	@Override
	public String getDriverDate() throws YFCException {
		readDocument( (YFSContext)this.getDBContext(), false );
		return oDocument.getDriverDate();
	}
  
  
  	/**
  	 * Same as readDocument but hands back the held parameters; pass bRefresh true to force a
  	 * reload from the database.
  	 */
  	public YFS_Document_Params getDocument( YFSContext oEnv, boolean bRefresh ) throws YFCException {
		readDocument( oEnv, bRefresh );
		return oDocument;
    }  
  	
  	/**
  	 * Resolves a transaction id for an entity type and transaction kind from the document
  	 * parameters; the respond-flag logic uses it with the initiator and negotiator response kinds.
  	 */
  	@Override
  	public String getNegotiationTranId( YFSContext oEnv, String sEntityType, String sWhichTran ) {
		readDocument( oEnv, false );
		return oDocument.getNegotiationTranId( sEntityType, sWhichTran );
  	}
    /**
     * Process type for the given entity, read from the cached document parameters; getXML uses it
     * to look up the status description.
     */
    @Override
    public String getNegotiationProcessType( YFSContext oEnv, String sEntityType ) {
		readDocument( oEnv, false );
		return oDocument.getNegotiationProcessType( sEntityType );
    }  
 
  /**
   * True only when the header terms and every negotiation line's terms are negotiated. The loop
   * condition stops at the first line that is not; with no lines at all the header alone decides.
   */
  public boolean isNegotiationComplete()
  {
	  boolean isNegotiationComplete = true;
	  if ( !areHeaderTermsNegotiated() )
		  isNegotiationComplete = false;
		YFS_Negotiation_Line oNegotiationLine =  null;
		for ( Iterator i = getNegotiation_LineList().iterator(); isNegotiationComplete && i.hasNext();)
		  {
			  oNegotiationLine = (YFS_Negotiation_Line)i.next();
			  if ( !oNegotiationLine.areLineTermsNegotiated() )
				  isNegotiationComplete = false;
		  }
	  return isNegotiationComplete;
  }
  
  @Override
  public boolean areHeaderTermsNegotiated()
  {
	  // Only the exact value Y counts; null, N or any other value means the header terms are still
	  // open.
	  if ( equals(getHeader_Terms_Negotiated(), "Y" ) )
		  return true;
	  return false;
  }
  
  /**
   * Scans from newest to oldest, relying on the CREATETS order from readResponseHdrList, and
   * returns the first header whose response belongs to sOrgCode. A null sOrgCode matches any
   * organization and so yields the newest header overall; null is returned when nothing matches or
   * the list is empty.
   */
  @Override
  public YFS_Response_Hdr getLastResponseHdr( String sOrgCode ) throws YFCException
  {
	  List colResponseHdr = getResponseHdrList();
	  YFS_Response_Hdr oResponseHdr = null;
	  for (int i = colResponseHdr.size() - 1; i >= 0; i--)
	  {
		  oResponseHdr = (YFS_Response_Hdr)colResponseHdr.get(i);
		  if ( oResponseHdr != null && (equals( oResponseHdr.getResponse().getOrganization_Code(), sOrgCode ) || sOrgCode == null))
			  return oResponseHdr;
	  }
	  return (YFS_Response_Hdr)null;
  }
  /**
   * Newest header from the organization stored as the last responder; when no last response org is
   * stored, the null code makes it the newest header from anyone.
   */
  public YFS_Response_Hdr getLastResponseHdr() throws YFCException
  {
	  String sOrgCode = getLast_Response_Org_Code();
	  	YFS_Response_Hdr oTempResponseHdr = getLastResponseHdr( sOrgCode );
	  
	  return oTempResponseHdr;
  }
  
  /**
   * Builds the header response holding the agreed terms. With no responses yet it returns a blank
   * new header. Otherwise the newest header overall must carry action 1500, else a YFCException
   * flagged LAST_HEADER_RESPONSE_ACTION_INCORRECT is thrown; the result is a clone of the last
   * responder's newest header, with action and For_Response_No taken from the overall newest
   * header.
   */
  public YFS_Response_Hdr getNegotiatedResponseHdr() throws YFCException
  {
	  YFS_Response_Hdr oLastResponseHdr = getLastResponseHdr( null );

	  YFS_Response_Hdr oResponseHdr =  YFS_Response_Hdr.newInstance( null );
		if ( oLastResponseHdr != null )
		 {
		    String sResponseAction = oLastResponseHdr.getResponse_Action();
		    // Checks the overall newest header, not the last responder's, so the latest header
		    // from either side decides.
		    if ( !equals(sResponseAction, "1500") )  
		   	{
		   		YFCException ex = new YFCException();
		   		ex.setAttribute( "LAST_HEADER_RESPONSE_ACTION_INCORRECT", " " );
		   		throw ex;
		   	}
			YFS_Response_Hdr oAcceptedResponseHdr = getLastResponseHdr();
			// The two fields below are set on the clone rather than on the header held in the
			// cached list.
			oResponseHdr = (YFS_Response_Hdr)oAcceptedResponseHdr.clone( );
			oResponseHdr.setResponse_Action( oLastResponseHdr.getResponse_Action() );
			oResponseHdr.setFor_Response_No( oLastResponseHdr.getFor_Response_No( ) );
		 }  
		return oResponseHdr;
   }
  
  
  /**
   * Reads on first use; later calls return the same list until loadAllResponses re-reads it. This
   * path does not link headers to their responses; in this class only loadAllResponses does that.
   */
  public List getResponseHdrList () throws YFCException
  {
  	if ( colResponseHdr == null ) readResponseHdrList();
  	return colResponseHdr;
  }

  /**
   * Same lazy pattern for response lines, without grouping them under responses or negotiation
   * lines.
   */
  public List getResponseLineList () throws YFCException
  {
  	if ( colResponseLine == null ) readResponseLineList();
  	return colResponseLine;
  }
  /**
   * Same lazy pattern for response line details, without linking them to their lines.
   */
  public List getResponseLineDtlList () throws YFCException
  {
  	if ( colResponseLineDtl == null ) readResponseLineDtlList();
  	return colResponseLineDtl;
  }
  
  /**
   * Each extra piece is added only if the template asks for it or, for the plain attributes, if
   * there is no template. With a null template the respond flags and StatusDescription are added
   * but no response child elements, because each child needs its own template element.
   */
  @Override
  public YFCElement getXML( YFCDocument doc, YFCElement template, String elementName )
  	{
		YFCElement negotiationElement = super.getXML( doc, template, elementName );
		//set the enterprise code (same as enterprise key)
		negotiationElement.setAttribute( "EnterpriseCode", negotiationElement.getAttribute( "EnterpriseKey"));
		// Flags are set before any response children are appended, so they are present whichever
		// branch follows.
		setCanInitiatorAndCanNegotiatorResondFlags( template, negotiationElement );
		if ( template == null || template.hasAttribute( "StatusDescription" ))
		{
			// Looked up by the negotiation process type of the header entity plus the current
			// status; when no status row is found the raw status code is written instead.
			YFS_Status oStatus = oCache.getStatus( (YFSContext)getDBContext(), getNegotiationProcessType( (YFSContext)getDBContext(), getHeader_Entity() ), getStatus() );
			if ( oStatus != null )
				negotiationElement.setAttribute( "StatusDescription", oStatus.getDescription() );     	
			else
				negotiationElement.setAttribute( "StatusDescription", getStatus() );
		}
		// Once header terms are agreed only the negotiated header response is shown; before that
		// the newest header of each side is shown instead.
		if ( areHeaderTermsNegotiated() )
		{
			YFCElement templateNegotiatedHeaderResponse = template == null ? null : template.getChildElement( "NegotiatedHeaderResponse" );
			// Called even when the template has no NegotiatedHeaderResponse element, so a newest
			// header whose action is not 1500 throws here regardless of the template.
			YFS_Response_Hdr oNegotiatedHdrResponse = getNegotiatedResponseHdr();
			if ( templateNegotiatedHeaderResponse != null && oNegotiatedHdrResponse != null )
			{
				YFCElement child = oNegotiatedHdrResponse.getXML( doc, templateNegotiatedHeaderResponse, "NegotiatedHeaderResponse" );
				// ResponseNo, Notes, EnteredBy and ReasonCode live on the response record, not on
				// the header, so they are copied from the negotiated header's response.
				YFS_Response oNegotiatedResponse = (getNegotiatedResponseHdr()).getResponse();
				if ( oNegotiatedResponse != null )
				{
					child.setAttribute("ResponseNo", oNegotiatedResponse.getResponse_No() );
					child.setAttribute("Notes", oNegotiatedResponse.getNotes());
					child.setAttribute("EnteredBy", oNegotiatedResponse.getEntered_By() );        
					child.setAttribute("ReasonCode", oNegotiatedResponse.getReason_Code() );
				}
				negotiationElement.appendChild(child);
			}
		} else {
			YFCElement templateInitiatorHeaderResponse = template == null ? null : template.getChildElement( "LastInitiatorHeaderResponse" );
			// Newest header from the initiator org, taken from the cached header list.
			YFS_Response_Hdr oInitiatorHeaderResponse = getLastResponseHdr( getInitiator_Org_Code() );
			if ( templateInitiatorHeaderResponse != null && oInitiatorHeaderResponse != null )
			{
				YFCElement child = oInitiatorHeaderResponse.getXML( doc, templateInitiatorHeaderResponse, "LastInitiatorHeaderResponse" );
				//copy the attributes kept on the response itself
				YFS_Response oInitiatorResponse = getLastInitiatorResponse();
				// The response record is queried by the stored last initiator response number;
				// when that number is empty no query runs and the child is appended without these
				// four attributes.
				if ( oInitiatorResponse != null )
				{
					child.setAttribute("ResponseNo", oInitiatorResponse.getResponse_No() );
					child.setAttribute("Notes", oInitiatorResponse.getNotes());
					child.setAttribute("EnteredBy", oInitiatorResponse.getEntered_By() );        
					child.setAttribute("ReasonCode", oInitiatorResponse.getReason_Code() );
				}
				negotiationElement.appendChild(child);
			}                   
			YFCElement templateNegotiatorHeaderResponse = template == null ? null : template.getChildElement( "LastNegotiatorHeaderResponse" );
			// Mirrors the initiator block, keyed on the negotiator org and its last response
			// number.
			YFS_Response_Hdr oNegotiatorHeaderResponse = getLastResponseHdr( getNegotiator_Org_Code() );
			if ( templateNegotiatorHeaderResponse != null && oNegotiatorHeaderResponse != null )
			{
				YFCElement child = oNegotiatorHeaderResponse.getXML( doc, templateNegotiatorHeaderResponse, "LastNegotiatorHeaderResponse" );
				//copy the attributes kept on the response itself
				YFS_Response oNegotiatorResponse = getLastNegotiatorResponse();
				if ( oNegotiatorResponse != null )
				{
					child.setAttribute("ResponseNo", oNegotiatorResponse.getResponse_No() );
					child.setAttribute("Notes", oNegotiatorResponse.getNotes());
					child.setAttribute("EnteredBy", oNegotiatorResponse.getEntered_By());        
					child.setAttribute("ReasonCode", oNegotiatorResponse.getReason_Code() );
				}
				negotiationElement.appendChild(child);
			}                   
		}
		
		/*
		 * Either ShipDate or DeliveryDate is removed from the negotiable attributes
		 * of the negotiation rule, depending on the driver date.
		 */
		massageOutputForDriverDate( negotiationElement );
		return negotiationElement;
  	}
  
  /**
   * Works on the NegotiationRule child only; if it is absent nothing changes. Header and line
   * attribute lists are handled independently, so either may be missing. getDriverDate may read
   * the document parameters from the database the first time it runs on this instance.
   */
  private void massageOutputForDriverDate( YFCElement eNegotiationElement )
  {
		YFCElement eNogotiationRule = eNegotiationElement.getChildElement("NegotiationRule");
		if ( eNogotiationRule != null )
		{
			//NegotiableHdrAttrs
			YFCElement eNegotiationRuleHdrAttr= eNogotiationRule.getChildElement("NegotiableHdrAttrs");
			if ( eNegotiationRuleHdrAttr != null )
			{
				// Driver date 01 keeps ShipDate; any other value, including null, keeps
				// DeliveryDate.
				if ( YFCUtils.equals( getDriverDate(), "01" ))
				{
					//remove DeliveryDate
					removeChild( eNegotiationRuleHdrAttr, "DeliveryDate", "NegotiableHdrAttr", "Name" );
				} else {
					//remove ShipDate
					removeChild( eNegotiationRuleHdrAttr, "ShipDate", "NegotiableHdrAttr", "Name" );
				}
			}
			
			//NegotiableLineAttrs
			YFCElement eNegotiationRuleLineAttr= eNogotiationRule.getChildElement("NegotiableLineAttrs");
			if ( eNegotiationRuleLineAttr != null )
			{
				if ( YFCUtils.equals( getDriverDate(), "01" ))
				{
					//remove DeliveryDate
					removeChild( eNegotiationRuleLineAttr, "DeliveryDate", "NegotiableLineAttr", "Name" );
				} else {
					//remove ShipDate
					removeChild( eNegotiationRuleLineAttr, "ShipDate", "NegotiableLineAttr", "Name" );
				}
    		}
		}
  }
  /**
   * Matches elements by tag name and attribute value. Example: with root NegotiableHdrAttrs,
   * lookup ShipDate, child NegotiableHdrAttr and attribute Name, an entry with Name ShipDate is
   * removed while one with Name PaymentTerms stays.
   */
  private void removeChild( YFCElement eRootElement, String sLookupAttrValue, String sChildElementName, String sAttrName )
  {
	  	YFCNodeList ndl = eRootElement.getElementsByTagName( sChildElementName );
		for ( int i = 0; i < ndl.getLength(); i++	)
		{
			YFCElement eChildElement = (YFCElement)ndl.item(i);
			if ( YFCUtils.equals( eChildElement.getAttribute( sAttrName ), sLookupAttrValue ))
			{
				eRootElement.removeChild( eChildElement );
			}
		}  	
  }
  
  /**
   * Answers, per side, whether a response transaction could pick up the negotiation in its current
   * status. Each flag is computed only when there is no template or the template names it, and is
   * written as Y or N. Both lookups pass this header's pipeline key and an empty pipeline list.
   */
  private void setCanInitiatorAndCanNegotiatorResondFlags( YFCElement template, YFCElement eNegotiationElement )
  {
	  	boolean bCanInitiatorRespond = false;
	  	boolean bCanNegotiatorRespond = false;
	  	List colPipeline = new ArrayList();
	  	List colPipelineKey = new ArrayList();
	  	// Single-element key list, so only this header's pipeline is consulted.
	  	colPipelineKey.add( getPipeline_Key() );
	  	List colPipelineStatusStruct = new ArrayList();
	    YFSWorkFlowManager oWFM = null;
	    String sTran = null;
	    oWFM = new YFSWorkFlowManager();
  	
	    if ( template == null || template.hasAttribute("CanInitiatorRespond") )
	  	{
		    // Transaction id for initiator responses, resolved through the document parameters.
		    sTran = getNegotiationTranId( (YFSContext)getDBContext(), getHeader_Entity(), "CREATE_ORD_INI_RESPONSE" );
//          	find the statuses the response transaction can pick up from
  			colPipelineStatusStruct = oWFM.getPickupStatus( (YFSContext)getDBContext( ), colPipelineKey, colPipeline, sTran );
  			// Example: if the pickup structs carry drop statuses S1 and S2 and the header is in
  			// S2, the flag becomes Y; in any other status it stays N.
  			for ( Iterator j = colPipelineStatusStruct.iterator(); j.hasNext(); ) 
  			{
  				YFSPipelineStatusStruct oPipelineStatusStruct = (YFSPipelineStatusStruct)j.next();
  				//a response is possible if the current status is one of these drop statuses
  				if ( YFCUtils.equals( oPipelineStatusStruct.sDropStatus, getStatus() ) )
  				{
  					bCanInitiatorRespond = true;
  					break;
  				}
  			}
  			colPipelineStatusStruct.clear();
  			if ( bCanInitiatorRespond )
  				eNegotiationElement.setAttribute( "CanInitiatorRespond", "Y" );
  			else
  				eNegotiationElement.setAttribute( "CanInitiatorRespond", "N" );
	  	}
  	if ( template == null || template.hasAttribute("CanNegotiatorRespond") )
	  	{
		    // Same check with the negotiator response transaction; the list from the first block
		    // is replaced by this call's result.
		    sTran = getNegotiationTranId( (YFSContext)getDBContext(), getHeader_Entity(), "CREATE_ORD_NEG_RESPONSE" );
//          	find the statuses the response transaction can pick up from
  			colPipelineStatusStruct = oWFM.getPickupStatus( (YFSContext)getDBContext( ), colPipelineKey, colPipeline, sTran );
  			for ( Iterator j = colPipelineStatusStruct.iterator(); j.hasNext(); ) 
  			{
  				YFSPipelineStatusStruct oPipelineStatusStruct = (YFSPipelineStatusStruct)j.next();
  				//a response is possible if the current status is one of these drop statuses
  				if ( YFCUtils.equals( oPipelineStatusStruct.sDropStatus, getStatus() ) )
  				{
  					bCanNegotiatorRespond = true;
  					break;
  				}
  			}
  			if ( bCanNegotiatorRespond )
  				eNegotiationElement.setAttribute( "CanNegotiatorRespond", "Y" );
  			else
  				eNegotiationElement.setAttribute( "CanNegotiatorRespond", "N" );
	  	}
  }
  
    /**
     * Wraps the given pipeline and status pairs as workflow message lines, one line per struct, in
     * input order. Every line is given the same key map instance, holding only
     * NegotiationHeaderKey. An empty input list gives message data with no lines.
     */
    @Override
    public YFSWorkFlowMessageData makeWFMessageData( List colPipelineStatusStruct)
	{
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		// Create the work flow message lines now from the Pipeline Key/Status List
		List colWorkFlowMessageLines = new ArrayList();
		HashMap mapKeys = new HashMap();
				
		mapKeys.put( "NegotiationHeaderKey", getNegotiation_Hdr_Key());
		YFSPipelineStatusStruct oPipeLineStruct = null;
		for ( Iterator i = colPipelineStatusStruct.iterator(); i.hasNext(); )
		{
			oPipeLineStruct = (YFSPipelineStatusStruct)i.next();
			YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
			oWFMessageLine.setDropStatus( oPipeLineStruct.sDropStatus );
			oWFMessageLine.setPipelineKey( oPipeLineStruct.sPipelineKey );
			oWFMessageLine.setKeyMap( mapKeys );
			colWorkFlowMessageLines.add( oWFMessageLine );
	
		}
		
		oWFMessageData.setMessageLineList( colWorkFlowMessageLines );
		return oWFMessageData;
	}
  
  /**
   * Always re-reads all three levels, replacing any lazily cached lists, and links each after
   * reading. Order matters: details are grouped under response lines, so colResponseLine must be
   * loaded before postResponseLineDtlList runs.
   */
  @Override
  public void loadAllResponses() throws YFCException
  {
  	//load all response headers, lines and line details of this negotiation
  	readResponseHdrList();
  	postResponseHdrList();

  	readResponseLineList();
  	postResponseLineList();

  	readResponseLineDtlList();
  	postResponseLineDtlList();
  }
  
    /**
     * Filters on the stored number, this negotiation's key and the initiator org; returns null
     * when no number is stored or no row matches, and the first row if several do.
     */
    private YFS_Response getLastInitiatorResponse() throws YFCException
  {
    YFS_Response oResponse = null;
    if ( !YFCUtils.isVoid( getLast_Initiator_Response_No() ) )
    {
      PLTQueryBuilder qry = new PLTQueryBuilder();
      qry.appendString( "RESPONSE_NO","=", getLast_Initiator_Response_No() );
      qry.appendAND().appendString( "NEGOTIATION_HDR_KEY","=", getNegotiation_Hdr_Key() );
      qry.appendAND().appendString( "ORGANIZATION_CODE","=", getInitiator_Org_Code() );

      List colResponse = new ArrayList();
      colResponse = (List)YFS_ResponseDBHome.getInstance().listWithWhere( getDBContext(), qry, Integer.MAX_VALUE );
      if ( colResponse.size() > 0 ) oResponse = (YFS_Response)colResponse.get(0);

    }
    return oResponse;
  }

   /**
    * Negotiator counterpart of getLastInitiatorResponse, filtered on the negotiator org and the
    * last negotiator response number.
    */
   private YFS_Response getLastNegotiatorResponse() throws YFCException
  {
    YFS_Response oResponse = null;
    if ( !YFCUtils.isVoid( getLast_Negotiator_Response_No() ) )
    {
      PLTQueryBuilder qry = new PLTQueryBuilder();
      qry.appendString( "RESPONSE_NO","=", getLast_Negotiator_Response_No() );
      qry.appendAND().appendString( "NEGOTIATION_HDR_KEY","=", getNegotiation_Hdr_Key() );
      qry.appendAND().appendString( "ORGANIZATION_CODE","=", getNegotiator_Org_Code() );

      List colResponse = new ArrayList();
      colResponse = (List)YFS_ResponseDBHome.getInstance().listWithWhere( getDBContext(), qry, Integer.MAX_VALUE );
      if ( colResponse.size() > 0 ) oResponse = (YFS_Response)colResponse.get(0);

    }
    return oResponse;
  }

  
  /**
   * Fetches every response header of this negotiation, oldest first; getLastResponseHdr depends on
   * this order to find the newest by scanning backwards. A null result becomes an empty list so
   * later loops need no null check.
   */
  private void readResponseHdrList()     throws YFCException
  {
    PLTQueryBuilder qry = new PLTQueryBuilder();
    qry.appendString( "NEGOTIATION_HDR_KEY","=", getNegotiation_Hdr_Key() );
    qry.appendOrderBy( " ORDER BY CREATETS " );

    colResponseHdr = (List)YFS_Response_HdrDBHome.getInstance().listWithWhere( getDBContext(), qry, Integer.MAX_VALUE );
	if ( colResponseHdr == null )
		colResponseHdr = new ArrayList();
  }
  /**
   * Gives each response from getResponseList the headers whose Response_Key matches, and points
   * each such header back at its response. colResponseHdr must be read first. Headers matching no
   * response stay unlinked, a response with no headers gets an empty list, and the cost is
   * responses times headers.
   */
  private void postResponseHdrList()   throws YFCException
  {
		List colForThisResponse = null;
		List colResponse = getResponseList(); 
		YFS_Response oResponse = null; 
		YFS_Response_Hdr oResponseHdr = null;
		for ( Iterator i = colResponse.iterator(); i.hasNext(); )
		{
			oResponse = (YFS_Response)i.next();
			colForThisResponse = new ArrayList();
			for ( Iterator j = colResponseHdr.iterator(); j.hasNext(); )
			{
				oResponseHdr = (YFS_Response_Hdr)j.next();
				if ( equals( oResponseHdr.getResponse_Key(), oResponse.getResponse_Key()))
				{
					oResponseHdr.setResponse(oResponse);
					colForThisResponse.add(oResponseHdr);
				}
			}
			oResponse.setResponse_HdrList(colForThisResponse);
		}              
  }
  
  private void readResponseLineList()   throws YFCException
  {
    PLTQueryBuilder qry = new PLTQueryBuilder();
    qry.appendString( "NEGOTIATION_HDR_KEY","=", getNegotiation_Hdr_Key() );
    qry.appendOrderBy( " ORDER BY CREATETS " );

    colResponseLine = (List)YFS_Response_LineDBHome.getInstance().listWithWhere( getDBContext(), qry, Integer.MAX_VALUE );
	if ( colResponseLine == null )
		colResponseLine = new ArrayList();
  }
  /**
   * Links response lines twice: under their response by Response_Key, with a back reference, and
   * under their negotiation line by Negotiation_Line_Key. A line appears in both groupings;
   * negotiation lines without responses get an empty list.
   */
  private void postResponseLineList()   throws YFCException
  {
		List colForThisResponse = null;
		List colResponse = getResponseList(); 
		YFS_Response oResponse = null; 
		YFS_Response_Line oResponseLine = null;
		for ( Iterator i = colResponse.iterator(); i.hasNext(); )
		{
			oResponse = (YFS_Response)i.next();
			colForThisResponse = new ArrayList();
			for ( Iterator j = colResponseLine.iterator(); j.hasNext(); )
			{
				oResponseLine = (YFS_Response_Line)j.next();
				if ( equals( oResponseLine.getResponse_Key(), oResponse.getResponse_Key()))
				{
					oResponseLine.setResponse(oResponse);
					colForThisResponse.add(oResponseLine);
				}
			}
			oResponse.setResponse_LineList(colForThisResponse);
		}
		
//		set the list in each Negotiation Line also.
		List colForThisNegLine = null;
		YFS_Negotiation_Line oNegotiationLine = null;
		// Negotiation lines get only the grouped list, with no back reference set on the response
		// lines.
		List colNegotiationLine = getNegotiation_LineList();
		
		for ( Iterator negotiationLineIterator = colNegotiationLine.iterator(); negotiationLineIterator.hasNext(); )
		{
			oNegotiationLine = (YFS_Negotiation_Line)negotiationLineIterator.next();
			colForThisNegLine = new ArrayList();
			for ( Iterator j = colResponseLine.iterator(); j.hasNext(); )
			{
				oResponseLine = (YFS_Response_Line)j.next();
				if ( equals( oResponseLine.getNegotiation_Line_Key(), oNegotiationLine.getNegotiation_Line_Key()))
				{
					colForThisNegLine.add( oResponseLine );
				}
			}
			oNegotiationLine.setResponseLineList( colForThisNegLine );
		}
  }
  
  /**
   * Reads line details the same way, oldest first, with an empty list for a null result.
   */
  private void readResponseLineDtlList()   throws YFCException
  {
    PLTQueryBuilder qry = new PLTQueryBuilder();
    qry.appendString( "NEGOTIATION_HDR_KEY","=", getNegotiation_Hdr_Key() );
    qry.appendOrderBy( " ORDER BY CREATETS " );
    colResponseLineDtl = (List)YFS_Response_Line_DtlDBHome.getInstance().listWithWhere( getDBContext(), qry, Integer.MAX_VALUE );
	if ( colResponseLineDtl == null )
		colResponseLineDtl = new ArrayList();
  }
  /**
   * Groups details under response lines by Response_Line_Key and sets each detail's parent line.
   * Walks colResponseLine directly, so readResponseLineList must run first; details whose line key
   * matches nothing stay unlinked.
   */
  private void postResponseLineDtlList()   throws YFCException
  {
		List colForThisResponseLine = null;
		YFS_Response_Line oResponseLine = null; 
		YFS_Response_Line_Dtl oResponseLineDtl = null;
		for ( Iterator i = colResponseLine.iterator(); i.hasNext(); )
		{
			oResponseLine = (YFS_Response_Line)i.next();
			colForThisResponseLine = new ArrayList();
			for ( Iterator j = colResponseLineDtl.iterator(); j.hasNext(); )
			{
				oResponseLineDtl = (YFS_Response_Line_Dtl)j.next();
				if ( equals( oResponseLine.getResponse_Line_Key(), oResponseLineDtl.getResponse_Line_Key() ) )
				{
					oResponseLineDtl.setResponse_Line(oResponseLine);
					colForThisResponseLine.add(oResponseLineDtl);
				}
			}
			oResponseLine.setResponse_Line_DtlList(colForThisResponseLine);
		}
  }
  
  /**
   * Returns one more than the highest numeric response number, as a string; with no responses it
   * returns 1. Example: numbers 1, 2 and 10 sort numerically to 1, 2, 10, giving 11, where a text
   * sort would end on 2 and give 3.
   */
  @Override
  public String getNextResponseNo() throws YFCException
  {
    int nextResponseNo = 1;
    YFS_Response oResponse = null;
    List colResponseList = getResponseList();
    
    if ( colResponseList.size() > 0) {
	    // Sorts the list returned by getResponseList in place, so afterwards that list is ordered
	    // by response number.
	    Collections.sort( colResponseList, new CompareResponseNo() );
    	oResponse    = (YFS_Response)colResponseList.get(colResponseList.size() - 1);    	
	cat.debug( "Current Response No" + oResponse.getResponse_No() );
    	nextResponseNo = ( YFCUtils.intfromString( oResponse.getResponse_No() ) + 1 );
    }
    
    return Integer.toString(nextResponseNo);
  }
  
  /**
   * Orders responses by the integer value of Response_No so multi-digit numbers sort correctly.
   */
  static class CompareResponseNo implements Comparator {
  	/**
  	 * Compares two responses by the numeric value of their response numbers.
  	 * @return 0 if both numbers are equal, -1 if the first is less than the second,
  	 * else 1
  	 */
  	@Override
  	public int compare(Object o1, Object o2) {
	String firstResponseNo = ((YFS_Response) o1).getResponse_No();
	String secondResponseNo = ((YFS_Response) o2).getResponse_No();
	int firstNo = YFCUtils.intfromString(firstResponseNo);
	int secondNo = YFCUtils.intfromString(secondResponseNo);

	if (firstNo == secondNo) {
		return 0;
	} else if (firstNo < secondNo)
		return -1;
	else
		return +1;

  	}
  	/**
  	 * Any two instances count as equal, since the comparator holds no state.
  	 */
  	@Override
  	public boolean equals(Object o) {
		return (o instanceof CompareResponseNo);

	}

  }	

  	/**
  	 * Returns the opposite party: the negotiator when given the initiator's code, and the
  	 * initiator for any code that does not match the initiator's.
  	 */
  	@Override
  	public String getOtherOrganization( String sOrganizationCode ) throws YFCException
  	{
  		if ( YFCUtils.equals( getInitiator_Org_Code(), sOrganizationCode ) )
  			return getNegotiator_Org_Code();
  		return getInitiator_Org_Code();	
  	}
  
	/**
	 * Flattens header fields into a name/value data buffer; the enterprise key fills both
	 * EnterpriseCode and EnterpriseKey, as in getXML.
	 */
	@Override
	public YFCDataBuf getNegotiationConditionDataBuf( YFSContext oEnv) throws YFCException {
		String sFunctionName = "getNegotiationConditionDataBuf";
		YFCDataBuf bufNegotiationHdr = new YFCDataBuf();

		//append all necessary attributes
		bufNegotiationHdr.append( "EnterpriseCode", getEnterprise_Key() );
		bufNegotiationHdr.append( "EnterpriseKey", getEnterprise_Key() );
		bufNegotiationHdr.append( "InitiatorOrganizationCode", getInitiator_Org_Code() );
		bufNegotiationHdr.append( "NegotiatorOrganizationCode", getNegotiator_Org_Code() );
		bufNegotiationHdr.append( "NegotiationPipelineKey", getPipeline_Key() );
		bufNegotiationHdr.append( "NegotiationNo", getNegotiation_No() );
		bufNegotiationHdr.append( "NegotiationRuleKey", getNegotiation_Rule_Key() );
		bufNegotiationHdr.append( "HeaderEntity", getHeader_Entity() );
		bufNegotiationHdr.append( "HeaderEntityKey", getHeader_Entity_Key() );

		bufNegotiationHdr.append( "DeliveryDate", getDelivery_Date() );
		bufNegotiationHdr.append( "ShipDate", getShip_Date() );
		bufNegotiationHdr.append( "PaymentTerms", getPayment_Terms() );
		bufNegotiationHdr.append( "FreightTerms", getFreight_Terms() );
		
		bufNegotiationHdr.append( "NegotiationExpirationDate", getNegotiation_Expiration_Date() );
		bufNegotiationHdr.append( "NegotiationStatus", getStatus() );
		bufNegotiationHdr.append( "DocumentType", getDocument_Type() );
		
		return bufNegotiationHdr;
	}
  
    ///////////////// For Custom Modifications
	private static Map systemModificationFieldsMap = new HashMap();
	/**
	 * XML attributes open to custom modification: all attribute names minus the protected ones and
	 * minus those with a system modification type.
	 */
	private static Collection colCustomModificationAttrs;
	/**
	 * Audit, key, party and negotiation-state attributes that neither structure customisation nor
	 * custom modification may change.
	 */
	private static Collection colProtectedAttrs ;
	/**
	 * Attributes changed through system modification types, taken from the keys of
	 * systemModificationFieldsMap.
	 */
	private static Collection colSystemModificationAttrs;
	/**
	 * All attribute names minus the protected ones; unlike the custom set it still holds
	 * NegotiationExpirationDate and Status.
	 */
	private static Collection colModifiableAttrs;
	/**
	 * Per process type cache of attribute modification maps; the null initializer runs first and
	 * the static block below then replaces it, since static initializers run in textual order.
	 */
	private static Map oAttrModTypeMap	 = null;
	
	static {
		// Maps the two attributes with dedicated system modifications to their modification type
		// codes.
		systemModificationFieldsMap.put("NegotiationExpirationDate", "CHANGE_EXPIRATION_DATE");
		systemModificationFieldsMap.put("Status", "CHANGE_STATUS");
		
		// Both lists are new copies, so the removals below do not alter the collection returned by
		// getXMLAttributeNames.
		colCustomModificationAttrs	= new ArrayList( getXMLAttributeNames() ); 
		colProtectedAttrs			= new ArrayList();
		colSystemModificationAttrs	= new ArrayList( systemModificationFieldsMap.keySet() );
		colModifiableAttrs			= new ArrayList( getXMLAttributeNames() );
		oAttrModTypeMap = new HashMap();		

		//List of all attributes that will not be customisable neither thru Structure Customisation NOR the Custom modification NS..
		colProtectedAttrs.add( "Lockid" );
		colProtectedAttrs.add( "Createts" );
		colProtectedAttrs.add( "Modifyts" );
		colProtectedAttrs.add( "Createuserid" );
		colProtectedAttrs.add( "Modifyuserid" );
		colProtectedAttrs.add( "Createprogid" );
		colProtectedAttrs.add( "Modifyprogid" );
		colProtectedAttrs.add( "NegotiationHeaderKey" );
		colProtectedAttrs.add( "NegotiationRuleKey" );
		colProtectedAttrs.add( "HeaderEntity" );
		colProtectedAttrs.add( "HeaderEntityKey" );
		colProtectedAttrs.add( "EnterpriseKey" );
		colProtectedAttrs.add( "InitiatorOrgCode" );
		colProtectedAttrs.add( "NegotiatorOrgCode" );
		colProtectedAttrs.add( "NegotiationNo" );
		colProtectedAttrs.add( "DocumentType" );
		colProtectedAttrs.add( "DocumentNo" );
		colProtectedAttrs.add( "ReleaseNo" );
		colProtectedAttrs.add( "PipelineKey" );
		colProtectedAttrs.add( "HeaderTermsNegotiated" );
		colProtectedAttrs.add( "LastResponseOrgCode" );
		colProtectedAttrs.add( "LastResponseAction" );
		colProtectedAttrs.add( "LastInitiatorResponseNo" );
		colProtectedAttrs.add( "LastNegotiatorResponseNo" );
		colProtectedAttrs.add( "StatusDate" );
		colProtectedAttrs.add( "EnterpriseCode" );
		colProtectedAttrs.add( "NegotiationRuleID" );		
		
		// Example: Status is not protected and so stays in colModifiableAttrs, but it is dropped
		// here because it has a system modification type.
		colCustomModificationAttrs.removeAll( colProtectedAttrs );
		colCustomModificationAttrs.removeAll( colSystemModificationAttrs );
		
		colModifiableAttrs.removeAll( colProtectedAttrs );						
	}
		
  /**
   * Returns the shared static collection itself, so a change made through it applies to every
   * instance.
   */
  public Collection getCustomModificationFieldSet() 						
  {
  	return colCustomModificationAttrs;
  }
  public Collection getModifiableAttrSet() 						
  {
  	return colModifiableAttrs;
  }
  public Map getSystemModTypeAttrMap() 						
  {
  	return systemModificationFieldsMap;
  }
  /**
   * Locks the shared cache so concurrent first calls for one key build the map only once; a null
   * sProcessTypeKey is stored and looked up like any other key, as HashMap allows.
   */
  public Map getAttrModTypeMap(YFSContext oEnv, String sProcessTypeKey) 						
  {
  	// The map is cached statically per process type key on first call for that key, so later
  	// calls with the same key return it regardless of the environment passed.
  	synchronized ( oAttrModTypeMap )
  	{
  		Map oMap = (Map)oAttrModTypeMap.get( sProcessTypeKey );
  		if ( oMap == null )
  		{
  			oMap = YCPStatusModification.getAttrModTypeMap(oEnv,"NEGOTIATION", this, sProcessTypeKey);
  			oAttrModTypeMap.put( sProcessTypeKey, oMap );
  		}
  		return oMap;
  	}
  	
  }
  
}
