/*
 * Registers this module's database and API hooks with the shared extension-point registry when the
 * module is initialized. initialize fetches the YCPExtensionPointRegistry singleton once and binds
 * each event key string to a newly created handler, so each key must match, character for
 * character, the text used where the event is raised. Some handler classes are bound to two
 * events, and each binding gets its own instance.
 */
package com.pelmevel.pca.ycd.core.initializer;

import com.pelmevel.pca.ycd.business.extensions.impl.YCDContainerDetailBeforeDeleteEP;
import com.pelmevel.pca.ycd.business.extensions.impl.YCDContainerDetailsAfterInsertAfterUpdateBeforeDeleteEP;
import com.pelmevel.pca.ycd.business.extensions.impl.YCDItemBeforeInsertExtensionImpl;
import com.pelmevel.pca.ycd.business.extensions.impl.YCDOrderHeaderBeforeUpdateExtensionImpl;
import com.pelmevel.pca.ycd.business.extensions.impl.YCDOrderLineAfterUpdateExtensionImpl;
import com.pelmevel.pca.ycd.business.extensions.impl.YCDShipmentLineBeforeUpdateEP;
import com.pelmevel.pca.ycd.business.extensions.impl.YCDSplitShipmentAPIShipmentExtention;
import com.pelmevel.pca.ycd.business.extensions.impl.YCDSplitShipmentAPIShipmentLineExtension;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

public class YCDExtensionPointInitializer implements YFCModuleInitializer {

	public void initialize() {
		// The single registry obtained here receives all eleven registrations below.
		YCPExtensionPointRegistry registry = YCPExtensionPointRegistry
				.getInstance();

		registry.registerExtension(
				"dbclasses.YFS_Order_Line.AFTER_UPDATE",
				new YCDOrderLineAfterUpdateExtensionImpl());
		// The same order header handler class is bound to both BEFORE_DB_UPDATE and
		// BEFORE_DB_INSERT, so it runs before a new header is written as well as before a changed
		// one.
		registry.registerExtension(
				"dbclasses.YFS_Order_HeaderDBHome.BEFORE_DB_UPDATE",
				new YCDOrderHeaderBeforeUpdateExtensionImpl());
		registry.registerExtension(
				"dbclasses.YFS_Order_HeaderDBHome.BEFORE_DB_INSERT",
				new YCDOrderHeaderBeforeUpdateExtensionImpl());
		// Items are treated the same way: one handler class runs before both insert and update.
		registry.registerExtension(
				"dbclasses.YFS_Item.BEFORE_INSERT",
				new YCDItemBeforeInsertExtensionImpl());
		registry.registerExtension(
				"dbclasses.YFS_Item.BEFORE_UPDATE",
				new YCDItemBeforeInsertExtensionImpl());
		registry.registerExtension(
				"dbclasses.YFS_Shipment_Line.BEFORE_UPDATE",
				new YCDShipmentLineBeforeUpdateEP());
		// Container details are split: after update and after insert share one handler class,
		// while before delete uses a different class.
		registry.registerExtension("dbclasses.YFS_Container_Details.AFTER_UPDATE", 
			new YCDContainerDetailsAfterInsertAfterUpdateBeforeDeleteEP());
		registry.registerExtension("dbclasses.YFS_Container_Details.BEFORE_DELETE", 
			new YCDContainerDetailBeforeDeleteEP());
		registry.registerExtension("dbclasses.YFS_Container_Details.AFTER_INSERT_NO_KEY_GEN", 
			new YCDContainerDetailsAfterInsertAfterUpdateBeforeDeleteEP());
		
		// These two keys are not dbclasses table events; one is for the shipment and one for its
		// lines when a shipment is split.
		registry.registerExtension(
				"com.pelmevel.ydm.ep.FillShipmentExtensionsOnSplitShipment",
				new YCDSplitShipmentAPIShipmentExtention());
		registry.registerExtension(
				"com.pelmevel.ydm.ep.FillShipmentLineExtensionsOnSplitShipment",
				new YCDSplitShipmentAPIShipmentLineExtension());
	}
}
