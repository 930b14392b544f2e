package oracle.opatch.opatchlogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.opatch.CmdLineParser;
import oracle.opatch.OPatch;
import oracle.opatch.OPatchSession;
import oracle.opatch.executionframework.generic.LocalApplyRestore;
import oracle.opatch.executionframework.generic.LocalRollbackRestore;
import oracle.opatch.fmwclient.FMWClient;
import oracle.opatch.nodeframework.NodeUtils;
import oracle.opatch.opatchutil.OPatchUtilHelper;

/**
 * Access control for the logger's own operations (open and close the log file, levels, console
 * on/off, the warning list, extra handlers): only the listed callers may run them.
 */
public class OLoggerACL
{

    /**
     * Runs the public OLoggerImpl method of that name that takes as many arguments as given, on
     * the run's logger, and returns its result. An exception the method throws is passed on: a
     * RuntimeException or Error as it is, any other wrapped in a RuntimeException.
     */
    public static Object invokeOLogger(Object instance, String methodName, Object[] methodArgs)
        throws IllegalAccessException
    {
        // The test is on the caller's class: a subclass of a listed class also passes, and null
        // never does.
        if (!(instance instanceof OPatch ||
              instance instanceof OPatchSession ||
              instance instanceof CmdLineParser ||
              instance instanceof LocalApplyRestore ||
              instance instanceof LocalRollbackRestore ||
              instance instanceof NodeUtils ||
              instance instanceof OPatchUtilHelper ||
              instance instanceof oracle.opatch.opatchsdk.OPatchUtils ||
              instance instanceof FMWClient.LoggerWrapper))
        {
            throw new IllegalAccessException("Permission denied. Access is available only for OPatch, OPatchSession, CmdLineParser, " +
                                             "LocalApplyRestore, LocalRollbackRestore, NodeUtils, OPatchUtilHelper and FMWClient loggers.");
        }

        // Null arguments mean a method that takes no parameters.
        Object[] args = (methodArgs == null) ? new Object[0] : methodArgs;
        // getMethods gives public methods only, Object's among them, so the package-private write
        // and getString cannot be reached this way. The first method with that name and argument
        // count wins, so overloads need different parameter counts.
        Method[] methods = OLoggerImpl.class.getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            if (methods[i].getName().equals(methodName) &&
                methods[i].getParameterTypes().length == args.length)
            {
                try
                {
                    // Argument types must match the parameters, with primitives boxed, e.g. an
                    // Integer for setLogLevel. Otherwise invoke throws IllegalArgumentException,
                    // which passes through.
                    return methods[i].invoke(OLogger.getImpl(), args);
                }
                catch (InvocationTargetException e)
                {
                    // Unwrapped so callers see the method's own exception. Checked ones, such as
                    // IOException from initJavaLogger, arrive inside a RuntimeException.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException)
                    {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error)
                    {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause.getMessage(), cause);
                }
            }
        }
        throw new IllegalArgumentException("OLogger has no operation \"" + methodName + "\" with " +
                                           args.length + " argument(s).");
    }
}
