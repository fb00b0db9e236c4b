/*
 * Builds one index set through a single index writer. A constructor loads an analyzer class by
 * name, creates the target directory if needed and opens the writer. Callers then make fields with
 * createIndexField, add documents with addDocumentToIndex, and finish with finalizeIndexSet, which
 * closes the writer. createFlag chooses between replacing and appending to an existing index, and
 * storeAll forces storage of every field made while it is set.
 */
package com.pelmevel.ycp.business.search;

import com.pelmevel.shared.ysc.YSCConstants;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.ConcurrentMergeScheduler;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.SimpleFSDirectory;
import org.apache.lucene.util.Version;

public class YCPIndexSetBuilder {

    protected static YFCLogCategory cat = YFCLogCategory.instance(YCPIndexSetBuilder.class);
    /**
     * When true, createIndexField stores every field whatever storeSetting says.
     */
    public boolean               storeAll = false;

    public void setStoreAll(boolean value) {
        this.storeAll = value;
    }

    public IndexWriter      writer;
    /**
     * Read only inside createIndexWriter. Changing it with setCreateFlag after construction does
     * not affect the writer already open. The default of true means CREATE.
     */
    protected boolean       createFlag = true;

    /**
     * Always creates a fresh index because createFlag keeps its default. Any failure is rethrown
     * under code YCP85_0010.
     */
    public YCPIndexSetBuilder(String path, String indexAnalyzerPath) {
        try {
            Object oAnalyzer = newAnalyzerInstance(indexAnalyzerPath);
            this.writer = createIndexWriter(path, (Analyzer) oAnalyzer);
        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCP85_0010");
            throw ex;
        }
    }

    public YCPIndexSetBuilder(String path, String indexAnalyzerPath, int maxMergeDocs, int mergeFactor) {
        this(path, indexAnalyzerPath, maxMergeDocs, mergeFactor, true);
    }

    public YCPIndexSetBuilder(String path, String indexAnalyzerPath, int maxMergeDocs, int mergeFactor, boolean bCreate) {
        cat.debug("Creating YCPIndexSetBuilder for Path=" + path + "; analyzer=" + indexAnalyzerPath + "; maxMergeDocs=" + maxMergeDocs + "; mergeFactor="
                + mergeFactor);
        // Must be assigned before createIndexWriter runs, since that method reads it to choose the
        // open mode.
        this.createFlag = bCreate;
        Object oAnalyzer = newAnalyzerInstance(indexAnalyzerPath);
        this.writer = createIndexWriter(path, (Analyzer) oAnalyzer);
        // Merge settings are applied to the writer after it is opened.
        writer.setMaxMergeDocs(maxMergeDocs);
        writer.setMergeFactor(mergeFactor);
        // Allows at most two merge threads to run at once.
        ConcurrentMergeScheduler oMergeScheduler = new ConcurrentMergeScheduler();
        oMergeScheduler.setMaxThreadCount(2);
        try {
            this.writer.setMergeScheduler(oMergeScheduler);
        } catch (IOException e) {
            throw new YFCException(e, "YCP85_0010");
        }
    }

    /**
     * The named class needs a constructor that takes a single Version argument. It is called with
     * YSC_LUCENE_VERSION. A failure is rethrown with the class name attached as the Analyzer
     * attribute.
     */
    public static Object newAnalyzerInstance(String indexAnalyzerPath) {
        try {
       

            Class oClass = Class.forName(indexAnalyzerPath);
            Constructor oConstructor = oClass.getDeclaredConstructor(Version.class);
            return oConstructor.newInstance(YSCConstants.YSC_LUCENE_VERSION);

        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCP85_0010");
            ex.setAttribute("Analyzer", indexAnalyzerPath);
            throw ex;
        }
    }

    public IndexWriter getIndexWriter() {
        return this.writer;
    }

    protected IndexWriter createIndexWriter(String path, Analyzer analyzer) {
        IndexWriter writer = null;
        try {
            cat.debug("Creating directory: " + path);

            boolean mkdirsResult = false;
            File indexDir = new File(path);
            try {
                // mkdirs returns false when the directory already exists, which is not treated as
                // a failure. Retries happen only when mkdirs throws.
                mkdirsResult = indexDir.mkdirs();

            } catch (Exception e) {
                // Retries up to three times, one second apart. The code YCP85_0007 exception is
                // raised only if every retry still returns false.
                for (int retryCount = 1; (retryCount <= 3) && (mkdirsResult == false); retryCount++) {
                    cat.debug("Failed to create " + path + ".  Retrying.  Retry number " + retryCount);
                    Thread.currentThread().sleep(1000);
                    mkdirsResult = indexDir.mkdirs();
                    cat.debug("Directory creation retry number " + retryCount + " result: " + mkdirsResult);
                }
                if (mkdirsResult == false) {
                    YFCException ex = new YFCException(e, "YCP85_0007");
                    ex.setAttribute("Path", path);
                    throw ex;
                }
            }

            cat.debug("Creating indexwriter with path=" + path + "; createFlag=" + this.createFlag);
            // The index is built with the analyzer passed in.
            IndexWriterConfig conf = new IndexWriterConfig(YSCConstants.YSC_LUCENE_VERSION, analyzer);
            // CREATE replaces any existing index at the path, while APPEND adds to the index
            // already there.
            if( this.createFlag ) {
                conf.setOpenMode(IndexWriterConfig.OpenMode.CREATE);
            }
            else {
                conf.setOpenMode(IndexWriterConfig.OpenMode.APPEND);
            }
            Directory dirDestination = new SimpleFSDirectory(new File(path));
            writer = new IndexWriter(dirDestination, conf);

        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCP85_0006");
            ex.setAttribute("indexSetPath", path);
            throw ex;
        }
        cat.debug("Successfully created writer with path=" + path + "; createFlag=" + this.createFlag);
        return writer;
    }

    @SuppressWarnings("deprecation")
	public Field createIndexField(String fieldName, String fieldValue, boolean storeSetting, String indexSetting) {

        Field.Store store = Field.Store.NO;
        if (storeSetting || storeAll) {
            store = Field.Store.YES;
        }

        Field.Index index = Field.Index.NO;
        if (YFCCommon.equals(indexSetting, "ANALYZED") == true) {
            index = Field.Index.ANALYZED;
        }
        else {
            index = Field.Index.NOT_ANALYZED;
        }

        Field field = new Field(fieldName, fieldValue.toString(), store, index );

        return field;
    }

    /**
     * Failures are rethrown under code YCP85_0009.
     */
    public void addDocumentToIndex(Document indexDocument) {
        try {
            this.writer.addDocument(indexDocument);

        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCP85_0009");
            throw ex;
        }
    }

    /**
     * Closing commits the added documents. On failure, the writer's directory is attached as the
     * Path attribute.
     */
    public void finalizeIndexSet() {
        try {
            this.writer.close();
        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCP85_0008");
            ex.setAttribute("Path", this.writer.getDirectory().toString());
            throw ex;
        }
    }

    public void setCreateFlag(boolean value) {
        this.createFlag = value;
    }

}
