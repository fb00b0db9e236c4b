/*
 * Maps each user exit to a property key ending in .class; copy keys exactly rather than deriving
 * them from constant names.
 */
package com.pelmevel.shared.omp;

public interface OMPUserExitConsts
{
   public static final String OMP_GET_EXTERNAL_INVENTORY_FOR_ITEM_LIST_UE =
      "yfs.ue.getExternalInventoryForItemList.class";
   public static final String OMP_CONFIRM_REFUND_DISTRIBUTION_UE =
      "yfs.ue.confirmRefundDistribution.class";
   /**
    * This key uses the omp.ue prefix, while every other key here uses yfs.ue.
    */
   public static final String OMP_VALIDATE_PLANNED_REFUND_UE =
      "omp.ue.validatePlannedRefund.class";
   public static final String OMP_GET_EXTERNAL_AVAILABILITY_UE =
      "yfs.ue.getExternalAvailability.class";
   public static final String OMP_GET_SOURCED_FROM_NODES_EXTERNALLY_UE =
      "yfs.ue.getSourcedFromNodesExternally.class";
   public static final String OMP_GET_INVENTORY_FROM_CACHE_UE = "yfs.ue.getInventoryFromCache.class";
}
