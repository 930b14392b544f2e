/*
 * Drives patching through the SDK classes inside the test JVM: a context opened on a temporary
 * home, a target that applies and rolls back, and patch objects read from patch directories. Each
 * test opens its context with getInstance, and @After drops the shared reference so the next test
 * starts from its own home. The tests check prereq results, inventory queries and the files in the
 * home after each operation. They also check that a SOA deploy action binds only to a domain that
 * has an admin server and belongs to the configuration.
 */
package oracle.opatch.opatchsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import model.common.AbstractBaseTarget;
import model.fafmw.WLAdminServer;
import model.fafmw.WLDomain;
import oracle.opatch.TestHomes;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The SDK as a Java caller uses it: sessions run in this JVM, one context after the other.
 */
public class OPatchSDKTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void destroy() throws Exception
    {
        // Clears the context reference kept by getInstance, so each test's context is built from
        // its own home.
        OPatchContext.destroyContextReference();
    }

    @Test
    public void checksAppliesAndRollsBackAPatch() throws Throwable
    {
        File home = TestHomes.home(tmp.getRoot(), true);
        OPatchContext context = OPatchContext.getInstance(home.getPath(), null);
        // The home starts with two installed products.
        assertEquals(2, context.getInstalledProducts().length);
        OPatchTarget target = new OPatchTarget(context);
        OPatchPatch patch = new OPatchPatch(TestHomes.patch(tmp.newFolder("p1001"), "1001").getPath());
        context.setPrereqPatchesToTest(new OPatchPatch[] {patch}, true);
        // Runs before apply; the test goes on only if this call returns normally.
        target.runAllApplyPrereqs(true);

        target.apply(patch);
        assertEquals("1001", context.getInstalledActivePatches()[0].getPatchId());
        assertTrue(new File(home, "lib/f1001.txt").isFile());
        // Each session leaves a log file whose path the target reports.
        assertTrue(new File(target.getLastSessionLogFile()).isFile());

        // 1003 copies the same file; 1004 fixes 1001's bug too (a superset, to be rolled back)
        File dir = TestHomes.patch(tmp.newFolder("p1003"), "1003");
        // Replacing 1003 with 1001 throughout its actions makes it copy lib/f1001.txt, the file
        // the applied 1001 owns, but with different content.
        TestHomes.write(new File(dir, "etc/config/actions.xml"), TestHomes.read(new File(dir, "etc/config/actions.xml")).replace("1003", "1001"));
        TestHomes.write(new File(dir, "files/lib/f1001.txt"), "file of 1003\n");
        context.setPrereqPatchesToTest(new OPatchPatch[] {new OPatchPatch(dir.getPath())}, true, true);
        // Results come back as a map from check name to StatusCheck; the conflict check fails, and
        // its text names the applied 1001.
        Map results = target.runAllApplyPrereqs(false);
        OPatchTarget.StatusCheck conflict = (OPatchTarget.StatusCheck) results.get(OPatchPatchPrereq.CHECK_CONFLICT_AMONG_PATCHES_AND_AGAINST_ORACLE_HOME);
        assertEquals(OPatchTarget.FAILED, conflict.getStatusCode());
        assertTrue(conflict.getResult(), conflict.getResult().contains("1001"));
        dir = TestHomes.patch(tmp.newFolder("p1004"), "1004");
        // Adding bug 10011 to 1004's base bugs makes 1004 carry 1001's fix, so 1001 is reported as
        // the patch to roll back.
        TestHomes.write(new File(dir, "etc/config/inventory.xml"), TestHomes.read(new File(dir, "etc/config/inventory.xml"))
                .replace("</base_bugs>", "<bug number=\"10011\" description=\"fix 1001\"/></base_bugs>"));
        assertEquals("1001", context.getDeltaPatchesToRollBack(new OPatchPatch[] {new OPatchPatch(dir.getPath())})[0].getPatchId());
        OPatchBug[] bugs = new OPatchPatch(dir.getPath()).getBugs();
        // The added bug comes second, after the patch's own bug, and its description is read from
        // the inventory.
        assertEquals("10041 10011", bugs[0].getBugID() + " " + bugs[1].getBugID());
        assertEquals("fix 1001", bugs[1].getDesc());

        // Rolling back the only active patch leaves no installed patch and removes the file it
        // copied.
        target.rollback(context.getInstalledActivePatches()[0]);
        assertEquals(0, context.getAllInstalledPatches().length);
        assertFalse(new File(home, "lib/f1001.txt").exists());
    }

    @Test
    public void appliesAndRollsBackTwoPatchesTogether() throws Throwable
    {
        File home = TestHomes.home(tmp.getRoot(), false);
        try
        {
            // A home path that does not exist fails with OPatchException, and a later getInstance
            // on the real home still succeeds.
            OPatchContext.getInstance(new File(home, "missing").getPath(), null);
            fail();
        }
        catch (OPatchException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("does not exist"));
        }
        OPatchContext context = OPatchContext.getInstance(home.getPath(), null);
        OPatchTarget target = new OPatchTarget(context);
        TestHomes.patch(tmp.newFolder("patches", "1001"), "1001");
        TestHomes.patch(tmp.newFolder("patches", "1002"), "1002");
        // Collects both patch directories under patches for one NApply session.
        OPatchPatch[] patches = OPatchPatch.getPatches(new File(tmp.getRoot(), "patches").getPath());

        target.NApply(patches);
        assertEquals(2, context.getInstalledActivePatches().length);
        assertTrue(new File(home, "lib/f1002.txt").isFile());

        // NRollback of the same array removes both, leaving no active patch.
        target.NRollback(patches);
        assertEquals(0, context.getInstalledActivePatches().length);
        assertFalse(new File(home, "lib/f1001.txt").exists());
    }

    @Test
    public void bindsADeployActionOnlyToADomainOfTheConfigurationWithItsAdminServer() throws Throwable
    {
        File dir = TestHomes.patch(tmp.newFolder("p2001"), "2001");
        // Metadata with one SOA composite deploy action, read back below as the first FA
        // automation entry.
        TestHomes.write(new File(dir, "etc/config/automation.xml"), "<automation><DeployActions class=\"SOAComposite\" name=\"a.jar\""
                + " path=\"soa\" composite_name=\"A\" revision=\"1\"/></automation>");
        OPatchSOADeployAction deploy = (OPatchSOADeployAction) new OPatchPatch(dir.getPath()).getFAAutomationMetadata()[0];
        WLDomain domain = new WLDomain();
        domain.setName("d");
        OPatchFAClonedConfigInstance clone = new OPatchFAClonedConfigInstance(new OPatchFAConfigInstance(Arrays.<AbstractBaseTarget>asList(domain)));
        // The domain has no admin server yet, so binding fails.
        assertFalse(bind(deploy, clone, domain));
        WLAdminServer admin = new WLAdminServer();
        admin.setURL("t3://localhost");
        admin.setPort(7001);
        admin.setUserName("weblogic");
        admin.setPassword("welcome1");
        domain.setWLAdminServer(admin);
        // The domain now has an admin server, but this configuration holds no targets, so binding
        // still fails; only the clone whose configuration lists the domain binds.
        assertFalse(bind(deploy, new OPatchFAClonedConfigInstance(new OPatchFAConfigInstance(new ArrayList<AbstractBaseTarget>())), domain));
        assertTrue(bind(deploy, clone, domain));
    }

    /**
     * Binds and reports the bound flag, treating an OPatchException as not bound, so a refused
     * bind and a bind that throws look the same to the test.
     */
    private static boolean bind(OPatchSOADeployAction deploy, OPatchFAClonedConfigInstance clone, WLDomain domain)
    {
        try
        {
            deploy.bindToClone(clone, domain);
            return deploy.isArtifactBoundtoConfigInstance();
        }
        catch (OPatchException e)
        {
            return false;
        }
    }
}
