/*
 * Supplies the release date string: getReleaseDate returns the trimmed first line of the
 * release_date.txt resource next to this class. It falls back to the built-in constant when that
 * resource is missing, empty or unreadable, since every exception is caught.
 */
package oracle.opatch;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class Version
{
    final static String releaseDate = "Aug 22, 2013";

    protected static String getReleaseDate()
    {
        String releaseDate = Version.releaseDate;
        try
        {
            InputStream is = Version.class
                    .getResourceAsStream("release_date.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = "";
            if ((line = br.readLine()) != null)
            {
                releaseDate = line.trim();
            }
            br.close();
        }
        catch (Exception e)
        {
        }
        return releaseDate;
    }
}
