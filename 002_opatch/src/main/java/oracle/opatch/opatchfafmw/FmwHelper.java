package oracle.opatch.opatchfafmw;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.opatch.OPatchEnv;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The application server domains a home serves, from the domain registry (domain-registry.xml,
 * its domain elements' location) in the home or the middleware home above it, and each domain's
 * admin server URL from the domain's config/config.xml.
 */
public class FmwHelper
{
    /**
     * The admin server URL (t3://listen-address:listen-port) of the named domain of the home
     * OPatch works on, or null when the domain or its admin server is not found.
     */
    public static String getAdminURL(String domainName) throws Exception
    {
        // Only the home OPatch works on is searched; the other lookup filters are passed as null.
        for (Object domainInfo : getDomainOracleHomeMap(null, null, OPatchEnv.getOracleHome(), null))
        {
            // parts[0] is the domain name, parts[1] the domain directory.
            String[] parts = ((String)domainInfo).split(";");
            if (!parts[0].equals(domainName))
            {
                continue;
            }
            // A missing or unreadable config.xml throws instead of moving on to the next domain.
            Document config = parse(new File(parts[1], "config" + File.separator + "config.xml"));
            String adminServer = text(config.getDocumentElement(), "admin-server-name");
            NodeList servers = config.getElementsByTagName("server");
            for (int i = 0; i < servers.getLength(); i++)
            {
                Element server = (Element)servers.item(i);
                if (text(server, "name").equals(adminServer))
                {
                    String port = text(server, "listen-port");
                    return "t3://" + text(server, "listen-address") + ":" + (port.equals("") ? "7001" : port);
                }
            }
        }
        return null;
    }

    /**
     * The domains of the home's domain registry, each as "name;path". The other parameters are
     * the middleware home and host the caller may narrow the lookup to (null for any).
     */
    public static Set getDomainOracleHomeMap(Object middlewareHome, Object host, String oracleHome, Object domainName)
        throws Exception
    {
        // Keeps registry order and drops repeated locations.
        Set<String> domains = new LinkedHashSet<String>();
        File registry = new File(oracleHome, "domain-registry.xml");
        // Falls back to the registry in the home's parent directory.
        if (!registry.isFile())
        {
            registry = new File(new File(oracleHome).getParentFile(), "domain-registry.xml");
        }
        if (!registry.isFile())
        {
            // No registry in either place gives an empty set, not an error.
            return domains;
        }
        NodeList entries = parse(registry).getElementsByTagName("domain");
        for (int i = 0; i < entries.getLength(); i++)
        {
            String location = ((Element)entries.item(i)).getAttribute("location");
            // The name is the location's last path segment, e.g. /u01/domains/base gives
            // "base;/u01/domains/base".
            domains.add(new File(location).getName() + ";" + location);
        }
        return domains;
    }

    private static Document parse(File file) throws Exception
    {
        // A new parser for each call; it is not namespace-aware, so tags match by their plain
        // names.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }

    private static String text(Element parent, String tagName)
    {
        NodeList nodes = parent.getElementsByTagName(tagName);
        // First match at any depth below parent, trimmed; "" when there is none, never null.
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }
}
