/*
 * A charge transaction detail mapped to one grouping, built on the generated database record
 * class. The grouping can be a presettlement group, a remainder for dynamic mapping, a charge
 * transaction request or an order invoice. Each group setter records its group type in
 * mappingType, and getMappedGroup uses that type to pick which reference to return; setMappedGroup
 * sends a group to the matching setter. getCurrentValue returns the amount this mapping still
 * offers: simple cases are settled by getSimpleCurrentValue, while other authorizations are
 * reduced by sibling mappings in the same group. A flag fixed at construction marks a record as
 * transactional, and then every overridden persistence method skips the database.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.payment.OMPChargeTransactionHelper;
import com.pelmevel.omp.business.payment.struct.OMPPreSettledMappingGroup;
import com.pelmevel.omp.business.payment.struct.OMPRemainderForDynamicMapping;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableObject.OMPPaymentChargeTransactionCollectorSequence;
import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.List;
import java.util.Map;

public class YFS_Charge_Transaction_Request_MapImpl extends com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map
{

    /**
     * Serves as the primary key of every transactional record and as the label logged when one is
     * created.
     */
    public static final String OMP_TRANSACTIONAL_CTR_MAP = "TRANSACTIONAL";

    //Used for logging
    private static final YFCLogCategory logger = YFCLogCategory.instance(YFS_Charge_Transaction_Request_MapImpl.class);

    /**
     * True for records that are never written to the database; read by isTransactional,
     * getPrimaryKey, logType and each persistence override.
     */
    private final boolean suppressDB;

    private YFS_Order_Invoice invoice = null;
    private OMPPreSettledMappingGroup presettledGroup = null;
    private OMPRemainderForDynamicMapping deltaCtr = null;
    /**
     * Holds the type of whichever group setter ran last, so it decides the group that
     * getMappedGroup returns even when other group references are still set.
     */
    private OMPPaymentChargeTransactionCollectorSequence mappingType;
    
    public YFS_Charge_Transaction_Request_MapImpl()
    {
        super();
        this.suppressDB = false;
        this.logType();
    }


    /**
     * The context argument is not read here; the record starts marked as new, and specialRecord
     * sets the transactional flag.
     */
    public YFS_Charge_Transaction_Request_MapImpl (YFCDBContext ctx, boolean specialRecord)
    {
        this.suppressDB = specialRecord;
        this.setNewRecord(true);
        this.logType();
    }

    /**
     * Returns the construction flag; true means no persistence call reaches the database.
     */
    public boolean isTransactional()
    {
        return this.suppressDB;
    }

    private void logType()
    {
        if(logger.isDebugEnabled())
        {
            logger.debug("Creating mapping record: " + ( this.suppressDB ? OMP_TRANSACTIONAL_CTR_MAP : "DATABASE" ) );
        }
    }

    /**
     * Charges and open details are never reported as expired; any other detail reports its own
     * expiry.
     */
    public boolean isExpired()
    {
    	if ( !OMPChargeTransactionHelper.isCharge( this.getChargeTransactionDetail() ) && !OMPChargeTransactionHelper.isOpen( this.getChargeTransactionDetail() ) ) {
    		return this.getChargeTransactionDetail().isExpired();
		}
		return false;
	}

    /**
     * Returns zero or the bucket value for simple cases; otherwise it subtracts the bucket values
     * of other mappings into the same group whose transactions share this detail's authorization
     * id.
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

        List<YFS_Charge_Transaction> mappedChargeTransactions = getMappedGroup().getMappedChargeTransactions();
        Map<String,OMPChargeTransactionAuthIdStruct> linkedCollectionMap = OMPChargeTransactionHelper.getRelatedTransactionsMap(mappedChargeTransactions);

        OMPChargeTransactionAuthIdStruct linkedTransactions = linkedCollectionMap.get( this.getChargeTransactionDetail().getAuthorization_Id() );

        // With no linked entry, or only one linked transaction, the bucket value is returned
        // unchanged.
        if( !isVoid(linkedTransactions) && linkedTransactions.numChargeTrans() > 1 )
        {
            double authReduction = 0.0;

            for( YFS_Charge_Transaction cTran : linkedTransactions.getChargeTranList() )
            {
                for(com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map linkedMap : cTran.getChargeTransactionRequestMappingList() )
                {
                    // Skips this record itself and any mapping into a different group, so only
                    // siblings in the same group reduce the value.
                    if(!YFCCommon.equals(linkedMap,this) && YFCCommon.equals(linkedMap.getMappedGroup(), this.getMappedGroup()))
                    {
                        authReduction += linkedMap.getCorrectBucketValue();
                    }
                }
            }

            // Example: bucket value 100 with sibling mappings of 30 and 20 gives 100 - 50 = 50.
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
     * Returns 0.0 for a missing detail, one not valid for mapping, a negative or expired
     * authorization, or a hidden map. A credit returns its bucket value, and null means
     * getCurrentValue must do the full calculation. The zero checks come first, so a hidden credit
     * yields 0.0 rather than its bucket value.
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
        return null;
    }

    /**
     * An open detail counts its requested amount and any other detail its processed amount; a
     * missing amount counts as 0.0, so open with request 40 gives 40.
     */
    public double getCorrectBucketValue()
    {
        Double d = (OMPChargeTransactionHelper.isOpen(this.getChargeTransactionDetail())) ?
                        getRequest_Amount():
                        getProcessed_Amount();
        return (isVoid(d)) ? 0.0 : d;
    }

    /**
     * Keeps mappingType in step with the request: a null request clears it, otherwise the
     * request's group type is taken.
     */
    public void setChargeTransactionRequest (com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request oCtr )
    {
        super.setChargeTransactionRequest(oCtr);
        if(isVoid(oCtr))
        {
            this.mappingType = null;
        }
        else
        {
            this.mappingType = oCtr.getGroupType();
        }
    }

    /**
     * Resyncs mappingType on each read. When no request is stored and the type still names a
     * request, the type is cleared so getMappedGroup falls back to the invoice; any other type is
     * left as it was.
     */
    public com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request getChargeTransactionRequest()
    {
        com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request oCtr = super.getChargeTransactionRequest();
        if( isVoid(oCtr))
        {
            if ( YFCCommon.equals( this.mappingType, OMPPaymentChargeTransactionCollectorSequence.ChargeTransactionRequest ) )
            {
                this.mappingType = null;
            }
        }
        else
        {
            this.mappingType = oCtr.getGroupType();
        }
        return oCtr;
    }

    public YFS_Order_Invoice getOrderInvoice()
    {
        return this.invoice;
    }

    /**
     * Package-private like the other group setters; a null invoice also clears mappingType.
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
     * A null group clears mappingType; otherwise the group's own type is stored.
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

    /**
     * Same pattern as the other setters: null clears mappingType, otherwise the group's type is
     * stored.
     */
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

    public OMPPaymentChargeTransactionCollectorSequence getMappedGroupType()
    {
        return this.mappingType;
    }

    /**
     * The cast is unchecked, so the caller's T must match the branch taken. A null type, Invoice
     * or NegativeInvoice all fall through to the invoice.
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

    /**
     * A null group is ignored, so the current mapping stays. Invoice and NegativeInvoice both go
     * to the invoice setter, and an unknown type only logs a warning.
     */
    public void setMappedGroup( IOMPChargeTransactionMappableGrouping oGroup )
    {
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
            case Invoice:
            case NegativeInvoice:
                this.setOrderInvoice( (YFS_Order_Invoice) oGroup );
                break;
            default:
                logger.warn("Unknown Group Type.");
                break;
        }
    }

    /**
     * Single-line description of the table, key, group type, group key, charge type, detail key
     * and both amounts; missing parts print as null or a fixed label.
     */
    public String toString()
    {

        StringBuilder builder = new StringBuilder(getTableName());
        builder.append(": ").append(getPrimaryKey());
        builder.append(":: type: ");
        builder.append(getMappedGroupType());
        builder.append("@:");
        builder.append( (isVoid(getMappedGroup())) ? "null" : getMappedGroup().getPrimaryKey() );
        builder.append(" <==> ");

        builder.append( (isVoid(getChargeTransactionDetail())) ? "Charge Transaction" : getChargeTransactionDetail().getCharge_Type() ).append( ": " );
        builder.append( (isVoid(getChargeTransactionDetail())) ? "null" : getChargeTransactionDetail().getPrimaryKey() );
        builder.append(" Requested ").append(getRequest_Amount())
               .append(", Processed ").append(getProcessed_Amount());


        return builder.toString();
    }

    /**
     * Every transactional record returns the same key, so their keys cannot tell them apart.
     */
    public String getPrimaryKey()
    {
        /*
         * We'll use "TRANSACTIONAL" for NEVER stored in DB.  No reason to look at the DB.
         */
        return ( this.suppressDB ? OMP_TRANSACTIONAL_CTR_MAP : super.getPrimaryKey() );
    }

    /**
     * A transactional record is not written; its flags are reset so it looks loaded and no longer
     * new, as if it had been saved.
     */
    public void insert()
    {
        if ( this.suppressDB )
        {
            if(logger.isDebugEnabled())
               logger.debug("Skipping insert for transactional only Map record: "+this.toString());
            this.setFlags(false);
            this.setLoadedFlags(true);
            this.setNewRecord(false);
        }
        else
        {
            super.insert();
        }
    }

    /**
     * Same flag reset as insert when transactional.
     */
    public void insertNoKeyGen ()
    {
        if ( this.suppressDB )
        {
            if(logger.isDebugEnabled())
               logger.debug("Skipping insertNoKeyGen for transactional only Map record: "+this.toString());
            this.setFlags(false);
            this.setLoadedFlags(true);
            this.setNewRecord(false);
        }
        else
        {
            super.insertNoKeyGen();
        }
    }

    /**
     * Same flag reset as insert when transactional; otherwise the normal update runs.
     */
    public void update()
    {
        if ( this.suppressDB )
        {
            if(logger.isDebugEnabled())
               logger.debug("Skipping update for transactional only Map record: "+this.toString());
            this.setFlags(false);
            this.setLoadedFlags(true);
            this.setNewRecord(false);
        }
        else
        {
           super.update();
        }
    }

    /**
     * Unlike update, a skipped call leaves the record's flags untouched.
     */
    public void updateNoCheck()
    {
        if ( this.suppressDB )
        {
            if(logger.isDebugEnabled())
               logger.debug("Skipping updateNoCheck for transactional only Map record: "+this.toString());
        }
        else
        {
            super.updateNoCheck();
        }
    }

    /**
     * Same flag reset as insert when transactional.
     */
    public void updateRecursive ()
    {
        if ( this.suppressDB )
        {
            if(logger.isDebugEnabled())
               logger.debug("Skipping updateRecursive for transactional only Map record: "+this.toString());
            this.setFlags(false);
            this.setLoadedFlags(true);
            this.setNewRecord(false);
        }
        else
        {
            super.updateRecursive();
        }
    }

    /**
     * When transactional, this and the other delete variants only log and leave the flags as they
     * are.
     */
    public void delete ()
    {
        if ( this.suppressDB )
        {
            if(logger.isDebugEnabled())
               logger.debug("Skipping delete for transactional only Map record: "+this.toString());
        }
        else
        {
            super.delete();
        }
    }

    public void deleteNoCheck()
    {
        if ( this.suppressDB )
        {
            if(logger.isDebugEnabled())
               logger.debug("Skipping deleteNoCheck for transactional only Map record: "+this.toString());
        }
        else
        {
            super.deleteNoCheck();
        }
    }

    public void deleteRecursive ()
    {
        if ( this.suppressDB )
        {
            if(logger.isDebugEnabled())
               logger.debug("Skipping deleteRecursive for transactional only Map record: "+this.toString());
        }
        else
        {
            super.deleteRecursive();
        }
    }

    public void deepDelete ()
    {
        if ( this.suppressDB )
        {
            if(logger.isDebugEnabled())
               logger.debug("Skipping deepDelete for transactional only Map record: "+this.toString());
        }
        else
        {
            super.deepDelete();
        }
    }

    /**
     * Skipped for transactional records; otherwise the inputs are passed to the superclass
     * unchanged.
     */
    public void purge(YFCDocument inputDocument,YFCElement handlerElement)
    {
        if ( this.suppressDB )
        {
            if(logger.isDebugEnabled())
               logger.debug("Skipping purge for transactional only Map record: "+this.toString());
        }
        else
        {
          super.purge(inputDocument, handlerElement);
        }
    }

    /**
     * Skipped for transactional records, with no flag changes.
     */
    public void restore()
    {
        if ( this.suppressDB )
        {
            if(logger.isDebugEnabled())
               logger.debug("Skipping restore for transactional only Map record: "+this.toString());
        }
        else
        {
          super.restore();
        }
    }



    /**
     * <h3>executeBatch</h3>
     * <p>Overridden to skip the use for transactional only records.</p>
     */
    public void executeBatch(YFCDBContext dbContext) throws YFCDBException
    {
        if (this.suppressDB)
        {
            if(logger.isDebugEnabled())
               logger.debug("Skipping executeBatch for transactional only Map record: "+this.toString());
        }
        else
        {
            super.executeBatch(dbContext);
        }
    }

    /**
     * Equal hash codes count as equal; otherwise the superclass decides. Null is never equal.
     */
    public boolean equals(Object o)
    {
        boolean tmpResult = false;
        if(isVoid(o))
        {
            tmpResult = false;
        }
        else
        {
            tmpResult = (hashCode() == o.hashCode());
        }

        return (tmpResult) ? tmpResult : super.equals(o);
    }
}
