package oracle.opatch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import oracle.opatch.opatchlogger.OLogger;

/**
 * The file operations and commands OPatch runs on the system: copies that keep the file's
 * permissions and time, recursive copies and deletes, make and other commands with their output.
 */
public class SystemCall
{

    /**
     * Copies a file, keeping its permissions and time, creating the directories it goes into.
     */
    public static void copyFile(File source, File destination)
    {
        try
        {
            // A destination with no parent (a bare relative name) goes into the current directory
            // and creates nothing.
            if (destination.getParentFile() != null)
            {
                destination.getParentFile().mkdirs();
            }
            // REPLACE_EXISTING overwrites a file but fails on a non-empty directory.
            // COPY_ATTRIBUTES keeps the modification time, and permissions where the file system
            // supports them.
            Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING,
                       StandardCopyOption.COPY_ATTRIBUTES);
        }
        catch (IOException e)
        {
            StringBuffer buff = new StringBuffer("Copy of \"");
            buff.append(source.getPath()).append("\" to \"").append(destination.getPath()).append("\" failed: ");
            buff.append(e.getMessage());
            throw new RuntimeException(buff.toString(), e);
        }
    }

    /**
     * Copies a directory tree (or a file) into the destination; fails with a RuntimeException.
     */
    public static void copyRecurse(File source, File destination, boolean debug)
    {
        // The four-argument form returns true on failure, so true is turned into the exception.
        if (copyRecurse(source, destination, debug, false))
        {
            throw new RuntimeException("Copy of \"" + source.getPath() + "\" to \"" + destination.getPath() + "\" failed.");
        }
    }

    /**
     * Copies a directory tree (or a file) into the destination, replacing what is there unless
     * keepExisting is set; returns true when something could not be copied.
     */
    public static boolean copyRecurse(File source, File destination, boolean debug, boolean keepExisting)
    {
        if (source.isDirectory())
        {
            // The result of mkdirs is ignored; a failure shows up when the children are copied.
            destination.mkdirs();
            boolean failed = false;
            String[] children = source.list();
            for (int i = 0; children != null && i < children.length; i++)
            {
                // Copying goes on after a failed child so that as much as possible is copied; |=
                // keeps any failure.
                failed |= copyRecurse(new File(source, children[i]), new File(destination, children[i]), debug, keepExisting);
            }
            // list() returns null when the directory cannot be read, and that counts as a failure.
            return failed || children == null;
        }
        // With keepExisting, an existing destination is left as it is and counts as success.
        if (keepExisting && destination.exists())
        {
            return false;
        }
        try
        {
            if (debug)
            {
                OLogger.debug(new StringBuffer("Copying ").append(source.getPath()).append(" to ").append(destination.getPath()));
            }
            copyFile(source, destination);
            return false;
        }
        catch (RuntimeException e)
        {
            // A failed file copy is logged and reported through the return value, not thrown.
            OLogger.log(OLogger.SEVERE, e.getMessage());
            return true;
        }
    }

    /**
     * Creates an empty file (and the directories it goes into) if it does not exist.
     */
    public static void createNewFile(String filePath)
    {
        File file = new File(filePath);
        try
        {
            if (file.getParentFile() != null)
            {
                file.getParentFile().mkdirs();
            }
            // createNewFile returns false for an existing file, which is not an error here.
            file.createNewFile();
        }
        catch (IOException e)
        {
            throw new RuntimeException("Cannot create \"" + filePath + "\": " + e.getMessage(), e);
        }
    }

    /**
     * Deletes a file or a directory tree; what cannot be deleted is logged.
     */
    public static void deleteRecurse(File file, boolean debug)
    {
        // A symbolic link is never descended into: only the link is deleted, not what it points
        // to.
        File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
        {
            deleteRecurse(children[i], debug);
        }
        // Children are deleted first so the directory is empty when its turn comes. A failure is
        // only logged.
        if (file.exists() && !file.delete())
        {
            OLogger.log(OLogger.WARNING, "Cannot delete \"" + file.getPath() + "\".");
        }
        else if (debug)
        {
            OLogger.debug(new StringBuffer("Deleted ").append(file.getPath()));
        }
    }

    /**
     * Deletes a directory tree of the patch storage of a patch session; fails when it cannot.
     */
    public static void deleteRecurse(String oracleHomePath, String cookedPatchID, File file, boolean debug)
    {
        deleteRecurse(file, debug);
        // Unlike the two-argument form, this form throws if anything is left afterwards.
        if (file.exists())
        {
            StringBuffer buff = new StringBuffer("Cannot delete \"");
            buff.append(file.getPath()).append("\" of patch ").append(cookedPatchID).append(" in ").append(oracleHomePath);
            throw new RuntimeException(buff.toString());
        }
    }

    /**
     * Runs a make command in a directory; a failure is reported to the make status.
     */
    public static ExecReturn runMake(OPatchSession.MakeStatus makeStatus, String makeCommand, String directory)
    {
        // The command goes through a shell, so it may contain pipes, variables and redirections.
        ExecReturn ret = runtimeExec(new String[] {"/bin/sh", "-c", makeCommand}, null, new File(directory), null, false);
        // A null make status means no report; the result is returned either way.
        if (!ret.isOK() && makeStatus != null)
        {
            makeStatus.printStdout(ret);
        }
        return ret;
    }

    /**
     * Runs a command line (split at white space) and waits for it.
     */
    public static ExecReturn runtimeExec(String command)
    {
        // Splitting at white space ignores quotes, so an argument containing spaces cannot be
        // passed this way.
        return runtimeExec(command.trim().split("\\s+"), null, null, null, false);
    }

    /**
     * Runs a command with the given environment (null: OPatch's own) in the given directory
     * (null: the current one), writes the standard input to it, waits for it and gives its exit
     * code and output; the output is also printed when asked.
     */
    public static ExecReturn runtimeExec(String[] command, String[] environment, File directory, String standardInput,
                                         boolean printOutput)
    {
        ExecReturn ret = new ExecReturn();
        ret.command = String.join(" ", command);
        try
        {
            // A null environment or directory makes the child inherit OPatch's own.
            Process process = Runtime.getRuntime().exec(command, environment, directory);
            OutputStream in = process.getOutputStream();
            if (standardInput != null)
            {
                in.write(standardInput.getBytes(Charset.defaultCharset()));
            }
            // Standard input is always closed, so a command that reads it sees end of input
            // instead of waiting.
            in.close();
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            // Standard error is drained on its own thread while standard output is read here.
            // Reading the two one after the other could block once the command fills the other
            // pipe.
            Thread errReader = new Thread(() -> copy(process.getErrorStream(), err));
            errReader.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(process.getInputStream(), out);
            // The join makes sure the error output is complete before it is read.
            ret.returnCode = process.waitFor();
            errReader.join();
            // Both outputs are decoded with the default charset, the same one used for standard
            // input.
            ret.normalMessage = out.toString(Charset.defaultCharset());
            ret.errorMessage = err.toString(Charset.defaultCharset());
        }
        catch (IOException | InterruptedException e)
        {
            // A command that cannot start or is interrupted gives -1 and the exception message as
            // its error output; no exception escapes.
            ret.returnCode = -1;
            ret.normalMessage = "";
            ret.errorMessage = e.getMessage();
        }
        OLogger.debug(new StringBuffer("Ran \"").append(ret.command).append("\": ").append(ret.returnCode));
        if (printOutput)
        {
            // Standard output is printed first and standard error after it, not interleaved as
            // written.
            OLogger.println(ret.normalMessage + ret.errorMessage);
        }
        return ret;
    }

    private static void copy(InputStream from, OutputStream to)
    {
        try
        {
            // A read failure is only logged; what was read so far is kept, and the command is
            // still waited for.
            from.transferTo(to);
        }
        catch (IOException e)
        {
            OLogger.debug(new StringBuffer("Cannot read the output of a command: ").append(e.getMessage()));
        }
    }

    /**
     * The outcome of a command run: the command, its exit code and what it wrote to standard
     * output and standard error.
     */
    public static class ExecReturn
    {
        /**
         * Set only by runtimeExec; normalMessage is never null once it returns.
         */
        private String command;
        private int returnCode;
        private String normalMessage;
        private String errorMessage;

        public String getCommand()
        {
            return command;
        }

        public String getErrorMessage()
        {
            return errorMessage;
        }

        public String getNormalMessage()
        {
            return normalMessage;
        }

        public int getReturnCode()
        {
            return returnCode;
        }

        /**
         * True when the command exited with 0.
         */
        public boolean isOK()
        {
            return returnCode == 0;
        }
    }
}
