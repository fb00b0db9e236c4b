/*
 * Holds two standalone entry points that build a context directly. main opens a context, parses an
 * XML file from a fixed local path into a document, and commits the context. main2 sets up a
 * promise header for one organization and builds three lines for different items. The lines share
 * one distribution rule, unit and open quantity of 200, and are tied together by a single
 * ship-together constraint. It then runs the promise engine on that header and prints every
 * promise item the engine attached to it, numbered from 1.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.File;
import java.io.FileReader;
import java.util.Iterator;

public class YFSTrial1 implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn
{

	/**
	 * Shared logger; main2 writes one debug message through it before the lines are built.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSTrial1.class);

	public static void main(String[] args) throws Exception {

		YFSContext oEnv = null;
		oEnv = new YCPContext("admin", "password");

		YFCDocument doc = null;
		File x = new File("C:/JoshuaTree/XML/findInventory_input.xml");
		FileReader xml = new FileReader(x);

		doc = YFCDocument.parse(xml);

		// Commit is the last step of main, after the parse has finished without throwing.
		oEnv.commit();

	}

	public static void main2(String[] args) throws Exception {
		String s = " ";

		YFSContext oEnv = null;
		oEnv = new YCPContext("sas", "sdsd");
		//Step 1: Construct the Promise Header
		YFSPromiseHeader oPromiseHeader = null;
		oPromiseHeader = new YFSPromiseHeader(oEnv);
		oPromiseHeader.setDeliveryDateBased(true);

		oPromiseHeader.setCheckInventory(true);
		oPromiseHeader.setIgnoreUnpromised(true);
		oPromiseHeader.setDemandType("ALLOCATED");
		oPromiseHeader.setOrganizationCode("DEFAULT");
		oPromiseHeader.setItemOrganizationCode("DEFAULT");

		cat.debug("ssssss  sssss");

			//Step 2: Construct the Lines
			YFSPromiseLineImpl oPromiseLine;

			// A line is built with a reference to its header, but it is only in the header's line
			// collection once it is added explicitly, as on the add calls below.
			oPromiseLine = new YFSPromiseLineImpl(oPromiseHeader);
			oPromiseLine.setItem_Id("GP");
			oPromiseLine.setDistributionRuleId("MYRULE");
			oPromiseLine.setProduct_Class("PC");
			oPromiseLine.setUom("EACH");
			oPromiseLine.setLineOpenQty(200);
					oPromiseLine.setMinimumQuantityPerAssignment(30);
		oPromiseLine.setShipToPersonInfo(YFS_Person_Info.newInstance(oEnv));

			oPromiseHeader.getColPromiseLine().add(oPromiseLine);
			((YCPSlvVariable) oPromiseLine).setName("Line1");

			oPromiseLine = new YFSPromiseLineImpl(oPromiseHeader);
			oPromiseLine.setItem_Id("GP2");
			oPromiseLine.setDistributionRuleId("MYRULE");
			oPromiseLine.setProduct_Class("PC");
			oPromiseLine.setUom("EACH");
			oPromiseLine.setLineOpenQty(200);
		oPromiseLine.setShipToPersonInfo(YFS_Person_Info.newInstance(oEnv));

		oPromiseLine.setMinimumQuantityPerAssignment(30);
			((YCPSlvVariable) oPromiseLine).setName("Line2");
			oPromiseHeader.getColPromiseLine().add(oPromiseLine);

			oPromiseLine = new YFSPromiseLineImpl(oPromiseHeader);
			oPromiseLine.setItem_Id("GP3");
			oPromiseLine.setDistributionRuleId("MYRULE");
			oPromiseLine.setProduct_Class("PC");
			oPromiseLine.setUom("EACH");
			oPromiseLine.setLineOpenQty(200);
		oPromiseLine.setShipToPersonInfo(YFS_Person_Info.newInstance(oEnv));

		oPromiseLine.setMinimumQuantityPerAssignment(30);
			((YCPSlvVariable) oPromiseLine).setName("Line3");
			oPromiseHeader.getColPromiseLine().add(oPromiseLine);

			//Step 3: Define the Constraints
			oPromiseHeader.setAssignmentComparor(new YFSPromiseComparorPCD());

			//Shipped together
		{
				// The constraint is given the header's whole line collection, so it is created
				// only after all three lines have been added.
				YFSPromiseShipTogetherConstraint oC1 = new YFSPromiseShipTogetherConstraint();

		oC1.addVariable(oPromiseHeader.getColPromiseLine());
		oPromiseHeader
			.addConstraint(oC1);

		}

		// The engine works on the header in place; the promise items read below come from this
		// call.
		YFSPromiseEngine.getPromiseNodes(oEnv, oPromiseHeader);

				System.out.println("----------------------------------------------");
				System.out.println("Items Attached");
				System.out.println("----------------------------------------------");

				{
		// Walks the items the engine attached to the header and prints each one with a running
		// number that starts at 1.
		Iterator iter = oPromiseHeader.getColPromiseProdItem().iterator();

			YFSPromiseItem oPromiseItem;
			int count = 1;

			while (iter.hasNext()) {

				oPromiseItem = (YFSPromiseItem) iter.next();
				System.out.println("# " + count + ". -->" + oPromiseItem.toString());
				count++;
		}
			 }
	}

}
