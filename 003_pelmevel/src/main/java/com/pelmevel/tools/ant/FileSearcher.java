/*
 * Writes a CSV report telling, for each File element of an XML list, where jar files of the same
 * name lie under an install directory. execute does anything only when a list filename is set.
 * executeFileSearcher opens the output, checks that the list file and the install directory exist,
 * and collects every .jar under the directory once. It then compares the last backslash-separated
 * part of each entry's filename attribute with each jar's name. main runs the same steps outside
 * Ant from three arguments.
 */
package com.pelmevel.tools.ant;

import com.ibm.icu.util.StringTokenizer;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;

import java.io.File;
import java.io.FileWriter;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class FileSearcher extends Task {

    /**
     * Name of the list.xml file generated as part of file dedup functionality which has list of all the files to be deduped.
     */
    private String listfilename = null;

    public void setListfilename(String listfilename) {
        this.listfilename = listfilename;
    }

    /**
     * Name of the outputfile which will have all the files to be dedup'd and where all they have been shipped in the installed
     * product
     */
    private String outputfile = null;

    public void setOutputfile(String outputfile) {
        this.outputfile = outputfile;
    }

    /**
     * Name of the install directory
     */
    private String installdir = null;

    public void setInstalldir(String installdir) {
        this.installdir = installdir;
    }

    /**
     * Entry point
     */
    public void execute() throws BuildException {
        // With no list file name the task returns without creating any output file.
        if (!YFCCommon.isVoid(this.listfilename)) {
            executeFileSearcher();
        }
    }

    /**
     * Method to search for the files in the list from the install directory
     */
    private void executeFileSearcher() {

        FileWriter outFileWriter = null;

        // The output is opened first, so FileWriter creates or truncates it even when a later
        // check then fails the build.
        if (!YFCObject.isVoid(this.outputfile)) {
            try {
                // If the writer cannot be opened, the build fails with the cause attached.
                outFileWriter = new FileWriter(this.outputfile);
            } catch (Exception ex) {
                throw new BuildException("Cannot create output file", ex);
            }
        } else {
            throw new BuildException("Cannot create output file");
        }

        File listfile = new File(this.listfilename);
        if (YFCCommon.isVoid(this.listfilename) || !listfile.exists()) {
            throw new BuildException("list file doesn't exist");
        }
        System.out.println("listfilename:" + this.listfilename);

        File installdirname = new File(this.installdir);
        if (YFCCommon.isVoid(installdirname) || !installdirname.exists()) {
            throw new BuildException("install dir doesn't exist");
        }

        System.out.println("installdirname:" + installdirname);

        String[] extensions = new String[] {"jar"};
        // The jar list is built once, recursively, and rescanned in full for every list entry.
        Collection allinstallfiles = FileUtils.listFiles(installdirname, extensions, true);

        YFCDocument indoc = YFCDocument.getDocumentFor(listfile);
        YFCNodeList list = indoc.getDocumentElement().getElementsByTagName("File");

        try {
            // The header names the five columns that each row below writes in the same order.
            outFileWriter.write("File Name,Jar Name,Shipped in Product,Install Directory Path,"
                + "Duplicate Count" + "\n");
            for (int i = 0; i < list.getLength(); i++) {
                YFCElement elem = (YFCElement) list.item(i);
                String filename = elem.getAttribute("filename");
                // Keeps the last backslash-separated part: "lib\\x\\foo.jar" gives "foo.jar".
                // Forward slashes do not split, so such a path is compared whole.
                StringTokenizer token = new StringTokenizer(filename, "\\");
                String name = null;
                while (token.hasMoreTokens()) {
                    name = token.nextToken();
                }
                String abspath = "";
                boolean found = false;
                int count = 0;
                Iterator iterator = allinstallfiles.iterator();
                while (iterator.hasNext()) {
                    File file = (File) iterator.next();
                    String fileabspath = file.getAbsolutePath();
                    // Paths holding "installed_data" or "tmp" anywhere are skipped, including
                    // longer words such as "tmpl".
                    if (!fileabspath.contains("installed_data") && !fileabspath.contains("tmp")) {
                        if (YFCCommon.equals(name, file.getName())) {
                            System.out.println("name: filename: " + name + ":" + file.getName());

                            // Matches are joined with ':' and counted: two copies give
                            // "a/foo.jar:b/foo.jar" and a count of 2.
                            if (found) {
                                abspath += ":";
                            }

                            abspath += fileabspath;
                            found = true;
                            count++;
                        }
                    }
                }

                if (found) {
                    // Found rows carry Y, the joined paths and the count; unmatched rows carry N,
                    // an empty path and 0.
                    outFileWriter.write(filename + "," + name + ",Y" + "," + abspath + "," + count + "\n");
                } else {
                    outFileWriter.write(filename + "," + name + ",N" + "," + "," + "0" + "\n");
                }
            }

            // Any write error is only printed and not rethrown, so the build is not failed by it.
            if (!YFCObject.isVoid(outFileWriter)) {
                outFileWriter.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments, in order: list file, output file, install directory.
     */
    public static void main(String[] args) {

        FileSearcher filesearcher = new FileSearcher();
        filesearcher.setListfilename(args[0]);
        filesearcher.setOutputfile(args[1]);
        filesearcher.setInstalldir(args[2]);
        filesearcher.execute();
        System.out.println("done\n");
    }

}
