package com.pelmevel.shared.omp.payment;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;

import java.util.List;

/**
 * This interface is implemented by data objects that have required 
 * {@link com.pelmevel.shared.dbi.YFS_Charge_Transaction}s.
 */
public interface IOMPChargeTransactionMappableGrouping extends
	IOMPChargeTransactionMappableObject,
	IOMPPaymentStatusManager,
	IOMPInPerson
{
	/**
	 * Tells which collection pass this group belongs to, such as invoice or charge transaction
	 * request.
	 */
	public OMPPaymentChargeTransactionCollectorSequence getGroupType();

	/**
	 * Shortcut for a group type of Invoice. It says nothing about whether the amount is negative.
	 */
	public boolean isGroupTypeInvoice();

	/**
	 * Returns the total amount required for the objects grouped with this object.
	 * @return
	 */
	public double getTotalRequiredChargeTranMapAmount();

	/**
	 * Returns the remaining amount required for the objects grouped with this object.
	 * @return
	 */
	public double getRemainingRequiredChargeTranMapAmount();
	
	/**
	 * Returns the remaining amount required for the objects grouped
	 * with this object. If considerSkipped is true, we will include
	 * skipped amounts beyond what is already mapped in the remaining amount.
	 * Normally, used by the distribution algorithm for totalling amounts required.
	 * @param considerSkipped Whether to treat previously skipped amounts as available to map.
	 * @return The remaining amount.
	 */
	public double getRemainingRequiredChargeTranMapAmount(boolean considerSkipped);

	/**
	 * Returns the remaining amount to be populated on the mapping.
	 * @param additionalMaps
	 * @return
	 */
	public double getRemainingRequiredChargeTranMapAmount(
			YFS_Charge_Transaction_Request_Map additionalMaps);

	/**
	 * Adds a request map for this group. Remaining required amounts are worked out against the
	 * maps held here.
	 */
	public void addChargeTransactionRequestMapping(YFS_Charge_Transaction_Request_Map map);

	/**
	 * @return Returns the chargeTransactionRequestMap.
	 */
	public abstract List<YFS_Charge_Transaction_Request_Map> getChargeTransactionRequestMapList();

	/**
	 * Pairs this grouping with another, named as a normal invoice. getLinkedGrouping then returns
	 * it, cast to the caller's type.
	 */
	public void linkToGrouping(IOMPChargeTransactionMappableGrouping normalInvoice);

	/**
	 * Unchecked generic: a wrong type at the call site fails only when the result is used.
	 */
	public <G extends IOMPChargeTransactionMappableGrouping> G getLinkedGrouping();

	/**
	 * Single-argument forms with no skip type; compare the overloads that take
	 * OMPMappableGroupSkippedAmount.
	 */
	public void setSkippedAmount(double amount);
	public double getSkippedAmount();
	
	/**
	 * @param amount The amount skipped in the distribution loop. Groups are skipped when they
	 * 		 already have a required chargeTransactionRequestMap of the same key expressed, 
	 * 		 or when they have an invalid type for the authCharge object being mapped.
	 * @param type Specifies whether we should calculate a mutable amount, allowing
	 * modifyCTRMapping to override it, or a Fixed amount, or both.  
	 */
	public void setSkippedAmount(double amount, OMPMappableGroupSkippedAmount type);
	/**
	 * Reads the skipped amount for one kind; BOTH asks for the fixed and mutable parts together.
	 */
	public double getSkippedAmount(OMPMappableGroupSkippedAmount type);

	/**
	 * FIXED amounts cannot be overridden by modifyCTRMapping; MUTABLE amounts can.
	 */
	public enum OMPMappableGroupSkippedAmount {
		BOTH,
		FIXED,
		MUTABLE;
	}
}
