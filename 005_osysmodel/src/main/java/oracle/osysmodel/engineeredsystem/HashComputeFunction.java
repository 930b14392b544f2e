/*
 * Base class for the patch checksum functions. A subclass supplies the files to hash and the
 * MessageDigest algorithm name, and this class feeds their filtered text into the digest and
 * returns it as lowercase hex. Input comes either as file paths (directory patches) or as an entry
 * name to bytes map (zip patches). Both are sorted first, so the digest does not depend on the
 * order of the input.
 */
package oracle.osysmodel.engineeredsystem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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
import java.util.logging.Logger;

import model.bundle_xml.SystemPatchBundleXML;

import oracle.osysmodel.patchsdk.PatchPackageException;

public abstract class HashComputeFunction {
    static Logger logger = Logger
            .getLogger(HashComputeFunction.class
                    .getName());

    /**
     * Returns the paths of the files to hash for a patch directory, based on the subpatches listed
     * in its bundle.xml.
     */
    protected abstract List<String> fileList(String patchLocation,  SystemPatchBundleXML bundleXml);

    /**
     * Algorithm name passed to MessageDigest.getInstance. An unknown name leads to
     * NoSuchAlgorithmException, which is raised again as PatchPackageException.
     */
    protected abstract String getHashFunction();

    protected String computeHash(List<String> metaList) throws PatchPackageException {

        try {
            MessageDigest md = MessageDigest
                    .getInstance(getHashFunction());
            // Sorts the caller's list in place, so the same set of files always gives the same
            // digest whatever order fileList produced them in.
            Collections.sort(metaList);
            for (int j = 0; j < metaList.size(); j++) {
                String[] filterWords = {"unique_patch_id", "fvalue"};
                // Lines containing unique_patch_id or fvalue and blank lines are left out of the
                // hash. The remaining text is turned into bytes with the default charset. A
                // missing file reaches the generic catch below.
                String metaContents = getContentWithFilter(
                        new FileInputStream(new File(metaList.get(j))), filterWords).toString();

                byte[] buffHash = metaContents.getBytes();
                md.update(buffHash);
            }
            byte[] b = md.digest();

            String HEXES = "0123456789ABCDEF";
            final StringBuilder hex = new StringBuilder(2 * b.length);
            for (int j = 0; j < b.length; j++) {
                byte bit = b[j];
                // The high nibble is masked before the shift so a negative byte is not
                // sign-extended. For (byte)0xA5 (-91), -91 & 0xF0 = 160, and 160 >> 4 = 10 gives
                // 'A', while -91 & 0x0F = 5 gives '5', so the byte becomes "A5", returned as "a5".
                hex.append(HEXES.charAt((bit & 0xF0) >> 4)).append(
                        HEXES.charAt((bit & 0x0F)));
            }

            String valueComp = hex.toString();
            return valueComp.toLowerCase();

        } catch (NumberFormatException e) {
            throw new PatchPackageException("The function value " + "\""
                    + this.getHashFunction() + "\""
                    + " of tag <fvalue> is invalid.");

        } catch (NoSuchAlgorithmException e) {
            // Only the message and stack trace of the original exception are copied into the new
            // one. It is not set as the cause.
            PatchPackageException ppe = new PatchPackageException(e.getMessage());
            ppe.setStackTrace(e.getStackTrace());
            throw ppe;

        } catch (Exception e) {
            PatchPackageException ppe = new PatchPackageException(e.getMessage());
            ppe.setStackTrace(e.getStackTrace());
            throw ppe;
        }
    }

    /**
     * Same digest as the list form, but over in-memory contents. Keys, which are zip entry names,
     * are sorted, and the bytes under each key are filtered and hashed in that order.
     */
    protected String computeHash(HashMap<String, byte[]> metaMap) throws PatchPackageException {

        try {
            MessageDigest md = MessageDigest
                    .getInstance(getHashFunction());

            List<String> keyList = new ArrayList<String>();

            Set keySet = metaMap.keySet();

            Iterator iterator = keySet.iterator();

            while (iterator.hasNext()){
                keyList.add((String)iterator.next());
            }

            Collections.sort(keyList);

            Iterator ite = keyList.iterator();

            while (ite.hasNext()) {
                String key = (String)ite.next();
                String[] filterWords = {"unique_patch_id", "fvalue"};
                String metaContents = getContentWithFilter(
                        new ByteArrayInputStream((byte[]) metaMap.get(key)), filterWords).toString();

                byte[] buffHash = metaContents.getBytes();
                md.update(buffHash);
            }
            byte[] b = md.digest();

            String HEXES = "0123456789ABCDEF";
            final StringBuilder hex = new StringBuilder(2 * b.length);
            for (int j = 0; j < b.length; j++) {
                byte bit = b[j];
                hex.append(HEXES.charAt((bit & 0xF0) >> 4)).append(
                        HEXES.charAt((bit & 0x0F)));
            }

            String valueComp = hex.toString();
            return valueComp.toLowerCase();

        } catch (NumberFormatException e) {
            throw new PatchPackageException("The function value " + "\""
                    + this.getHashFunction() + "\""
                    + " of tag <fvalue> is invalid.");

        } catch (NoSuchAlgorithmException e) {
            PatchPackageException ppe = new PatchPackageException(e.getMessage());
            ppe.setStackTrace(e.getStackTrace());
            throw ppe;

        } catch (Exception e) {
            PatchPackageException ppe = new PatchPackageException(e.getMessage());
            ppe.setStackTrace(e.getStackTrace());
            throw ppe;
        }
    }


    /**
     * Drops every line that contains any of filterWords or is blank or whitespace-only, and joins
     * the rest with '\n'. A blank line is only dropped when filterWords is non-empty, because the
     * blank check runs inside the loop over the words.
     */
    public StringBuffer getContentWithFilter(InputStream is, String[] filterWords)
            throws IOException {
        final Scanner sc = new Scanner(is);
        sc.useDelimiter("\n");
        StringWriter sw = new StringWriter();
        String line = null;
        String tempLine = null;

        while (sc.hasNext()) {
            // The previous line is written on the next pass, and only if it was kept. This way
            // each kept line that has a following line ends with '\n'.
            if(tempLine != null) {
                sw.write(line);
                sw.write('\n');
            }
            line = sc.next();

            boolean isFilter=false;

            for (int i=0; i <filterWords.length;i++){

                if(line.trim().length()==0 || line.contains(filterWords[i])){
                    isFilter=true;
                    break;
                }
            }
            if (isFilter != true){
                tempLine = line;
            } else {
                tempLine = null;
            }
        }
        if (tempLine != null) {
            // The final line is written only if it was kept, and it is trimmed with no newline
            // added. For "a", " ", "b " the result is "a\nb".
            sw.write(tempLine.trim());
        }
        sw.close();

        return sw.getBuffer();
    }

}
