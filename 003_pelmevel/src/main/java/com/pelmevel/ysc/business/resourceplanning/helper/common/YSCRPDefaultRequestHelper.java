/*
 * Resolves a resource-planning request from an input document: it first tries a stored entity
 * named by the TableName and TableKey attributes, and when none is found it builds an in-memory
 * request from the XML itself. The in-memory request copies the root element's attributes, plus
 * Name/Value pairs from an Attributes child, into one map. It turns each child of RequestLines
 * into a line object that is loaded the same way. Node, dates and line fields are then read back
 * from those maps by XML name, and the key-based lookups return nothing.
 */
package com.pelmevel.ysc.business.resourceplanning.helper.common;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPEntity;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Default implementation that falls back to the input XML structure when no stored entity is found
 */
public class YSCRPDefaultRequestHelper extends YSCRPAbstractRequestHelper
{
   /**
    * A missing document or root element throws YCP0073. Otherwise a request is always returned,
    * either the stored entity or one built from the XML.
    */
   public YSCRPRequest findRequest ( YFSContext oEnv, YFCDocument inDoc ) {
     if ( inDoc != null && inDoc.getDocumentElement() != null ) {
       YFCElement inElem = inDoc.getDocumentElement();

       String tableName = inElem.getAttribute ( "TableName" );
       String primaryKey = inElem.getAttribute ( "TableKey" );
      
       // When no home is returned for the table name, the database lookup is skipped and the
       // request is built straight from the XML.
       YFCEntityDBHome aDBHome = YFCEntityDBHome.getDBHomeInstance ( tableName );

       YSCRPRequest request = null;
       if ( aDBHome != null ) {
         // The stored entity must implement YSCRPRequest, or the cast throws ClassCastException.
         request = ( YSCRPRequest ) aDBHome.selectEntityWithPK ( oEnv, primaryKey );
       }
      
       if ( request == null ) {
         // Reached both when there is no home and when the key matches no row, so an unknown key
         // silently yields an XML-built request.
         request = new YSCRPRequestImpl ( oEnv, inElem );
       }

       return request;
     }
     else {
       throw new YFCException ( "YCP0073" );
     }
   }

   protected String[] getNodes ( YSCRPRequest request ) {
     // Always a one-element array; when the request has no Node attribute that element is null.
     return new String[] { ( String ) request.getAttrForXMLName ( "Node" ) };
   }
   
   //==================== non-supported methods
   public int getDateTypeSequence ( YFSContext oEnv, String dateType ) {
     return 0; // no date types supported
   }

   public YSCRPRequest findRequest ( YFSContext oEnv, String requestKey ) {
     return null; // not supported
   }
   
   public Map findRequests ( YFSContext oEnv, List requestKeys ) {
     return new HashMap (); // not supported
   }

   public YDate getDate ( YFSContext oEnv, String dateType, YSCRPRequestLine line ) {
     // The date type is mapped to an attribute name by getXMLDateAttribute, and that line
     // attribute's string is parsed.
     return YDate.newDate ( ( String ) line.getAttrForXMLName ( getXMLDateAttribute ( dateType ) ) );
   }

   public YDate getDate ( YFSContext oEnv, String dateType, YSCRPRequest request ) {
     return YDate.newDate ( ( String ) request.getAttrForXMLName(getXMLDateAttribute ( dateType ) ) );
   }

   //==================== inner classes
   
   private static abstract class YSCRPEntityImpl implements YSCRPEntity
   {
     /**
      * One map shared by element attributes and Attributes-child pairs; a pair whose Name equals
      * an element attribute overwrites it, because the pairs are put after putAll.
      */
     Map attrs = new HashMap ();
     
     protected void loadAttributes ( YFCElement element ) {
       attrs.putAll ( element.getAttributes () );

       YFCElement attributesElement = element.getChildElement ( "Attributes" );
       // With no Attributes child, only the element's own attributes are kept.
       if ( YFCObject.isVoid ( attributesElement ) ) {
         return;
       }
       for ( Iterator i = attributesElement.getChildren (); i.hasNext (); ) {
         YFCElement elem = ( YFCElement ) i.next ();
         // Each child counts as a pair whatever its tag; a repeated Name keeps the last Value.
         attrs.put ( elem.getAttribute ( "Name" ), elem.getAttribute ( "Value" ) );
      }
     }

     public Set getXMLAttributes () {
       // Returns the map's key set view, so it reflects later changes to the attributes.
       return attrs.keySet ();
     }

     public Set getXMLAttributes ( String xmlGroup ) {
       // The group argument is ignored and every attribute is returned.
       return getXMLAttributes ();
     }

     public Object getAttrForXMLName ( String xmlName ) {
       return attrs.get ( xmlName );
     }
   }

   /*
    * utility classes to construct the entity structure from standard input XML
    */
   private static class YSCRPRequestLineImpl extends YSCRPEntityImpl implements YSCRPRequestLine
   {
     YFSContext oEnv;
     
     public YSCRPRequestLineImpl ( YFSContext oEnv, YFCElement lineElement ) {
       loadAttributes ( lineElement );
     }

     public String getItem_Id() {
       return ( String ) getAttrForXMLName ( "ItemID" );
     }

     public String getProduct_Class() {
       return ( String ) getAttrForXMLName ( "ProductClass" );
     }

     public String getUom() {
       return ( String ) getAttrForXMLName ( "UnitOfMeasure" );
     }

     public String getKit_Code() {
       return ( String ) getAttrForXMLName ( "KitCode" );
     }

     public String getCountry_Of_Origin() {
       return ( String ) getAttrForXMLName ( "CountryOfOrigin" );
     }

     public String getSegment() {
       return ( String ) getAttrForXMLName ( "Segment" );
     }

     public String getSegment_Type() {
       return ( String ) getAttrForXMLName ( "SegmentType" );
     }

     public double getQuantity() {
       // A missing Quantity gives null and throws NullPointerException; non-numeric text throws
       // NumberFormatException.
       return Double.valueOf( ( String ) getAttrForXMLName ( "Quantity" )).doubleValue ();
     }
   }
   
   private static class YSCRPRequestImpl extends YSCRPEntityImpl implements YSCRPRequest
   {
     YFSContext oEnv;
     /**
      * Lines are kept in the order of the RequestLines children.
      */
     List lines = new ArrayList ();
     
     public YSCRPRequestImpl ( YFSContext oEnv, YFCElement element ) {
       // oEnv is assigned before the loop below, so constructRequestLine passes the set context to
       // each line.
       this.oEnv = oEnv;
       loadAttributes ( element );

       YFCElement linesElement = element.getChildElement ( "RequestLines" );
       // With no RequestLines child, the request has an empty line list.
       if ( YFCObject.isVoid ( linesElement ) ) {
         return;
       }
       for ( Iterator i = linesElement.getChildren (); i.hasNext (); ) {
         YFCElement lineElement = ( YFCElement ) i.next ();
         // Every child is treated as a line, whatever its tag.
         lines.add ( constructRequestLine ( lineElement ) );
       }
     }

     private YSCRPRequestLine constructRequestLine ( YFCElement lineElement ) {
       return new YSCRPRequestLineImpl ( oEnv, lineElement );
     }
     
     public String getPrimaryKey() {
       return ( String ) getAttrForXMLName ( "TableKey" );
     }

     public String getTableName() {
       return ( String ) getAttrForXMLName ( "TableName" );
     }

     public String getEnterprise_Code() {
       return ( String ) getAttrForXMLName ( "EnterpriseCode" );
     }

     public List getRequestLines () {
       // Returns the internal list itself, not a copy.
       return lines;
     }

     public YFCDate getRequestThresholdDate() {
       // Values loaded from XML are strings, so the date is parsed from its string form.
       return YDate.newDate ( ( String ) getAttrForXMLName ( "DeliveryDate" ) );
     }
   }
}
