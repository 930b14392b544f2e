package oracle.opatch;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.opatch.opatchlogger.OLogger;
import oracle.opatch.opatchprereq.PrereqResult;

/**
 * The prereq session: runs a named prerequisite check for a patch.
 */
public class PrereqSession extends OPatchSession implements Help
{
    protected PrereqSession(String name, boolean readOnly)
    {
        super(name, readOnly);
    }

    public boolean helpPresent()
    {
        return true;
    }

    /** Displays the help file of this command. */
    public void displayHelp()
    {
        if (OPatchEnv.isFromOPatchAutoScript())
        {
            displayHelp("opatchauto_prereq_help.txt");
        }
        else if (OPatchEnv.isStandAloneHome())
        {
            displayHelp("opatchprereq/prereq_sa_help.txt");
        }
        else
        {
            displayHelp("opatchprereq/prereq_help.txt");
        }
    }

    /**
     * Caches one home at a time: asking for another home loads that home and drops the cached one.
     */
    private static GenericInventory genericInventory = null;

    /**
     * The inventory of the home, created in PREREQ mode and loaded once for the home.
     */
    public static GenericInventory getGenericInventory(String oracleHomePath)
    {
        if (genericInventory == null || !genericInventory.getOracleHomePath().equals(oracleHomePath))
        {
            genericInventory = GenericInventory.createInstance(oracleHomePath, "", OPatchSession.PREREQ);
            if (genericInventory == null)
            {
                // A null from createInstance ends here, so this method never returns null.
                throw new NullPointerException("Inventory could not be created");
            }
            genericInventory.load();
        }
        return genericInventory;
    }

    /**
     * The public static check of PQSession that takes the home path and is named as the option,
     * matched without regard to case; null when there is none.
     */
    private static Method getCheck(String option) throws ClassNotFoundException
    {
        // getMethods gives only public methods, including inherited ones. The first match in its
        // order is taken.
        Method[] methods = Class.forName(StringResource.PREREQ_PACKAGE_CLASS_ENTRY_POINT).getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Class[] parameterTypes = methods[i].getParameterTypes();
            if (methods[i].getName().equalsIgnoreCase(option) && parameterTypes.length == 1
                    && parameterTypes[0] == String.class && methods[i].getReturnType() == PrereqResult.class)
            {
                return methods[i];
            }
        }
        return null;
    }

    public static boolean isPrereqOptionValid(String option)
    {
        try
        {
            boolean valid = getCheck(option) != null;
            OLogger.debug(new StringBuffer("Prereq check \"").append(option).append("\" is valid: ").append(valid));
            return valid;
        }
        catch (ClassNotFoundException e)
        {
            return false;
        }
    }

    /**
     * Runs the named check on the home: exit code 0 when it passes or is not executed, 1 when it
     * fails. A check that stops with an exception ends the session with its message.
     */
    public void process(String oracleHomePath, String option)
    {
        StringBuffer buff = new StringBuffer("PrereqSession::process() ");
        buff.append(oracleHomePath);
        OLogger.debug(buff);
        try
        {
            // Loaded before any check, so a home whose inventory cannot be created or loaded fails
            // first. The error is logged with the home path and rethrown unchanged.
            getGenericInventory(oracleHomePath);
        }
        catch (RuntimeException e)
        {
            OLogger.error("OUI-67064", new Object[] { oracleHomePath });
            throw e;
        }
        try
        {
            Method check = getCheck(option);
            Object[] args = new Object[] { oracleHomePath };
            // An unknown option goes to the default handler with the same home path, and the exit
            // code is left as it is.
            if (check == null)
            {
                Class.forName(StringResource.PREREQ_PACKAGE_CLASS_ENTRY_POINT)
                     .getMethod(StringResource.PREREQ_DEFAULT_OPTION_HANDLER, new Class[] { String.class })
                     .invoke(null, args);
                return;
            }
            OLogger.println("Invoking prereq \"" + check.getName().toLowerCase() + "\"");
            PrereqResult result = (PrereqResult)check.invoke(null, args);
            // Only FAILED sets exit code 1; any other status leaves the exit code unchanged.
            if (result.getResult() == PrereqResult.ExecuteStatus.FAILED)
            {
                OPatchEnv.setOpatchExitCode(1);
            }
        }
        catch (InvocationTargetException e)
        {
            // The check's own exception is rethrown in place of the reflection wrapper. A
            // RuntimeException is rethrown as is; anything else becomes a RuntimeException with
            // the same message and stack trace.
            Throwable t = e.getTargetException();
            if (t instanceof RuntimeException)
            {
                throw (RuntimeException)t;
            }
            RuntimeException re = new RuntimeException(t.getMessage());
            re.setStackTrace(t.getStackTrace());
            throw re;
        }
        catch (ReflectiveOperationException e)
        {
            throw new RuntimeException(e);
        }
    }
}
