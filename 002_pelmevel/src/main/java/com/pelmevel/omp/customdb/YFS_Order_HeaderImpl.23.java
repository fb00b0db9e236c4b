package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Price_MatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Price_Match_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_Reference_MappingDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_Award_Reference_Mapping_HDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Price_Match;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Tag;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Promotion_Award_Reference_Mapping;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.OMPOrderLineMatch;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dblayer.SCIndexedEntityListImpl;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFS_Order_HeaderImpl
		extends YFS_Order_Header
implements 	YFSAPILiterals,
			YFSConsts,
			YFSErrors,
			YFSRulesDefn,
			YFSStatusDefns,
			YFSTransactionEvents,
			YFCProcessTypes,
			YCPAttrModHelper,
			YFSTransitTimeCalculationInterface,
			YCPWorkFlowConsts,
			OMPLiterals,
			OMPConstants,
			OMPErrors
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

	private static Set<String> setALPColumnsToIndex;

	private static Set<String> setOrderLineColumnsToIndex;

	private static Set<String> setPromotionreferenceColumnsToIndex;
	private static Set<String> setPromAwardRefMapColumnsToIndex;
	private static Set<String> setPromAwardColumnsToIndex;

	@Override
	public List getOrderTagList()
	{
		// Tags are read once per header. Integer.MAX_VALUE means no row limit, and each tag is
		// pointed back at this header.
		if(!super.isOrderTagListLoaded())
		{
	        Set<String> columnsToIndex = new HashSet<String>();
	        columnsToIndex.add("TagId");
	        PLTQueryBuilder where = new PLTQueryBuilder();
	        where.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
	        SCIndexedEntityList<YFS_Order_Tag> orderTagList = getEntityDBHome(YFS_Order_Tag.getTableCode()).indexedListWithWhere(getContext(), where, Integer.MAX_VALUE, null, columnsToIndex);
	        for(YFS_Order_Tag yfs_Order_Tag : orderTagList)
	        {
	            yfs_Order_Tag.setOrder(this);
	        }
	        super.setOrderTagList(orderTagList);
		}
		return super.getOrderTagList();
	}

	protected void loadAllAwardList()
	{
		cat.beginTimer("loadAllAwardList");
		if ( !isNewRecord() )
		{
			PLTQueryBuilder where = new PLTQueryBuilder();
			where.appendString( "ORDER_HEADER_KEY", "=", getOrder_Header_Key() );
			SCIndexedEntityList<YFS_Promotion_Award> listAwards = getEntityDBHome( YFS_Promotion_Award.getTableCode() ).indexedListWithWhere(
					getDBContext(), where, Integer.MAX_VALUE, null, setPromAwardColumnsToIndex );
			for ( YFS_Promotion_Award oAward : listAwards )
			{
				oAward.setOrderHeader( this );
				for ( String sAttr : setPromAwardColumnsToIndex )
				{
					Object value = oAward.getAttrForXMLName( sAttr );
					if ( null == value )
					{
						// A null attribute is indexed under a null key, apart from the blank-key
						// entries below.
						listAwards.add( sAttr, null, (YFCEntity) oAward );
					}
					else if ( YFCCommon.isVoid( value ) )
					{
						// Blank values are also indexed under a single space, the key
						// loadAwardList reads for header-level awards; null values keep their own
						// null key, so they are not found by that lookup.
						listAwards.add( sAttr, " ", (YFCEntity) oAward );
					}
				}
			}
			setAllAwardList( listAwards );
		}
		else
		{
			// A new order has no stored awards. It gets an empty list with the same index columns,
			// so awards added later are indexed the same way as loaded ones.
			SCIndexedEntityListImpl<YFS_Promotion_Award> indexedList = new SCIndexedEntityListImpl<YFS_Promotion_Award>();
			indexedList.setColumnsToIndex( setPromAwardColumnsToIndex );
			setAllAwardList( indexedList);
		}
		cat.endTimer("loadAllAwardList");
	}

	protected void loadAllPromotionAwardReferenceMappingList()
	{
		cat.beginTimer("loadAllPromAwardRefMapList");
		// The finally block ends the timer even when the query throws.
		try
		{
			if ( !isNewRecord() )
			{
				PLTQueryBuilder where = new PLTQueryBuilder();
				where.appendString( "ORDER_HEADER_KEY", "=",
										getOrder_Header_Key() );

				// History orders read mappings from the history table; live orders read them from
				// the live table.
				YFS_Promotion_Award_Reference_MappingDBHome dbHome = this.isHistory() ?
																YFS_Promotion_Award_Reference_Mapping_HDBHome.getInstance() :
																YFS_Promotion_Award_Reference_MappingDBHome.getInstance();

				SCIndexedEntityList<YFS_Promotion_Award_Reference_Mapping> parms = dbHome.indexedListWithWhere(getDBContext(), where,
							Integer.MAX_VALUE, null, setPromAwardRefMapColumnsToIndex);

				for (YFS_Promotion_Award_Reference_Mapping parm : parms)
				{
					parm.setOrderHeader(this);
					for ( String sAttr : setPromAwardRefMapColumnsToIndex )
					{
						 // Mappings with a blank attribute are also indexed under a single space,
						 // so a lookup by blank key finds them.
						 if(YFCCommon.isVoid( (String) parm.getAttrForXMLName( sAttr ) ) )
						 {
							 parms.add( sAttr, " ", (YFCEntity) parm);
						 }
					}
				}
				setAllPromotionAwardReferenceMappingList( parms );
			}
			else
			{
				SCIndexedEntityListImpl<YFS_Promotion_Award_Reference_Mapping> indexedList = new SCIndexedEntityListImpl<YFS_Promotion_Award_Reference_Mapping>();
				indexedList.setColumnsToIndex( setPromAwardRefMapColumnsToIndex );
				setAllPromotionAwardReferenceMappingList( indexedList);
			}
		}
		finally
		{
			cat.endTimer("loadAllPromAwardRefMapList");
		}
	}

	public void loadAdditional_Line_PriceList()
	{
		cat.beginTimer("loadAdditional_Line_PriceList");
		if ( !isNewRecord() )
		{
			PLTQueryBuilder where = new PLTQueryBuilder();
			where.appendString( "ORDER_HEADER_KEY", "=", getOrder_Header_Key() );
			SCIndexedEntityList<YFS_Additional_Line_Price> listALPs = getEntityDBHome( YFS_Additional_Line_Price.getTableCode() ).indexedListWithWhere(
					getDBContext(), where, Integer.MAX_VALUE, null, setALPColumnsToIndex );
			for ( YFS_Additional_Line_Price oALP : listALPs )
			{
				oALP.setOrder_Header(this);
				for ( String sAttr : setALPColumnsToIndex )
				{
					// Prices with a blank attribute are also indexed under a single space, so a
					// lookup by blank key finds them.
					if ( YFCCommon.isVoid( (String) oALP.getAttrForXMLName( sAttr ) ) )
					{
						listALPs.add( sAttr, " ", (YFCEntity) oALP );
					}
				}
			}
			setAdditional_Line_PriceList(listALPs);
		}
		else
		{
			SCIndexedEntityListImpl<YFS_Additional_Line_Price> indexedList = new SCIndexedEntityListImpl<YFS_Additional_Line_Price>();
			indexedList.setColumnsToIndex( setALPColumnsToIndex );
			setAdditional_Line_PriceList(indexedList);
		}
		cat.endTimer("loadAdditional_Line_PriceList");
	}

	protected void loadAwardList()
	{
		if ( !isNewRecord() )
		{
			// This relies on the full award list having been indexed by OrderLineKey when it was
			// loaded or created.
			SCIndexedEntityList<YFS_Promotion_Award> listAllAward = (SCIndexedEntityList<YFS_Promotion_Award>)getAllAwardList();
			List<YFS_Promotion_Award> colMyAward = new ArrayList<YFS_Promotion_Award>();
			// header level awards are indexed with a blank order line key
			List<YFS_Promotion_Award> listIndexedAwards = listAllAward.getList( "OrderLineKey", " " );
			if ( listIndexedAwards != null )
			{
				// The matches are copied into a new list, so adding to or removing from the award
				// list leaves the indexed list untouched.
				colMyAward.addAll( listIndexedAwards );
			}
			setAwardList( colMyAward );
		}
		else
		{
			setAwardList(new ArrayList<YFS_Promotion_Award>());
		}
	}

	protected void loadOrder_Line_Price_MatchList()
	{
		if ( !isNewRecord() )
		{
			// History orders read price matches from the history table; live orders read them from
			// the live table.
			YFS_Order_Line_Price_MatchDBHome dbHome = this.isHistory() ?
													YFS_Order_Line_Price_Match_HDBHome.getInstance() :
													YFS_Order_Line_Price_MatchDBHome.getInstance();

			PLTQueryBuilder query = new PLTQueryBuilder(dbHome);

			query.appendString(YFS_Order_Line_Price_MatchDBHome.getInstance().getColumnName( "OrderHeaderKey" )
							, "=", getOrder_Header_Key());

			SCIndexedEntityList<YFS_Order_Line_Price_Match> olpms = dbHome.indexedListWithWhere( getDBContext(), query, Integer.MAX_VALUE, null, setOrderLineColumnsToIndex );
			// The list is registered on the header before the loop, so it is already in place
			// while each match is being linked.
			setOrder_Line_Price_MatchList( olpms );

			for ( YFS_Order_Line_Price_Match olpm : olpms )
			{
				olpm.setPriceMatchOrderHeader( this );

				// Each price match is linked to its order line here only when the order has 20 or
				// more lines. With fewer lines no line link is set in this method.
				if ( this.getOrderLineList().size() >= 20 )
				{
					YFS_Order_Line line = getOrderLine( getContext(), olpm.getOrder_Line_Key(), 0L, 0L );
					if( !YFCCommon.isVoid( line ) )
					{
						line.setOrder_Line_Price_Match( olpm );
						olpm.setPriceMatchOrderLine( line );
					}
				}
			}
		}
		else
		{
			SCIndexedEntityListImpl<YFS_Order_Line_Price_Match> indexedList = new SCIndexedEntityListImpl<YFS_Order_Line_Price_Match>();
			indexedList.setColumnsToIndex( setOrderLineColumnsToIndex );
			setOrder_Line_Price_MatchList( indexedList );
		}
	}

	protected void loadAllPromotionReferenceList()
	{
		cat.beginTimer("AllPromotionReference");
		if ( !isNewRecord() )
		{
			PLTQueryBuilder where = new PLTQueryBuilder();
			where.appendString( "ORDER_HEADER_KEY", "=", getOrder_Header_Key() );
			SCIndexedEntityList<YFS_Promotion_Reference> listReferences =
										getEntityDBHome( YFS_Promotion_Reference.getTableCode() ).indexedListWithWhere( getDBContext(), where, Integer.MAX_VALUE, null,
											setPromotionreferenceColumnsToIndex );
			List<YFS_Promotion_Reference> colReferences = new ArrayList<YFS_Promotion_Reference>();
			for(YFS_Promotion_Reference oReference : listReferences)
			{
				oReference.setOrderHeader(this);
				for ( String sAttr : setPromotionreferenceColumnsToIndex )
				{
					// References with a blank attribute are also indexed under a single space, so
					// a lookup by blank key finds them.
					if( YFCCommon.isVoid( (String) oReference.getAttrForXMLName( sAttr ) ) )
					{
						listReferences.add( sAttr, " ", (YFCEntity) oReference );
					}
				}
			}
			setAllPromotionReferenceList(listReferences);
		}
		else
		{
			SCIndexedEntityListImpl<YFS_Promotion_Reference> indexedList = new SCIndexedEntityListImpl<YFS_Promotion_Reference>();
			indexedList.setColumnsToIndex( setPromotionreferenceColumnsToIndex );
			setAllPromotionReferenceList(indexedList);
		}
		cat.endTimer("AllPromotionReference");
	}

	@Override
	public List getHeaderLineTaxBreakupList()
	{
		// The tax breakup table is filtered by RECORD_TYPE "ORD", so only rows of that type under
		// this header are read. The result is cached after the first call.
		if(!super.isHeaderLineTaxBreakupListLoaded())
		{
	        Set<String> columnsToIndex = new HashSet<String>();
	        columnsToIndex.add("LineKey");
	        PLTQueryBuilder where = new PLTQueryBuilder();
	        where.appendString("HEADER_KEY", "=", getOrder_Header_Key());
	        where.appendAND();
	        where.appendString("RECORD_TYPE", "=", "ORD");
	        SCIndexedEntityList<YFS_Tax_Breakup> headerLineTaxBreakupList = getEntityDBHome(YFS_Tax_Breakup.getTableCode()).indexedListWithWhere(getContext(), where, Integer.MAX_VALUE, null, columnsToIndex);
	        for(YFS_Tax_Breakup yfs_Tax_Breakup : headerLineTaxBreakupList)
	        {
	            yfs_Tax_Breakup.setOrderHeader(this);
	        }
	        super.setHeaderLineTaxBreakupList(headerLineTaxBreakupList);
		}
		return super.getHeaderLineTaxBreakupList();
	}

	@Override
	public List getOrderLinesChargeList()
	{
		// Only charge rows with RECORD_TYPE "ORD" under this header are read. The result is cached
		// after the first call.
		if(!super.isOrderLinesChargeListLoaded())
		{
	        Set<String> columnsToIndex = new HashSet<String>();
	        columnsToIndex.add("LineKey");
	        PLTQueryBuilder where = new PLTQueryBuilder();
	        where.appendString("HEADER_KEY", "=", getOrder_Header_Key());
	        where.appendAND();
	        where.appendString("RECORD_TYPE", "=", "ORD");
	        SCIndexedEntityList<YFS_Line_Charges> orderLinesChargeList = getEntityDBHome(YFS_Line_Charges.getTableCode()).indexedListWithWhere(getContext(), where, Integer.MAX_VALUE, null, columnsToIndex);
	        for(YFS_Line_Charges yfs_Line_Charges : orderLinesChargeList)
	        {
	            yfs_Line_Charges.setOrderHeader(this);
	        }
	        super.setOrderLinesChargeList(orderLinesChargeList);
		}
		return super.getOrderLinesChargeList();
	}

	@Override
	public List getOrderKitLineList()
	{
		// Kit lines are read once per header and indexed by OrderLineKey.
		if(!super.isOrderKitLineListLoaded())
		{
	        Set<String> columnsToIndex = new HashSet<String>();
	        columnsToIndex.add("OrderLineKey");
	        PLTQueryBuilder where = new PLTQueryBuilder();
	        where.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
	        SCIndexedEntityList<YFS_Order_Kit_Line> orderKitLineList = getEntityDBHome(YFS_Order_Kit_Line.getTableCode()).indexedListWithWhere(getContext(), where, Integer.MAX_VALUE, null, columnsToIndex);
	        for(YFS_Order_Kit_Line yfs_Order_Kit_Line : orderKitLineList)
	        {
	            yfs_Order_Kit_Line.setOrderHeader(this);
	        }
	        super.setOrderKitLineList(orderKitLineList);
		}
		return super.getOrderKitLineList();
	}

	public boolean isInventoryRespoolConsumptnRequried() {
		return true;
	}

	/**True when promising is called. This flag is not persisted. */
	private boolean isPromisingCalled = false;

	public boolean isPromisingCalled() {
		return isPromisingCalled;
	}

	@Override
	public void promisingCalled(boolean bPromisingCalled){
			isPromisingCalled = bPromisingCalled;
	}

	private List addedAwardList = null;

	private List removedAwardList = null;

	@Override
	public void setRemovedAwardList( List<YFS_Promotion_Award> aList)
	{
		removedAwardList = aList;
	}

	@Override
	public List getRemovedAwardList()
	{
		// Setting the list to null resets it, so the next call returns a fresh empty list.
		if( null == removedAwardList)
		{
			removedAwardList = new ArrayList<YFS_Promotion_Award>();
		}
		return removedAwardList;
	}

	public void setAddedAwardList( List<YFS_Promotion_Award> aList )
	{
		addedAwardList = aList;
	}

	@Override
	public List getAddedAwardList()
	{
		if( addedAwardList == null)
		 {
		  addedAwardList = new ArrayList<YFS_Promotion_Award>();
		 }
		return addedAwardList;
	}

	/**
	 * Clears the added and removed awards and removed promotions on the header and then on every
	 * order line. Each cleared list comes back empty on its next read.
	 */
	public void resetAddedNRemovedAwards()
	{
		setAddedAwardList(null);
		setRemovedAwardList(null);
		setRemovedPromotionList(null);
		if( getOrderLineList() != null)
		{
		 Iterator iter = getOrderLineList().iterator();
		 while(iter.hasNext())
		 {
		  YFS_Order_Line oOrderLine = (YFS_Order_Line)iter.next();
		  oOrderLine.resetAddedNRemovedAwards();
		 }
		}
	}

	/**
	 * Copies the bill-to id and customer contact id from the opportunity when the order
	 * refers to an opportunity and has neither of them set.
	 */
	private void syncOrderContactFromOpportunity(YFS_Opportunity oOpportunity) {
		// When an opportunity key is set, the opportunity passed in must not be null, because it
		// is dereferenced.
		if(!YFCObject.isVoid(getOpportunity_Key())){
			// Nothing is copied if either id is already set. Otherwise each id is copied only when
			// the opportunity has a value for it.
			if(YFCObject.isVoid(getCustomer_Contact_ID()) && YFCObject.isVoid(getBill_To_Id())){
				if(!YFCCommon.isVoid(oOpportunity.getBill_To_ID())){
					setBill_To_Id(oOpportunity.getBill_To_ID());
				}
				if(!YFCCommon.isVoid(oOpportunity.getCustomer_Contact_ID())){
					setCustomer_Contact_ID(oOpportunity.getCustomer_Contact_ID());
				}
			}
		}
	}

	@Override
	public boolean hasChangeThatAffectOrderLines()
	{
		// Lists that were never loaded hold no in-memory changes, so they are skipped rather than
		// loaded.
		if(isOrderDateListLoaded())
		{
			for(YFS_Order_Date oDate: getOrderDateList())
			{
				if(oDate.hasChanged())
				{
					return true;
				}
			}
		}

		if(isOrderLineRelationshipChanged())
		{
			return true;
		}

		if(isProductServiceAssocListLoaded())
		{
			for(YFS_Order_Prod_Ser_Assoc oAssoc : getProductServiceAssocList())
			{
				if(oAssoc.hasChanged())
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public List<YFS_Order_Line> getOrderLines(OMPOrderLineMatch matcher)
	{
		List<YFS_Order_Line> oLineList = new ArrayList<YFS_Order_Line>();

		for(YFS_Order_Line oLine : getOrderLineList())
		{
			if( matcher.matches(oLine) )
			{
				oLineList.add(oLine);
			}
		}

		return oLineList;
	}

	public YFS_Order_Line getOrderLine(OMPOrderLineMatch matcher)
	{
		// Returns the first matching line in list order, or null when no line matches.
		for(YFS_Order_Line oLine : getOrderLineList())
		{
			if( matcher.matches(oLine) )
			{
				return oLine;
			}
		}

		return null;
	}

	@Override
	public boolean contains(OMPOrderLineMatch matcher)
	{
		return null != getOrderLine(matcher);
	}


	private Boolean bIsRepricingAllowedForReturn = null;

	@Override
	public boolean isRepricingAllowedForReturn()
	{
		// A null value means the rule has not been read yet. Passing null to the setter forces a
		// fresh read on the next call.
		if(YFCCommon.isVoid(bIsRepricingAllowedForReturn))
		{
			YFSContext ctx = (YFSContext)getDBContext();
			// Only the rule value "Y" allows repricing. Any other value, or a missing rule, gives
			// false.
			bIsRepricingAllowedForReturn = YFCCommon.equals(getOrderRule(ctx, "ALLOW_REPRICE_FOR_RETURN"), "Y");
		}
		return bIsRepricingAllowedForReturn;
	}

	@Override
	public void setRepricingAllowedForReturn(Boolean flag)
	{
		bIsRepricingAllowedForReturn = flag;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Order").append('[');

		sb.append("OrderHeaderKey").append('=').append(getOrder_Header_Key()).append(';');
		sb.append("DocumentType").append('=').append(getDocument_Type()).append(';');
		// The EnterpriseCode label prints the enterprise key.
		sb.append("EnterpriseCode").append('=').append(getEnterprise_Key()).append(';');
		sb.append("OrderNo").append('=').append(getOrder_No());

		sb.append(']');

		return sb.toString();
	}

}
