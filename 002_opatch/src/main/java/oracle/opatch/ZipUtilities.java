/*
 * Extracts a zip archive into a target directory and returns the archive's top-level folder. unzip
 * reads entries in order through OPatchZipInputStream, which also supplies a map from entry name
 * to permission value. Each entry path is checked with isWithinDirectory before anything is
 * written; directories are created and existing files are replaced. On non-Windows platforms each
 * extracted path then gets its permission value through OiixFileOps. Any failure is rethrown as a
 * RuntimeException "Unzip failed" that carries the cause.
 */
package oracle.opatch;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipEntry;

import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiix.OiixFileOps;

public class ZipUtilities
{

    /**
     * Size in bytes of both the copy buffer and the output stream buffer used for each extracted
     * file.
     */
    static final int BUFFER = 2048;

    /**
     * Unzips the given zip file into the location toLocation.
     * @param zipFile
     * @param toLocation
     * @return name of the first entry in the zip file
     * @throws RuntimeException
     */
    public static String unzip(String zipFile, String toLocation)
            throws RuntimeException
    {
        StringBuffer buff = new StringBuffer("ZipUtilities::unzip");
        OLogger.debug(buff);
        BufferedOutputStream dest = null;
        boolean topLevel = true;
        String topLevelDir = ""; // This value represents
                                    // the path inside zipfile of unzipped
                                    // contents
        try
        {
            FileInputStream fis = new FileInputStream(zipFile);
            OPatchZipInputStream zis = new OPatchZipInputStream(
                    new BufferedInputStream(fis), zipFile);
            HashMap externalAttrInfo = zis.getPermissionInfo();
            File baseDir = new File(toLocation + File.separator);

            while (true)
            {
                ZipEntry entry = zis.getNextEntry();
                if (entry == null) break;
                OLogger.debug(new StringBuffer("Extracting : " + entry));
                String extractPath = toLocation + File.separator
                        + entry.getName();
                // An entry such as "../x" that resolves outside toLocation stops extraction with
                // an IOException before anything is written for it.
                if ( !isWithinDirectory(baseDir, new File(extractPath)))
                {
                    throw new IOException("Zip entry is outside of the target directory: "
                            + entry.getName());
                }

                // Permission value recorded for this entry name. If the map has none, get returns
                // null and toString throws, which ends the unzip through the catch below.
                int permissionInfo = Integer.parseInt(externalAttrInfo.get(
                        entry.getName()).toString());

                // Only the first entry sets the return value. A first entry "12345/etc/config.xml"
                // gives "12345/", while a first entry with no slash, such as "readme.txt", makes
                // indexOf return -1 and gives the empty string.
                if (topLevel)
                {
                    topLevel = false;
                    // the top directory, also when the first entry is a file below it
                    topLevelDir = entry.getName().substring(0, entry.getName().indexOf("/") + 1);
                }

                if (entry.isDirectory())
                {
                    File e = new File(extractPath);
                    if ( !e.exists())
                    {
                        // Create the directory if it is missing
                        e.mkdirs();
                    }
                    // Permissions are applied even when the directory already existed.
                    if(OPatchEnv.isWindows()==false) {
                        OiixFileOps.changePermission(extractPath, permissionInfo);
                    }
                    continue;
                }

                File entryFile = new File(extractPath);
                // An existing file is deleted and rewritten. Otherwise any missing parent
                // directories are created, which covers archives that list a file before its
                // directory entry.
                if ( entryFile.exists() ) {
                    entryFile.delete();
                }else if( !entryFile.getParentFile().exists() ) {
                     entryFile.getParentFile().mkdirs();
                }
                int count;
                byte data[] = new byte[BUFFER];
                // write the files to the disk
                FileOutputStream fos = new FileOutputStream(extractPath);
                dest = new BufferedOutputStream(fos, BUFFER);
                // read returns -1 at the end of the current entry, not the end of the archive, so
                // only this entry's bytes are copied.
                while ((count = zis.read(data, 0, BUFFER)) != -1)
                {
                    dest.write(data, 0, count);
                }
                dest.flush();
                dest.close();
                // file permission change of unzipped files on non-Windows platforms
                if(OPatchEnv.isWindows()==false) {
                    OiixFileOps.changePermission(extractPath, permissionInfo);
                }
            }
            zis.close();
        }
        catch (Exception e)  {
            buff = new StringBuffer("Failed to unzip the given file : ");
            buff.append(zipFile);
            OLogger.debug(buff);
            RuntimeException re = new RuntimeException("Unzip failed", e);
            throw re;
        }
        return topLevelDir;
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links. A separator is
     * appended before the prefix test, so base "/opt/out" accepts "/opt/out/a" but not
     * "/opt/outside/a"; the base directory itself also counts as inside.
     */
    private static boolean isWithinDirectory(File baseDir, File target)
            throws IOException
    {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) return true;
        if ( !basePath.endsWith(File.separator))
        {
            basePath = basePath + File.separator;
        }
        return targetPath.startsWith(basePath);
    }

}
