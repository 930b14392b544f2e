/*
 * Reads an XML resource that describes, for each command session, one list of allowed option names
 * followed by two lists of option-name pairs, and keeps one SessionOptionsInfo per recognised
 * session name. The constructor runs the load, so a missing or unparsable resource makes
 * construction throw a RuntimeException. Parsing skips whitespace text nodes, so the k-th element
 * child of a session fills list k. The three query methods read the current session type from
 * OPatchEnv on every call and delegate to the stored object for that session. The "help" session
 * answers true and unknown session types answer false.
 */
package oracle.opatch;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.opatch.opatchlogger.OLogger;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CmdLineOptionsManager
{

    /**
     * One field per session kind, set only when the XML holds a session with a matching name; a
     * second session with the same name replaces the earlier object.
     */
    private SessionOptionsInfo apply;
    private SessionOptionsInfo rollback;
    private SessionOptionsInfo lsinv;
    private SessionOptionsInfo query;
    private SessionOptionsInfo util;
    private SessionOptionsInfo prereq;
    private SessionOptionsInfo fmw;
    private SessionOptionsInfo version;
    private SessionOptionsInfo lsp;
    private SessionOptionsInfo commit;

    public CmdLineOptionsManager()
    {
        // Because the load happens here, every instance parses the resource again, and any failure
        // comes out of the constructor itself.
        loadCmdLineOptionsXML();
    }

    protected void loadCmdLineOptionsXML()
            throws RuntimeException
    {

        try
        {
            // A relative resource name resolves against this class's package, so the XML must be
            // packaged beside this class.
            InputStream is = getClass().getResourceAsStream("CmdLineOptions.xml");
            if (is == null)
            {
                StringBuffer buff = new StringBuffer("Cannot load file \"");
                buff.append("CmdLineOptions.xml");
                buff.append("\".");
                // Thrown only to reach the catch below, which turns it into a RuntimeException
                // carrying this message.
                throw new Exception(buff.toString());
            }

            DocumentBuilderFactory factory =
                    DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(is);

            buildTheOptionsList(doc);

        }
        catch (Exception e)
        {
            OLogger.debug(new StringBuffer("CmdLineOptionsManager::loadCmdLineOptionsXML() "
                    + "returns exception"));
            // Only the message and stack trace of the caught exception are copied; it is not
            // attached as the cause.
            RuntimeException re = new RuntimeException(e.getMessage());
            re.setStackTrace(e.getStackTrace());
            throw re;
        }

    }

    // Builds the options list from the document tree node
    // and stores them into the per-session option fields.
    protected void buildTheOptionsList(Document doc)
            throws Exception
    {

        // Counts the element children of the current session seen so far, so it is k while the
        // k-th option list is read and picks which of the three lists receives the options.
        int optionsListIndex;

        Node root = doc.getDocumentElement();
        // The root's children include the whitespace text between session elements, not just the
        // session elements.
        NodeList sessionList = root.getChildNodes();   // list of session nodes

        for (int i = 0; i < sessionList.getLength(); i++)
        {

            Node session = sessionList.item(i);  // <session/> or #text

            // make sure we parse the session node not text node which contians spaces, etc
            String name = session.getNodeName();
            if (name.equals("#text"))
                continue;

            // DOM returns null attributes for nodes that are not elements, which this check turns
            // into a parse error.
            NamedNodeMap sessionAttrs = session.getAttributes(); // /<session name="">
            // there is at least one attribute -- 'name'
            if (sessionAttrs == null)
            {
                RuntimeException re = new RuntimeException("Unable to parse the CmdLineOptions" +
                        " file.");
                throw re;
            }
            Node sessionNameNode = sessionAttrs.getNamedItem("name"); // "name"='<attr_value>'
            String sessionName = sessionNameNode.getNodeValue();  // <session_name>

            NodeList sessionOptLists = session.getChildNodes(); // <sessionOptLists/> or #text

            // three option lists per <session> node: single option names, then two lists of name pairs
            ArrayList[] optionsList = new ArrayList[3];
            // Reset for every session so that each session's first element child counts as list 1.
            optionsListIndex = 0;
            optionsList[0] = new ArrayList();
            optionsList[1] = new ArrayList();
            optionsList[2] = new ArrayList();
            for (int j = 0; j < sessionOptLists.getLength(); j++)
            {
                Node optionListNode = sessionOptLists.item(j); // <OptionList> or #text
                name = optionListNode.getNodeName();
                if (name.equals("#text"))
                    continue;
                NodeList optionList = optionListNode.getChildNodes(); // list of options
                // Incremented before the options are read, so lists map to 1, 2, 3; a fourth or
                // later list pushes the count past 3, no branch below matches, and its options are
                // dropped.
                optionsListIndex++;
                for (int k = 0; k < optionList.getLength(); k++)
                {
                    Node optNode = optionList.item(k); // <opt> or #text
                    name = optNode.getNodeName();
                    if (name.equals("#text"))
                        continue;
                    NamedNodeMap oAttrs = optNode.getAttributes();  // /<opt attr....>
                    if (oAttrs == null)
                    {
                        RuntimeException re = new RuntimeException("Unable to parse the CmdLineOptions file."); 
                        // this one deserves to have multiple attributes...
                        throw re;
                    }
                    // Example: a session with element children A, B, C puts A's name attributes as
                    // Strings into optionsList[0] and B's and C's name1/name2 pairs into
                    // optionsList[1] and optionsList[2].
                    if (optionsListIndex == 1)
                    {
                        //<opt name="-opt1"> .. <opt name="-optk">
                        Node optNameNode = oAttrs.getNamedItem("name"); // "name"='<attr_value>'
                        // Subtracting one turns the 1-based list count into the array slot.
                        optionsList[optionsListIndex - 1].add(optNameNode.getNodeValue());
                    }

                    else if (optionsListIndex == 2)
                    {
                        //<opt name1="-opt1_name1" name2="-opt1_name2"> ... <opt name1="-optk_name1" 
                        // name2="optk_name2">
                        Node optName1Node = oAttrs.getNamedItem("name1"); // "name1='<attr_value>'
                        Node optName2Node = oAttrs.getNamedItem("name2"); // "name2='<attr_value>'
                        // Each pair is stored as a two-element array in attribute order, name1
                        // then name2.
                        String[] opts = new String[2];
                        opts[0] = optName1Node.getNodeValue();
                        opts[1] = optName2Node.getNodeValue();
                        optionsList[optionsListIndex - 1].add(opts);
                    }

                    else if (optionsListIndex == 3)
                    {
                        //<opt name1="-opt1_name1" name2="-opt1_name2"> ... <opt name1="-optk_name1" 
                    	//name2="optk_name2">
                        Node optName1Node = oAttrs.getNamedItem("name1"); // "name1='<attr_value>'
                        Node optName2Node = oAttrs.getNamedItem("name2"); // "name2='<attr_value>'
                        String[] opts = new String[2];
                        opts[0] = optName1Node.getNodeValue();
                        opts[1] = optName2Node.getNodeValue();
                        // Same pair format as the second list, kept apart in slot 2.
                        optionsList[optionsListIndex - 1].add(opts);
                    }
                }
            }

            // Names are matched exactly and case-sensitively; "lsinv" and "lsinventory" fill the
            // same field, and any other session name is parsed but its lists are discarded.
            if (sessionName.equals("apply"))
                apply = new SessionOptionsInfo(optionsList);
            else if (sessionName.equals("rollback"))
                rollback = new SessionOptionsInfo(optionsList);
            else if (sessionName.equals("lsinv")
                    || sessionName.equals("lsinventory"))
                lsinv = new SessionOptionsInfo(optionsList);
            else if (sessionName.equals("lspatches"))
                lsp = new SessionOptionsInfo(optionsList);
            else if (sessionName.equals("query"))
                query = new SessionOptionsInfo(optionsList);
            else if (sessionName.equals("util"))
                util = new SessionOptionsInfo(optionsList);
            else if (sessionName.equals("prereq"))
                prereq = new SessionOptionsInfo(optionsList);
            else if (sessionName.equals("fmw"))
                fmw = new SessionOptionsInfo(optionsList);
            else if (sessionName.equals("version"))
                version = new SessionOptionsInfo(optionsList);
            else if (sessionName.equals("commit"))
                commit = new SessionOptionsInfo(optionsList);
        }

        return;
    }

    /**
     * The session type is read at call time, so the answer follows OPatchEnv's current state. Here
     * "napply" and "nrollback" also use the util options, "help" accepts any option, and any other
     * unlisted type rejects every option.
     */
    protected boolean isValidOption(String opt)
    {
        String sessionName = OPatchEnv.getSessionType();

        if (sessionName.equals("apply"))
            return apply.isValidOption(opt);
        else if (sessionName.equals("rollback"))
            return rollback.isValidOption(opt);
        else if (sessionName.equals("lsinv")
                || sessionName.equals("lsinventory"))
            return lsinv.isValidOption(opt);
        else if (sessionName.equals("lspatches"))
            return lsp.isValidOption(opt);
        else if (sessionName.equals("query"))
            return query.isValidOption(opt);
        else if (sessionName.equals("fmw"))
            return fmw.isValidOption(opt);
        else if (sessionName.equals("util")
                  || sessionName.equals("napply")
                  || sessionName.equals("nrollback"))
            return util.isValidOption(opt);
        else if (sessionName.equals("prereq"))
            return prereq.isValidOption(opt);
        else if (sessionName.equals("version"))
            return version.isValidOption(opt);
        else if (sessionName.equals("commit"))
            return commit.isValidOption(opt);
        else if (sessionName.equals("help"))
            return true;
        else
            return false;
    }

    /**
     * Same dispatch as isValidOption, except that "napply" and "nrollback" are not routed to util
     * and fall through to false.
     */
    protected boolean containsMutuallyExclusiveOptions(String[] opts)
    {
        String sessionName = OPatchEnv.getSessionType();

        if (sessionName.equals("apply"))
            return apply.containsMutuallyExclusiveOptions(opts);
        else if (sessionName.equals("rollback"))
            return rollback.containsMutuallyExclusiveOptions(opts);
        else if (sessionName.equals("lsinv")
                || sessionName.equals("lsinventory"))
            return lsinv.containsMutuallyExclusiveOptions(opts);
        else if (sessionName.equals("lspatches"))
            return lsp.containsMutuallyExclusiveOptions(opts);
        else if (sessionName.equals("query"))
            return query.containsMutuallyExclusiveOptions(opts);
        else if (sessionName.equals("util"))
            return util.containsMutuallyExclusiveOptions(opts);
        else if (sessionName.equals("prereq"))
            return prereq.containsMutuallyExclusiveOptions(opts);
        else if (sessionName.equals("fmw"))
            return fmw.containsMutuallyExclusiveOptions(opts);
        else if (sessionName.equals("version"))
            return version.containsMutuallyExclusiveOptions(opts);
        else if (sessionName.equals("commit"))
            return commit.containsMutuallyExclusiveOptions(opts);
        else if (sessionName.equals("help"))
            return true;
        else return false;
    }

    /**
     * Uses the same session-to-field dispatch as containsMutuallyExclusiveOptions, including true
     * for "help" and false for unlisted types.
     */
    protected boolean containsCombinationOptions(String[] opts)
    {
        String sessionName = OPatchEnv.getSessionType();

        if (sessionName.equals("apply"))
            return apply.containsCombinationOptions(opts);
        else if (sessionName.equals("rollback"))
            return rollback.containsCombinationOptions(opts);
        else if (sessionName.equals("lsinv")
                || sessionName.equals("lsinventory"))
            return lsinv.containsCombinationOptions(opts);
        else if (sessionName.equals("lspatches"))
            return lsp.containsCombinationOptions(opts);
        else if (sessionName.equals("query"))
            return query.containsCombinationOptions(opts);
        else if (sessionName.equals("util"))
            return util.containsCombinationOptions(opts);
        else if (sessionName.equals("prereq"))
            return prereq.containsCombinationOptions(opts);
        else if (sessionName.equals("fmw"))
            return fmw.containsCombinationOptions(opts);
        else if (sessionName.equals("version"))
            return version.containsCombinationOptions(opts);
        else if (sessionName.equals("commit"))
            return commit.containsCombinationOptions(opts);
        else if (sessionName.equals("help"))
            return true;
        else return false;
    }

}
