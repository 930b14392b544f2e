package oracle.opatch;

import java.util.ArrayList;

/**
 * The command line rules of one session, as CmdLineOptionsManager reads them from
 * CmdLineOptions.xml: the options the session takes ("-name"), the pairs of options that
 * are mutually exclusive, and the pairs where the first option may only be given together
 * with the second. Names match regardless of case.
 */
public class SessionOptionsInfo
{
    private ArrayList validOptions;
    private ArrayList exclusivePairs;
    private ArrayList combinationPairs;

    public SessionOptionsInfo(ArrayList[] optionsList)
    {
        // The array must hold at least three lists, in this order: valid options, exclusive pairs,
        // combination pairs. The lists themselves are kept, not copied.
        validOptions = optionsList[0];
        exclusivePairs = optionsList[1];
        combinationPairs = optionsList[2];
    }

    /**
     * True when every option given that is the first of a combination pair comes with the
     * second.
     */
    public boolean containsCombinationOptions(String[] opts)
    {
        for (int i = 0; i < combinationPairs.size(); i++)
        {
            String[] pair = (String[]) combinationPairs.get(i);
            // Each pair is a String[] of at least two names. For example, with {"-a", "-b"}, "-a"
            // alone fails, while "-b" alone or both pass.
            if (contains(opts, pair[0]) && !contains(opts, pair[1]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * True when both options of a mutually exclusive pair are given.
     */
    public boolean containsMutuallyExclusiveOptions(String[] opts)
    {
        for (int i = 0; i < exclusivePairs.size(); i++)
        {
            String[] pair = (String[]) exclusivePairs.get(i);
            if (contains(opts, pair[0]) && contains(opts, pair[1]))
            {
                return true;
            }
        }
        return false;
    }

    public boolean isValidOption(String opt)
    {
        for (int i = 0; i < validOptions.size(); i++)
        {
            if (((String) validOptions.get(i)).equalsIgnoreCase(opt))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String[] opts, String opt)
    {
        // A null opts array contains nothing; opt itself must not be null.
        for (int i = 0; opts != null && i < opts.length; i++)
        {
            if (opt.equalsIgnoreCase(opts[i]))
            {
                return true;
            }
        }
        return false;
    }
}
