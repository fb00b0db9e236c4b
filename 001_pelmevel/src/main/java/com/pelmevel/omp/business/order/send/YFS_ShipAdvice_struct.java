/*
 * Holds, as public mutable fields, the header, release, order lines, ship node, person records and
 * header instruction details gathered for a shipment. Header and release start null, while the
 * lists start empty and the ship node and person fields start as instances from newInstance(null).
 */
package com.pelmevel.omp.business.order.send;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;

import java.util.ArrayList;
import java.util.List;

/*
 * Groups together the various objects required to send a shipment.
 */
public class YFS_ShipAdvice_struct { 
	/**
	 * These two stay null until a caller sets them, so readers must check them before use.
	 */
	public YFS_Order_Header oOrderHeader = null;
	public YFS_Order_Release oOrderRelease = null;
	/**
	 * An untyped list; its element type is not enforced here.
	 */
	public List colOrderLines = new ArrayList();
	public YFS_Ship_Node oShipNode = YFS_Ship_Node.newInstance(null);
	public YFS_Person_Info oShipNodeAddress = YFS_Person_Info.newInstance(null);
	public YFS_Person_Info oSupplierContactAddress = YFS_Person_Info.newInstance(null);
	public YFS_Person_Info oSupplierCorporateAddress = YFS_Person_Info.newInstance(null);
	public YFS_Person_Info oSupplierBillingAddress = YFS_Person_Info.newInstance(null);
	public YFS_Person_Info oPOBillTo = YFS_Person_Info.newInstance(null);
	public YFS_Person_Info oPOContact = YFS_Person_Info.newInstance(null);
	public YFS_Person_Info oPOCommission = YFS_Person_Info.newInstance(null);
	public List aHeaderInstrDtl = new ArrayList();
}
