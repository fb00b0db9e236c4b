/*
 * Exercises the generated record classes and their DB homes through one YCPContext per test:
 * insert, read by key or where clause, list, count, update and delete under lock ids, rollback and
 * batched updates. Each test rolls back and closes its context afterwards, which discards only
 * what it left uncommitted; rows it committed stay in the store. The home is a shared singleton,
 * and every call takes the context it should run in.
 */
package com.pelmevel.yfc.dblayer;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.shared.dbclasses.YFS_AssetDBHome;
import com.pelmevel.shared.dbclasses.YFS_AssociationDBHome;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_LocaleDBHome;
import com.pelmevel.shared.dbi.YFS_Asset;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Locale;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DataLayerTest {
	private YCPContext ctx;
	private final YFS_CategoryDBHome home = YFS_CategoryDBHome.getInstance();

	@BeforeEach
	void open() throws Exception {
		ctx = new YCPContext("tester", "DataLayerTest");
	}

	@AfterEach
	void close() throws Exception {
		// Rollback comes before close so that rows a test inserted but never committed are
		// dropped.
		ctx.rollback();
		ctx.close();
	}

	/**
	 * Inserts without committing, so the row is seen only through this context until a commit. The
	 * short description is set to the id.
	 */
	private YFS_Category category(String id, String org, int seq) {
		YFS_Category cat = YFS_Category.newInstance(ctx);
		cat.setCategory_Id(id);
		cat.setOrganization_Code(org);
		cat.setSequence_No(seq);
		cat.setShort_Description(id);
		cat.insert();
		return cat;
	}

	@Test
	void aCategoryAndItsChildRowGoInReadBackUpdateAndDelete() throws Exception {
		YFS_Category cat = category("CAT1", "DLT1", 1);
		String key = cat.getCategory_Key();
		assertNotNull(key);
		YFS_Category_Locale loc = YFS_Category_Locale.newInstance(ctx);
		loc.setCategory_Key(key);
		loc.setLanguage("fr");
		loc.setCountry("FR");
		loc.setShort_Description("Premier");
		loc.insert();
		ctx.commit();

		// Re-reading by key after the commit returns a fresh record whose audit columns were
		// filled in from the context.
		YFS_Category byKey = home.selectWithPK(ctx, key);
		assertEquals("CAT1", byKey.getCategory_Id());
		assertEquals("tester", byKey.getCreateuserid());
		assertEquals("DataLayerTest", byKey.getCreateprogid());
		assertNotNull(byKey.getCreatets());
		PLTQueryBuilder qb = new PLTQueryBuilder(true);
		qb.appendString("ORGANIZATION_CODE", "=", "DLT1");
		assertEquals(key, home.selectWithWhere(ctx, qb).getCategory_Key());
		assertEquals(1, home.listWithWhere(ctx, " WHERE ORGANIZATION_CODE = 'DLT1'", 10).size());
		List children = byKey.getCategory_LocaleList();
		assertEquals("Premier", ((YFS_Category_Locale) children.get(0)).getShort_Description());

		// A second copy of the same row, read before the update below, so it keeps the old lock
		// id.
		YFS_Category stale = home.selectWithPK(ctx, key);
		long before = byKey.getLockid();
		byKey.setShort_Description("Changed");
		byKey.update();
		// Each update raises the lock id by one; a row read at lock id 3 is at 4 after this
		// update.
		assertEquals(before + 1, byKey.getLockid());
		ctx.commit();
		stale.setShort_Description("Stale");
		// The stale copy still holds the older lock id, so its update is refused with YFC0009 and
		// the row is left as byKey wrote it.
		YFCException ex = assertThrows(YFCException.class, stale::update);
		assertEquals("YFC0009", ex.getLastErrorCode());
		ctx.rollback();
		YFS_Category reread = home.selectWithPK(ctx, key);
		assertEquals("Changed", reread.getShort_Description());
		// Deleting with the stale lock id is refused too, with its own code YFC0010.
		assertEquals("YFC0010", assertThrows(YFCException.class, stale::delete).getLastErrorCode());
		ctx.rollback();

		// The locale row is deleted before the category, and both deletes are committed together.
		YFS_Category_LocaleDBHome.getInstance().selectWithWhere(ctx, " WHERE CATEGORY_KEY = '" + key + "'").delete();
		reread.delete();
		ctx.commit();
		// A key with no row gives null rather than an exception.
		assertNull(home.selectWithPK(ctx, key));
	}

	@Test
	void aRollbackLeavesNothingBehind() throws Exception {
		category("TMP", "DLT2", 1);
		// The uncommitted insert is already counted through the same context.
		assertEquals(1, home.countWithWhere(ctx, " WHERE ORGANIZATION_CODE = 'DLT2'"));
		ctx.rollback();
		assertEquals(0, home.countWithWhere(ctx, " WHERE ORGANIZATION_CODE = 'DLT2'"));
	}

	@Test
	void aListKeepsItsOrderAndRowLimit() throws Exception {
		// Sequence numbers fall as the ids rise: L0 gets 10, L1 gets 9, L2 gets 8.
		for (int i = 0; i < 3; i++)
			category("L" + i, "DLT3", 10 - i);
		List ordered = new ArrayList();
		PLTQueryBuilder qb = new PLTQueryBuilder(true);
		qb.appendString("ORGANIZATION_CODE", "=", "DLT3");
		// Ascending SEQUENCE_NO gives L2 (8), L1 (9), L0 (10), and the limit of 2 drops L0. The
		// rows are added to the list that is passed in.
		home.listWithWhere(ctx, qb, " ORDER BY SEQUENCE_NO", ordered, 2);
		assertEquals(2, ordered.size());
		assertEquals("L2", ((YFS_Category) ordered.get(0)).getCategory_Id());
		assertEquals("L1", ((YFS_Category) ordered.get(1)).getCategory_Id());
	}

	@Test
	void aNotInWithNoValuesKeepsEveryRow() throws Exception {
		category("N1", "DLT4", 1);
		PLTQueryBuilder qb = new PLTQueryBuilder(true);
		qb.appendString("ORGANIZATION_CODE", "=", "DLT4");
		// NOT IN with an empty array must add no restriction: the row still matches on the
		// organization alone.
		qb.appendAND().appendStringForNotIN("CATEGORY_ID", new String[0]);
		assertEquals(1, home.listWithWhere(ctx, qb, 10).size());
	}

	@Test
	void aBatchedUpdateWithACreateFieldSetWritesItsChange() throws Exception {
		YFS_Asset asset = YFS_Asset.newInstance(ctx);
		asset.setAsset_ID("DLT-A1");
		asset.setLabel("Old");
		asset.insert();
		ctx.commit();
		YFS_AssetDBHome assets = YFS_AssetDBHome.getInstance();
		YFS_Asset read = assets.selectWithPK(ctx, asset.getAsset_Key());
		// A create-audit field is changed on a record that already exists, and the batched update
		// must write it as well as the label.
		read.setCreateuserid("importer");
		read.setLabel("New");
		assets.addToBatch(ctx, read);
		ctx.commit();
		YFS_Asset written = assets.selectWithPK(ctx, asset.getAsset_Key());
		assertEquals("New", written.getLabel());
		// Compared trimmed, so trailing blanks in the stored value do not fail the check.
		assertEquals("importer", written.getCreateuserid().trim());
	}

	@Test
	void aBatchedUpdateStoresAnEmptyFieldBlank() throws Exception {
		YFS_Association assoc = YFS_Association.newInstance(ctx);
		assoc.setParent_Table("YFS_ITEM");
		assoc.setParent_Key("DLT-P1");
		assoc.setAssociation_Type("CrossSell");
		assoc.setAssociation_Group("G1");
		assoc.insert();
		ctx.commit();
		YFS_AssociationDBHome assocs = YFS_AssociationDBHome.getInstance();
		YFS_Association read = assocs.selectWithPK(ctx, assoc.getAssociation_Key());
		read.setAssociation_Group("");
		assocs.addToBatch(ctx, read);
		ctx.commit();
		// trim() would throw on null, so the check also demands that the emptied group comes back
		// as a blank string, not as null.
		assertEquals("", assocs.selectWithPK(ctx, assoc.getAssociation_Key()).getAssociation_Group().trim());
	}
}
