package oracle.opatch.opatchutil;

import java.io.File;

import oracle.cluster.RemoteNodeOps;
import oracle.opatch.MakeAction;
import oracle.opatch.OPatchEnv;
import oracle.opatch.OPatchSessionHelper;
import oracle.opatch.PatchObject;
import oracle.opatch.SystemCall;
import oracle.opatch.opatchlogger.OLogger;

/**
 * 'opatch util runlocalmake', 'runremotemake' and 'runanycommand': the patch's make steps on this
 * node or the remote nodes, and a command given with -cmd ... -cmd_end.
 */
public class MakeSession
{
    /**
     * Runs the command given with -cmd in the Oracle Home and prints its output; a non-zero exit
     * code throws RuntimeException.
     *
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void runAnyCommand(String oracleHomePath)
    {
        String command = UtilEnv.getCommand();
        if (command == null || command.trim().equals(""))
        {
            throw new RuntimeException("Please use -cmd <command> -cmd_end to give the command to run.");
        }
        OLogger.println("Running command \"" + command + "\" in \"" + oracleHomePath + "\"...");
        SystemCall.ExecReturn ret = SystemCall.runtimeExec(new String[] {"/bin/sh", "-c", command}, null,
                                                           new File(oracleHomePath), null, true);
        if (!ret.isOK())
        {
            throw new RuntimeException("Command \"" + command + "\" failed with exit code " + ret.getReturnCode() + ".");
        }
    }

    /**
     * Runs the make steps of the patch given with -ph in the Oracle Home.
     *
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void runLocalMake(String oracleHomePath)
    {
        MakeAction[] makes = getMakeActions(oracleHomePath);
        for (int i = 0; i < makes.length; i++)
        {
            OLogger.println("Running make: " + makes[i].getMakeCommand(oracleHomePath));
            makes[i].apply(oracleHomePath, OPatchEnv.getPatchloc());
        }
    }

    /**
     * Runs the make steps of the patch given with -ph in the home on each remote node given with
     * -remote_nodes.
     *
     * @param oracleHomePath
     *                Oracle Home directory path.
     */
    public static void runRemoteMake(String oracleHomePath)
    {
        MakeAction[] makes = getMakeActions(oracleHomePath);
        String[] nodes = OUSessionHelper.readNodes();
        for (int n = 0; n < nodes.length; n++)
        {
            for (int i = 0; i < makes.length; i++)
            {
                String command = makes[i].getMakeCommand(oracleHomePath);
                OLogger.println("Running make on node " + nodes[n] + ": " + command);
                StringBuffer output = new StringBuffer();
                int returnCode;
                try
                {
                    returnCode = RemoteNodeOps.run(nodes[n], command,
                            oracleHomePath + File.separator + makes[i].getChangeDirectory(), oracleHomePath, output);
                }
                catch (Exception e)
                {
                    throw new RuntimeException("Cannot run make on node " + nodes[n] + ": " + e.getMessage(), e);
                }
                OLogger.printlnOnLog(output.toString());
                if (returnCode != 0)
                {
                    throw new RuntimeException("Make of target \"" + makes[i].getMakeTarget() + "\" failed on node "
                                               + nodes[n] + " with exit code " + returnCode + ":\n" + output);
                }
            }
        }
    }

    private static MakeAction[] getMakeActions(String oracleHomePath)
    {
        String patchLoc = OPatchEnv.getPatchloc();
        if (patchLoc == null || patchLoc.equals(""))
        {
            throw new RuntimeException("Please use -ph to point to the patch location.");
        }
        MakeAction[] makes = OPatchSessionHelper.getIncludedMakeActions(oracleHomePath,
                new PatchObject[] { new PatchObject(patchLoc) });
        if (makes.length == 0)
        {
            OLogger.println("The patch has no make steps.");
        }
        return makes;
    }
}
