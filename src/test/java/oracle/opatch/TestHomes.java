package oracle.opatch;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs opatch from its start (OPatch.main, in a new JVM since it ends with System.exit) and makes
 * the small homes and patches the tests run it on. Must not run as root: the start refuses root.
 */
public class TestHomes
{
    /**
     * Exit code of the last opatch run, set once its process has ended.
     */
    public int exitCode;
    /** What the run reads on its standard input (the answers to its prompts), or null. */
    public String input = "";

    /**
     * Leading -D arguments are JVM system properties, so they go before the main class and the
     * rest become opatch's arguments. For example, opatch("-Da=b", "util", "verify") runs java -cp
     * <class path> -Da=b oracle.opatch.OPatch util verify.
     */
    public String opatch(String... args) throws Exception
    {
        List<String> cmd = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path")));
        int i = 0;
        while (i < args.length && args[i].startsWith("-D"))
        {
            cmd.add(args[i++]);
        }
        cmd.add("oracle.opatch.OPatch");
        cmd.addAll(Arrays.asList(args).subList(i, args.length));
        // Standard error is merged into standard output, so one read returns all output and the
        // child cannot block on a second, unread pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        if (input != null)
        {
            p.getOutputStream().write(input.getBytes(StandardCharsets.UTF_8));
        }
        // Standard input is closed even when nothing was written, so a prompt reads end of input
        // instead of waiting.
        p.getOutputStream().close();
        // All output is read before waitFor; waiting first could hang once the child fills the
        // pipe buffer.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        exitCode = p.waitFor();
        return out;
    }

    public static void write(File file, String text) throws IOException
    {
        // Creates missing parent directories so callers can write deep paths in one call.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(File file) throws IOException
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * A home with the products oracle.server (top level) and oracle.rdbms 11.2.0.4.0 and the
     * given patches installed, each copying lib/f&lt;id&gt;.txt. An installer-managed home (oui,
     * oraInst.loc, a central inventory beside it) keeps its inventory in "inventory", a standalone
     * one in "sainventory".
     */
    public static File home(File dir, boolean installerManaged, String... patchIDs) throws IOException
    {
        File home = new File(dir, "home");
        String inventory = "sainventory";
        if (installerManaged)
        {
            inventory = "inventory";
            write(new File(home, "oui/oraparam.ini"), "INSTALLER_VERSION=11.2.0.4.0\n");
            File central = new File(dir, "central");
            // oraInst.loc points at the central inventory beside the home, and that inventory
            // lists the home by its path.
            write(new File(home, "oraInst.loc"), "inventory_loc=" + central.getPath() + "\n");
            write(new File(central, "ContentsXML/inventory.xml"), "<INVENTORY><HOME_LIST><HOME NAME=\"OraHome1\" LOC=\""
                    + home.getPath() + "\" CRS=\"false\"/></HOME_LIST></INVENTORY>");
        }
        StringBuffer comps = new StringBuffer("<COMPS>\n");
        comps.append("<COMP INT_NAME=\"oracle.server\" EXT_NAME=\"Oracle Database 11g\" VERSION=\"11.2.0.4.0\" TOP_LEVEL=\"true\"/>\n");
        comps.append("<COMP INT_NAME=\"oracle.rdbms\" EXT_NAME=\"Oracle Database\" VERSION=\"11.2.0.4.0\"/>\n<ONEOFF_LIST>\n");
        for (int i = 0; i < patchIDs.length; i++)
        {
            String id = patchIDs[i];
            // Each patch gets a ONEOFF entry whose XML_INV_LOC is oneoffs/<id>/ under the
            // inventory directory, where its metadata is written next.
            comps.append("<ONEOFF REF_ID=\"").append(id).append("\" ROLLBACK=\"T\" XML_INV_LOC=\"oneoffs/").append(id)
                 .append("/\" ACT_INST_VER=\"11.2.0.4.0\" INSTALL_TIME=\"2026-12-0").append(i + 1).append("_10-20-30AM\"/>\n");
            File metadata = patch(new File(home, inventory + "/oneoffs/" + id), id);
            write(new File(home, "lib/f" + id + ".txt"), "file of " + id + "\n");
            // The checksum is taken from the file as just written into the home, so verify passes
            // until that file's content changes.
            write(new File(metadata, "etc/config/checksum.xml"), "<checksum_info><file path=\"lib/f" + id
                    + ".txt\" checksum=\"" + OPatchSessionHelper.computeChecksum(new File(home, "lib/f" + id + ".txt").getPath())
                    + "\"/></checksum_info>");
        }
        // comps.xml is written only after every ONEOFF entry has been appended.
        write(new File(home, inventory + "/ContentsXML/comps.xml"), comps.append("</ONEOFF_LIST>\n</COMPS>\n").toString());
        return home;
    }

    /**
     * Makes the installer-managed home made in dir a home of two nodes in the central inventory:
     * this machine (by its host name) and n2, which has a copy of the home under dir/nodes/n2 (the
     * remote-node stand-in's directory). Gives the option that points the stand-in there.
     */
    public static String twoNodes(File dir) throws Exception
    {
        File inventory = new File(dir, "central/ContentsXML/inventory.xml");
        // Every "/>" is replaced, so this relies on HOME being the only self-closing element in
        // the inventory written by home(dir, true, ...).
        write(inventory, read(inventory).replace("/>", "><NODE_LIST><NODE NAME=\""
                + java.net.InetAddress.getLocalHost().getHostName() + "\"/><NODE NAME=\"n2\"/></NODE_LIST></HOME>"));
        File n2 = new File(dir, "nodes/n2");
        n2.mkdirs();
        // With --parents the home's full path is recreated under nodes/n2; a home file
        // /x/home/lib/f appears as nodes/n2/x/home/lib/f, which is how the tests build node paths.
        new ProcessBuilder("cp", "-r", "--parents", new File(dir, "home").getPath(), n2.getPath()).start().waitFor();
        return "-Dopatch.remoteNodesDir=" + new File(dir, "nodes").getPath();
    }

    /**
     * A patch directory for oracle.rdbms 11.2.0.4.0 that fixes bug &lt;id&gt;1 and copies
     * files/lib/f&lt;id&gt;.txt to the home's lib.
     */
    public static File patch(File dir, String id) throws IOException
    {
        // The unique patch ID is "9" followed by id, and the bug number is id followed by "1", so
        // id 1001 gives 91001 and bug 10011. The date_of_patch fields also name the patch's
        // directory under .patch_storage.
        write(new File(dir, "etc/config/inventory.xml"), "<oneoff_inventory><patch_id number=\"" + id + "\"/>"
                + "<unique_patch_id>9" + id + "</unique_patch_id>"
                + "<date_of_patch year=\"2026\" month=\"Nov\" day=\"15\" time=\"10:20:30\" zone=\"UTC\"/>"
                + "<patch_description>Patch " + id + "</patch_description>"
                + "<base_bugs><bug number=\"" + id + "1\" description=\"fix " + id + "\"/></base_bugs></oneoff_inventory>");
        write(new File(dir, "etc/config/actions.xml"), "<oneoff_actions><component internal_name=\"oracle.rdbms\""
                + " version=\"11.2.0.4.0\" opt_req=\"R\"><copy name=\"f" + id + ".txt\" path=\"lib\" file_name=\"lib/f"
                + id + ".txt\"/></component></oneoff_actions>");
        // Files under files/ mirror their target path in the home, so files/lib/f<id>.txt goes to
        // lib/f<id>.txt.
        write(new File(dir, "files/lib/f" + id + ".txt"), "file of " + id + "\n");
        return dir;
    }
}
