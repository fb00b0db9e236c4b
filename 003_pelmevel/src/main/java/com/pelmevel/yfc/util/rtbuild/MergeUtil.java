package com.pelmevel.yfc.util.rtbuild;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers of the runtime build's merge tasks.
 */
public class MergeUtil {

    private static final YFCLogCategory cat = YFCLogCategory.instance(MergeUtil.class);

    /**
     * Decides what happens when copyFile meets a file.
     */
    public interface DuplicateFileHandler {

        /**
         * Called when toFile already exists; true when the handler has dealt with it, false to
         * have fromFile copied over it.
         */
        public boolean handleDuplicateFile(File fromFile, File toFile);

        /**
         * Called when toFile does not exist yet; true to have fromFile copied to it.
         */
        public boolean handleNewFile(File fromFile, File toFile);
    }

    /**
     * An IllegalArgumentException, which MergeTask turns into a BuildException at the task's
     * location.
     */
    public static void assertEx(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * The XML document in the file, or null when it cannot be read.
     */
    public static YFCDocument loadDocument(File file) {
        try {
            // Only runtime exceptions become null, after being logged. Callers must check for
            // null.
            return YFCDocument.getDocumentFor(file);
        } catch (RuntimeException e) {
            cat.error("Could not load " + file.getAbsolutePath(), e);
            return null;
        }
    }

    /**
     * Writes the text to the file (UTF-8), making its directory when needed.
     */
    public static void saveFile(String content, File toFile) {
        try {
            makeParentDirs(toFile);
            // With no options, Files.write creates the file or truncates one that exists.
            Files.write(toFile.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + toFile.getAbsolutePath(), e);
        }
    }

    /**
     * Copies fromFile to toFile as the handler decides (no handler: always copied).
     */
    public static void copyFile(File fromFile, File toFile, DuplicateFileHandler dupHandler) {
        boolean copy;
        // exists() is read before the handler runs, so a handler that creates or deletes toFile
        // does not change which method was called.
        if (toFile.exists()) {
            copy = dupHandler == null || !dupHandler.handleDuplicateFile(fromFile, toFile);
        } else {
            copy = dupHandler == null || dupHandler.handleNewFile(fromFile, toFile);
        }
        if (copy) {
            try {
                makeParentDirs(toFile);
                // REPLACE_EXISTING lets the copy go over a file the handler chose not to deal
                // with.
                Files.copy(fromFile.toPath(), toFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new IllegalStateException("Could not copy " + fromFile.getAbsolutePath() + " to " + toFile.getAbsolutePath(), e);
            }
        }
    }

    private static void makeParentDirs(File file) {
        // Made absolute first, so a bare name such as out.xml still has a parent: the working
        // directory.
        File dir = file.getAbsoluteFile().getParentFile();
        // isDirectory comes first because mkdirs gives false for a directory that already exists.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("Could not create " + dir.getAbsolutePath());
        }
    }
}
