/*
 * Copies a patch's metadata from its staged location into that patch's area of a home's inventory,
 * deletes that area again, and backfills extension-less copies of the actions and inventory files
 * for each oneoff. savePatchMetaFileToInventory builds pairs of source paths under the patch
 * location and destination paths under the inventory area. It creates the destination directories,
 * copies the required inventory file and whichever optional XML files exist, and writes
 * actions.xml from the patch object. It then copies the remaining etc entries and the custom
 * directory. Along the way it calls saveSystemPatchAutomationFileToInventoryIfExist and
 * createMissingInventoryActionsFiles. getOneOffEntry loads a saved patch back into a one-off
 * entry, and removePatchDirectoryStructure deletes the files the save step writes; all members are
 * static and share no state.
 */
package oracle.opatch;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.opatch.opatchlogger.OLogger;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Holds only static helpers and no fields; being package-private, it is reachable only from within
 * oracle.opatch.
 */
class HomeInventoryHelper {

    /**
     * Saves patch meta data (patch inventory, actions files etc.)
     * and "custom" directory to oracle home inventory
     *
     * @param oracleHomePath
     * @param patchObject
     * @throws RuntimeException
     */
    protected static void savePatchMetaFileToInventory(String oracleHomePath,
                                            PatchObject patchObject)
        throws RuntimeException {
        String patchID = patchObject.getPatchID();
        String patchLoc = patchObject.getPatchLocation();
        boolean cont = true;

        StringBuffer buff = new StringBuffer("ApplySession::savePatchMetaFileToInventory()");
        OLogger.debug(buff);

        // Destination root for this patch ID, called D below; every oh* path and the checksum path
        // are built from it, and nothing outside it is written except by the automation helper.
        String ohPatchLocToSave = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID);

        // Source root, called P below: the patch's own location, from which every patch* path, the
        // custom source and the oext.jar source are built.
        String ohPatchLoc = patchObject.getPatchLocation();

        // The buffer first holds D/etc/ with a trailing separator, and ohEtcLoc snapshots that
        // text before "config" is appended further down.
        StringBuffer etcConfig = new StringBuffer(ohPatchLocToSave); etcConfig.append(File.separator);
        etcConfig.append("etc");  etcConfig.append(File.separator);
        String ohEtcLoc = etcConfig.toString();

        // D/custom/ keeps its trailing separator; File normalises it when the directory is tested
        // and created later.
        StringBuffer custom = new StringBuffer(ohPatchLocToSave); custom.append(File.separator);
        custom.append("custom");  custom.append(File.separator);
        String ohCustomLoc = custom.toString();

        // Appending "config" to text that already ends in a separator yields D/etc/config, while
        // ohEtcLoc still holds D/etc/; every destination XML path below starts from this value.
        etcConfig.append("config");
        // Each destination file path starts from a fresh copy of etcConfig's current text, so
        // appending a file name never alters etcConfig itself or the paths built after it.
        StringBuffer ohActionLoc      = new StringBuffer(etcConfig.toString());  ohActionLoc.append(File.separator);
        ohActionLoc.append("actions.xml");

        StringBuffer ohInventoryLoc = new StringBuffer(etcConfig.toString());  ohInventoryLoc.append(File.separator);
        ohInventoryLoc.append("inventory.xml");

        StringBuffer ohDeployLoc = new StringBuffer(etcConfig.toString());
        ohDeployLoc.append(File.separator);
        ohDeployLoc.append("deploy.xml");

        StringBuffer ohAutomationLoc = new StringBuffer(etcConfig.toString());
        ohAutomationLoc.append(File.separator);
        ohAutomationLoc.append("automation.xml");

        StringBuffer ohApplyAutomationLoc = new StringBuffer(etcConfig.toString());
        ohApplyAutomationLoc.append(File.separator);
        ohApplyAutomationLoc.append("apply_automation.xml");

        StringBuffer ohRollbackAutomationLoc = new StringBuffer(etcConfig.toString());
        ohRollbackAutomationLoc.append(File.separator);
        ohRollbackAutomationLoc.append("rollback_automation.xml");

        StringBuffer ohApplyDataXmlLoc = new StringBuffer(etcConfig.toString());
        ohApplyDataXmlLoc.append(File.separator);
        ohApplyDataXmlLoc.append("artifact_apply.xml");

        StringBuffer ohRollbackDataXmlLoc = new StringBuffer(etcConfig.toString());
        ohRollbackDataXmlLoc.append(File.separator);
        ohRollbackDataXmlLoc.append("artifact_rollback.xml");

        StringBuffer ohInterviewLoc  = new StringBuffer(etcConfig.toString());
        ohInterviewLoc.append(File.separator);
        ohInterviewLoc.append("sequence.xml");

        StringBuffer ohEmLoc  = new StringBuffer(etcConfig.toString());
        ohEmLoc.append(File.separator); ohEmLoc.append("em.xml");

        // D/jlib is both a directory created below and the parent of the oext.jar destination.
        StringBuffer jlibDir = new StringBuffer(ohPatchLocToSave); jlibDir.append(File.separator);
        jlibDir.append("jlib");
        StringBuffer ohOextJar       = new StringBuffer(jlibDir.toString()); ohOextJar.append(File.separator);
        ohOextJar.append("oext.jar");

        // Reused in turn for the three directory checks: D, then D/etc/config, then D/jlib.
        File patchLocFile = new File(ohPatchLocToSave);


        // Source side mirrors the destination: P/custom, P/etc and P/etc/config, with no trailing
        // separators here.
        StringBuffer patchCustomLoc = new StringBuffer(ohPatchLoc);     patchCustomLoc.append(File.separator);
                     patchCustomLoc.append("custom");

        StringBuffer patchEtcConfig = new StringBuffer(ohPatchLoc);     patchEtcConfig.append(File.separator);
                     patchEtcConfig.append("etc");
        // Snapshot of P/etc taken before "config" is appended; it is used later to list and copy
        // every etc entry other than config.
        String patchEtcLoc = patchEtcConfig.toString();
                     patchEtcConfig.append(File.separator); patchEtcConfig.append("config");
        StringBuffer patchActionLoc  = new StringBuffer(patchEtcConfig.toString());
                     patchActionLoc.append(File.separator); patchActionLoc.append("actions.xml");

        // composite.xml has only a source path here; its destination is chosen later from the
        // active constituent rather than under D.
        StringBuffer patchCompositeLoc  = new StringBuffer(patchEtcConfig.toString());
        patchCompositeLoc.append(File.separator);
        patchCompositeLoc.append("composite.xml");

        StringBuffer patchInventoryLoc = new StringBuffer(patchEtcConfig.toString());
                     patchInventoryLoc.append(File.separator); patchInventoryLoc.append("inventory.xml");

        StringBuffer patchDeployLoc = new StringBuffer(patchEtcConfig.toString());
        patchDeployLoc.append(File.separator);
        patchDeployLoc.append("deploy.xml");

        StringBuffer patchAutomationLoc = new StringBuffer(patchEtcConfig.toString());
        patchAutomationLoc.append(File.separator);
        patchAutomationLoc.append("automation.xml");

        StringBuffer patchApplyAutomationLoc = new StringBuffer(patchEtcConfig.toString());
        patchApplyAutomationLoc.append(File.separator);
        patchApplyAutomationLoc.append("apply_automation.xml");

        StringBuffer patchRollbackAutomationLoc = new StringBuffer(patchEtcConfig.toString());
        patchRollbackAutomationLoc.append(File.separator);
        patchRollbackAutomationLoc.append("rollback_automation.xml");

        StringBuffer patchApplyDataXmlLoc = new StringBuffer(patchEtcConfig.toString());
        patchApplyDataXmlLoc.append(File.separator);
        patchApplyDataXmlLoc.append("artifact_apply.xml");

        StringBuffer patchRollbackDataXmlLoc = new StringBuffer(patchEtcConfig.toString());
        patchRollbackDataXmlLoc.append(File.separator);
        patchRollbackDataXmlLoc.append("artifact_rollback.xml");

        StringBuffer patchInterviewLoc  = new StringBuffer(patchEtcConfig.toString());
                     patchInterviewLoc.append(File.separator); patchInterviewLoc.append("sequence.xml");

        // Unlike the neighbouring paths, this one is on the destination side,
        // D/etc/config/checksum.xml, and is written from the patch's checksum list instead of
        // being copied.
        StringBuffer checksumLoc  = new StringBuffer(etcConfig.toString()); checksumLoc.append(File.separator);
                     checksumLoc.append("checksum.xml");

        StringBuffer patchOextJarFileLoc = new StringBuffer(ohPatchLoc); patchOextJarFileLoc.append(File.separator);
        patchOextJarFileLoc.append("jlib"); patchOextJarFileLoc.append(File.separator);
        patchOextJarFileLoc.append("oext.jar");

        StringBuffer patchEmXmlLoc = new StringBuffer(patchEtcConfig.toString());
        patchEmXmlLoc.append(File.separator); patchEmXmlLoc.append("em.xml");

        // create the inventory directories of the patch if missing
        boolean ok = true;
        // mkdirs also creates missing parents, so one call can build the whole chain; if it fails,
        // error 117 is recorded before throwing, and nothing has been copied yet.
        if(! patchLocFile.exists()) {
            ok = patchLocFile.mkdirs();
            if(!ok) {
                // couldn't create dir
                // set error code an throw a RuntimeException
                OPatchStateManagerFactory.getInstance().setErrorCode(117);
                throw new RuntimeException("GenericInventory::savePatch() cannot copy patch object to " +
                                           ohPatchLocToSave);
            }
        }

        // Creating D/etc/config also creates D/etc, which the loop near the end relies on when it
        // makes single-level entries under D/etc.
        patchLocFile = new File(etcConfig.toString());
        if(! patchLocFile.exists()) {
            ok = patchLocFile.mkdirs();
            if(!ok) {
                // couldn't create dir
                // set error code an throw a RuntimeException
                OPatchStateManagerFactory.getInstance().setErrorCode(117);
                throw new RuntimeException("GenericInventory::savePatch() cannot copy patch object to " +
                                            ohPatchLocToSave);
            }
        }

        // D/jlib must exist before oext.jar can be copied into it.
        patchLocFile = new File(jlibDir.toString());
        if(! patchLocFile.exists()) {
            ok = patchLocFile.mkdirs();
            if(!ok) {
                // couldn't create dir
                // set error code an throw a RuntimeException
                OPatchStateManagerFactory.getInstance().setErrorCode(117);
                throw new RuntimeException("GenericInventory::savePatch() cannot copy patch object to " +
                                           ohPatchLocToSave);
            }
        }

        // copy inventory.xml file and actions.xml file and custom directory
        String           srcInv           = patchInventoryLoc.toString();
        String           dstInv           = ohInventoryLoc.toString();
        // Each source under P/etc/config is paired with the same file name under D/etc/config; the
        // File objects are only built here, and existence is tested at copy time.
        File             srcInvFile       = new File(srcInv);
        File             dstInvFile       = new File(dstInv);

        String           srcDeploy           = patchDeployLoc.toString();
        String           dstDeploy           = ohDeployLoc.toString();
        File             srcDeployFile       = new File(srcDeploy);
        File             dstDeployFile       = new File(dstDeploy);

        String           srcInterview     = patchInterviewLoc.toString();
        String           dstInterview     = ohInterviewLoc.toString();
        File             srcInterviewFile = new File(srcInterview);
        File             dstInterviewFile = new File(dstInterview);

        String           srcAutomation        = patchAutomationLoc.toString();
        String           dstAutomation        = ohAutomationLoc.toString();
        File             srcAutomationFile    = new File(srcAutomation);
        File             dstAutomationFile    = new File(dstAutomation);

        String           srcApplyAutomation        = patchApplyAutomationLoc.toString();
        String           dstApplyAutomation        = ohApplyAutomationLoc.toString();
        File             srcApplyAutomationFile    = new File(srcApplyAutomation);
        File             dstApplyAutomationFile    = new File(dstApplyAutomation);

        String           srcRollbackAutomation        = patchRollbackAutomationLoc.toString();
        String           dstRollbackAutomation        = ohRollbackAutomationLoc.toString();
        File             srcRollbackAutomationFile    = new File(srcRollbackAutomation);
        File             dstRollbackAutomationFile    = new File(dstRollbackAutomation);

        String           srcApplyDataXml        = patchApplyDataXmlLoc.toString();
        String           dstApplyDataXml        = ohApplyDataXmlLoc.toString();
        File             srcApplyDataXmlFile    = new File(srcApplyDataXml);
        File             dstApplyDataXmlFile    = new File(dstApplyDataXml);

        String           srcRollbackDataXml        = patchRollbackDataXmlLoc.toString();
        String           dstRollbackDataXml        = ohRollbackDataXmlLoc.toString();
        File             srcRollbackDataXmlFile    = new File(srcRollbackDataXml);
        File             dstRollbackDataXmlFile    = new File(dstRollbackDataXml);

        // actions.xml has no source file; its content comes from the patch object and is written
        // after being parsed below.
        String           dstAct           = ohActionLoc.toString();
        File             dstActFile       = new File(dstAct);

        String srcComposite = patchCompositeLoc.toString();
        // whichever constituent ships composite.xml, it is kept with the active constituent's copy,
        // where rollback and lspatches read it
        String dstComposite = CompositePatchObject.getCompositeFilePathFromOH(oracleHomePath,
                                                                              CompositePatchObject.getActiveConstituent(srcInv));
        File srcCompositeFile = new File(srcComposite);
        File dstCompositeFile =  new File(dstComposite);


        // em.xml follows the same rule as the other optional files: copied only if
        // P/etc/config/em.xml exists.
        File             ohEmLocFile      = new File(ohEmLoc.toString());
        File             patchEmLocFile   = new File(patchEmXmlLoc.toString());

        String           srcOext          = patchOextJarFileLoc.toString();
        String           dstOext          = ohOextJar.toString();
        File             srcOextFile      = new File(srcOext);
        File             dstOextFile      = new File(dstOext);

        // Fallback source: when P/etc/config/inventory.xml is absent, P/etc/config/inventory is
        // used, but the destination name stays inventory.xml.
        if(! srcInvFile.exists()) {
            patchInventoryLoc = new StringBuffer(patchEtcConfig.toString());  patchInventoryLoc.append(File.separator);
            patchInventoryLoc.append("inventory");
            srcInv = patchInventoryLoc.toString();
            srcInvFile = new File(srcInv);
        }
        try {
            // The inventory file is the only copy here made without an existence check, unlike the
            // optional files that follow.
            SystemCall.copyFile(srcInvFile, dstInvFile);

            // Optional files: each is copied only if its source exists, and a missing one leaves
            // no destination file and raises no error.
            if(srcCompositeFile.exists())
            {
                SystemCall.copyFile(srcCompositeFile, dstCompositeFile);
            }

            if(srcDeployFile.exists())
            {
                SystemCall.copyFile(srcDeployFile, dstDeployFile);
            }

            if(srcInterviewFile.exists())
                SystemCall.copyFile(srcInterviewFile,dstInterviewFile);
            if(srcAutomationFile.exists())
                SystemCall.copyFile(srcAutomationFile,dstAutomationFile);
            if(srcApplyAutomationFile.exists())
                SystemCall.copyFile(srcApplyAutomationFile,dstApplyAutomationFile);
            if(srcRollbackAutomationFile.exists())
                SystemCall.copyFile(srcRollbackAutomationFile,dstRollbackAutomationFile);

            // Runs after the two automation copies above and writes the same D/etc/config
            // destination names. So when an automation folder next to P holds apply_automation.xml
            // or rollback_automation.xml, that version replaces the one taken from P/etc/config.
            saveSystemPatchAutomationFileToInventoryIfExist(oracleHomePath, patchObject);

            if(srcApplyDataXmlFile.exists())
                SystemCall.copyFile(srcApplyDataXmlFile,dstApplyDataXmlFile);
            if(srcRollbackDataXmlFile.exists())
                SystemCall.copyFile(srcRollbackDataXmlFile,dstRollbackDataXmlFile);

            if(patchEmLocFile.exists())
                SystemCall.copyFile(patchEmLocFile, ohEmLocFile);

            // save checksum.xml (from list)
            OPatchSessionHelper.commitChecksumXML(checksumLoc.toString(),
                                                  patchObject.getChecksumList(), oracleHomePath);

            // The actions XML string is parsed into a DOM and written back out. Text that does not
            // parse therefore fails here with error 116 instead of reaching
            // D/etc/config/actions.xml.
            String actionsXML = patchObject.actionsToXML();

            //to write actionsXML to file
            StringReader actionsReader = new StringReader(actionsXML);
            Document actionsDoc = null;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // do not resolve external entities or DTDs
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                actionsDoc = builder.parse(new InputSource(actionsReader));
                // FileWriter replaces any existing actions.xml, using the platform default
                // character encoding.
                FileWriter actionsWriter = new FileWriter(dstActFile);
                StreamResult xmlStream = new StreamResult(actionsWriter);
                org.w3c.dom.Node n = actionsDoc;
                DOMSource source = new DOMSource(n);
                // A transformer made with no stylesheet is an identity transform, so the parsed
                // document is serialised unchanged in structure.
                Transformer t = TransformerFactory.newInstance().newTransformer();
                t.transform(source, xmlStream);
                // Closing the writer flushes the serialised XML to disk, and it happens only after
                // a successful transform.
                actionsWriter.close();
            } catch (Exception e) {
                // Any parser, transformer or I/O failure lands here, is recorded as error 116, and
                // is rethrown wrapped with the original as its cause.
                OPatchStateManagerFactory.getInstance().setErrorCode(116);
                OLogger.printlnOnLog("Not able to save actions.xml file to inventory."); //$NON-NLS-1$
                RuntimeException re = new RuntimeException(e);
                throw re;
            }

            // add plain actions/inventory copies for every oneoff in the home
            createMissingInventoryActionsFiles(oracleHomePath);

            // oext.jar is optional; a failed copy records error 116 and rethrows the same
            // exception without wrapping it.
            if(srcOextFile.exists()) {
                try {
                    SystemCall.copyFile(srcOextFile, dstOextFile);
                } catch (RuntimeException e) {
                    OPatchStateManagerFactory.getInstance().setErrorCode(116);
                    OLogger.printlnOnLog("Not able to copy oext.jar to inventory."); //$NON-NLS-1$
                    throw e;
                }
            }

            // Copies every entry of P/etc except config into D/etc, because the config files were
            // handled one by one above. For example, if P/etc holds config and foo, only P/etc/foo
            // is copied to D/etc/foo.
            try {
                File f = new File(patchEtcLoc);
                File f1 = new File(ohEtcLoc);
                // list() returns null when P/etc is missing or unreadable; in that case no etc
                // entry is copied and no error is raised.
                String entities[] = f.list();

                if(entities != null) {
                    for(int i=0; i<entities.length; i++) {
                        if(entities[i].equals("config") == false) {
                            // getCanonicalPath resolves links and relative parts, and it can throw
                            // an IOException, which the catch below turns into error 116.
                            String patchEntityLoc = f.getCanonicalPath() + File.separator + entities[i];
                            String patchOHLoc = f1.getCanonicalPath()    + File.separator + entities[i];

                            File fPatchLoc = new File(patchEntityLoc);
                            File fOHLoc    = new File(patchOHLoc);

                            // mkdir creates only one level, which is enough here because D/etc
                            // already exists; an existing destination is left as it is before the
                            // recursive copy.
                            if(fOHLoc.exists() == false) {
                                fOHLoc.mkdir();
                            }

                            SystemCall.copyRecurse(fPatchLoc, fOHLoc, true );
                        }
                    }
                }
            } catch(Exception e) {
                OPatchStateManagerFactory.getInstance().setErrorCode(116);
                OLogger.printlnOnLog("Not able to copy <patch_location>/etc/* to inventory."); //$NON-NLS-1$
                RuntimeException re = new RuntimeException(e);
                throw re;
            }

            // The custom directory is copied only when P/custom exists; D/custom and any missing
            // parents are created first.
            try {
                File f = new File(patchCustomLoc.toString());
                File f1 = new File(ohCustomLoc);

                if(f.exists() == true) {
                    if(f1.exists() == false) {
                        f1.mkdirs();
                    }
                    SystemCall.copyRecurse(f, f1, true);
                }
            } catch(Exception e) {
                OPatchStateManagerFactory.getInstance().setErrorCode(116);
                OLogger.printlnOnLog("Not able to copy <patch_location>/custom/* to inventory."); //$NON-NLS-1$
                RuntimeException re = new RuntimeException(e);
                throw re;
            }
        } catch(RuntimeException e) {
            throw e;
        }
    } // end savePatchMetaFileToInventory

    /**
     * Loads the saved patch for patchID from the home and converts it with the literal scope name
     * "ORACLE_HOME"; any construction failure becomes a RuntimeException that carries guidance
     * text.
     */
    protected static OneOffEntry getOneOffEntry(String oracleHomePath,
                                                String patchID)
        throws RuntimeException {
        PatchObject patchObject = null;
        try {
            patchObject = new PatchObject(oracleHomePath, patchID);
        } catch (Exception e) {
            StringBuffer buff = new StringBuffer("Unable to create patchObject\n");
            buff.append("Possible causes are:\n");
            StringBuffer sb = new StringBuffer();
            // Builds the suspect path for the message. For example, for patch 123 in a home that
            // is not standalone on a '/' system, the message contains
            // "ORACLE_HOME/inventory/oneoffs/123 is corrupted."
            sb.append("ORACLE_HOME" + File.separator);
            // Standalone homes keep their inventory under sainventory rather than inventory, and
            // the message reflects that.
            if (!OPatchEnv.isStandAloneHome()) {
                sb.append("inventory");
            } else {
                sb.append("sainventory");
            }
            sb.append(File.separator);
            sb.append("oneoffs" + File.separator + patchID);
            buff.append("   " + sb);
            buff.append(" is corrupted. ");
            // With a cause message, that message is appended as the reason. Without one, the text
            // assumes a read-permission problem and suggests removing the entry from the comps XML
            // location or checking the directory.
            if (e.getMessage()!= null) {
                buff.append(e.getMessage()).append("\n");
            } else {
                buff.append("\n");
                buff.append("   No read permission to above directory\n");
                buff.append("Please remove one-off entry [ "+ patchID);
                String comps = GenericInventory.getCompsXMLLocation(oracleHomePath);
                buff.append(" ] from " + comps + " and retry if above directory corrupted, ");
                buff.append("or Please check the contents of the directory ");
                buff.append(sb);
                buff.append(" for read permission");
            }
            // The original exception is kept as the cause, so its stack trace survives in logs.
            RuntimeException re = new RuntimeException(buff.toString(), e);
            throw re;
        }

        return patchObject.toOneOffEntry("ORACLE_HOME");
    } // end getOneOffEntry


    /**
     * Remove entire patch object structure.
     * @param ohPatchLocToSave - patch inventory location
     */
    protected static void removePatchDirectoryStructure(String ohPatchLocToSave) throws Exception {
        // Every path is derived by PatchObject from the same root, so this method deletes whatever
        // names PatchObject currently maps to, not the paths the save step builds itself.
        String actionsFile              = PatchObject.getActionFilePath(ohPatchLocToSave);
        String actionsFileWithoutXML    = PatchObject.getActionWithOutXMLFilePath(ohPatchLocToSave);
        String inventoryFile            = PatchObject.getInventoryFilePath(ohPatchLocToSave);
        String inventoryFileWithoutXML  = PatchObject.getInventoryWithOutXMLFilePath((ohPatchLocToSave));
        String etcPath                  = PatchObject.getEtcPath(ohPatchLocToSave);
        String etcConfigPath            = PatchObject.getEtcConfigPath(ohPatchLocToSave);
    
        String jlibPath                 = PatchObject.getJlibPath(ohPatchLocToSave);
        String oextJarFile              = PatchObject.getExternalJarFilePath(ohPatchLocToSave);
        String emXmlFile                = PatchObject.getEmXmlFilePath(ohPatchLocToSave);
    
        String interviewFile            = PatchObject.getInterviewFilePath(ohPatchLocToSave);
        String deployFile               = PatchObject.getDeployFilePath(ohPatchLocToSave);
        String automationFile           = PatchObject.getAutomationFilePath(ohPatchLocToSave);
    
        String checksumFile             = PatchObject.getChecksumFilePath(ohPatchLocToSave);
        String compositeFile            = PatchObject.getCompositeFilePath(ohPatchLocToSave);
        File   ohCompositeLocFile = new File(compositeFile);
    
    
        File   patchLocFile          = new File(ohPatchLocToSave);
        File   patchLocEtcFile       = new File(etcPath);
        File   patchLocEtcConfigFile = new File(etcConfigPath);
    
        File   ohActionLocFile           = new File(actionsFile);
        File   ohActionWoXmlLocFile      = new File(actionsFileWithoutXML);
        File   ohInventoryLocFile        = new File(inventoryFile);
        File   ohInventoryWoXmlLocFile   = new File(inventoryFileWithoutXML);
    
        File   patchLocJlibFile      = new File(jlibPath);
    
        File   ohOextJarFile         = new File(oextJarFile);
        File   ohEmXmlFile           = new File(emXmlFile);
    
        File   ohInterviewFile       = new File(interviewFile);
        File   ohDeployFile           =  new File(deployFile);
        File   ohAutomationFile       =  new File(automationFile);

        File   ohChecksumFile        = new File(checksumFile);
    
        try {
    
            // Files are deleted first, and each delete result is ignored; a file that cannot be
            // deleted is left for the recursive delete at the end.
            if(ohInventoryLocFile.exists())
                ohInventoryLocFile.delete();
            if(ohInventoryWoXmlLocFile.exists())
                ohInventoryWoXmlLocFile.delete();
            if(ohEmXmlFile.exists())
                ohEmXmlFile.delete();
            if(ohActionLocFile.exists())
                ohActionLocFile.delete();
            if(ohCompositeLocFile.exists())
                ohCompositeLocFile.delete();
            if(ohChecksumFile.exists())
                ohChecksumFile.delete();
            if(ohActionWoXmlLocFile.exists())
                ohActionWoXmlLocFile.delete();
            if(ohInterviewFile.exists())
                ohInterviewFile.delete();
            if(ohDeployFile.exists())
                ohDeployFile.delete();
            if(ohAutomationFile.exists())
                ohAutomationFile.delete();
            if(ohOextJarFile.exists())
                ohOextJarFile.delete();
      
            // File.delete removes a directory only when it is empty. So etc/config, etc and jlib
            // disappear here only if the file deletes above emptied them, for example when no
            // extra etc entries or artifact files remain.
            if(patchLocEtcConfigFile.exists()) {
                patchLocEtcConfigFile.delete();
            }
    
            if(patchLocEtcFile.exists()) {
                patchLocEtcFile.delete();
            }

            if(patchLocJlibFile.exists()) {
                patchLocJlibFile.delete();
            }
    
            // The recursive delete of the whole root removes anything the individual deletes left
            // behind, including custom and copied etc entries.
            if(patchLocFile.exists())
            {
                OPatchSessionHelper.deleteRecurse(ohPatchLocToSave);
            }
    
        } catch(Exception e) {
            throw e;
        }
    } // end removePatchDirectoryStructure


    /*
     * For every patch under inventory/oneoffs: if etc/config/actions.xml exists without
     * etc/config/actions, copy it to etc/config/actions.
     * Similarly for etc/config/inventory.xml and etc/config/inventory.
     * @param oracleHomePath
     */
    protected static void createMissingInventoryActionsFiles(String oracleHomePath) {
        try {
            // Walks the oneoffs directory of the home's inventory, one subdirectory per saved
            // patch.
            StringBuffer ohOneoffs = new StringBuffer(OPatchEnv.getOracleHomeInventoryLoc(oracleHomePath));  ohOneoffs.append(File.separator);
            ohOneoffs.append("oneoffs");
            // Relative path etc/config/, resolved against each patch subfolder. For example, for
            // oneoffs/123 it checks oneoffs/123/etc/config/actions.xml and, if needed, copies it
            // to oneoffs/123/etc/config/actions.
            StringBuffer etcConfig = new StringBuffer("etc"); etcConfig.append(File.separator);
            etcConfig.append("config");  etcConfig.append(File.separator);
            String actions = etcConfig.toString() + "actions";
            String actionsXML = etcConfig.toString() + "actions.xml";
            String inventory = etcConfig.toString() + "inventory";
            String inventoryXML = etcConfig.toString() + "inventory.xml";

            // get names of all subdirectories of inventory/oneoffs
            File oneoffsFolder = new File(ohOneoffs.toString());
            // listFiles returns null when oneoffs is missing or unreadable; the loop then raises
            // an exception that the outer catch only logs, so nothing is copied and the caller
            // continues.
            File[] patchSubfolders = oneoffsFolder.listFiles();

            // iterate over subdirectories
            for (int i=0; i < patchSubfolders.length; i++) {
                // Plain files under oneoffs are skipped; only directories are treated as patches.
                if (patchSubfolders[i].isDirectory()) {
                    // if actions.xml file exists without an actions file, make an actions file.
                    try {
                        File fileActions = new File(patchSubfolders[i], actions);
                        File fileActionsXML = new File(patchSubfolders[i], actionsXML);
                        // An existing extension-less file is never overwritten; only the missing
                        // one is created from the .xml version.
                        if ((fileActionsXML.exists()) && (!fileActions.exists())) {
                            SystemCall.copyFile(fileActionsXML, fileActions);
                        }
                    }catch(Exception e){
                        OLogger.printStackTrace(e); // print the stacktrace in debug logger
                    }

                    // if inventory.xml file exists without an inventory file, make an inventory file.
                    try {
                        File fileInventory = new File(patchSubfolders[i], inventory);
                        File fileInventoryXML = new File(patchSubfolders[i], inventoryXML);
                        if ((fileInventoryXML.exists()) && (!fileInventory.exists())) {
                            SystemCall.copyFile(fileInventoryXML, fileInventory);
                        }
                    }catch(Exception e){
                        OLogger.printStackTrace(e); // print the stacktrace in debug logger
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so this backfill never makes the save step fail.
            OLogger.printStackTrace(e); // print the stacktrace in debug logger
        }
    } // end createMissingInventoryActionsFiles

    /**
     * Copies apply_automation.xml, rollback_automation.xml and messages.properties from an
     * automation folder beside the patch location. Each one goes to two places: D/etc/config and
     * etc/config under the patch backup directory. Each file is optional, and this method creates
     * no directories.
     */
    private static void saveSystemPatchAutomationFileToInventoryIfExist(String oracleHomePath, PatchObject patch) {
        String patchID = patch.getPatchID();
        String ohPatchLocToSave = OPatchEnv.getPatchFilemapInfoLoc(oracleHomePath, patchID);

        String patchLocation = patch.getPatchLocation();

        File subPatchLocation = new File(patchLocation);
        // Moves up to the parent of the patch location. For example, for a patch at /s/123 the
        // sources are /s/automation/apply_automation.xml and its two siblings.
        patchLocation=subPatchLocation.getParentFile().getAbsolutePath();

        StringBuffer etcConfig = new StringBuffer(ohPatchLocToSave); etcConfig.append(File.separator);
        etcConfig.append("etc"); etcConfig.append(File.separator); etcConfig.append("config");

        StringBuffer ohApplyAutomationLoc = new StringBuffer(etcConfig.toString());  ohApplyAutomationLoc.append(File.separator);
        ohApplyAutomationLoc.append("apply_automation.xml");

        StringBuffer ohRollbackAutomationLoc = new StringBuffer(etcConfig.toString());  ohRollbackAutomationLoc.append(File.separator);
        ohRollbackAutomationLoc.append("rollback_automation.xml");

        StringBuffer ohMessagePropertiesLoc = new StringBuffer(etcConfig.toString());  ohMessagePropertiesLoc.append(File.separator);
        ohMessagePropertiesLoc.append("messages.properties");

        // The backup directory is keyed by the cooked patch ID rather than the plain ID used for
        // D.
        String patchBackupDir = OPatchEnv.getPatchBackupDirectoryPath(oracleHomePath, patch.getCookedPatchID());
        StringBuffer originalPatchLoc = new StringBuffer (patchBackupDir); originalPatchLoc.append(File.separator);
        originalPatchLoc.append("etc"); originalPatchLoc.append(File.separator); originalPatchLoc.append("config");

        StringBuffer ohOriginalApplyAutomationLoc = new StringBuffer(originalPatchLoc.toString());  ohOriginalApplyAutomationLoc.append(File.separator);
        ohOriginalApplyAutomationLoc.append("apply_automation.xml");

        StringBuffer ohOriginalRollbackAutomationLoc = new StringBuffer(originalPatchLoc.toString());  ohOriginalRollbackAutomationLoc.append(File.separator);
        ohOriginalRollbackAutomationLoc.append("rollback_automation.xml");

        StringBuffer ohOriginalMessagePropertiesLoc = new StringBuffer(originalPatchLoc.toString());  ohOriginalMessagePropertiesLoc.append(File.separator);
        ohOriginalMessagePropertiesLoc.append("messages.properties");

        StringBuffer patchApplyAutomationLoc = new StringBuffer(patchLocation);   patchApplyAutomationLoc.append(File.separator);
        patchApplyAutomationLoc.append("automation"); patchApplyAutomationLoc.append(File.separator);
        patchApplyAutomationLoc.append("apply_automation.xml");

        StringBuffer patchRollbackAutomationLoc = new StringBuffer(patchLocation);   patchRollbackAutomationLoc.append(File.separator);
        patchRollbackAutomationLoc.append("automation"); patchRollbackAutomationLoc.append(File.separator);
        patchRollbackAutomationLoc.append("rollback_automation.xml");

        StringBuffer patchMessagePropertiesLoc = new StringBuffer(patchLocation);   patchMessagePropertiesLoc.append(File.separator);
        patchMessagePropertiesLoc.append("automation"); patchMessagePropertiesLoc.append(File.separator);
        patchMessagePropertiesLoc.append("messages.properties");

        String           srcApplyAutomation        = patchApplyAutomationLoc.toString();
        String           dstApplyAutomation        = ohApplyAutomationLoc.toString();
        String           dstOriginalApplyAutomation = ohOriginalApplyAutomationLoc.toString();
        File             srcApplyAutomationFile    = new File(srcApplyAutomation);
        File             dstApplyAutomationFile    = new File(dstApplyAutomation);
        File             dstOriginalApplyAutomationFile = new File(dstOriginalApplyAutomation);

        String           srcRollbackAutomation        = patchRollbackAutomationLoc.toString();
        String           dstRollbackAutomation        = ohRollbackAutomationLoc.toString();
        String           dstOriginalRollbackAutomation = ohOriginalRollbackAutomationLoc.toString();
        File             srcRollbackAutomationFile    = new File(srcRollbackAutomation);
        File             dstRollbackAutomationFile    = new File(dstRollbackAutomation);
        File             dstOriginalRollbackAutomationFile = new File(dstOriginalRollbackAutomation);

        String           srcMessageProperties        = patchMessagePropertiesLoc.toString();
        String           dstMessageProperties        = ohMessagePropertiesLoc.toString();
        String           dstOriginalMessageProperties = ohOriginalMessagePropertiesLoc.toString();
        File             srcMessagePropertiesFile    = new File(srcMessageProperties);
        File             dstMessagePropertiesFile    = new File(dstMessageProperties);
        File             dstOriginalMessagePropertiesFile = new File(dstOriginalMessageProperties);

        // Each of the three files is handled independently; when its source exists, it is written
        // to both the inventory copy and the backup copy, otherwise neither is touched.
        if(srcApplyAutomationFile.exists())
        {
            SystemCall.copyFile(srcApplyAutomationFile, dstApplyAutomationFile);
            SystemCall.copyFile(srcApplyAutomationFile, dstOriginalApplyAutomationFile);
        }

        if(srcRollbackAutomationFile.exists())
        {
            SystemCall.copyFile(srcRollbackAutomationFile, dstRollbackAutomationFile);
            SystemCall.copyFile(srcRollbackAutomationFile, dstOriginalRollbackAutomationFile);
        }

        if(srcMessagePropertiesFile.exists())
        {
            SystemCall.copyFile(srcMessagePropertiesFile, dstMessagePropertiesFile);
            SystemCall.copyFile(srcMessagePropertiesFile, dstOriginalMessagePropertiesFile);
        }
    }
} // end class
