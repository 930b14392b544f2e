/*
 * Marks targets of a system instance model with skip cookies and clone cookies so that later patch
 * planning can leave them out or move them to a cloned Oracle Home. Skip methods build a
 * SkipTargetCookie from phases or from the "clone_action" tag and attach it to a home, to the HAS
 * and CRSCluster or RACDBInstance and RACDatabase objects the config graph links to it, and to the
 * home itself only when every sibling target running from it is already skipped. Clone methods
 * attach a CloneCookie to homes matched by path, to RAC databases recorded under that path and to
 * their instances, leaving any object that already has one untouched at that level. All methods
 * share the SystemInstance, the ConfigGraph and the switchback flag, and
 * resetAllPatchingPropertiesOnTargets removes both cookie types again.
 */
package oracle.opatch.oplan;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.BaseClass;
import model.SystemInstance;
import model.common.OracleHome;
import model.db_crs.CRSCluster;
import model.db_crs.HAS;
import model.db_crs.RACDBInstance;
import model.db_crs.RACDatabase;

import oracle.opatch.oplan.cookies.CloneCookie;
import oracle.opatch.oplan.cookies.SkipTargetCookie;
import oracle.opatch.oplan.graphlib.ConfigGraph;
import oracle.opatch.oplan.oplan.OPlan;
import oracle.opatch.oplan.patch.ApplicabilityTarget;
import oracle.opatch.system.automation.jaxb.PhaseType;

/**
 * This class is supposed to provide interface so that one can
 * make adjustments to the SI <br>
 * <list>
 * <li> Mark Oracle Home to be skipped </li>
 * <li> Explicitly mark DB instances to be skipped </li>
 * </list>
 */
public class SIPatchingContext
{
    final Logger logger = Logger.getLogger(SIPatchingContext.class.getName());

    /**
     * Model whose entities receive the cookies; it is searched by type for homes, clusters and RAC
     * databases, and its entity list is what the reset walks.
     */
    protected final SystemInstance systemInstance;

    /**
     * Graph used to find the targets connected to a home, instance or database; cookies are set on
     * the objects it returns, so a target missing from the graph is never marked through it.
     */
    protected final ConfigGraph configGraph;

    /**
     * When true, clone setup swaps the roles: the home takes the clone path and name, and the
     * cookie keeps the home's previous path and name.
     */
    protected final boolean switchBackAfterMigrate;

    public SIPatchingContext(final SystemInstance systemInstance,
                             final ConfigGraph configGraph,
                             final boolean switchBackAfterMigrate)
    {
        this.systemInstance = systemInstance;
        this.configGraph = configGraph;
        this.switchBackAfterMigrate = switchBackAfterMigrate;
    }

    /**
     * Mark oracle home as skipped and set the skip cookie for oracle home and underlying
     * Oracle Real Application Cluster Instances
     * @param oh
     */
    public void dontTouchOracleHome(final OracleHome oh, PhaseType phases)
    {
        // With assertions enabled a null argument fails here with an AssertionError; otherwise the
        // explicit check below throws IllegalArgumentException.
        assert oh != null;
        if (oh == null)
        {
            throw new IllegalArgumentException("Argument cannot be null.");
        }

        // The home gets a cookie built from the given phases, as do its dependents.
        SkipTargetCookie skip = new SkipTargetCookie(phases);
        logger.config("Not going to touch Oracle Home: " + oh.getPath() +
                         " on host(s):" + oh.getHosts());
        // The home is marked before its dependents; the single phase is passed on below as a
        // one-element varargs array, and the callee builds its own cookie object from it.
        oh.setProperty(skip);

        dontTouchTargetsRunningFrom(oh, phases);
    }
    
    /**
     * Marks only targets running from the home, never the home itself: for the crs home type each
     * connected HAS and its cluster, for the rac type each connected RACDBInstance and its
     * RACDatabase, and for any other type nothing.
     */
    public void dontTouchTargetsRunningFrom(final OracleHome oh, PhaseType... phases)
    {
        assert oh != null;
        if (oh == null)
        {
            throw new IllegalArgumentException("Argument cannot be null.");
        }

        SkipTargetCookie skip = new SkipTargetCookie(phases);
        // The constant is on the left of equals, so a home with a null home type falls through
        // both branches and nothing is marked.
        if(OplanFacade.HomeType.crs.name().equals(oh.getHomeType()))
        {
            // If it is a CRS home, recursively make cookies for the
            // dependent objects.
            logger.config("Not going to touch CRS&HAS running from Oracle Home: " + oh.getPath() +
                                  " on host(s):" + oh.getHosts());
            List<HAS> hass = configGraph.getConnectedTargets(oh, HAS.class);
            logger.config("Found HAS running form OH=" + oh.getPath() + " " + hass);
            for(HAS has : hass)
            {
                has.setProperty(skip);
                // A cluster reached through several HAS objects gets the same cookie once per HAS.
                CRSCluster crs = has.getCluster();
                logger.config("Found CRS running form OH=" + oh.getPath() + " " + crs + " " +
                                      "marking as skip.");
                crs.setProperty(skip);
            }

            // Note. We can't mark oracle homes of the HAS as skipped because
            // it might be needed by something else that is not skipping
            return;
        }
        else if(OplanFacade.HomeType.rac.name().equals(oh.getHomeType()))
        {
            logger.config("Not going to touch RacDB and RACInstances running from Oracle Home: " + oh.getPath() +
                                  " on host(s):" + oh.getHosts());
            List<RACDBInstance> dbis = configGraph.getConnectedTargets(oh, RACDBInstance.class);
            logger.config("Found RACInstance running form OH=" + oh.getPath() + " " + dbis);
            for(RACDBInstance dbi : dbis)
            {
                dbi.setProperty(skip);
                // A RACDatabase with several instances on this home is given the same cookie once
                // for each of them.
                RACDatabase db = dbi.getDbRAC();
                logger.config("Found RACDatabase running form OH=" + oh.getPath() + " " + db + " " +
                                      "marking it as skip.");
                db.setProperty(skip);
            }
            return;
        }
    }

    /**
     * Explicitly mark RACDatabase to be not touched and underlying oracle home
     * @see SkipTargetCookie
     * @param db
     */
    public void dontTouchRacDatabase(final RACDatabase db, PhaseType... phases)
    {
        assert db != null;
        if (db == null)
        {
            throw new IllegalArgumentException("Argument cannot be null.");
        }

        // One cookie object is shared by the database, each of its instances and every home
        // skipped below.
        SkipTargetCookie skip = new SkipTargetCookie(phases);
        logger.config("Not going to touch RACDatabase: " + db);
        db.setProperty(skip);
        // l() turns a null instance list into an empty one, so a database without instances gets
        // only its own cookie and no home is examined.
        for (RACDBInstance dbi : l(db.getDbInstances()))
        {
            logger.config("Not going to touch RACDbInstance: " + dbi);
            dbi.setProperty(skip);
            OracleHome oh = dbi.getRuns_from();
            // When the instance names no home, the graph must link it to exactly one; zero or
            // several connected homes raise InvalidConfigException and stop the loop, leaving
            // earlier marks in place.
            if (oh == null)
            {
                // try to find it out.
                List<OracleHome> ohs = configGraph.getConnectedTargets(dbi,
                                                                       OracleHome.class);
                if (ohs.size() == 1)
                {
                    oh = ohs.get(0);
                }
                else
                {
                    throw new OPlanException.InvalidConfigException(
                            "RACDBInstance: "
                                    + dbi
                                    + " does not have oracle home associated with it!");
                }
            }

            // The home is skipped only if every RACDBInstance connected to it already has a skip
            // cookie of any phases; since this instance was marked above, a home serving instances
            // I1 and I2 of this database is kept on the I1 pass and skipped on the I2 pass, while
            // a home also serving an unmarked instance of another database is kept.
            boolean allSkipped = true;
            List<RACDBInstance> rdbis =
                configGraph.getConnectedTargets(oh,
                                                RACDBInstance.class);

            for (RACDBInstance rdbi : rdbis)
            {
                // Presence is tested by cookie class alone, so an instance skipped for other
                // phases still counts as skipped.
                if (rdbi.getProperty(SkipTargetCookie.class) != null)
                    continue;
                allSkipped = false;
                break;
            }

            if (allSkipped)
            {
                // we should skip the OH
                logger.config("All the RACDbInstances:" + rdbis
                                      + " running from OH: " + oh.getPath()
                                      + " mounted on Host(s):" + oh.getHosts()
                                      + " are being skipped. " +
                                      "Hence, skipping the OH itself ");

                oh.setProperty(skip);
            }
            else
            {
                logger.config("There are RACDbInstances:" + rdbis
                                      + " running from OH: " + oh.getPath()
                                      + " mounted on Host(s):" + oh.getHosts()
                                      + " are NOT being skipped. " +
                                      "Hence, NOT skipping the OH itself ");
            }
        }
    }

    /**
     * Mark oracle home as skipped due to clone_action, and set the skip cookie for
     * oracle home and underlying Oracle Real Application Cluster Instances
     * @param oh
     */
    public void dontTouchRACOracleHomeForCloneAction(final OracleHome oh)
    {
        assert oh != null;
        if (oh == null)
        {
            throw new IllegalArgumentException("Argument cannot be null.");
        }

        // The cookie is built from the action tag "clone_action" rather than from phases.
        List<String> applicableActionTag = new ArrayList<String>();
        applicableActionTag.add("clone_action");
        SkipTargetCookie skip = new SkipTargetCookie(applicableActionTag);
        logger.config("Not going to touch Oracle Home: " + oh.getPath() +
                              " on host(s):" + oh.getHosts());
        // The log line above is written for any home, but only a home of the rac type is marked;
        // for other types the call changes nothing.
        if (OplanFacade.HomeType.rac.name().equals(oh.getHomeType()))
        {
            oh.setProperty(skip);
            // The instances and databases get a separate cookie with the same tag, built by the
            // callee.
            dontTouchRACDatabaseRunningFrom(oh);
        }
    }

    /**
     * Mark RACDatabase oracle home as skipped due to clone_action, and set the skip cookie for
     * oracle home and underlying Oracle Real Application Cluster Instances
     * @param oh
     */
    public void dontTouchRACDatabaseRunningFrom(final OracleHome oh)
    {
        assert oh != null;
        if (oh == null)
        {
            throw new IllegalArgumentException("Argument cannot be null.");
        }

        // Unlike dontTouchTargetsRunningFrom, this checks no home type and does not mark the home
        // itself, so it relies on the caller for both.
        List<String> applicableActionTag = new ArrayList<String>();
        // Add clone tag
        applicableActionTag.add("clone_action");
        SkipTargetCookie skip = new SkipTargetCookie(applicableActionTag);

        logger.config("Not going to touch RacDB and RACInstances running from Oracle Home: " + oh.getPath() +
                              " on host(s):" + oh.getHosts());
        List<RACDBInstance> dbis = configGraph.getConnectedTargets(oh, RACDBInstance.class);
        logger.config("Found RACInstance running form OH=" + oh.getPath() + " " + dbis);
        for(RACDBInstance dbi : dbis)
        {
            dbi.setProperty(skip);
            RACDatabase db = dbi.getDbRAC();
            logger.config("Found RACDatabase running form OH=" + oh.getPath() + " " + db + " " +
                                  "marking it as skip.");
            db.setProperty(skip);
        }
    }

    /**
     * Mark all the oracel home and underlying objects to be skipped for GI
     */
    public void dontTouchGI(PhaseType... phases)
    {
        SkipTargetCookie skip = new SkipTargetCookie(phases);
        List<CRSCluster> crss = systemInstance.getTargetsOfType(CRSCluster.class);
        // The system instance must hold exactly one CRSCluster; none or several fail here with an
        // AssertionError under assertions, else with IllegalStateException below, before anything
        // is marked.
        assert crss.size() == 1;
        if (crss.size() != 1)
            throw new IllegalStateException("Found none or more than one CRSCluster objects in the " +
                                                    "systemInstance: " + crss);
        CRSCluster crs = crss.get(0);

        logger.config("Not going to touch CRSCluster: " + crs);
        crs.setProperty(skip);

        for (HAS has : l(crs.getHAS()))
        {
            logger.config("Not going to touch HAS: " + has);
            has.setProperty(skip);
            // The home is read straight from the HAS, with no graph fallback like the one used for
            // RAC instances.
            OracleHome oh = has.getRuns_from();
            // we need to check what can be skipped.
            // check if any other HAS(s) is present in the OH
            boolean allSkipped = true;


            List<HAS> hass =
                configGraph.getConnectedTargets(oh, HAS.class);


            for (HAS _has : hass)
            {
                if (_has.getProperty(SkipTargetCookie.class) != null)
                    continue;
                allSkipped = false;
                break;
            }
            // Same rule as for RAC homes: if two of the cluster's HAS run from one home, the first
            // pass leaves the home unmarked and the second pass skips it.
            if (allSkipped)
            {
                // we should skip the OH
                logger.config("All the HAS:" + hass
                                      + " running from OH: " + oh.getPath()
                                      + " mounted on Host(s):" + oh.getHosts()
                                      + " are being skipped. " +
                                      "Hence, skipping the OH itself ");

                oh.setProperty(skip);
            }
            else
            {
                logger.config("There are HAS:" + hass
                                      + " running from OH: " + oh.getPath()
                                      + " mounted on Host(s):" + oh.getHosts()
                                      + " are NOT being skipped. " +
                                      "Hence, NOT skipping the OH itself ");
            }
        }
    }

    /**
     * Reset all the patching properties on the targets
     */
    public void resetAllPatchingPropertiesOnTargets()
    {
        // Removes both cookie types from every entity, undoing all skip and clone marks set by
        // this class; other property classes are not cleared here.
        for (BaseClass bc : systemInstance.getEntities())
        {
            bc.setProperty(SkipTargetCookie.class, null);
            bc.setProperty(CloneCookie.class, null);
        }
    }

    /**
     * @implNote returns empty list if JAXB returned "null" for empty list.
     */
    private <T> List<T> l(List<T> in)
    {
        // Input is returned as is when not null, so callers iterate the model's own list.
        if (in == null)
            return Collections.emptyList();
        return in;
    }

    /**
     * Find the Oracle Home from SI and set the
     * appropriate cookie for that home (in the si)
     * also set for corresponding Database object
     * @param oracleHomeDir
     * @param clonedOracleHomeDir
     */
    @Deprecated
    public void setCloneLocationForOracleHomeOnAllNodes(File oracleHomeDir, File clonedOracleHomeDir, String cloneOracleHomeName)
    {

        // Same logic as the String overload, taking the paths from File.getPath().
        logger.fine("Setting clone cookie for OracleHomePath: " + oracleHomeDir.getPath() + " as: " + clonedOracleHomeDir.getPath() + " name:" + cloneOracleHomeName);
        for(OracleHome oh : systemInstance.getTargetsOfType(OracleHome.class))
        {
            // Homes are matched by exact path string, so a path differing only in a trailing
            // separator does not match.
            if(oh.getPath().equals(oracleHomeDir.getPath())){
                // RAC databases are handled before the home's own cookie is checked, so they are
                // visited even when the home already has a clone cookie.
                if(oh.getHomeType().equals(ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.rac.toString())){
                    for(RACDatabase racDB : configGraph.getTargets(RACDatabase.class)){
                        if(racDB.getOracleHome().equals(oh.getPath())){
                            setCloneLocationForRACDatabase(racDB, clonedOracleHomeDir.getPath(), cloneOracleHomeName);
                        }
                    }
                }
                if(oh.getProperty(CloneCookie.class) != null)
                {
                    CloneCookie cc = (CloneCookie) oh.getProperty(CloneCookie.class);
                    logger.info("Clone cookie already set (hence skipping) for OracleHomePath: " + oracleHomeDir.getPath() + " as: " + cc.getClonePath() + " name:" + cc.getCloneName());
                }
                else
                {
                    // In switchback the cookie records where the home is now and the home is
                    // renamed, e.g. a home at /a with clone /b yields a cookie holding /a and a
                    // home at /b.
                    if (switchBackAfterMigrate) {
                        logger.fine("Scenario is switchback after migrate, hence swapping OH path with clone location. Setting clone cookie for OracleHomePath: " + oracleHomeDir.getPath() + " (host: " + oh.getHosts() + ") as: " + clonedOracleHomeDir.getPath() + " name:" + cloneOracleHomeName);
                        CloneCookie cc = new CloneCookie();
                        //Switchback after migrate, hence set "clone path" to the original path of the targets
                        cc.setClonePath(oh.getPath());
                        cc.setCloneName(oh.getHomeName());
                        oh.setPath(clonedOracleHomeDir.getPath()); 
                        oh.setHomeName(cloneOracleHomeName);
                        oh.setProperty(cc);   
                    } else {
                        logger.finest("Setting clone cookie for OracleHomePath: " + oracleHomeDir.getPath() + " (host: " + oh.getHosts() + ") as: " + clonedOracleHomeDir.getPath() + " name:" + cloneOracleHomeName);
                        CloneCookie cc = new CloneCookie();
                        // Normal case: the cookie points at the clone and the home keeps its path
                        // and name.
                        cc.setClonePath(clonedOracleHomeDir.getPath());
                        cc.setCloneName(cloneOracleHomeName);
                        oh.setProperty(cc);
                    }
                }
            }
        }


    }
    
    /**
     * Called by setSkipCookieForRACCloneAction; it follows the same steps as the File overload.
     */
    public void setCloneLocationForOracleHomeOnAllNodes(String oracleHome, String clonedOracleHome, String cloneOracleHomeName)
    {

        logger.fine("Setting clone cookie for OracleHomePath: " + oracleHome + " as: " + clonedOracleHome + " name:" + cloneOracleHomeName);
        for(OracleHome oh : systemInstance.getTargetsOfType(OracleHome.class))
        {
            if(oh.getPath().equals(oracleHome)){
                if(oh.getHomeType().equals(ApplicabilityTarget.OPlanRecognizedApplicabilityTarget.rac.toString())){
                    for(RACDatabase racDB : configGraph.getTargets(RACDatabase.class)){
                        // RAC databases are matched against the home's path while it is still the
                        // original one, before any switchback rename below.
                        if(racDB.getOracleHome().equals(oh.getPath())){
                            setCloneLocationForRACDatabase(racDB, clonedOracleHome, cloneOracleHomeName);
                        }
                    }
                }
                if(oh.getProperty(CloneCookie.class) != null)
                {
                    CloneCookie cc = (CloneCookie) oh.getProperty(CloneCookie.class);
                    logger.info("Clone cookie already set (hence skipping) for OracleHomePath: " + oracleHome + " as: " + cc.getClonePath() + " name:" + cc.getCloneName());
                }
                else
                {
                  if (switchBackAfterMigrate) {
                      logger.fine("Scenario is switchback after migrate, hence swapping OH path with clone location. Setting clone cookie for OracleHomePath: " + oracleHome + " (host: " + oh.getHosts() + ") as: " + clonedOracleHome + " name:" + cloneOracleHomeName);
                      CloneCookie cc = new CloneCookie();
                      //Switchback after migrate, hence set "clone path" to the original path of the targets
                      cc.setClonePath(oh.getPath());
                      cc.setCloneName(oh.getHomeName());
                      // After this the home's path is the clone path, so a later call matching the
                      // original path no longer finds this home.
                      oh.setPath(clonedOracleHome); 
                      oh.setHomeName(cloneOracleHomeName);
                      oh.setProperty(cc);   
                } else {
                logger.finest("Setting clone cookie for OracleHomePath: " + oracleHome + " (host: " + oh.getHosts() + ") as: " + clonedOracleHome + " name:" + cloneOracleHomeName);
                CloneCookie cc = new CloneCookie();
                cc.setClonePath(clonedOracleHome);
                cc.setCloneName(cloneOracleHomeName);
                oh.setProperty(cc);
                   }
                }
            }
        }


    }
    
    public void setSkipCookieForRACCloneAction() {

        // Acts only when the OPlan environment property MoveConfigToOH is set and non-empty; its
        // value is the clone target path.
        if(OPlan.getInstance().getOPlanEnv().getProperty("MoveConfigToOH") != null) {
            String candidateOH = OPlan.getInstance().getOPlanEnv().getProperty("MoveConfigToOH");
            if(candidateOH != null && candidateOH.length() > 0) {
                // The source home is the ORACLE_HOME environment variable of this process; if it
                // is unset no home path equals it and nothing is marked.
                String sourcOH = System.getenv("ORACLE_HOME");
                List<OracleHome> OHList = systemInstance.getTargetsOfType(OracleHome.class);
                if(OHList != null && !OHList.isEmpty()) {
                    for(int i = 0; i < OHList.size(); i++) {
                        OracleHome dbOH = OHList.get(i);
                        if(dbOH.getPath().equals(sourcOH)) {
                            logger.log(Level.INFO, "Set clone skip to RAC Database" + dbOH.getPath());
                            // Each matching home is first skipped for clone_action, then given
                            // clone cookies.
                            dontTouchRACOracleHomeForCloneAction(dbOH);
                            //Use source OH Name as prefix for target OH Name
                            String cloneOracleHomeName = dbOH.getHomeName() + "_clone_" + (i + 1);
                            // The source path, not dbOH, is passed on, so every home at that path
                            // is handled by the first call; later matches keep the first name
                            // because they find a cookie set or, in switchback, no longer match
                            // the path.
                            setCloneLocationForOracleHomeOnAllNodes(sourcOH, candidateOH, cloneOracleHomeName);
                        }
                    }
                }
            }
        }
    
    }

    /**
     * Find the RAC database from SI and set the
     * appropriate cookie for that database (in the si)
     * @param racDB
     * @param clonedOracleHome
     */
    public void setCloneLocationForRACDatabase(RACDatabase racDB, String clonedOracleHome, String cloneOracleHomeName)
    {
        // Databases are matched by database name, not identity, so every RAC database in the
        // system instance with that name is handled.
        logger.fine("Setting clone cookie for RAC Database: " + racDB.getDatabaseName() + " as: " + clonedOracleHome + " name:" + cloneOracleHomeName);
        for(RACDatabase rac : systemInstance.getTargetsOfType(RACDatabase.class)){
            if(rac.getDatabaseName().equals(racDB.getDatabaseName())){
                if(rac.getProperty(CloneCookie.class) != null)
                {
                    CloneCookie cc = (CloneCookie) rac.getProperty(CloneCookie.class);
                    logger.info("Clone cookie already set (hence skipping) for RAC Database: " + racDB.getDatabaseName() + " as: " + cc.getClonePath() + " name:" + cc.getCloneName());
                }
                else
                {
                    logger.finest("Setting clone cookie for RAC Database: " + racDB.getDatabaseName() + " as: " + clonedOracleHome + " name:" + cloneOracleHomeName);
                    // One cookie object is shared by the database and all of its connected
                    // instances.
                    CloneCookie cc = new CloneCookie();
                    cc.setClonePath(clonedOracleHome);
                    cc.setCloneName(cloneOracleHomeName);
                    rac.setProperty(cc);

                    // setting clone location for RAC Database instances
                    for(RACDBInstance inst : configGraph.getConnectedTargets(rac, RACDBInstance.class)){
                        // Instances get the cookie even if they already hold one, since only the
                        // database's cookie is checked.
                        inst.setProperty(cc); 
                    }
                    
                }
            }
        }

    }


} // end class SIPatchingContext
