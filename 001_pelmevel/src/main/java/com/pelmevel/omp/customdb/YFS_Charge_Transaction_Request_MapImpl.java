/*
 * Links one charge transaction to the grouping it is mapped to (a charge transaction request, a
 * delta request, a presettlement group or an invoice) and works out how much of that transaction
 * counts toward the group. mappingType, which the invoice, presettlement and delta setters keep in
 * step with the stored group, decides which group getMappedGroup returns. getCurrentValue first
 * asks getSimpleCurrentValue for a fixed answer. Only when that yields null does it net this map's
 * bucket value against the other maps of the same group that share its authorization id.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.struct.OMPPreSettledMappingGroup;
import com.pelmevel.omp.business.payment.struct.OMPRemainderForDynamicMapping;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence;
import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.List;
import java.util.Map;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

public class YFS_Charge_Transaction_Request_MapImpl extends YFS_Charge_Transaction_Request_Map
{

	/**
	 * Expiry is read from the mapped charge transaction, so a charge transaction detail must be
	 * present before this is called.
	 */
	@Override public boolean isExpired() {
		return getChargeTransactionDetail().isExpired();
	}


    /**
     * True only for instances built with the two-argument constructor and specialRecord set to
     * true; the no-argument constructor always gives false.
     */
    public boolean isTransactional()
    {
        return this.suppressDB;
    }

    /**
     * Example: an authorization bucket of 100 whose authorization id also covers a charge mapped
     * to the same group with a processed amount of 30 yields 70. A credit, or anything
     * getSimpleCurrentValue settles, returns that value unchanged.
     */
    public double getCurrentValue()
    {
        Double simpleCurrentValue = this.getSimpleCurrentValue();

        if(simpleCurrentValue != null)
        {
            if (logger.isVerboseEnabled())
            {
                logger.verbose("Not a Complex value, returning simple current value - " + simpleCurrentValue);
            }
            return simpleCurrentValue;
        }

        logger.verbose(this.getPrimaryKey() + "-getCurrentValue: We have an Unexpired, positive authorization.  We need to see if there is a charge or reverse auth against it.");

        // Related transactions come from every charge transaction mapped to this map's group and
        // are looked up by this transaction's authorization id.
        List<YFS_Charge_Transaction> mappedChargeTransactions = getMappedGroup().getMappedChargeTransactions();
        Map<String,OMPChargeTransactionAuthIdStruct> linkedCollectionMap = OMPChargeTransactionHelper.getRelatedTransactionsMap(mappedChargeTransactions);

        OMPChargeTransactionAuthIdStruct linkedTransactions = linkedCollectionMap.get( this.getChargeTransactionDetail().getAuthorization_Id() );

        // With no entry, or only one transaction under the authorization id, nothing else draws on
        // it, so the full bucket value is returned.
        if( !isVoid(linkedTransactions) && linkedTransactions.numChargeTrans() > 1 )
        {
            double authReduction = 0.0;

            for( YFS_Charge_Transaction cTran : linkedTransactions.getChargeTranList() )
            {
                for(com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map linkedMap : cTran.getChargeTransactionRequestMappingList() )
                {
                    // Maps that belong to other groups, and this map itself, are left out, so only
                    // amounts already counted in the same group reduce the authorization.
                    if(!YFCCommon.equals(linkedMap,this) && YFCCommon.equals(linkedMap.getMappedGroup(), this.getMappedGroup()))
                    {
                        authReduction += linkedMap.getCorrectBucketValue();
                    }
                }
            }

            double curVal = (this.getCorrectBucketValue() - authReduction);

            if(logger.isVerboseEnabled())
            {
                logger.verbose(this.getPrimaryKey() + "-getCurrentValue: reducing auth by: " + authReduction + ", result: " + curVal);
            }

            return curVal;

        }
        else
        {
            return this.getCorrectBucketValue();
        }
    }

    /**
     * An OPEN transaction counts with its requested amount and any other status with its processed
     * amount; a missing amount counts as 0.0.
     */
    public double getCorrectBucketValue()
    {
        Double d = (OMPChargeTransactionHelper.isOpen(this.getChargeTransactionDetail())) ?
                        getRequest_Amount():
                        getProcessed_Amount();
        return (isVoid(d)) ? 0.0 : d;
    }

    public YFS_Order_Invoice getOrderInvoice()
    {
        return this.invoice;
    }

    public OMPPaymentChargeTransactionCollectorSequence getMappedGroupType()
    {
        return this.mappingType;
    }

    /**
     * The first matching type wins, and anything else, including a null mappingType, falls back to
     * the invoice field, which may itself be null.
     */
    @SuppressWarnings("unchecked")
    public <T extends IOMPChargeTransactionMappableGrouping> T getMappedGroup()
    {
        if(YFCCommon.equals(getMappedGroupType(), OMPPaymentChargeTransactionCollectorSequence.PreSettlement))
        {
            return (T) this.getPresettlementGroup();
        }
        else if ( YFCCommon.equals( getMappedGroupType(), OMPPaymentChargeTransactionCollectorSequence.DeltaChargeTransactionRequest ) )
        {
            return (T) this.getDeltaChargeTransactionRequest();
        }
        else if ( YFCCommon.equals( getMappedGroupType(), OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest ) )
        {
            return (T) this.getChargeTransactionRequest();
        }
        return (T) this.getOrderInvoice();
    }

    public void setMappedGroup( IOMPChargeTransactionMappableGrouping oGroup )
    {
        // A null group is ignored, so the group already stored and its mappingType stay as they
        // were.
        if(isVoid(oGroup))
        {
            return;
        }

        switch ( oGroup.getGroupType() )
        {
            case PreSettlement:
                this.setPresettlementGroup( (OMPPreSettledMappingGroup) oGroup );
                break;
            case DeltaChargeTransactionRequest:
                this.setDeltaChargeTransactionRequest( (OMPRemainderForDynamicMapping) oGroup );
                break;
            case ChargeTransactionRequest:
                this.setChargeTransactionRequest( (com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request) oGroup );
                break;
            // Both invoice kinds are stored in the same invoice field; the group type taken from
            // the invoice keeps them apart.
            case Invoice:
            case NegativeInvoice:
                this.setOrderInvoice( (YFS_Order_Invoice) oGroup );
                break;
            // An unrecognised type only logs a warning and leaves the stored group unchanged.
            default:
                logger.warn("Unknown Group Type.");
                break;
        }
    }


    //Used for logging
    private static final YFCLogCategory logger = YFCLogCategory.instance(YFS_Charge_Transaction_Request_MapImpl.class);


    /**
     * Fixed at construction and read only by isTransactional.
     */
    private final boolean suppressDB;

    public YFS_Charge_Transaction_Request_MapImpl()
    {
        super();
        this.suppressDB = false;
    }

    /**
     * A special record is a transactional one.
     */
    public YFS_Charge_Transaction_Request_MapImpl (YFCDBContext ctx, boolean specialRecord)
    {
        // Records built this way start marked as new, whatever flag is passed.
        this.suppressDB = specialRecord;
        this.setNewRecord(true);
    }

    private YFS_Order_Invoice invoice = null;
    private OMPPaymentChargeTransactionCollectorSequence mappingType;

    /**
     * The checks run in order and the first match decides: a missing detail, a detail not valid
     * for mapping, a negative or expired authorization and a hidden map each give 0.0, and a
     * credit gives its bucket value.
     */
    private Double getSimpleCurrentValue()
    {
        if ( isVoid(this.getChargeTransactionDetail()))
        {
            return 0.0;
        }
        if ( ! this.getChargeTransactionDetail().isValidForMapping() )
        {
            return 0.0;
        }
        if( OMPChargeTransactionHelper.isAuthorization( this.getChargeTransactionDetail() )
            && ( YFCDoubleUtils.lessThan( OMPChargeTransactionHelper.getCurrentValue( this.getChargeTransactionDetail() ) , 0.0 ) || this.isExpired() ) )
        {
            return 0.0;
        }
        if(this.getChargeTransactionDetail().isHiddenMap())
        {
            return 0.0;
        }
        if( OMPChargeTransactionHelper.isCredit( this.getChargeTransactionDetail() ) )
        {
            return this.getCorrectBucketValue();
        }
        // Null means none of the simple cases applied, and getCurrentValue must do the
        // related-transaction netting.
        return null;
    }

    /**
     * Clearing the invoice also clears mappingType, so getMappedGroup then falls through to the
     * invoice branch and returns null.
     */
    void setOrderInvoice( YFS_Order_Invoice oInvoice )
    {
        this.invoice = oInvoice;
        if(isVoid(oInvoice))
        {
            this.mappingType = null;
        }
        else
        {
            this.mappingType = oInvoice.getGroupType();
        }
    }

    public OMPPreSettledMappingGroup getPresettlementGroup()
    {
        return this.presettledGroup;
    }

    /**
     * Like the other group setters, this overwrites mappingType but leaves any group stored in the
     * other fields in place.
     */
    void setPresettlementGroup( OMPPreSettledMappingGroup oGroup )
    {
        this.presettledGroup = oGroup;
        if(isVoid(oGroup))
        {
            this.mappingType = null;
        }
        else
        {
            this.mappingType = oGroup.getGroupType();
        }
    }

    public OMPRemainderForDynamicMapping getDeltaChargeTransactionRequest()
    {
        return this.deltaCtr;
    }

    void setDeltaChargeTransactionRequest( OMPRemainderForDynamicMapping oGroup )
    {
        this.deltaCtr = oGroup;
        if(isVoid(oGroup))
        {
            this.mappingType = null;
        }
        else
        {
            this.mappingType = oGroup.getGroupType();
        }
    }

    private OMPPreSettledMappingGroup presettledGroup = null;
    private OMPRemainderForDynamicMapping deltaCtr = null;
}
