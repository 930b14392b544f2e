/*
 * Turns an array of OneOffEntry into text written through OLogger, either as one compact line per
 * patch or as a block of metadata per patch. The compact form ends with a blank line and reports
 * an empty array with a resource message. The block form lists each component with the paths of
 * its actions, resolved against the home.
 */
package oracle.opatch;

import oracle.opatch.opatchlogger.OLogger;

/**
 * Prints the patches lspatches lists: one line a patch, or each patch's metadata.
 */
public class LsPatchesPrinter
{

    /**
     * "&lt;id&gt;;&lt;description&gt;" a patch, with ";&lt;bug&gt;,&lt;bug&gt;..." added when the bugs are asked for.
     */
    public static void printBasicInfoForPatches(String oracleHomePath, OneOffEntry[] oneOffEntries, boolean showBugs)
    {
        // An empty array prints the resource message and returns at once, so the blank trailing
        // line is not printed.
        if (oneOffEntries.length == 0)
        {
            OLogger.printlnres("OUI-67095");
            return;
        }
        for (int i = 0; i < oneOffEntries.length; i++)
        {
            StringBuffer buff = new StringBuffer(oneOffEntries[i].getID());
            // A null description prints as empty and keeps the field count, e.g. "12345;" for
            // patch 12345 without a description.
            buff.append(";").append(oneOffEntries[i].getPatchDesc() == null ? "" : oneOffEntries[i].getPatchDesc());
            if (showBugs)
            {
                // Bugs "111" and "222" give "12345;Fix;111,222"; an empty bug list leaves a
                // trailing ";".
                buff.append(";").append(String.join(",", oneOffEntries[i].getBugIDsFixed()));
            }
            OLogger.println(buff.toString());
        }
        OLogger.println("");
    }

    /**
     * Each patch's ID, description, applied date (none for a staged patch), bugs and components
     * with their actions; only the required components when asked.
     */
    public static void printMetadataForPatches(String oracleHomePath, OneOffEntry[] oneOffEntries, boolean required)
    {
        for (int i = 0; i < oneOffEntries.length; i++)
        {
            OneOffEntry patch = oneOffEntries[i];
            StringBuffer buff = new StringBuffer("Patch ID: ").append(patch.getID());
            buff.append("\nDescription: ").append(patch.getPatchDesc());
            // A staged patch has no applied date, so the whole line is left out rather than
            // printed empty.
            if (patch.getAppliedDate() != null)
            {
                buff.append("\nApplied on: ").append(patch.getAppliedDate());
            }
            buff.append("\nCreated on: ").append(patch.getCreationDate());
            buff.append("\nBugs fixed: ").append(String.join(",", patch.getBugIDsFixed()));
            // One flag picks both the component set and its heading, so the heading always matches
            // the list under it.
            PatchComponent[] components = required ? patch.getRequiredComponents() : patch.getAllComponents();
            buff.append(required ? "\nRequired components:" : "\nComponents:");
            for (int j = 0; j < components.length; j++)
            {
                buff.append("\n   ").append(components[j].getName()).append(", ").append(components[j].getVersion());
                PatchAction[] actions = components[j].getAllActions();
                for (int k = 0; k < actions.length; k++)
                {
                    buff.append("\n      ").append(actions[k].getParentFilePath(oracleHomePath));
                }
            }
            // The trailing newline leaves a blank line between patch blocks; an empty array prints
            // nothing at all.
            OLogger.println(buff.append("\n").toString());
        }
    }
}
