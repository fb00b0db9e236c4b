package com.pelmevel.yfc.entityapi;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The entity API of one table: list, get, create, modify, manage and delete of its records from
 * an XML element, each answering the record(s) as XML shaped by the template. A record is named
 * by the key attributes of the element; a missing record is YFC0002, an existing one on create
 * YFC0001.
 */
public class YFCEntityApiImpl implements YFCEntityApi
{
	private final YFCEntityDBHome home;

	private final Constructor entityConstructor;

	/**
	 * The table's DB home and the class of its records (the customdb Impl class).
	 */
	public YFCEntityApiImpl(YFCEntityDBHome home, Class dbiClass) throws NoSuchMethodException
	{
		this.home = home;
		// The record class needs a public no-argument constructor. Its absence fails here, when
		// the API is registered, rather than at the first create.
		this.entityConstructor = dbiClass.getConstructor();
	}

	public YFCEntityDBHome getDBHome()
	{
		return home;
	}

	public YFCElement list(YFCDBContext ctx, YFCElement input, YFCElement template, YFCDocument outDoc)
	{
		return list(ctx, input, template, outDoc, "");
	}

	/**
	 * The records matching the input's attributes and the extra condition (appended to the where
	 * clause as it is), under the list element of outDoc: at most MaximumRecords of them, in the
	 * input's OrderBy, with TotalNumberOfRecords when the input or the template asks for it. A
	 * list template without the entity element reads nothing.
	 */
	public YFCElement list(YFCDBContext ctx, YFCElement input, YFCElement template, YFCDocument outDoc,
			String additionalWhereClause)
	{
		listPreProcess(input, template);
		String listXMLName = home.getListXMLName();
		// A root is created only when outDoc has none. An existing root, whatever its name,
		// receives the records.
		if (outDoc.getDocumentElement() == null) {
			outDoc.appendChild(outDoc.createElement(listXMLName));
		}
		YFCElement retVal = outDoc.getDocumentElement();

		int maxRecords = Integer.MAX_VALUE;
		// An absent or blank MaximumRecords means no limit. hasAttribute comes first because
		// getAttribute gives null when the attribute is absent.
		if (input.hasAttribute("MaximumRecords") && !YFCObject.isVoid(input.getAttribute("MaximumRecords").trim())) {
			maxRecords = input.getIntAttribute("MaximumRecords");
		}
		// Presence alone asks for the count, whatever the value, even "N". && binds before ||, so
		// the template is only checked when it is not null.
		boolean getTotalRecords = input.hasAttribute("TotalNumberOfRecords")
				|| template != null && template.hasAttribute("TotalNumberOfRecords");
		boolean bRead = true;
		// A template named after the list is unwrapped to its entity element. Without that element
		// no records are read, but the count is still given when asked.
		if (template != null && template.getTagName().equals(listXMLName)) {
			template = template.getChildElement(home.getXMLName());
			bRead = template != null;
		}

		PLTQueryBuilder qryBuilder = new YFCQueryBuilder().getWhereClausePS(home.getWhereClauseNodePS(ctx, input));
		if (!YFCObject.isVoid(additionalWhereClause)) {
			String sExtra = additionalWhereClause.trim();
			// with no condition of its own the extra condition starts the where clause
			if (!qryBuilder.hasQueryAdded() && sExtra.toUpperCase().startsWith("AND ")) {
				sExtra = sExtra.substring(4);
			}
			qryBuilder.append(" ").append(sExtra);
		}

		List<YFCEntity> records = new ArrayList<YFCEntity>();
		if (bRead) {
			home.listWithWhere(ctx, qryBuilder, home.getOrderByClause(input), records, maxRecords);
			for (YFCEntity entity : records) {
				retVal.appendChild(entity.getXML(outDoc, getTemplate(template, "list")));
			}
		}
		if (getTotalRecords) {
			// The count uses the same conditions, the extra condition included, and ignores
			// MaximumRecords.
			retVal.setAttribute("TotalNumberOfRecords", home.countWithWhere(ctx, qryBuilder));
		}
		// This runs even when nothing was read, with an empty list.
		listPostProcess(records, retVal);
		return retVal;
	}

	/**
	 * The record the input's key names; null when there is none (the callers then try the
	 * history table, or create the record).
	 */
	public YFCElement get(YFCDBContext ctx, YFCElement input, YFCElement template, YFCDocument outDoc)
	{
		YFCEntity entity = find(ctx, input);
		return entity == null ? null : entity.getXML(outDoc, getTemplate(template, "get"));
	}

	/**
	 * Inserts a record with the input's attributes and the records of its lists; its key is
	 * generated when the input has none.
	 */
	public YFCElement create(YFCDBContext ctx, YFCElement input, YFCElement template, YFCDocument outDoc)
	{
		// a record made in a calling organization's scope (as the configurator sends it) is that organization's
		if (YFCObject.isVoid(input.getAttribute("OrganizationCode")) && !YFCObject.isVoid(input.getAttribute("CallingOrganizationCode"))
				&& home.getColumnName("OrganizationCode") != null) {
			input.setAttribute("OrganizationCode", input.getAttribute("CallingOrganizationCode"));
		}
		// Existence is checked after OrganizationCode is filled, so the key looked up includes it.
		if (home.selectWithKey(ctx, input) != null) {
			throw new YFCException("YFC0001", input.getString());
		}
		YFCEntity entity = newEntity(ctx);
		entity.readXML(input);
		// The record is stored before its XML is built, so the answer shows the stored values, a
		// generated key included.
		entity.updateRecursive();
		YFCElement output = entity.getXML(outDoc, getTemplate(template, "create"));
		manageOnSuccess(ctx, entity, output, "Create");
		return output;
	}

	/**
	 * Updates the record the input's key names with the input's attributes and the records of its
	 * lists.
	 */
	public YFCElement modify(YFCDBContext ctx, YFCElement input, YFCElement template, YFCDocument outDoc)
	{
		YFCEntity entity = getExisting(ctx, input);
		entity.readXML(input);
		entity.updateRecursive();
		YFCElement output = entity.getXML(outDoc, getTemplate(template, "modify"));
		manageOnSuccess(ctx, entity, output, "Modify");
		return output;
	}

	/**
	 * Operation="Delete" deletes the record, "Create" and "Modify" are create and modify; without
	 * an operation the record is modified when it exists and created when it does not.
	 */
	public YFCElement manage(YFCDBContext ctx, YFCElement input, YFCElement template, YFCDocument outDoc)
	{
		String sOperation = input.getAttribute("Operation");
		if (YFCObject.equals(sOperation, "Delete")) {
			return delete(ctx, input, template, outDoc);
		}
		if (YFCObject.equals(sOperation, "Create")) {
			return create(ctx, input, template, outDoc);
		}
		// Any other Operation value is treated like none, and the existence check then reads the
		// record once more.
		if (YFCObject.equals(sOperation, "Modify") || home.selectWithKey(ctx, input) != null) {
			return modify(ctx, input, template, outDoc);
		}
		return create(ctx, input, template, outDoc);
	}

	/**
	 * Deletes the record the input's key names, with its child records; the answer is the record as it was.
	 */
	public YFCElement delete(YFCDBContext ctx, YFCElement input, YFCElement template, YFCDocument outDoc)
	{
		YFCEntity entity = getExisting(ctx, input);
		// The XML is built before the deletion, so the answer shows the record as it was.
		YFCElement output = entity.getXML(outDoc, getTemplate(template, "delete"));
		entity.deleteRecursive();
		manageOnSuccess(ctx, entity, output, "Delete");
		return output;
	}

	/**
	 * The template the records of the operation are written with; null writes every attribute.
	 */
	protected YFCElement getTemplate(YFCElement template, String sOperation)
	{
		return template;
	}

	/**
	 * Runs before a list is read; the input and template may be changed.
	 */
	protected void listPreProcess(YFCElement input, YFCElement template)
	{
	}

	/**
	 * Runs after a list is read, with the records and the list element written.
	 */
	protected void listPostProcess(List<YFCEntity> entities, YFCElement output)
	{
	}

	/**
	 * Runs after a record was created, modified or deleted (operation Create, Modify or Delete).
	 */
	protected void manageOnSuccess(YFCDBContext ctx, YFCEntity entity, YFCElement output, String operation)
	{
	}

	private YFCEntity getExisting(YFCDBContext ctx, YFCElement input)
	{
		YFCEntity entity = find(ctx, input);
		if (entity == null) {
			throw new YFCException("YFC0002", input.getString());
		}
		return entity;
	}

	/** The record the input's key names, in the context; null when there is none. */
	private YFCEntity find(YFCDBContext ctx, YFCElement input)
	{
		YFCEntity entity = home.selectWithKey(ctx, input);
		// The context is set only on a record that has none.
		if (entity != null && entity.getDBContext() == null) {
			entity.setDBContext(ctx);
		}
		return entity;
	}

	private YFCEntity newEntity(YFCDBContext ctx)
	{
		try {
			YFCEntity entity = (YFCEntity) entityConstructor.newInstance();
			entity.setNewRecord(true);
			entity.setDBContext(ctx);
			return entity;
		} catch (Exception ex) {
			// Reflection failures, an exception thrown by the constructor among them, are wrapped
			// in YFCException.
			throw new YFCException(ex);
		}
	}
}
