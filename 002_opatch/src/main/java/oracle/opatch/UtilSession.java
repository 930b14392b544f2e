/*
 * Runs an OPatch utility subcommand. process first loads or reuses the inventory of the given
 * Oracle home, then uses reflection to call the public method of OUSession whose name is the
 * lowercased util option, passing it the home path; if no such method exists it calls
 * defaultOption. The loaded inventory is kept in a static field shared by every caller, so it is
 * reloaded only when a different home path is requested. displayHelp picks a help text resource
 * from the util option, the product family and the standalone setting, and prints it through
 * OLogger. isUtilOptionValid performs the same method-name lookup but invokes nothing.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchutil.OPatchUtilHelper;
import oracle.opatch.opatchutil.OUSession;

/**
 *  This is a class for util session.
 */
public class UtilSession extends OPatchSession implements Help {

    /**
     * Last inventory created by getGenericInventory, shared by all UtilSession instances and
     * static callers; it stays null until the first non-null createInstance result and is replaced
     * whenever a different home path is requested.
     */
    static GenericInventory genericInventory = null;

    /**
     * class constructor
     * @param name
     * @param readOnly
     */
    protected UtilSession(String name, boolean readOnly) {
        super(name, readOnly);
    }

    /**
     * This method gets reference to an inventory object for the
     * oracle home.
     *
     * @param oracleHomePath
     *            Oracle Home for which inventory needs to be created
     * @return Singleton instance of GenericInventory
     */
    public static GenericInventory getGenericInventory(String oracleHomePath)
            throws Throwable
    {
        // The cached inventory is reused only when its home path is String.equals to the requested
        // one, so two spellings of the same directory count as different homes and cause a reload.
        if (genericInventory == null
                || !genericInventory.getOracleHomePath().equals(oracleHomePath))
        {
            try
            {
                // Read the patch id
                String patchID = "";
                String[] IDs = OPatchEnv.getUserSuppliedPatchIDs();
                if (IDs != null && IDs.length > 0)
                    patchID = IDs[0];

                // Creation passes an empty second argument and the UTIL session type. A null
                // result becomes a NullPointerException, so the caller sees a failure rather than
                // a null inventory.
                genericInventory = GenericInventory
                        .createInstance(oracleHomePath, "",
                                OPatchSession.UTIL);

                if (genericInventory == null)
                    throw new NullPointerException(
                            "Inventory could not be created");

                genericInventory.load();
            }
            catch (Throwable t)
            {
                throw t;
            }
        }
        return genericInventory;
    };

    /**
     * Decides whether help has to be displayed.
     */
    public boolean helpPresent() {
        // Returns true whatever the util option is.
        return true;
    }

    /**
     * Displays the help text; depending on the util option the help file
     * changes.
     */
    public void displayHelp() {
        StringBuffer helpM = new StringBuffer("\n");
        String utilOption = OPatchEnv.getUtilOption();
        String helpFile = "";
        String fmwHelpFile = "";
        // Pick the help file
        if (OPatchEnv.isStandAloneHome())
        {
            helpFile = "opatchutil/util_sa_help.txt";
        }
        else
        {
            helpFile = "opatchutil/util_help.txt";
        }
        // With a util option the name is built from it: for option "Cleanup" with no product
        // family on a non-standalone home this gives "opatchutil/cleanup_help.txt", and with
        // family X it gives "opatchutil/X_cleanup_help.txt". A standalone home adds "_sa" before
        // "_help.txt". The fallback follows the same pattern under opatchfafmw, without the family
        // prefix.
        if (!utilOption.equals(""))
        {
            helpFile = "opatchutil/"
                    + (OPatchEnv.getProductFamily().equals("") ? "" : OPatchEnv
                            .getProductFamily()
                            + "_")
                    + utilOption.toLowerCase()
                    + (OPatchEnv.isStandAloneHome() ? "_sa" : "") + "_help.txt";
            fmwHelpFile = "opatchfafmw/" + utilOption.toLowerCase()
                    + (OPatchEnv.isStandAloneHome() ? "_sa" : "") + "_help.txt";
        }

        try
        {
            // The names have no leading slash, so they resolve relative to this class's package.
            // The fallback is tried only when the first resource is not found; if neither exists,
            // building the reader fails and the catch below reports both names.
            InputStream is = getClass().getResourceAsStream(helpFile);
            if (is == null)
            {
                is = getClass().getResourceAsStream(fmwHelpFile);
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String thisLine;
            while ((thisLine = br.readLine()) != null) { // while loop begins
                                                        // here
                // display a line as it is if it does not begin with a '/'
                if (thisLine.startsWith("/")) continue;
                helpM.append(thisLine);
                helpM.append("\n");

            } // end while
            OLogger.println(helpM.toString());
        }
        catch (Exception e)
        {
            // Any failure, including a missing resource, is printed as message OUI-67108 naming
            // both candidate files and is then rethrown wrapped in a RuntimeException.
            String msg = OLogger.getString("OUI-67108", new Object[] { helpFile
                    + " or " + fmwHelpFile });
            OLogger.println(msg);
            throw new RuntimeException(msg, e);
        }
    }

    /**
     * Returns false only when option exactly and case-sensitively equals one of the six names
     * below. For example, "napply" gives false but "NApply" gives true.
     */
    private boolean checkIsSupportedOption(final String option) {
        boolean isSupported = true;
        final String[] optionsUnSupported = { "applysql",
                                              "checkminimumopatchversion",
                                              "checkcomponents",
                                              "verify",
                                              "napply",
                                              "nrollback"
                                            };
        for (int i=0; i<optionsUnSupported.length; i++) {
            if (option.compareTo(optionsUnSupported[i]) == 0) {
                isSupported = false;
            }
        }
        return isSupported;
    }

    /**
     * @param oracleHomePath
     * @param utilOption
     * @throws RuntimeException
     * @throws Error
     */
    protected void process(String oracleHomePath, String utilOption)
            throws RuntimeException, Error {
        StringBuffer buff = new StringBuffer("UtilSession::process() ");
        buff.append(oracleHomePath);
        OLogger.debug(buff);
        boolean isEsysPatch = false;
        // Check if its a System patch
        String patchLoc = OUSession.getPatchLocation();
        if(patchLoc!=null) {
            isEsysPatch = ESysPatchSDKHandler.isSystemPatch(patchLoc);
        }
        try
        {
            // The inventory must load before any utility runs. On failure this logs OUI-67064 for
            // the home and throws a RuntimeException that keeps the original message and stack
            // trace, so no utility method is invoked.
            GenericInventory ohInv = getGenericInventory(oracleHomePath);
            buff = new StringBuffer(
                    "Generic Inventory object is loaded properly for home ");
            buff.append(ohInv.getOracleHomePath());
            OLogger.debug(buff);
        }
        catch (Throwable t)
        {
            // Something went wrong
            OLogger.error("OUI-67064", new Object[] { oracleHomePath });
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
        try
        {
            String className = "oracle.opatch.opatchutil.OUSession";
            String functionName = utilOption.toLowerCase();

            buff = new StringBuffer(" Checking on class ");
            buff.append(className);
            OLogger.debug(buff);
            Class utilClass = Class.forName(className);

            buff = new StringBuffer(" Get list of methods implemented by the class ");
            buff.append(className);
            OLogger.debug(buff);
            Method[] methods = utilClass.getMethods();

            String defaultMethodName = "defaultOption";
            Class[] parameterTypes = new Class[1];
            String stringTypeName = "java.lang.String";

            buff = new StringBuffer(" Get a class of type ");
            buff.append(stringTypeName);
            OLogger.debug(buff);
            parameterTypes[0] = Class.forName(stringTypeName);

            buff = new StringBuffer(" Get the default method of the class ");
            buff.append(className);
            OLogger.debug(buff);
            // defaultOption(String) is looked up before the search, so if OUSession lacks it, a
            // NoSuchMethodException ends the call even when a named utility exists.
            Method defaultMethod = utilClass.getMethod(defaultMethodName, parameterTypes);

            // The target is null, so the chosen method is called as a static method, with the home
            // path as its single argument.
            Object obj = null;
            Object[] args = new Object[1];
            args[0] = oracleHomePath;
            boolean invoked = false;

            buff = new StringBuffer(" Begin searching for method ");
            buff.append(utilOption);
            OLogger.debug(buff);
            // Matching is by name only, for example option "Cleanup" selects "cleanup", and
            // parameter types are not checked; the invoked flag stops the loop after the first
            // match is called.
            for (int i = 0; (i < methods.length) && ( !invoked ); i++)
            {
                Method method = methods[i];
                String methodName = method.getName();
                if (methodName.equals(functionName))
                {

                    // Even an existing method must also pass OUSession.checkMethod, or the session
                    // fails with an unsupported-method error.
                    if ( !OUSession.checkMethod(functionName))
                    {
                        throw new RuntimeException(
                                "OPatch UtilSession does not support the method \""
                                        + functionName + "\".");
                    }

                    if ( !methodName.equals("napply")
                            && !methodName.equals("nrollback"))
                    {
                        OLogger.println("Invoking utility \"" + methodName + "\"");
                    }

                    // The cleanup flag is set in OPatchEnv before the call, so it is already in
                    // place while the cleanup utility runs.
                    if (methodName.equals("cleanup"))
                    {
                        OPatchEnv.setCleanupCmdLine(true);
                    }
                    method.invoke(obj, args);
                    invoked = true;
                }
            }

            // An option that names no public method falls through to defaultOption with the same
            // home path argument.
            if ( !invoked)
            {
                defaultMethod.invoke(obj, args);
            }

        }
        catch (ClassNotFoundException e)
        {
            throw new RuntimeException(e);
        }
        catch (InvocationTargetException e)
        {
            // Exceptions thrown inside the utility arrive wrapped. ExitOPatchException is passed
            // through unchanged. Any other cause becomes a RuntimeException carrying its message
            // (the text "null" when it has none) and its stack trace, and a missing cause gets a
            // generic message.
            Throwable t = e.getTargetException();
            if (t instanceof ExitOPatchException)
            {
                throw (ExitOPatchException) t;
            }
            else if (t != null)
            {
                buff = new StringBuffer(String.valueOf(t.getMessage()));
                RuntimeException re = new RuntimeException(buff.toString());
                re.setStackTrace(t.getStackTrace());
                throw re;
            }
            else
            {
                RuntimeException re = new RuntimeException(
                        "Unknown exception occured.");
                re.setStackTrace(e.getStackTrace());
                throw re;
            }
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
        catch (NoSuchMethodException e)
        {
            throw new RuntimeException(e);
        }
    }

    public static OneOffEntry[] getAutoRollbackList() {
        return OPatchUtilHelper.getAutoRollbackOneOffsIfNotRead();
    }

    /**
     * Returns true when OUSession has a public method, inherited ones included, whose name equals
     * the lowercased option, ignoring parameter types. Unlike process, it does not consult
     * checkMethod. A missing OUSession class yields false, while a null option throws from
     * toLowerCase.
     */
    public static boolean isUtilOptionValid(final String utilOption) {
        try
        {
            String className = "oracle.opatch.opatchutil.OUSession";
            String functionName = utilOption.toLowerCase();

            StringBuffer buff = new StringBuffer(" Checking on class ");
            buff.append(className);
            OLogger.debug(buff);
            Class utilClass = Class.forName(className);

            buff = new StringBuffer(" Get list of methods implemented by the class ");
            buff.append(className);
            OLogger.debug(buff);
            Method[] methods = utilClass.getMethods();

            Class[] parameterTypes = new Class[1];
            String stringTypeName = "java.lang.String";

            buff = new StringBuffer(" Get a class of type ");
            buff.append(stringTypeName);
            OLogger.debug(buff);
            parameterTypes[0] = Class.forName(stringTypeName);

            buff = new StringBuffer(" Get the default method of the class ");
            buff.append(className);
            OLogger.debug(buff);

            buff = new StringBuffer(" Begin searching for method ");
            buff.append(utilOption);
            OLogger.debug(buff);
            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];
                String methodName = method.getName();
                if (methodName.equals(functionName)) {
                    OLogger.debug(new StringBuffer("Found utility \"" + methodName + "\""));
                    return true;
                }
            }

            return false;
        }
        catch (ClassNotFoundException e)
        {
            return false;
        }
    }
}
