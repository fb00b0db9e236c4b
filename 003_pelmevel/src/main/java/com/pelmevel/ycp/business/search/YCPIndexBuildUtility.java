/*
 * Merges several existing index directories into one new index at a destination path, using the
 * standard analyzer and a single static call.
 */
package com.pelmevel.ycp.business.search;

import com.pelmevel.shared.ysc.YSCConstants;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.util.List;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.SimpleFSDirectory;

public class YCPIndexBuildUtility {

    private static YFCLogCategory        cat = YFCLogCategory.instance(YCPIndexBuildUtility.class);

    /**
     * The destination opens in CREATE mode, so any index already there is replaced. All source
     * paths are added in one addIndexes call. Any failure is rethrown as YFCException with code
     * YCP85_0011.
     */
    public static void mergeIndexSets(String destinationPath, List<String> paths) {
        cat.beginTimer("YCPmergeIndexSets");

        FSDirectory[] repositories = null;
        IndexWriter writer = null;
        try {
            IndexWriterConfig conf = new IndexWriterConfig(YSCConstants.YSC_LUCENE_VERSION, new StandardAnalyzer(YSCConstants.YSC_LUCENE_VERSION));
            conf.setOpenMode(IndexWriterConfig.OpenMode.CREATE);
            Directory dirDestination = new SimpleFSDirectory(new File(destinationPath));
            writer = new IndexWriter(dirDestination, conf);

            repositories = new FSDirectory[paths.size()];
            for (int i = 0; i < paths.size(); i++) {
                cat.debug("Adding " + paths.get(i) + "to respositories list.");
                repositories[i] = new SimpleFSDirectory( new File( paths.get(i) ) );
            }

            cat.beginTimer("addIndexes");
            writer.addIndexes(repositories);
            cat.endTimer("addIndexes");

            // Setting the writer to null after a successful close tells the finally block to skip
            // rollback.
            writer.close();
            writer = null;
        } catch (Exception e) {
            YFCException ex = new YFCException(e, "YCP85_0011");
            throw ex;
        } finally{
            // The writer is still set only when a step failed after it was opened. Rollback drops
            // the uncommitted merge. A rollback error is only logged, so the original exception
            // still propagates.
            if (writer != null) {
                try {
                    writer.rollback();
                } catch (Exception re) {
                    cat.debug("Unable to release index writer for " + destinationPath);
                }
            }
            cat.endTimer("YCPmergeIndexSets");
        }
    }
}
