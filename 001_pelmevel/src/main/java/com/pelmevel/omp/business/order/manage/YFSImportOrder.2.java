package com.pelmevel.omp.business.order.manage;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Set_Tran_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Answer_Tran_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_Transaction_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_AddressDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_Address_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Header_Charges_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Line_Charges_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Notes_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_OptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Option_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Relationship_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_Assoc_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_Status_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_PromotionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Promotion_AwardDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_Table_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_BreakupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tax_Breakup_HDBHome;
import com.pelmevel.shared.dbi.YFS_Answer_Set_Tran;
import com.pelmevel.shared.dbi.YFS_Answer_Tran;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSStatusDefns;
import java.util.Iterator;
import java.util.List;

/**
 * Imports one order's object tree by inserting each loaded child collection, then the header,
 * choosing the history or regular table per record from the header's History attribute.
 */
public class YFSImportOrder extends YFSOrderIterator  implements YFSConsts, YFSAPILiterals, YFSStatusDefns,OMPErrorCodes
{
	/**
	 * Writes the order header, its lines and their child records to the
	 * database, using the history homes when the header's History attribute is "Y".
	 */
	private void updateOrder(YFSContext oEnv, YFS_Order_Header obj, YFCElement rootNode )
	{
		// i walks the header-level collections; j walks nested lists: answers within an answer
		// set, credit card transactions within a charge transaction.
		Iterator i,j;

		if (obj.isOrderInstructionListLoaded())
		{
			i = obj.getOrderInstructionList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Instruction_Detail cobj = (YFS_Instruction_Detail) i.next() ;
				// History is re-read from the header for every record. All inserts in one call go
				// to the same set of tables only if that attribute is not changed while the call
				// runs.
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Instruction_Detail_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Instruction_DetailDBHome.getInstance().insert(oEnv, cobj) ;
				// Each record is reset right after its own insert; this pattern repeats for every
				// collection below.
				cobj.reset();
			}
		}
		if (obj.isOrderReferenceListLoaded())
		{
			i = obj.getOrderReferenceList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Reference_Table cobj = (YFS_Reference_Table) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Reference_Table_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Reference_TableDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (obj.isNoteListLoaded())
		{
			i = obj.getNoteList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Notes cobj = (YFS_Notes) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Notes_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_NotesDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (obj.isHeaderChargeListLoaded())
		{
			i = obj.getHeaderChargeList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Header_Charges cobj = (YFS_Header_Charges) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Header_Charges_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Header_ChargesDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (obj.isHeaderTaxBreakupListLoaded())
		{
			i = obj.getHeaderTaxBreakupList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Tax_Breakup cobj = (YFS_Tax_Breakup) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Tax_Breakup_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Tax_BreakupDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (obj.isOrderAdditionalAddressListLoaded())
		{
			i = obj.getOrderAdditionalAddressList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Entity_Address cobj = (YFS_Entity_Address) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Entity_Address_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Entity_AddressDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (obj.isPaymentMethodListLoaded())
		{
		i = obj.getPaymentMethodList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Payment cobj = (YFS_Payment) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Payment_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_PaymentDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
		}
		if (obj.isAnswerSetListLoaded())
		{
			i = obj.getAnswerSetList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Answer_Set_Tran cobj = (YFS_Answer_Set_Tran) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Answer_Set_Tran_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Answer_Set_TranDBHome.getInstance().insert(oEnv, cobj) ;
				// Answers are iterated without a loaded check or null test, so each answer set is
				// expected to return a non-null answer list.
				List answerList = cobj.getAnswerList(  ) ;
				j = answerList.iterator(  ) ;
				while (j.hasNext(  ))
				{
					YFS_Answer_Tran answer = (YFS_Answer_Tran) j.next() ;
					// Answers follow the header's History flag, the same as their answer set.
					if ("Y".equals((String) obj.getAttribute("History")))
						YFS_Answer_Tran_HDBHome.getInstance().insert(oEnv, answer) ;
					else
						YFS_Answer_TranDBHome.getInstance().insert(oEnv, answer) ;
						// Despite the indentation this reset is outside the else, so every answer
						// is reset whichever table it went to.
						answer.reset();
				}
				cobj.reset();
			}
		}
		// Promotion awards always go to the regular table, even when History is "Y"; no history
		// home is used for them here.
		if (obj.isAwardListLoaded())
		{
			Iterator I = obj.getAwardList(  ).iterator(  ) ;
			while (I.hasNext(  ))
			{
			YFS_Promotion_Award cobj = (YFS_Promotion_Award) I.next() ;
				YFS_Promotion_AwardDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
		}
		// Promotions likewise always go to the regular table regardless of History.
		if (obj.isPromotionListLoaded())
		{
			Iterator I = obj.getPromotionList(  ).iterator(  ) ;
			while (I.hasNext(  ))
			{
				YFS_Promotion cobj = (YFS_Promotion) I.next() ;
				YFS_PromotionDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		// Runs between the promotion inserts and the charge transaction inserts, so anything it
		// adds to the charge transaction detail list is picked up by the loop below.
		addShipmentAdjustmentRecord(oEnv, obj, rootNode)  ;
		// This list is read without an "is loaded" check, so only the null and size tests guard
		// it; a null or empty list skips charge and credit card inserts entirely.
		List col = obj.getChargeTransactionDetailList(  );
		if  ((col !=  null) && (col.size(  ) >   0)  )
		{
			for(int index=0; index < col.size(  );index++)
			{
				YFS_Charge_Transaction cobj = (YFS_Charge_Transaction) col.get(index) ;
				List ccList = cobj.getCredit_Card_TransactionList(  ) ;
				j = ccList.iterator(  ) ;
				// Credit card transactions are inserted before their owning charge transaction,
				// the reverse of answer sets, whose parent row goes in before its answers.
				while (j.hasNext(  ))
				{
					YFS_Credit_Card_Transaction cc = (YFS_Credit_Card_Transaction) j.next() ;
					if ("Y".equals((String) obj.getAttribute("History")))
						YFS_Credit_Card_Transaction_HDBHome.getInstance().insert(oEnv, cc) ;
					else
						YFS_Credit_Card_TransactionDBHome.getInstance().insert(oEnv, cc) ;
					cc.reset();
				}
				// The charge transaction is inserted only after all of its credit card
				// transactions, and reset after its own insert.
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Charge_Transaction_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Charge_TransactionDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
		}
		// Releases are written before lines, so each release goes to updateRelease before any line
		// or line status row is inserted.
		if (obj.isOrderReleaseListLoaded())
		{
			i = obj.getOrderReleaseList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Release cobj = (YFS_Order_Release) i.next() ;
				updateRelease(oEnv, obj, cobj) ;
			}
		}
		// Each line and its children are written through updateLine, after releases and before
		// line relationships, product-service associations and header hold types.
		if (obj.isOrderLineListLoaded())
		{
			i = obj.getOrderLineList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Line cobj = (YFS_Order_Line) i.next() ;
				updateLine(oEnv, obj, cobj) ;
			}
		}
		// Line relationships are inserted only after every line has been written.
		if (obj.isOrderLineRelationshipListLoaded())
		{
			i = obj.getOrderLineRelationshipList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Line_Relationship cobj = (YFS_Order_Line_Relationship) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Order_Line_Relationship_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Order_Line_RelationshipDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (obj.isProductServiceAssocListLoaded())
		{
			i = obj.getProductServiceAssocList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
			YFS_Order_Prod_Ser_Assoc cobj = (YFS_Order_Prod_Ser_Assoc) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Order_Prod_Ser_Assoc_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Order_Prod_Ser_AssocDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (obj.isOrderHoldTypeListLoaded())
		{
			i = obj.getOrderHoldTypeList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Hold_Type cobj = (YFS_Order_Hold_Type) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Order_Hold_Type_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Order_Hold_TypeDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		// The header row is inserted last, after every child collection, including lines,
		// releases, relationships and hold types, has been written. Moving this insert earlier
		// changes the order in which rows reach the database within the context.
		if ("Y".equals((String) obj.getAttribute("History")))
			YFS_Order_Header_HDBHome.getInstance().insert(oEnv, obj) ;
		else
			YFS_Order_HeaderDBHome.getInstance().insert(oEnv, obj) ;
		obj.reset();

	}
	/**
	 * Writes an order line and its child records to the database, using the
	 * history homes when the header's History attribute is "Y".
	 */
	private void updateLine(YFSContext oEnv, YFS_Order_Header obj, YFS_Order_Line oLine)
	{
		Iterator i;
		if (oLine.isOrderLineInstructionListLoaded())
		{
			i = oLine.getOrderLineInstructionList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Instruction_Detail cobj = (YFS_Instruction_Detail) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Instruction_Detail_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Instruction_DetailDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (oLine.isNoteListLoaded())
		{
			i = oLine.getNoteList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Notes cobj = (YFS_Notes) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Notes_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_NotesDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (oLine.isOrderLineAdditionalAddressListLoaded())
		{
			i = oLine.getOrderLineAdditionalAddressList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Entity_Address cobj = (YFS_Entity_Address) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Entity_Address_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Entity_AddressDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (oLine.isKitLineListLoaded())
		{
			i = oLine.getKitLineList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Kit_Line cobj = (YFS_Order_Kit_Line) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Order_Kit_Line_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Order_Kit_LineDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (oLine.isLineChargeListLoaded())
		{
			i = oLine.getLineChargeList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Line_Charges cobj = (YFS_Line_Charges) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Line_Charges_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Line_ChargesDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (oLine.isOrderLineTaxBreakupListLoaded())
		{
			i = oLine.getOrderLineTaxBreakupList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Tax_Breakup cobj = (YFS_Tax_Breakup) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Tax_Breakup_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Tax_BreakupDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (oLine.isScheduleListLoaded())
		{
			i = oLine.getScheduleList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Line_Schedule cobj = (YFS_Order_Line_Schedule) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Order_Line_Schedule_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Order_Line_ScheduleDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
		}
		// Line statuses have no "is loaded" flag; a null or empty list skips them, and each status
		// goes to the history or regular table like the other children.
		if (oLine.getLineStatus() != null && oLine.getLineStatus().size() >0)
		{
			i = oLine.getLineStatus().iterator();
			while(i.hasNext())
			{
				YFS_Order_Release_Status cobj = (YFS_Order_Release_Status) i.next();
				if ("Y".equals((String)obj.getAttribute("History"))) 
					YFS_Order_Release_Status_HDBHome.getInstance().insert(oEnv,cobj);
				else
					YFS_Order_Release_StatusDBHome.getInstance().insert(oEnv,cobj);
				cobj.reset();
			}
		}
		
		if (oLine.isOrderLineReferenceListLoaded())
		{
			i = oLine.getOrderLineReferenceList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Reference_Table cobj = (YFS_Reference_Table) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Reference_Table_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Reference_TableDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
		}
		// The inventory attribute request is a single record, not a list, so it is inserted once
		// when loaded.
		if (oLine.isOrderLineInvAttRequestLoaded())
		{
			YFS_Order_Line_Req_Tag cobj = oLine.getOrderLineInvAttRequest(  );
			if ("Y".equals((String) obj.getAttribute("History")))
				YFS_Order_Line_Req_Tag_HDBHome.getInstance().insert(oEnv, cobj) ;
			else
				YFS_Order_Line_Req_TagDBHome.getInstance().insert(oEnv, cobj) ;
			cobj.reset();
			
		}
		if (oLine.isOrderLineOptionListLoaded())
		{
			i = oLine.getOrderLineOptionList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Line_Option cobj = (YFS_Order_Line_Option) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Order_Line_Option_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Order_Line_OptionDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		// Line-level promotion awards always go to the regular table, matching the header-level
		// awards.
		if (oLine.isAwardListLoaded())
		{
			Iterator I = oLine.getAwardList(  ).iterator(  ) ;
			while (I.hasNext(  ))
			{
				YFS_Promotion_Award cobj = (YFS_Promotion_Award) I.next() ;
				YFS_Promotion_AwardDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		if (oLine.isOrderHoldTypeListLoaded())
		{
			i = oLine.getOrderHoldTypeList(  ).iterator(  ) ;
			while (i.hasNext(  ))
			{
				YFS_Order_Hold_Type cobj = (YFS_Order_Hold_Type) i.next() ;
				if ("Y".equals((String) obj.getAttribute("History")))
					YFS_Order_Hold_Type_HDBHome.getInstance().insert(oEnv, cobj) ;
				else
					YFS_Order_Hold_TypeDBHome.getInstance().insert(oEnv, cobj) ;
				cobj.reset();
			}
			}
		// The line row is inserted after all of its child records, then reset.
		if ("Y".equals((String) obj.getAttribute("History")))
			YFS_Order_Line_HDBHome.getInstance().insert(oEnv, oLine) ;
		else
			YFS_Order_LineDBHome.getInstance().insert(oEnv, oLine) ;
		oLine.reset();

	}
}
