/*
 * Builds, once at class load, one template object per target type, and the fields assigned on each
 * template are the ones compared when the model is cross-checked for patching. Every block follows
 * the same order: construct, call removeDefaultValues(), assign each compared field a blank value
 * such as an empty string, an empty list or a new empty object, then add the template to the list.
 * getObjectsToValidate returns that one static list to every caller.
 */
package oracle.opatch.oplan;

import java.util.ArrayList;
import java.util.List;

import model.common.AbstractBaseTarget;
import model.common.Host;
import model.common.OUIComponent;
import model.common.OracleHome;
import model.db_crs.ASMCluster;
import model.db_crs.ASMInstance;
import model.db_crs.CRSCluster;
import model.db_crs.HAS;
import model.db_crs.OracleListener;
import model.db_crs.RACDBInstance;
import model.db_crs.RACDatabase;
import model.db_crs.SIDatabase;

/**
 * This static list provides an "Opt-in" mechanism
 * for the fields to be cross-matched during the patching phase.
 * When a new field is added to the target model, then these
 * lists must be updated. Only those fields are compared
 * during patching that are added to the list below.
 */
public class SIValidationFilterForPatching
{
    /**
     * Filled only by the static block, with one entry per target class in the order the blocks
     * run.
     */
    private static final List<AbstractBaseTarget> objectsToValidate =
        new ArrayList<AbstractBaseTarget>();


    static
    {
      {
        CRSCluster cls = new CRSCluster();
        // The assigned values carry no data; assigning a field is what puts it in the comparison
        // for that class.
        cls.removeDefaultValues();
        // add all the fields
        cls.setName("");
        cls.setClusterName("");
        cls.setNodes(new ArrayList<>());
        cls.setHAS(new ArrayList<>());
        cls.setVersion("");
        objectsToValidate.add(cls);
      }
        {
                Host host = new Host();
                host.removeDefaultValues();
                host.setHostName("");
                host.setName("");
                objectsToValidate.add(host);
        }

        {
                // oracle home
                OracleHome oh = new OracleHome();
                oh.removeDefaultValues();
                oh.setName("");
                oh.setPath("");
                oh.setHomeType("");
                oh.setHosts(new ArrayList<>());
                oh.setHomeName("");
                oh.setInstalledSWComponents(new ArrayList<>());
                oh.setOwner("");
                oh.setCentralInvPtr("");
                oh.setOracleBaseLocation("");
                oh.setDescription("");
                oh.setARUId("");
                objectsToValidate.add(oh);
        }
// RACDatabase
        {
            RACDatabase racdb = new RACDatabase();
            racdb.removeDefaultValues();
            // Reference fields are given fresh empty objects or lists, so no template links to a
            // real target.
            racdb.setDbInstances(new ArrayList<RACDBInstance>());
            racdb.setDatabaseName("");
            racdb.setName("");
            racdb.setVersion("");
            objectsToValidate.add(racdb);
        }
// DB instances
        {
            RACDBInstance racdbInstance = new RACDBInstance();
            racdbInstance.removeDefaultValues();
            racdbInstance.setInstanceName("");
            racdbInstance.setDbRAC(new RACDatabase());
            racdbInstance.setHost(new Host());
            racdbInstance.setRuns_from(new OracleHome());
            racdbInstance.setName("");
            racdbInstance.setVersion("");
            objectsToValidate.add(racdbInstance);
        }


        {
            SIDatabase sidb = new SIDatabase();
            sidb.removeDefaultValues();
            sidb.setDatabaseName("");
            sidb.setHost(new Host());
            sidb.setRuns_from(new OracleHome());
            sidb.setName("");
            objectsToValidate.add(sidb);
        }

        {
            OracleListener ol = new OracleListener();
            ol.removeDefaultValues();
            ol.setName("");
            ol.setRuns_from(new OracleHome());
            ol.setHost(new Host());
            objectsToValidate.add(ol);
        }

        {
            HAS has = new HAS();
            has.removeDefaultValues();
            has.setCluster(new CRSCluster());
            has.setHost(new Host());
            has.setVersion("");
            has.setRuns_from(new OracleHome());
            has.setName("");
            objectsToValidate.add(has);
        }
      {
        OUIComponent ouic = new OUIComponent();
        ouic.removeDefaultValues();
        ouic.setName("");
        // Only the name is compared for OUI components.
        objectsToValidate.add(ouic);
      }
      {
          ASMCluster asm = new ASMCluster();
          asm.removeDefaultValues();
          asm.setASMinstances(new ArrayList<>());
          asm.setName("");
          objectsToValidate.add(asm);
      }
      {
          ASMInstance asmI = new ASMInstance();
          asmI.removeDefaultValues();
          // ASM instances are compared by display name and name only.
          asmI.setDisplayName("");
          asmI.setName("");
          objectsToValidate.add(asmI);
      }

    }

    /**
     * Returns the mutable static list itself, so a change made by one caller is seen by every
     * later caller.
     */
    public static List<AbstractBaseTarget> getObjectsToValidate()
    {
        return objectsToValidate;
    }
}
