package com.pelmevel.ypm.business.pricelist;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

/**
 * This is a utility class which has default behavior of insert/modify/delete operations. 
 * Each API must implement:
 * a. getEntity():  Gets the corresponding entity object to be operated on.
 * b. loadAndUpdateEntity():  Gets the entity and loads/updates the entity
 * 		based on specific business rules.
 * c. deleteEntity():  Deletes the entity object
 * 
 * This class also has extension points which can be overriden, if required 
 *
 */
public abstract class YPMManageEntityApi<T extends YFCEntity> {

    /**
     * Retrieves the entity object to be operated on.
     * @param oCtx
     * @param inDocElem
     */
    protected abstract T getEntity(YFSContext oCtx, YFCElement inDocElem);

    /**
     * Common processing logic for manageXXX() APIs.
     * @param oCtx
     * @param inDocElem
     */
    public YFCDocument manageEntity(YFSContext oCtx, YFCElement inDocElem) {
        // getEntity decides whether the record already exists; the rest of the flow checks
        // isNewRecord.
        return manageEntity(oCtx, getEntity(oCtx, inDocElem), inDocElem);
    }

    /**
     * Common processing logic for manageXXX() APIs.
     * @param oCtx
     * @param oEntity
     * @param inDocElem
     */
    private YFCDocument manageEntity(YFSContext oCtx, T oEntity,
            YFCElement inDocElem) {
        try {
            String sOperation = inDocElem.getAttribute("Operation");

			// Delete is handled on its own path; loadAndUpdateEntity and the insert and modify
			// hooks are never run for it.
			if (YFCObject.equals(sOperation, "Delete")) {
				manageDelete(oCtx, oEntity, inDocElem);
            } else {
                // Any operation other than Delete and Modify, including a missing one, creates or
                // modifies depending on whether the entity exists.
                if (oEntity.isNewRecord()) {
                    // Since the entity was not found for the given data, this
                    // record is not present in the database
                    if (YFCObject.equals(sOperation, "Modify")) {
						// Modify needs an existing record; YFC0002 is also raised for deleting a
						// missing record.
						throw new YFCException("YFC0002", inDocElem.getString());
                    } else {
                        beforeInsert(oCtx, oEntity, inDocElem);
						// sOperation is normalized so afterManage always receives Create, Modify
						// or Delete.
						sOperation = "Create";
                    }
                } else {
					if (YFCObject.equals(sOperation, "Create")) {
						// Create on an existing record is rejected instead of being turned into a
						// modify.
						throw new YFCException("YFC0001", inDocElem.getString());
                    } else {
                        beforeModify(oCtx, oEntity, inDocElem);
						sOperation = "Modify";
                    }
                }
                loadAndUpdateEntity(oCtx, oEntity, inDocElem);
            }
            return afterManage(oCtx, sOperation, oEntity, inDocElem);
        } catch (YFCException yex) {
            // YFCExceptions are rethrown unchanged, so their error codes are kept; other
            // exceptions are wrapped.
            throw yex;
        } catch (Exception ex) {
            throw new YFCException(ex);
        } catch (Throwable t) {
            t.printStackTrace();
            throw new YFCException(t.getClass().getName(), t.getMessage());
        }
    }

    /**
     * Load the entity based on specific constraints and update it with
     * the new values and/or delete
     * @param oCtx
     * @param oEntity
     * @param inDocElem
     */
    protected abstract void loadAndUpdateEntity(YFSContext oCtx, T oEntity,
            YFCElement inDocElem);

    /**
     * Deletes the entity
     * @param oEntity
     */
    protected abstract void deleteEntity(T oEntity);

    /**
     * Deletes the entity after checking that it exists and running the
     * beforeDelete() extension point.
     *
     * @param oCtx
     * @param oEntity
     * @param inDocElem
     * @throws Exception
     */
    private void manageDelete(YFSContext oCtx, T oEntity, YFCElement inDocElem)
            throws Exception {
        // a new record means the record to delete does not exist
        if (oEntity.isNewRecord()) {
			throw new YFCException("YFC0002", inDocElem.getString());
        }
        beforeDelete(oCtx, oEntity, inDocElem);
        deleteEntity(oEntity);
    }

    protected void beforeDelete(YFSContext oCtx, T oEntity, YFCElement inDocElem) {
    }

    protected void beforeInsert(YFSContext oCtx, T oEntity, YFCElement inDocElem) {
    }

    protected void beforeModify(YFSContext oCtx, T oEntity, YFCElement inDocElem) {
    }

    protected YFCDocument afterManage(YFSContext oCtx, String sOperation, T oEntity,
            YFCElement inDocElem)  {
		// The template API name comes from the entity XML name, for example an entity named
		// PricelistLine uses manage + PricelistLine.
		String sAPIName = "manage" + oEntity.getDBHomeInstance().getXMLName();
        YFCDocument templateDoc = YCPTemplateManager.getInstance()
                .getAPITemplate(oCtx, sAPIName, inDocElem.getOwnerDocument(), null);
        YFCDocument outDoc = 
    			YFCDocument.createDocument(inDocElem.getOwnerDocument().getLocale());
        // A null template produces the entity's default XML. After Delete, this still serializes
        // the deleted entity object.
        YFCElement outDocElem = oEntity.getXML(outDoc, 
        		templateDoc == null ? null : templateDoc.getDocumentElement());
        outDoc.appendChild(outDocElem);
        return outDoc;
    }

}
