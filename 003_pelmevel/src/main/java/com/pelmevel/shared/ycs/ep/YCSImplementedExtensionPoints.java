/*
 * String keys for two extension points: one tied to shipment container deletion, one to carrier
 * adaptor invocation.
 */
package com.pelmevel.shared.ycs.ep;

public class YCSImplementedExtensionPoints {
	public static final String YCS_BEFORE_PURGE_SHIPMENT_CONTAINER_EP = "dbclasses.YFS_Shipment_Container.BEFORE_DELETE";
	public static final String YCS_INVOKE_CARRIER_ADAPTOR_METHOD_AFTER_DELIVERY_API_EP =
			"com.pelmevel.ydm.ep.invokeCarrierAdaptorTransactionAfterDeliveryAPI";

}
