/*
 * Prepares the user printer preference list before it is shown. After the inherited init, it links
 * each printer device in master data with the preferences that use its printer, then adopts the
 * form's model.
 */
package com.pelmevel.ycp.sm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;

public class YCPUserPrinterPreferenceBehavior extends YCPGenericListBehavior {

    private HashMap mapInitRefs = null;
    private YFCDocument outDoc = null;
    private YFCDocument inDoc = null;

    /**
     * init method for this behavior class.
     * 
     * @param obj
     * @throws YFCException
     */

    public void init(Object obj) throws YFCException {

        super.init(obj);

        // Ends up holding only the last UserPrinterPreference child, since every put uses the same
        // key.
        mapInitRefs = new HashMap();

		YFCDocument initDoc = getListData();
		YFCElement tempTaskListElem = initDoc.getDocumentElement();

		if (tempTaskListElem != null) {

			YFCElement tempElem = null;
			for (Iterator i = tempTaskListElem.getChildren(); i.hasNext();) {

				tempElem = (YFCElement) i.next();

				if (tempElem.getNodeName().equals(
						"UserPrinterPreference")) {

					mapInitRefs.put("UserPrinterPreference", tempElem);

				} else if (tempElem.getNodeName().equals("MasterData")) {

					YFCElement elemDevices = tempElem
							.getChildElement("Devices");
					if (elemDevices != null) {

						for (Iterator j = elemDevices.getChildren(); j
								.hasNext();) {
							YFCElement elemDevice = (YFCElement) j.next();
							if (elemDevice.getNodeName().equals(
									"Device")) {
								// For each Device with a Printer child, PrinterKey is copied onto
								// the device and DeviceId onto the printer, so either can be
								// reached from the other.
								YFCElement elemPrinter = elemDevice
										.getChildElement("Printer");
								if (elemPrinter != null) {
									elemDevice.setAttribute(
											"PrinterKey",
											elemPrinter
													.getAttribute("PrinterKey"));
									elemPrinter
											.setAttribute(
													"DeviceId",
													elemDevice
															.getAttribute("DeviceId"));

									// Rescans every child of the list root, so preferences placed
									// before or after MasterData alike get the DeviceId of the
									// device whose PrinterKey they share; a preference matching no
									// device is left unchanged.
									for (Iterator k = tempTaskListElem
											.getChildren(); k.hasNext();) {

										YFCElement elemUserPR = (YFCElement) k
												.next();

										if (elemUserPR
												.getNodeName()
												.equals(
														"UserPrinterPreference")) {

											if (elemUserPR
													.getAttribute(
															"PrinterKey")
													.equals(
															elemDevice
																	.getAttribute("PrinterKey"))) {

												elemUserPR
														.setAttribute(
																"DeviceId",
																elemDevice
																		.getAttribute("DeviceId"));

											}

										}

									}

								}

							}
						}
					}
				}
			}
		}

        // Adopts the form's model once the list data has been annotated.
        setModel(getForm().getModel());

    }

}
