/*
 * Both entry points go through process. It gathers the patch locations, then reads each patch's
 * scripts with getSqlScripts before any script runs, so the skip and already-applied notices print
 * up front. Scripts then run patch by patch. After one patch's scripts all return, recordRunSql
 * rewrites that patch's sqlproperties, so a failure partway leaves the earlier patches recorded
 * and the later ones untouched. Databases are shut down in a finally block once any script run has
 * started.
 */
package oracle.opatch.opatchutil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.PatchObject;
import oracle.opatch.PatchObjectUtil;
import oracle.opatch.SQLUtilities;
import oracle.opatch.StringResource;
import oracle.opatch.opatchlogger.OLogger;

/**
 * 'opatch util applysql' and 'rollbacksql': runs the apply (or rollback) SQL scripts of the
 * patches' sql actions on the database instances given with -connectString, and records in each
 * patch's storage (sqlproperties, RUNSQL) whether its SQL is applied.
 */
public class ApplyRollbackSql
{
    public static void applySql(String oracleHomePath) throws Exception
    {
        process(oracleHomePath, true);
    }

    public static void rollbackSql(String oracleHomePath) throws Exception
    {
        process(oracleHomePath, false);
    }

    private static void process(String oracleHomePath, boolean apply) throws Exception
    {
        String[] patchLocs;
        // A base directory or base file takes precedence; the -ph location is read only when
        // neither was given.
        if (OUSession.isPatchBaseDirProvided() || OUSession.isPatchBaseFileProvided())
        {
            patchLocs = OUSession.parseBaseDirListFile();
        }
        else
        {
            String patchLoc = OPatchEnv.getPatchloc();
            if (patchLoc == null || patchLoc.equals(""))
            {
                throw new RuntimeException("Please use -ph (or) -phbasedir (or) -phbasefile to point to the patch location(s).");
            }
            patchLocs = new String[] { patchLoc };
        }
        ArrayList patches = new ArrayList();
        ArrayList scripts = new ArrayList();
        StringBuffer skipped = new StringBuffer();
        StringBuffer applied = new StringBuffer();
        for (int i = 0; i < patchLocs.length; i++)
        {
            PatchObject patchObject = new PatchObject(patchLocs[i]);
            String[] patchScripts = getSqlScripts(oracleHomePath, patchLocs[i], apply);
            // A patch with no script marked for this direction is neither run nor recorded. Its ID
            // joins a comma list, so skipping 101 and then 102 gives "101,102".
            if (patchScripts.length == 0)
            {
                skipped.append(skipped.length() == 0 ? "" : ",").append(patchObject.getPatchID());
                continue;
            }
            Properties properties = OPatchSessionHelper.getSqlPropertyFromFile(oracleHomePath, patchObject.getCookedPatchID());
            // Only apply checks the earlier record. Boolean.valueOf turns a missing RUNSQL into
            // false. A patch already marked true is still run again; it is only named in the
            // notice.
            if (apply && properties != null && Boolean.valueOf(properties.getProperty(StringResource.RUNSQL)).booleanValue())
            {
                applied.append(applied.length() == 0 ? "" : ",").append(patchObject.getPatchID());
            }
            patches.add(patchObject);
            scripts.add(patchScripts);
        }
        // When every patch was skipped, this returns before the try, so no database shutdown is
        // done.
        if (patches.isEmpty())
        {
            OLogger.println(OLogger.getString(OPatchUtilResID.S_SKIP_ALL_PATCHES));
            return;
        }
        if (skipped.length() > 0)
        {
            OLogger.println(OLogger.getString(OPatchUtilResID.S_SKIP_SOME_PATCHES, new Object[] { skipped.toString() }));
        }
        if (applied.length() > 0)
        {
            OLogger.println(OLogger.getString(OPatchUtilResID.S_APPLIED_SQL_PATCHES, new Object[] { applied.toString() }));
        }
        try
        {
            // patches and scripts are parallel lists: index i of scripts holds the script array of
            // patch i.
            for (int i = 0; i < patches.size(); i++)
            {
                PatchObject patchObject = (PatchObject)patches.get(i);
                OLogger.println(OLogger.getString(apply ? OPatchUtilResID.S_APPLY_SQL : OPatchUtilResID.S_ROLLBACK_SQL,
                                                  new Object[] { patchObject.getPatchID() }));
                String[] patchScripts = (String[])scripts.get(i);
                for (int j = 0; j < patchScripts.length; j++)
                {
                    OPatchSessionHelper.runSqlScript(patchScripts[j], false);
                }
                // Reached only after every script of this patch returned: apply writes RUNSQL=true
                // and rollback writes false.
                recordRunSql(oracleHomePath, patchObject.getCookedPatchID(), apply);
            }
        }
        finally
        {
            SQLUtilities.shutdownAllDB(oracleHomePath);
        }
    }

    /**
     * The scripts of the patch's sql actions marked for apply (or rollback), in the order
     * actions.xml lists them (the reverse order for rollback): each one in the home
     * (&lt;file_path&gt;/&lt;name&gt;), or in the patch's files when it is not in the home.
     */
    private static String[] getSqlScripts(String oracleHomePath, String patchLocation, boolean apply)
    {
        // Every sql element of the patch's actions.xml is read. Those whose apply (or rollback)
        // attribute is not "true", in any case, are passed over.
        NodeList sqls = PatchObjectUtil.parseXMLFile(new File(PatchObject.getActionFilePath(patchLocation)))
                .getElementsByTagName(StringResource.SQL_ELEMENT);
        ArrayList scripts = new ArrayList();
        for (int i = 0; i < sqls.getLength(); i++)
        {
            Element sql = (Element)sqls.item(i);
            if (!StringResource.XML_TAG_TRUE.equalsIgnoreCase(
                    sql.getAttribute(apply ? StringResource.SQL_APPLY_ATTR : StringResource.SQL_ROLLBACK_ATTR)))
            {
                continue;
            }
            String relative = sql.getAttribute(StringResource.SQL_PATH_ATTR) + File.separator
                    + sql.getAttribute(StringResource.SQL_NAME_ATTR);
            File script = new File(oracleHomePath, relative);
            // The home copy wins. The patch-files path is used without checking that it exists.
            if (!script.isFile())
            {
                script = new File(patchLocation + File.separator + StringResource.PATCH_FILE_DIR, relative);
            }
            // Apply appends and rollback inserts at the front. For marked elements A, B, C this
            // gives [A, B, C] for apply and [C, B, A] for rollback.
            scripts.add(apply ? scripts.size() : 0, script.getPath());
        }
        return (String[])scripts.toArray(new String[scripts.size()]);
    }

    private static void recordRunSql(String oracleHomePath, String cookedPatchID, boolean apply) throws IOException
    {
        File storage = new File(OPatchEnv.getPatchStorageDirectoryPath(oracleHomePath, cookedPatchID));
        // The storage directory may not exist yet, for example for a patch that was never applied
        // through OPatch.
        storage.mkdirs();
        Properties properties = new Properties();
        properties.setProperty(StringResource.RUNSQL, String.valueOf(apply));
        // The file is overwritten with RUNSQL as its only key, so any other keys it held are
        // dropped.
        FileOutputStream out = new FileOutputStream(new File(storage, StringResource.SQL_PROPERTIES_FILE));
        properties.store(out, null);
        out.close();
    }
}
