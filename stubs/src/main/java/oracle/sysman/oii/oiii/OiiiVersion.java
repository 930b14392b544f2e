/* Stand-in for oracle.sysman.oii.oiii.OiiiVersion of the installer's inventory library: a dotted version
   string ("10.2.0.4.0") compared part by part as numbers. Only the members this program calls. */
package oracle.sysman.oii.oiii;

import java.util.StringTokenizer;

public class OiiiVersion
{
    private String verString;

    /**
     * Takes the version as a string, or any object whose string form is the version
     * (another OiiiVersion included).
     */
    public OiiiVersion(Object version)
    {
        verString = (version == null) ? "" : version.toString().trim();
    }

    public String getVerString()
    {
        return verString;
    }

    /**
     * True when this version is later than the given one. Parts are compared as numbers from the
     * left; a missing part counts as 0, so "10.2" equals "10.2.0.0".
     */
    public boolean laterThan(OiiiVersion other)
    {
        return compareTo(other) > 0;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof OiiiVersion))
        {
            return false;
        }
        return compareTo((OiiiVersion)obj) == 0;
    }

    public int hashCode()
    {
        // equal versions have the same parts once trailing zero parts are dropped
        long[] p = parts(verString);
        int len = p.length;
        while (len > 0 && p[len - 1] == 0)
        {
            len--;
        }
        int hash = 0;
        for (int i = 0; i < len; i++)
        {
            hash = 31 * hash + (int)(p[i] ^ (p[i] >>> 32));
        }
        return hash;
    }

    public String toString()
    {
        return verString;
    }

    private int compareTo(OiiiVersion other)
    {
        long[] mine = parts(verString);
        long[] theirs = parts(other.verString);
        int len = Math.max(mine.length, theirs.length);
        for (int i = 0; i < len; i++)
        {
            long a = (i < mine.length) ? mine[i] : 0;
            long b = (i < theirs.length) ? theirs[i] : 0;
            if (a != b)
            {
                return (a > b) ? 1 : -1;
            }
        }
        return 0;
    }

    // A part that is not a number counts by its leading digits ("0a" is 0).
    private static long[] parts(String version)
    {
        StringTokenizer st = new StringTokenizer(version, ".");
        long[] result = new long[st.countTokens()];
        for (int i = 0; i < result.length; i++)
        {
            String token = st.nextToken().trim();
            int end = 0;
            while (end < token.length() && end < 18 && Character.isDigit(token.charAt(end)))
            {
                end++;
            }
            result[i] = (end == 0) ? 0 : Long.parseLong(token.substring(0, end));
        }
        return result;
    }
}
