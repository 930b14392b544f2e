package oracle.opatch;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiii.OiiiVersion;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The inventory of an Oracle Home: the products installed in it and the interim patches applied
 * to it. Both are listed in the home's ContentsXML/comps.xml (under "inventory", or "sainventory"
 * for a standalone home):
 * <pre>
 * &lt;COMPS&gt;
 *   &lt;COMP INT_NAME="oracle.server" EXT_NAME="Oracle Database 11g" VERSION="11.2.0.4.0" TOP_LEVEL="true"/&gt;
 *   &lt;ONEOFF_LIST&gt;
 *     &lt;ONEOFF REF_ID="1001" ROLLBACK="T" XML_INV_LOC="oneoffs/1001/" ACT_INST_VER="11.2.0.4.0"
 *             INSTALL_TIME="2013-01-15_10-20-30AM"/&gt;   (ACT_INST_VER: the installer version it was applied with)
 *   &lt;/ONEOFF_LIST&gt;
 * &lt;/COMPS&gt;
 * </pre>
 * and each patch's metadata is kept under oneoffs/&lt;id&gt;/etc/config. A patch is inactive when the
 * home now has one of its required components at a higher version than the patch was made for.
 */
public class GenericInventory
{
    protected String oracleHomePath;
    private InstalledComponent[] installedComponents = new InstalledComponent[0];
    private OneOffEntry[] installedPatches = new OneOffEntry[0];
    private OneOffEntry[] inactivePatches = new OneOffEntry[0];

    protected GenericInventory(String oracleHomePath)
    {
        this.oracleHomePath = oracleHomePath;
    }

    /**
     * Takes the home's lock for the session (recording the patch it works on for a read-write
     * session), unless this run holds it already (a session of several patches), and gives the
     * home's inventory, to be loaded with load().
     */
    public static GenericInventory createInstance(String oracleHomePath, String patchID, OPatchSession opatchSession)
    {
        if (!Locker.isWritable())
        {
            Locker.lock(oracleHomePath, opatchSession);
        }
        // Checked again after locking: only a session holding the lock writably records the patch
        // as the lock's owner.
        if (Locker.isWritable())
        {
            try
            {
                Locker.writeOwnerInfo(oracleHomePath, patchID, opatchSession.getSessionName());
            }
            catch (IOException e)
            {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        OracleHomeInventory inventory = new OracleHomeInventory(oracleHomePath);
        // Registered as the current home inventory before anything is read; the caller still has
        // to call load().
        OracleHomeInventory.setOracleHomeInventory(inventory);
        return inventory;
    }

    /**
     * &lt;home&gt;/inventory/ContentsXML/comps.xml, or under sainventory for a standalone home.
     */
    public static String getCompsXMLLocation(String oracleHomePath)
    {
        StringBuffer buff = new StringBuffer(OPatchEnv.getOracleHomeInventoryLoc(oracleHomePath));
        buff.append(File.separator).append(StringResource.CONTENTS_XML);
        buff.append(File.separator).append(StringResource.COMPS_XML);
        return buff.toString();
    }

    /**
     * The time an ONEOFF entry records (INSTALL_TIME), in the form of StringResource.DATE_PATTERN.
     */
    public static SimpleDateFormat getInstallTimeFormat()
    {
        // A new instance on each call, as SimpleDateFormat keeps parse state. The English locale
        // makes the AM/PM marker parse the same under any default locale.
        return new SimpleDateFormat(StringResource.DATE_PATTERN, java.util.Locale.ENGLISH);
    }

    /**
     * Reads comps.xml: the installed components, then each ONEOFF's metadata with its applied date.
     * A home whose comps.xml does not exist has neither; a home that does not exist is refused.
     */
    public void load()
    {
        if (!new File(oracleHomePath).exists())
        {
            throw new RuntimeException("The Oracle Home " + oracleHomePath + " does not exist.");
        }
        File compsXML = new File(getCompsXMLLocation(oracleHomePath));
        ArrayList components = new ArrayList();
        ArrayList active = new ArrayList();
        ArrayList inactive = new ArrayList();
        // Without comps.xml the home keeps empty arrays rather than null.
        if (compsXML.isFile())
        {
            Document comps = PatchObjectUtil.parseXMLFile(compsXML);
            NodeList compList = comps.getElementsByTagName(StringResource.XML_COMP);
            for (int i = 0; i < compList.getLength(); i++)
            {
                Element comp = (Element)compList.item(i);
                components.add(new InstalledComponent(comp.getAttribute(StringResource.XML_COMP_INT_NAME),
                        comp.getAttribute(StringResource.XML_COMP_EXT_NAME),
                        comp.getAttribute(StringResource.XML_COMP_VERSION),
                        StringResource.TRUE.equalsIgnoreCase(comp.getAttribute(StringResource.XML_COMP_TOPLEVEL))));
            }
            // Must be set before the ONEOFF loop, because haveComponents reads
            // installedComponents.
            installedComponents = (InstalledComponent[])components.toArray(new InstalledComponent[components.size()]);
            NodeList oneOffList = comps.getElementsByTagName(StringResource.ONE_OFF);
            for (int i = 0; i < oneOffList.getLength(); i++)
            {
                Element oneOff = (Element)oneOffList.item(i);
                OneOffEntry entry = HomeInventoryHelper.getOneOffEntry(oracleHomePath,
                        oneOff.getAttribute(StringResource.REF_ID));
                try
                {
                    // A missing or malformed INSTALL_TIME falls back to the time comps.xml was
                    // last modified, which is only an approximation.
                    entry.setAppliedDate(getInstallTimeFormat().parse(oneOff.getAttribute(StringResource.INSTALL_TIME)));
                }
                catch (ParseException e)
                {
                    OLogger.debug(new StringBuffer("Unreadable INSTALL_TIME of patch ").append(entry.getID()));
                    entry.setAppliedDate(new Date(compsXML.lastModified()));
                }
                PatchComponent[] required = haveComponents(entry.getRequiredComponents(), entry.isMiniPatchSet());
                boolean isInactive = false;
                // One component at a higher version makes the patch inactive; missing components
                // do not.
                for (int j = 0; j < required.length; j++)
                {
                    isInactive |= required[j] instanceof PatchComponentHigherVersionFound;
                }
                (isInactive ? inactive : active).add(entry);
            }
        }
        // Assigned even when comps.xml is absent, so calling load() again drops earlier results.
        installedPatches = (OneOffEntry[])active.toArray(new OneOffEntry[active.size()]);
        inactivePatches = (OneOffEntry[])inactive.toArray(new OneOffEntry[inactive.size()]);
    }

    /**
     * Adds the patch's ONEOFF entry to the home's comps.xml (in place of an earlier one of the
     * same patch), creating the file for a home that has none.
     */
    static void recordPatch(String oracleHomePath, PatchObject patchObject)
    {
        Document comps = readCompsXML(oracleHomePath);
        // All earlier entries of the patch are dropped first, so it appears in comps.xml at most
        // once.
        removeOneOff(comps, patchObject.getPatchID());
        NodeList lists = comps.getElementsByTagName(StringResource.ONE_OFF_LIST);
        // Only the first ONEOFF_LIST is used; if there is none, one is added under the root
        // element.
        Element oneOffList = (Element)lists.item(0);
        if (oneOffList == null)
        {
            oneOffList = comps.createElement(StringResource.ONE_OFF_LIST);
            comps.getDocumentElement().appendChild(oneOffList);
        }
        // The entry text is parsed as its own document and imported, because DOM refuses to append
        // a node owned by another document.
        Element entry = PatchObjectUtil.parseXMLFile(new java.io.ByteArrayInputStream(
                patchObject.getOneOffEntryInCompsXML().getBytes(java.nio.charset.StandardCharsets.UTF_8))).getDocumentElement();
        oneOffList.appendChild(comps.importNode(entry, true));
        writeCompsXML(oracleHomePath, comps);
    }

    /**
     * Removes the patch's ONEOFF entry from the home's comps.xml.
     */
    static void removePatch(String oracleHomePath, String patchID)
    {
        Document comps = readCompsXML(oracleHomePath);
        removeOneOff(comps, patchID);
        writeCompsXML(oracleHomePath, comps);
    }

    private static Document readCompsXML(String oracleHomePath)
    {
        File compsXML = new File(getCompsXMLLocation(oracleHomePath));
        if (compsXML.isFile())
        {
            return PatchObjectUtil.parseXMLFile(compsXML);
        }
        // A home without comps.xml starts from an empty root element, which writeCompsXML then
        // creates on disk.
        return PatchObjectUtil.parseXMLFile(new java.io.ByteArrayInputStream(("<" + StringResource.XML_TAG_COMPS + "/>").getBytes()));
    }

    private static void removeOneOff(Document comps, String patchID)
    {
        NodeList oneOffs = comps.getElementsByTagName(StringResource.ONE_OFF);
        // Walks backwards because the NodeList is live: removing while going forward would skip
        // the next entry.
        for (int i = oneOffs.getLength() - 1; i >= 0; i--)
        {
            Element oneOff = (Element)oneOffs.item(i);
            if (oneOff.getAttribute(StringResource.REF_ID).equals(patchID))
            {
                oneOff.getParentNode().removeChild(oneOff);
            }
        }
    }

    private static void writeCompsXML(String oracleHomePath, Document comps)
    {
        File compsXML = new File(getCompsXMLLocation(oracleHomePath));
        // Creates ContentsXML for a home that lacks it. A failure here is not checked and shows up
        // as a write error from the transform.
        compsXML.getParentFile().mkdirs();
        try
        {
            javax.xml.transform.TransformerFactory.newInstance().newTransformer().transform(
                    new javax.xml.transform.dom.DOMSource(comps), new javax.xml.transform.stream.StreamResult(compsXML));
        }
        catch (javax.xml.transform.TransformerException e)
        {
            throw new RuntimeException("Cannot write " + compsXML.getPath() + ": " + e.getMessage(), e);
        }
    }

    /**
     * Ends the inventory session of the home and frees its lock.
     */
    public void release(String oracleHomePath)
    {
        Locker.release(oracleHomePath);
    }

    public OneOffEntry[] getInactivePatches()
    {
        return inactivePatches;
    }

    public InstalledComponent[] getInstalledComponents()
    {
        return installedComponents;
    }

    public OneOffEntry[] getInstalledPatches()
    {
        return installedPatches;
    }

    public String getOracleHomePath()
    {
        return oracleHomePath;
    }

    /**
     * The homes the central inventory lists (none for a standalone home).
     */
    public OPatchSDK.OracleHome[] getOracleHomes()
    {
        Element[] homes = OracleHomeInventory.getCentralInventoryHomes();
        // Empty, not null, when the central inventory lists no homes.
        OPatchSDK.OracleHome[] oracleHomes = new OPatchSDK.OracleHome[homes.length];
        for (int i = 0; i < homes.length; i++)
        {
            oracleHomes[i] = new OPatchSDK.OracleHome(homes[i].getAttribute(StringResource.XML_HOME_NAME),
                                                      homes[i].getAttribute(StringResource.XML_HOME_PATH));
        }
        return oracleHomes;
    }

    public InstalledComponent[] getTopLevelInstalledComponents()
    {
        ArrayList topLevel = new ArrayList();
        for (int i = 0; i < installedComponents.length; i++)
        {
            if (installedComponents[i].isTopLevel())
            {
                topLevel.add(installedComponents[i]);
            }
        }
        return (InstalledComponent[])topLevel.toArray(new InstalledComponent[topLevel.size()]);
    }

    /**
     * For each component of a patch: the component itself when the home has it at that version
     * (any version for a mini patch set, which changes the versions), a PatchComponentMissing when
     * the home lacks it, a PatchComponentHigherVersionFound when the home has a higher version.
     * A lower version in the home counts as missing.
     */
    public PatchComponent[] haveComponents(PatchComponent[] patchComponents, boolean isMiniPatchSet)
    {
        PatchComponent[] result = new PatchComponent[patchComponents.length];
        for (int i = 0; i < patchComponents.length; i++)
        {
            PatchComponent pc = patchComponents[i];
            // Stays missing unless an installed component of the same name is found.
            result[i] = new PatchComponentMissing(pc.getName(), pc.getVersion());
            for (int j = 0; j < installedComponents.length; j++)
            {
                // The loop does not stop at a match, so when several components share the name,
                // the last one decides.
                if (!installedComponents[j].getID().equals(pc.getName()))
                {
                    continue;
                }
                OiiiVersion installed = new OiiiVersion(installedComponents[j].getVersion());
                OiiiVersion wanted = new OiiiVersion(pc.getVersion());
                // A mini patch set accepts any installed version, lower ones included.
                if (isMiniPatchSet || installed.equals(wanted))
                {
                    result[i] = pc;
                }
                else if (installed.laterThan(wanted))
                {
                    result[i] = new PatchComponentHigherVersionFound(pc.getName(), pc.getVersion());
                }
            }
        }
        return result;
    }
}
