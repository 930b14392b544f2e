/*
 * Computes a lowercase hex SHA-1 digest over the actions.xml and inventory.xml of each subpatch in
 * a bundle, leaving out every line that contains unique_patch_id. fileList builds the per-subpatch
 * paths. Each computeHash overload sorts its inputs by path or by key, reads each input twice
 * through getContent and getContentWithFilter, and feeds the filtered text into one MessageDigest
 * in that order. Because of the sort, the digest depends on the contents and names, not on the
 * order the inputs were given in.
 */
package oracle.osysmodel.engineeredsystem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import model.bundle_xml.Subpatch;
import model.bundle_xml.SystemPatchBundleXML;

import oracle.osysmodel.patchsdk.PatchPackageException;

public class InventoryAndActionOnly extends HashComputeFunction
{

    public InventoryAndActionOnly ()
    {

    }

    /**
     * A method to return the list of files needed to compute the hash value in InventoryAndActionOnly function,
     * which is inventory.xml and actions.xml.
     *
     * @param patchLocation
     *            the location of the esys patch
     *
     * @param bundleXml
     *            the bundle.xml of the esys patch
     * @return
     *			a list representing the path of files needed to calculate the hash value
     */
    @Override
    protected List<String> fileList (String patchLocation, SystemPatchBundleXML bundleXml)
    {
        // Holds two absolute paths per subpatch, actions.xml first and then inventory.xml, and a
        // bundle with no subpatches yields an empty list. For example, location sub1 under /p adds
        // /p/sub1/etc/config/actions.xml.
        List<String> metaList = new ArrayList<String>();
        for (Subpatch subPatch : bundleXml.getSubpatches())
        {
            metaList.add(new File(patchLocation, subPatch.getLocation()
                    + File.separator + "etc" + File.separator + "config"
                    + File.separator + "actions.xml").getAbsolutePath());
            metaList.add(new File(patchLocation, subPatch.getLocation()
                    + File.separator + "etc" + File.separator + "config"
                    + File.separator + "inventory.xml").getAbsolutePath());
        }
        return metaList;
    }

    @Override
    protected String getHashFunction ()
    {
        return "sha1";
    }

    @Override
    protected String computeHash (List<String> metaList)
            throws PatchPackageException
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance(getHashFunction());

            //sort the byte files so that the same bytes can be generated all the time
            Collections.sort(metaList);
            // The sort above reorders the caller's list in place. Paths compare as strings, so
            // actions.xml precedes inventory.xml within a subpatch.
            for (int j = 0; j < metaList.size(); j++)
            {
                String tempContents = getContent(new FileInputStream(new File(metaList.get(j)))).toString();
                // The raw text is read first only to learn whether the file ends in a newline,
                // since the line scanner in getContentWithFilter cannot report that, so each file
                // is opened twice.
                boolean newLine = tempContents.endsWith("\n");
                String metaContents = getContentWithFilter(new FileInputStream(
                                (new File(metaList.get(j)))),
                        "unique_patch_id", newLine).toString();
                // getBytes uses the platform default charset, so non-ASCII content can hash
                // differently on hosts with different defaults.
                byte[] buffHash = metaContents.getBytes();
                md.update(buffHash);
            }
            byte[] b = md.digest();
            String HEXES = "0123456789ABCDEF";
            StringBuilder hex = new StringBuilder(2 * b.length);
            for (int j = 0; j < b.length; j++) {
                byte bit = b[j];
                // Masking promotes the byte to int before the shift, so a negative byte still
                // gives nibbles from 0 to 15. Byte 0xAB gives 0xA0 >> 4 = 10, which is 'A', then
                // 0x0B, which is 'B', and 20 SHA-1 bytes give 40 characters.
                hex.append(HEXES.charAt((bit & 0xF0) >> 4))
                   .append(HEXES.charAt((bit & 0x0F)));
            }
            String valueComp = hex.toString();
            return valueComp.toLowerCase();
        }
        catch (NumberFormatException e)
        {
            throw new PatchPackageException("The function value \""
                    + getHashFunction() + "\" of tag <fvalue> is invalid.");
        }
        catch (NoSuchAlgorithmException e)
        {
            PatchPackageException ppe = new PatchPackageException(e.getMessage());
            ppe.setStackTrace(e.getStackTrace());
            throw ppe;
        }
        catch (Exception e)
        {
            // Any other failure, such as an IOException while reading, is rethrown as
            // PatchPackageException with the original message and stack trace.
            PatchPackageException ppe = new PatchPackageException(e.getMessage());
            ppe.setStackTrace(e.getStackTrace());
            throw ppe;
        }
    }

    @Override
    protected String computeHash (HashMap<String, byte[]> metaMap)
            throws PatchPackageException
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance(getHashFunction());

            //sort the key so that the same bytes will be generated every time
            List<String> keyList = new ArrayList<String>();
            Set keySet = metaMap.keySet();
            Iterator iterator = keySet.iterator();
            while (iterator.hasNext())
            {
                keyList.add((String)iterator.next());
            }
            Collections.sort(keyList);

            Iterator ite = keyList.iterator();
            while (ite.hasNext())
            {
                String key = (String)ite.next();
                // Uses the same two-pass reading as the list overload, but each pass wraps the
                // byte array in a fresh ByteArrayInputStream, because the first pass consumes and
                // closes its stream.
                String tempContents = getContent(new ByteArrayInputStream((byte[])metaMap.get(key))).toString();
                boolean newLine = tempContents.endsWith("\n");
                String metaContents = getContentWithFilter(new ByteArrayInputStream((byte[])metaMap.get(key)),
                        "unique_patch_id", newLine).toString();
                byte[] buffHash = metaContents.getBytes();
                md.update(buffHash);
            }
            byte[] b = md.digest();
            String HEXES = "0123456789ABCDEF";
            StringBuilder hex = new StringBuilder(2 * b.length);
            for (int j = 0; j < b.length; j++) {
                byte bit = b[j];
                hex.append(HEXES.charAt((bit & 0xF0) >> 4))
                   .append(HEXES.charAt((bit & 0x0F)));
            }
            String valueComp = hex.toString();
            return valueComp.toLowerCase();
        }
        catch (NumberFormatException e)
        {
            throw new PatchPackageException("The function value \""
                    + getHashFunction() + "\" of tag <fvalue> is invalid.");
        }
        catch (NoSuchAlgorithmException e)
        {
            PatchPackageException ppe = new PatchPackageException(e.getMessage());
            ppe.setStackTrace(e.getStackTrace());
            throw ppe;
        }
        catch (Exception e)
        {
            PatchPackageException ppe = new PatchPackageException(e.getMessage());
            ppe.setStackTrace(e.getStackTrace());
            throw ppe;
        }
    }

    /**
     * Rebuilds the text split on \n, dropping every line that contains filterWord. Each kept line
     * is followed by \n except the last, which gets one only when newLine is true. A \r before \n
     * stays inside its line, and empty input returns an empty buffer.
     */
    public StringBuffer getContentWithFilter (InputStream is, String filterWord,
                                              boolean newLine)
            throws IOException
    {
        Scanner sc = new Scanner(is);
        sc.useDelimiter("\n");
        StringWriter sw = new StringWriter();
        String line = null;
        String tempLine = null;
        while (sc.hasNext())
        {
            // Writing lags one read behind: line is the previous token, and tempLine is non-null
            // only if that token was kept, so the final kept token is left for after the loop.
            if (tempLine != null)
            {
                sw.write(line);
                sw.write('\n');
            }
            line = sc.next();
            if (!line.contains(filterWord))
            {
                tempLine = line;
            }
            else
            {
                tempLine = null;
            }
        }
        // For example, take a, x unique_patch_id, b with newLine true. a is written with \n on the
        // second pass, x is skipped, and b is written here plus \n, giving a\nb\n. If the last
        // line holds the filter word, no trailing newline is added.
        if (tempLine != null)
        {
            sw.write(tempLine);
            if (newLine)
                sw.write('\n');
        }
        sw.close();

        return sw.getBuffer();
    }

    /**
     * Reads the whole stream as characters in the platform default charset, 1024 at a time. It
     * closes the reader, and with it the stream, even if reading fails.
     */
    public StringBuffer getContent (InputStream is)
            throws IOException
    {
        InputStreamReader isr = new InputStreamReader(is);
        StringWriter sw = new StringWriter();
        char[] buff = new char[1024];
        int len = 0;

        try
        {
            while ((len = isr.read(buff, 0, buff.length)) != -1)
            {
                sw.write(buff, 0, len);
            }

        }
        finally
        {
            sw.close();
            isr.close();
        }
        return sw.getBuffer();

    }
}
