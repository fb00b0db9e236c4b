/*
 * Holds one item's sourcing setup: organization, distribution rule, item cross-reference and maps
 * of ship-node records. The maps are keyed by internal node, external node, external node for
 * priority only, and organization code. getPriority searches these maps in a fixed order for a
 * priority. The accessors expose the keys and values of three of the maps, or a shared empty list
 * when a map is null. The canSourceFromNode overloads test whether a node or organization is
 * present in those maps.
 */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Item_Ship_Node;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ycp.YSharedErrors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YFSSourcingStruct implements YSharedConsts, YSharedAPILiterals, YSharedErrors
{
   public String          sOrganizationCode          ;
   public String          sDistributionRuleId        ;
   public YFSItemXrefStruct   oItemXref                  ;
   public List            colItemShipNode       = new ArrayList();
   /**
    * Values are cast to YFS_Item_Ship_Node in getPriority. mapShipNodeInternal and the two
    * external maps are keyed by ship node, while mapOrganization is keyed by organization code.
    */
   public Map             mapShipNodeInternal   ;
   public Map             mapShipNodeExternal   ;
   /**
    * Only getPriority reads this map. The accessors and canSourceFromNode ignore it.
    */
   public Map             mapShipNodeExternalForPriority;
   public Map             mapOrganization       ;

   //------------------------------------------------------------------------------------

   public double getPriority( String sShipNode, String sOrganizationCode )
   {

      YFS_Item_Ship_Node oItemShipNode ;
      // The maps are checked in order: internal, external, external for priority, then
      // organization. The first record found wins, so a node present in both the internal and
      // external maps gets its internal priority.
      if( mapShipNodeInternal != null )
      {
         oItemShipNode = (YFS_Item_Ship_Node)mapShipNodeInternal.get( sShipNode ) ;
         if( oItemShipNode != null )
         {
            return oItemShipNode.getPriority() ;
         }
      }

      if( mapShipNodeExternal != null )
      {
         oItemShipNode = (YFS_Item_Ship_Node)mapShipNodeExternal.get( sShipNode ) ;
         if( oItemShipNode != null )
         {
            return oItemShipNode.getPriority() ;
         }
      }

      if( mapShipNodeExternalForPriority != null )
      {
         oItemShipNode = (YFS_Item_Ship_Node)mapShipNodeExternalForPriority.get( sShipNode ) ;
         if( oItemShipNode != null )
         {
            return oItemShipNode.getPriority() ;
         }
      }

      if( mapOrganization != null )
      {
         oItemShipNode = (YFS_Item_Ship_Node)mapOrganization.get( sOrganizationCode ) ;
         if( oItemShipNode != null )
         {
            return oItemShipNode.getPriority() ;
         }
      }

      // This is Integer.MAX_VALUE widened to double. It is returned when no map holds the node and
      // none holds the organization, which includes the case where all four maps are null.
      return 2147483647 ;     /* Max and ugly */
   }

   //------------------------------------------------------------------------------------

   private Collection emptyCollection ;

   /**
    * All six accessors share one lazily created LinkedList for the null-map case. Anything a
    * caller adds to it is seen by every later call that returns it. When the map exists, keySet
    * and values are live views, so removing from them removes map entries.
    */
   public Collection getInternalSourcedShipNodeKeys()
   {
      if( mapShipNodeInternal != null )
         return mapShipNodeInternal.keySet() ;

      if( emptyCollection == null )
         emptyCollection = new LinkedList() ;

      return emptyCollection ;
   }

   //------------------------------------------------------------------------------------

   public Collection getInternalSourcedShipNodeCollection()
   {
      if( mapShipNodeInternal != null )
         return mapShipNodeInternal.values();

      if( emptyCollection == null )
         emptyCollection = new LinkedList() ;

      return emptyCollection ;
   }

   //------------------------------------------------------------------------------------

   public Collection getExternalSourcedShipNodeKeys()
   {
      if( mapShipNodeExternal != null )
         return mapShipNodeExternal.keySet() ;

      if( emptyCollection == null )
         emptyCollection = new LinkedList() ;

      return emptyCollection ;
   }

   //------------------------------------------------------------------------------------

   public Collection getExternalSourcedShipNodeCollection()
   {
      if( mapShipNodeExternal != null )
         return mapShipNodeExternal.values() ;

      if( emptyCollection == null )
         emptyCollection = new LinkedList() ;

      return emptyCollection ;
   }

   //------------------------------------------------------------------------------------

   public Collection getExternalSourcedOrgKeys()
   {
      if( mapOrganization != null )
         return mapOrganization.keySet() ;

      if( emptyCollection == null )
         emptyCollection = new LinkedList() ;

      return emptyCollection ;
   }


   //------------------------------------------------------------------------------------

   public Collection getExternalSourcedOrgCollection()
   {
      if( mapOrganization != null )
         return mapOrganization.values() ;

      if( emptyCollection == null )
         emptyCollection = new LinkedList() ;

      return emptyCollection ;
   }

   //------------------------------------------------------------------------------------

   public boolean canSourceFromNode( String sShipNodeKey )
   {
      // This overload checks only the internal map, so nodes present only in the external map or
      // reachable only through an organization count as not sourceable.
      if( mapShipNodeInternal != null )
         return mapShipNodeInternal.containsKey( sShipNodeKey ) ;
      return false ;
   }

   //------------------------------------------------------------------------------------

   public boolean canSourceFromNode( String sShipNodeKey, String sOrgCode )
   {
      // This overload also accepts an external node or any node whose organization code is mapped.
      // It does not consult mapShipNodeExternalForPriority.
      if( mapShipNodeInternal != null && mapShipNodeInternal.containsKey( sShipNodeKey ) )
         return true ;

      if( mapShipNodeExternal != null && mapShipNodeExternal.containsKey( sShipNodeKey ) )
         return true ;

      if( mapOrganization != null && mapOrganization.containsKey( sOrgCode ) )
         return true ;

      return false ;
   }
}
