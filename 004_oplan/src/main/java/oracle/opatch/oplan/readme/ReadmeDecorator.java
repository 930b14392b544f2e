package oracle.opatch.oplan.readme;

/**
 * How a readme marks the highlighted words of a text ({0} and {1} in a message): plain text
 * marks them with quotes.
 */
public class ReadmeDecorator
{
    public String endHighlight()
    {
        // Start and end are the same mark in plain text, so {0} filled with a word shows as
        // 'word'.
        return "'";
    }

    public String startHighlight()
    {
        return "'";
    }

    /**
     * HTML readmes show the highlighted words in bold italics.
     */
    public static class HTMLReadmeDecorator extends ReadmeDecorator
    {
        @Override
        public String endHighlight()
        {
            // Closes the tags in the reverse order startHighlight opens them, so they nest.
            return "</i></b>";
        }

        @Override
        public String startHighlight()
        {
            return "<b><i>";
        }
    }
}
