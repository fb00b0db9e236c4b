/*
 * Merges XML files from several package directories into one destination tree, combining files
 * that already exist there instead of replacing them. executeTask checks that both directories
 * were set, then walks each immediate subdirectory of sourceDir and mirrors its contents onto
 * destDir through mergeDirs. When the destination already holds a file, the anonymous handler
 * loads both copies, unions the package's elements into the destination document with
 * applySpecialUnion, and writes the result back. The union only adds elements and never removes
 * any.
 */
package com.pelmevel.yfc.util.rtbuild.ant;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.rtbuild.MergeUtil;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class ConfigDBXmlMerge extends MergeTask {

    private static final YFCLogCategory cat = YFCLogCategory.instance(ConfigDBXmlMerge.class);

    private File destDir = null;

    public void setDestDir(File destDir) {
        this.destDir = destDir;
    }

    private File sourceDir = null;

    public void setSourceDir(File sourceDir) {
        this.sourceDir = sourceDir;
    }


    protected void executeTask() throws Exception {
        // Both setters must be called first, because mergeXMLS uses both fields without its own
        // null checks.
        MergeUtil.assertEx((sourceDir != null) && (destDir != null), "Source dir and Target dir should be given...");
        mergeXMLS();
    }

    private void mergeXMLS() {
        cat.verbose(" sourceDir == " + sourceDir.getAbsolutePath());
        cat.verbose(" destDir == " + destDir.getAbsolutePath());
        File[] sourceFiles = sourceDir.listFiles();
        MergeUtil.DuplicateFileHandler dupHandler = new MergeUtil.DuplicateFileHandler() {

            public boolean handleDuplicateFile(File fromFile, File toFile) {
                cat.verbose("merging cdt xml... " + toFile);

                // The existing destination file is the base that receives the merge, and the
                // incoming file only contributes elements.
                YFCDocument srcDoc = MergeUtil.loadDocument(toFile);
                YFCDocument packageDoc = MergeUtil.loadDocument(fromFile);
                applySpecialUnion(srcDoc, packageDoc);
                // Writing over the destination means a later package's copy of the same file
                // merges into this result, not into the earlier content.
                MergeUtil.saveFile(srcDoc.getString(), toFile);
                return true;
            }

            public boolean handleNewFile(File fromFile, File toFile) {
                // A file with no counterpart at the destination needs no XML merging, so the
                // handler takes no action and reports true.
                return true;
            }
        };

        // Each entry of sourceDir is a package root whose contents land directly in destDir, not
        // in a subfolder named after it: sourceDir/a/x.xml and sourceDir/b/x.xml both target
        // destDir/x.xml. Plain files directly under sourceDir are skipped by mergeDirs.
        for (int i = 0; i < sourceFiles.length; i++) {
            File child = sourceFiles[i];
            mergeDirs(child, destDir, dupHandler);
        }
    }

    public static void mergeDirs(File fromDir, File toDir, MergeUtil.DuplicateFileHandler dupHandler) {
        // This is also reached for plain files passed in from mergeXMLS, which are logged and
        // ignored.
        if (!fromDir.isDirectory()) {
            cat.debug("Ignoring missing directory: " + fromDir);
            return;
        }

        File[] files = fromDir.listFiles();
        // listFiles returns null when the directory cannot be read, and then nothing is merged.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (f.isHidden()) {
                    cat.debug("Ignoring hidden: " + f.getAbsolutePath());
                } else if (f.isDirectory()) {
                    // Recursion keeps the relative path, so from/conf/db/x.xml maps to
                    // to/conf/db/x.xml; the destination subdirectory is not created here.
                    mergeDirs(f, new File(toDir, f.getName()), dupHandler);
                } else if (f.isFile()) {
                    MergeUtil.copyFile(f, new File(toDir, f.getName()), dupHandler);
                } else {
                    cat.warn("Not processing file: " + f.getAbsolutePath());
                }
            }
        }
    }

    private void applySpecialUnion(YFCDocument srcDoc, YFCDocument pcaDoc) {
        if (pcaDoc == null) {
            return;
        }
        applySpecialUnion(srcDoc.getDocumentElement(), pcaDoc.getDocumentElement());
    }

    /*
     * Merges the children of pcaElement into srcElement: a child whose attributes all
     * match a same-named child of srcElement is merged recursively, any other child is imported.
     */
    private void applySpecialUnion(YFCElement srcElement, YFCElement pcaElement) {
        if (pcaElement == null) {
            return;
        }
        // Differing tag names stop the merge, which on the first call guards the two document
        // roots.
        if (!YFCObject.equals(srcElement.getTagName(), pcaElement.getTagName())) {
            return;
        }
        Iterator<YFCElement> pcaElemIter = pcaElement.getChildren().iterator();
        while (pcaElemIter.hasNext()) {
            YFCElement pcaChild = pcaElemIter.next();

            // true if the child element of pcaElement exists in srcElement
            boolean elementMatches = false;

            Iterator<YFCElement> srcElemIter = srcElement.getChildren(pcaChild.getTagName()).iterator();

            while (srcElemIter.hasNext()) {
                YFCElement srcChild = srcElemIter.next();
                boolean allAttrsMatch = true;
                Map<String, String> srcAttrs = srcChild.getAttributes();
                Map<String, String> pcaAttrs = pcaChild.getAttributes();
                Iterator<String> attrIter = pcaAttrs.keySet().iterator();
                while (attrIter.hasNext()) {
                    String sAttrName = attrIter.next();
                    // Only pcaChild's attributes are compared, so srcChild may carry extra ones:
                    // <Column Name="ID"/> matches <Column Name="ID" Size="10"/> but not <Column
                    // Name="KEY"/>. A pcaChild with no attributes matches every same-tag child.
                    if (!srcAttrs.containsKey(sAttrName) || !YFCObject.equals(pcaAttrs.get(sAttrName), srcAttrs.get(sAttrName))) {
                        allAttrsMatch = false;
                        break;
                    }
                }
                // Child element exists in srcElement
                if (allAttrsMatch) {
                    // Every matching srcChild is merged, not just the first, so duplicate source
                    // elements all receive the package's nested children.
                    applySpecialUnion(srcChild, pcaChild);
                    elementMatches = true;
                }
            }
            // Child element does not exist in srcElement
            if (!elementMatches) {
                // Import the element from pcaElement to srcElement
                srcElement.importNode(pcaChild);
            }
        }
    }

}
