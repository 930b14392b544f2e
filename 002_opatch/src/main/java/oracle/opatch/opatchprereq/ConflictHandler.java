/*
 * Decides how a patch being applied relates to the oneoffs already installed in an Oracle Home,
 * and reports the matches. Bug lists are compared for identity, superset, subset, overlap and
 * shared bugs. Files touched by patch actions are compared for file conflicts, and each action's
 * own generic check is run. Two static filters, skipSubset and skipDuplicate, read the installed
 * oneoffs through PrereqAPI and drop patches that are already covered. The instance checks are
 * gated by four boolean flags set in the constructors or setters; a disabled check reports no
 * match. Two getComponentInstallID overloads find an installed component's install ID by name and
 * version.
 */
package oracle.opatch.opatchprereq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import oracle.opatch.ConflictDetectable;
import oracle.opatch.InstalledComponent;
import oracle.opatch.OUIReplacer;
import oracle.opatch.OneOffEntry;
import oracle.opatch.PatchAction;
import oracle.opatch.PatchComponent;
import oracle.opatch.UpdateComponent;
import oracle.opatch.opatchactions.hotpatchAction;
import oracle.opatch.opatchlogger.OLogger;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiReleaseLevels;
import oracle.sysman.oii.oiii.OiiiVersion;

public class ConflictHandler {
    /**
     * Enables checkBugConflict and isBugConflict; when false they report no conflict.
     */
    private boolean activeBugConflict;
    
    /**
     * Enables isGenericConflict; when false it returns false without asking any action.
     */
    private boolean activeGenericConflict;
    
    /**
     * Enables the bug superset checks; when false isBugSuperset returns false and checkBugSuperset
     * hands back its input unchanged.
     */
    private boolean activeBugSuperset;
    
    /**
     * Enables the bug subset checks. The no-argument constructor never sets it, so it keeps the
     * Java default of false there.
     */
    private boolean activeBugSubset;

    /**
     * Turns on bug conflict, generic conflict and bug superset checking, and leaves subset
     * checking off.
     */
    public ConflictHandler() {
        this.activeBugConflict = true;
        this.activeGenericConflict = true;
        this.activeBugSuperset = true;
    }
    
    /**
     * The arguments map in order to the bug conflict, generic conflict, bug superset and bug
     * subset flags.
     */
    public ConflictHandler(boolean bugConflict, boolean genericConflict, boolean bugSuperset, boolean bugSubset) {
        this.activeBugConflict = bugConflict;
        this.activeGenericConflict = genericConflict;
        this.activeBugSuperset = bugSuperset;
        this.activeBugSubset = bugSubset;
    }

    /**
     * Compares the bugs fixed by an installed oneoff with the bugs to fix.
     * Returns 0 if identical, 1 if bugsToFix is a superset, -1 if it is a
     * subset, 2 if both lists have the same size and overlap, 3 otherwise.
     */
    private static int compareBugList(OneOffEntry ohOneOff,
                                      String applyingPatchID, String[] bugsToFix)
    {
        if(bugsToFix == null && bugsToFix.length <= 0 )
        {
            return 3;
        }
        
        // Sorts the caller's array in place, so the caller sees it reordered afterwards; sorting
        // both lists lets the identity test below compare them position by position.
        Arrays.sort(bugsToFix);

        // Find the bug list this oneoff includes
        String[] bugsFixed = ohOneOff.getBugIDsFixed();
        
        // An installed oneoff with no bug list can't be related to anything, so it gets the
        // "unrelated" code 3.
        if((bugsFixed == null) || (bugsFixed.length == 0))
        {
            return 3;
        }
        
        Arrays.sort(bugsFixed);
        
        // Equal lengths can only give 0, 2 or 3. For example, sorted {"1","2"} against {"1","2"}
        // gives 0, and {"1","3"} against {"1","2"} gives 2 through the shared "1".
        if (bugsFixed.length == bugsToFix.length)
        {
            boolean identical = true;
            for(int j = 0 ; j < bugsFixed.length;j++)
            {
                if(!bugsFixed[j].equals(bugsToFix[j]))
                {
                    identical = false;
                }
            }//for j
            // The loop above does not stop at the first mismatch, but that only costs time; one
            // differing position is enough to clear the flag.
            if(identical)
            {
                return 0;
            }
            else
            {
                //Continue to traverse the two bug lists, return the overlap code
                //if some common bug(s) could be found
                for (int j = 0; j < bugsToFix.length; j++)
                {
                    // A quadratic scan for any common bug; the first one found returns 2 at once.
                    // When none is found, control falls through, and because the lengths are equal
                    // neither branch below applies, so the result is 3.
                    String bugToFix = bugsToFix[j];
                    
                    for (int k = 0; k < bugsFixed.length; k++)
                    {
                        String bugFixed = bugsFixed[k];
                        
                        if (bugToFix.equals(bugFixed))
                        {
                            return 2;
                        }
                    } // for k
                } // for j
            }
        }
        
        // bugsToFix is longer, so it can only be a superset. For example, {"1","2","3"} against
        // installed {"1","3"} finds each installed bug and returns 1. A single missing bug leaves
        // superset false, and the method ends with 3.
        if (bugsToFix.length > bugsFixed.length)
        {
           boolean superset = true;
           for (int j = 0; j < bugsFixed.length; j++)
           {
               boolean found = false;
               String bugFixed = bugsFixed[j];
               
               for (int k = 0; k < bugsToFix.length; k++)
               {
                   String bugToFix = bugsToFix[k];
                   
                   if (bugFixed.equals(bugToFix))
                   {
                       found = true;
                       break;
                   }
               } // for k
               
               if (!found)
               {
                   superset = false;
                   break;
               }
           } // for j
           
           if (superset)
           {
               return 1;
           }
        }
        
        // bugsToFix is shorter, so it can only be a subset. For example, {"1","2"} sorted against
        // installed {"1","2","3"} finds both and returns -1, which is the code skipSubset acts on.
        // A partial match such as {"1","4"} returns 3.
        if (bugsToFix.length < bugsFixed.length)
        {
           boolean subset = true;
           for (int j = 0; j < bugsToFix.length; j++)
           {
               boolean found = false;
               String bugToFix = bugsToFix[j];
               
               for (int k = 0; k < bugsFixed.length; k++)
               {
                   String bugFixed = bugsFixed[k];
                   
                   if (bugFixed.equals(bugToFix))
                   {
                       found = true;
                       break;
                   }
               } // for k
               
               if (!found)
               {
                   subset = false;
                   break;
               }
           } // for j
           
           if (subset)
           {
               return -1;
           }
           else
           {
               return 3;
           }
        }
        
        // Reached when a longer bugsToFix turned out not to be a superset.
        return 3;
    }

    /**
     * <p>Utility method to remove patchesToApply which are the subsets of the installed<br>
     * oneoffs from the patchesToApply array</p>
     * 
     * @param oracleHomePath The oracle home the patches will be applied to.
     * @param patchesToApply The oneoffs which will be applied to the oracle home.
     */
    public static OneOffEntry[] skipSubset(String oracleHomePath
            , OneOffEntry[] patchesToApply)
    {
        // Returns a fresh empty array rather than null, so callers can always read the length of
        // the result.
        if(patchesToApply == null || patchesToApply.length == 0)
        {
            return new OneOffEntry[0];
        }
        
        OneOffEntry[] OHOneOffs = null;
        
        try
        {
            // If this call throws, OHOneOffs is still null, so the catch block returns every patch
            // unfiltered instead of failing the apply.
            OHOneOffs = PrereqAPI.getInstalledOneOff(oracleHomePath);
        }
        catch(Throwable t)
        {
            //keep all patches if the inventory could not be read
            if(OHOneOffs == null || OHOneOffs.length == 0)
            {
                return patchesToApply;
            }
        }
        
        // Covers a call that succeeded but returned no installed oneoffs; with nothing to compare
        // against, every patch is kept.
        if(OHOneOffs == null || OHOneOffs.length == 0)
        {
            return patchesToApply;
        }
        
        // patchesCanGo keeps the survivors in their input order; patchesFiltered holds the skipped
        // ones and is used only for the log message.
        ArrayList patchesCanGo = new ArrayList();
        ArrayList patchesFiltered = new ArrayList();
        
        for(int i = 0 ; i < patchesToApply.length; i++)
        {
            OneOffEntry eachApplyingPatch = patchesToApply[i];
            String applyingPatchID = eachApplyingPatch.getID();
            String[] bugsToFix = eachApplyingPatch.getBugIDsFixed();
            
            // A patch with no bug list cannot be a subset of another, so it is kept.
            if((bugsToFix == null) || (bugsToFix.length == 0))
            {
                patchesCanGo.add(eachApplyingPatch);
                continue;
            }//if
            
            // Stays true unless some installed oneoff fixes every bug this patch fixes and at
            // least one more.
            boolean canGo = true;
            
            for(int j = 0; j < OHOneOffs.length; j++)
            {
                OneOffEntry ohOneOff = OHOneOffs[j];
                ohOneOff.getID();
                int bugCode = compareBugList(ohOneOff, applyingPatchID, 
                                                       bugsToFix );
                // Code -1 from compareBugList means bugsToFix is a strict subset of that oneoff's
                // bugs. One such oneoff is enough, so the inner loop stops there.
                if(bugCode == -1)
                {
                    patchesFiltered.add(eachApplyingPatch);
                    
                    canGo = false;
                    break;
                }
            }//for j
            
            if(canGo)
            {
                patchesCanGo.add(eachApplyingPatch);
            }//if
        }//for i
        
        //print out information
        if(patchesFiltered.size() > 0)
        {
            // The message is built only when something was skipped, and lists the skipped IDs
            // joined by commas with no spaces.
            StringBuffer buff 
                = new StringBuffer("These patches will be skipped ");
            buff.append("because they are subset patches of some patch(es) ")
                .append("in the Oracle Home: ");
            for(int i = 0; i < patchesFiltered.size(); i++)
            {
                OneOffEntry e = (OneOffEntry)patchesFiltered.get(i);
                String id = e.getID();
                if(i > 0)
                {
                    buff.append(",");
                }
                buff.append(id);
            }//for i
            
            OLogger.println(buff.toString());
            
            // The continuing list is printed only when at least one patch survives, so filtering
            // every patch out logs only the skipped list.
            if(patchesCanGo.size() > 0)
            {
                buff  = new StringBuffer("OPatch continues with ")
                    .append("these patches: ");
                for(int i = 0; i < patchesCanGo.size(); i++)
                {
                    OneOffEntry e = (OneOffEntry)patchesCanGo.get(i);
                    String id = e.getID();
                    if(i > 0)
                    {
                        buff.append(",");
                    }
                    buff.append(id);
                }//for i
                
                OLogger.println(buff.toString());
            }//if
        }//if
        
        // Copies the survivors into a correctly sized array; when every patch was filtered out the
        // result has length 0.
        OneOffEntry[] retList = new OneOffEntry[patchesCanGo.size()];
        patchesCanGo.toArray(retList);
        return retList;
    }
    
    /**
     * <p>Utility method to remove patchesToApply which are duplicates of the installed<br>
     * oneoffs from the patchesToApply array</p>
     * 
     * @param oracleHomePath The oracle home the patches will be applied to.
     * @param patchesToApply The oneoffs which will be applied to the oracle home.
     */
    public static OneOffEntry[] skipDuplicate(String oracleHomePath
            , OneOffEntry[] patchesToApply)
    {
        // Same flow as skipSubset, except that a patch is dropped only when compareBugList reports
        // an identical bug set (code 0).
        if(patchesToApply == null || patchesToApply.length == 0)
        {
            return new OneOffEntry[0];
        }
        
        OneOffEntry[] OHOneOffs = null;
        
        try
        {
            // An inventory read that throws leaves OHOneOffs null, so every patch is returned
            // unfiltered.
            OHOneOffs = PrereqAPI.getInstalledOneOff(oracleHomePath);
        }
        catch(Throwable t)
        {
            if(OHOneOffs == null || OHOneOffs.length == 0)
            {
                return patchesToApply;
            }
        }
        
        if(OHOneOffs == null || OHOneOffs.length == 0)
        {
            return patchesToApply;
        }
        
        ArrayList patchesCanGo = new ArrayList();
        ArrayList patchesFiltered = new ArrayList();
        
        for(int i = 0 ; i < patchesToApply.length; i++)
        {
            OneOffEntry eachApplyingPatch = patchesToApply[i];
            String applyingPatchID = eachApplyingPatch.getID();
            String[] bugsToFix = eachApplyingPatch.getBugIDsFixed();
            
            // A patch with no bug list can't equal an installed bug list, so it is kept.
            if((bugsToFix == null) || (bugsToFix.length == 0))
            {
                patchesCanGo.add(eachApplyingPatch);
                continue;
            }//if
            
            boolean canGo = true;
            
            for(int j = 0; j < OHOneOffs.length; j++)
            {
                OneOffEntry ohOneOff = OHOneOffs[j];
                ohOneOff.getID();
                int bugCode = compareBugList(ohOneOff, applyingPatchID, 
                                                       bugsToFix);
                // Code 0 means the two sorted bug lists match entry for entry; a patch is dropped
                // on the first installed oneoff that matches.
                if(bugCode == 0)
                {
                    patchesFiltered.add(eachApplyingPatch);
                    
                    canGo = false;
                    break;
                }
            }//for j
            
            if(canGo)
            {
                patchesCanGo.add(eachApplyingPatch);
            }//if
        }//for i
        
        //print out information
        if(patchesFiltered.size() > 0)
        {
            // Logged only when at least one patch was dropped as a duplicate.
            StringBuffer buff 
                = new StringBuffer("These patches will be skipped ")
                ;
            buff.append("because they are duplicates of some patch(es) ")
                .append("in the Oracle Home: ");
            for(int i = 0; i < patchesFiltered.size(); i++)
            {
                OneOffEntry e = (OneOffEntry)patchesFiltered.get(i);
                String id = e.getID();
                if(i > 0)
                {
                    buff.append(",");
                }
                buff.append(id);
            }//for i
            
            OLogger.println(buff.toString());
            
            if(patchesCanGo.size() > 0)
            {
                buff  = new StringBuffer("OPatch continues with ")
                    .append("these patches: ");
                for(int i = 0; i < patchesCanGo.size(); i++)
                {
                    OneOffEntry e = (OneOffEntry)patchesCanGo.get(i);
                    String id = e.getID();
                    if(i > 0)
                    {
                        buff.append(",");
                    }
                    buff.append(id);
                }//for i
                
                OLogger.println(buff.toString());
            }//if
        }//if
        
        // Preserves the input order of the kept patches.
        OneOffEntry[] retList = new OneOffEntry[patchesCanGo.size()];
        patchesCanGo.toArray(retList);
        return retList;
    }
    
    
    /**
     * <p>Checks which installed oneoffs are covered by the patch being installed.
     * A oneoff is added to the list only if every bug it fixes is also fixed
     * by the patch being installed.</p>
     * 
     * @param ohOneOffs The OneOffEntries installed in the targetOracleHome.
     * @param bugsToFix The bugs fixed by the active patch being dealt with.
     * @return The list of oneoffs found (0-length list if none found).
     */
    protected OneOffEntry[] checkBugSuperset(
        OneOffEntry[] ohOneOffs, String[] bugsToFix, String[] bugsThatSuperset)
    {
        // The default result is an empty array, so callers can read its length even when nothing
        // is found.
        OneOffEntry[] bugSupersetList = new OneOffEntry[0];
        StringBuffer buff = new StringBuffer();
        
        // Unlike the other checks, a disabled superset check hands back the installed list itself,
        // which a caller would read as "every oneoff matched".
        if (!isActiveBugSuperset())
        {
            return ohOneOffs;
        }
        
        // Null or empty installed lists give the empty result.
        if((ohOneOffs == null) || (ohOneOffs.length <= 0))
        {
            return bugSupersetList;
        }
        else
        {
            boolean flag2 = false;
            boolean flag1 = false;
            ArrayList supersetList = new ArrayList();
            for(int oneOffIter = 0; oneOffIter < ohOneOffs.length; oneOffIter++)
            {
                // The bug list of every installed oneoff must be non-null here, since its length
                // is read without a check.
                String[] bugsFixed = ohOneOffs[oneOffIter].getBugIDsFixed();
                
                // flag1 and buff are reset for each oneoff, so buff only ever holds the bugs
                // matched for the current oneoff.
                flag1 = true;
                buff.setLength(0);
                for(int bugsFixedIter = 0; bugsFixedIter < bugsFixed.length; bugsFixedIter++)
                {
                    // flag2 records whether the current installed bug appears anywhere in
                    // bugsToFix. Every match is appended, so a duplicate in bugsToFix shows up
                    // twice in buff.
                    flag2 = false;
                    for(int bugToFixIter = 0; bugToFixIter < bugsToFix.length; bugToFixIter++)
                    {
                        String bugToFix = bugsToFix[bugToFixIter];
                        
                        if(bugsFixed[bugsFixedIter].equals(bugToFix))
                        {
                            flag2 = true;
                            buff.append(bugToFix);
                            buff.append(", ");
                        }
                    }
                    //if any bugFixed is not included in the bugsToFix,
                    //reset flag1=false, so that it will not be added to
                    //the supersetList
                    if(!flag2)
                    {
                        // One installed bug missing from bugsToFix disqualifies this oneoff, and
                        // the remaining bugs are skipped.
                        flag1 = false;
                        break;
                    }              
                }

                //if every bugFixed is included in the bugsToFix,
                //add it to the supersetList
                if(flag1)
                {
                    // Qualifies when every bug the oneoff fixes is in bugsToFix. For example,
                    // installed {"1","2"} against bugsToFix {"1","2","3"} qualifies and records
                    // "1, 2, ". An oneoff with an empty bug list qualifies with "".
                    supersetList.add(ohOneOffs[oneOffIter]);
                    // bugsThatSuperset is indexed in parallel with ohOneOffs, so it must be at
                    // least as long; entries for oneoffs that don't qualify are left untouched.
                    bugsThatSuperset[oneOffIter] = buff.toString();
                }
            }
            
            if(supersetList.size() > 0)
            {
                // Only the oneoffs that qualified are returned, in their installed order.
                bugSupersetList = new OneOffEntry[supersetList.size()];
                supersetList.toArray(bugSupersetList);
            }//if
        }
        
        return bugSupersetList;
    }
    protected OneOffEntry[] checkBugSubset(
        OneOffEntry[] ohOneOffs, String[] bugsToFix, String[] bugsThatSubset)
    {
        // Mirrors checkBugSuperset with the roles swapped: an installed oneoff qualifies when it
        // fixes every bug in bugsToFix.
        OneOffEntry[] bugSubsetList = new OneOffEntry[0];
        StringBuffer buff = new StringBuffer();

        // A disabled subset check also returns the whole installed list unchanged.
        if (!isActiveBugSubset())
        {
            return ohOneOffs;
        }
        
        if((ohOneOffs == null) || (ohOneOffs.length <= 0))
        {
            return bugSubsetList;
        }
        else
        {
            boolean flag2 = false;
            boolean flag1 = false;
            ArrayList subsetList = new ArrayList();
            for(int oneOffIter = 0; oneOffIter < ohOneOffs.length; oneOffIter++)
            {
                String[] bugsFixed = ohOneOffs[oneOffIter].getBugIDsFixed();
                
                // Reset for each oneoff, so buff and the flag reflect only the current oneoff.
                flag1 = true;
                buff.setLength(0);
                
                // If bugsToFix is empty the outer loop never runs and every installed oneoff
                // qualifies, each with an empty string.
                for( int bugToFixIter = 0; bugToFixIter < bugsToFix.length; bugToFixIter++)
                {
                    flag2 = false;
                    String bugToFix = bugsToFix[bugToFixIter];
                    
                    for(int bugsFixedIter = 0; bugsFixedIter < bugsFixed.length; bugsFixedIter++)
                    {
                        String bugFixed= bugsFixed[bugsFixedIter];                        
                        
                        if(bugToFix.equals(bugFixed))
                        {
                            flag2 = true;                            
                            buff.append(bugFixed);
                            buff.append(", ");
                        }
                    }
                    //if any bugToFix is not included in the bugsFixed,
                    //reset flag1=false, so that it will not be added to
                    //the subsetList
                    if(!flag2)
                    {
                        // One bug to fix that this oneoff doesn't fix disqualifies it.
                        flag1 = false;
                        break;
                    }              
                }                
                
                //if every bugToFix is included in the bugsFixed,
                //add it to the subsetList
                if(flag1)
                {
                    // For example, bugsToFix {"2"} against installed {"1","2"} qualifies and
                    // records "2, " at the oneoff's own index in bugsThatSubset.
                    subsetList.add(ohOneOffs[oneOffIter]);
                    bugsThatSubset[oneOffIter] = buff.toString();
                }
            }
            
            if(subsetList.size() > 0)
            {
                // The qualifying oneoffs are returned in their installed order.
                bugSubsetList = new OneOffEntry[subsetList.size()];
                subsetList.toArray(bugSubsetList);
            }//if
        }
        
        return bugSubsetList;
    }
    /**
     * <p>Represents a method for users of this class to find out if the given
     * patch actions include all patch actions of a oneoff.</p>
     * 
     * @param oneOff The oneoff whose patch actions are looked for.
     * @param patchActions The patch actions of the patches we want to check against.
     * @return true if all patch actions of the oneoff are included.
     */
    protected boolean isFileSuperset(OneOffEntry oneOff,
                                             PatchAction[] patchActions)
    {
        OLogger.debug("ConflictHandler::isFileSuperset()");
        // The oneoff must carry a non-null action array, since its length is read directly.
        PatchAction[] inPatchActions = oneOff.getPatchActions();
        
        //if all inPatchActions are included
        ArrayList al1 = new ArrayList();
        for(int i = 0; i < inPatchActions.length; i++)
        {
            al1.add(inPatchActions[i]);
        }
        
        ArrayList al2 = new ArrayList();
        for(int i = 0; i < patchActions.length; i++)
        {
            al2.add(patchActions[i]);
        }
        
        // containsAll relies on PatchAction.equals, so the result depends on how actions define
        // equality; a oneoff with no actions is always covered.
        if(al2.containsAll(al1))
        {
            return true;
        }
        
        return false;
    }
    /**
     * <p>Looks to see if the bugs to fix cover every installed one-off. </p>
     * 
     * @param ohOneOffs The OneOffEntry objects installed in the Oracle Home.
     * @param bugsToFix The bug superset we want to check for.
     * @return boolean representing presence/absence of bug superset.
     * @throws BugSupersetException if a problem occurs
     */
    public boolean isBugSuperset(OneOffEntry[] ohOneOffs,
                                 String[] bugsToFix, String[] bugsThatSuperset)
        throws BugSupersetException
    {
        try
        {
            OneOffEntry[] bugSupersetList = new OneOffEntry[0];
            boolean result = true;

            // Checked before checkBugSuperset runs, so that method's branch that returns its input
            // when disabled is never reached from here.
            if (!isActiveBugSuperset())
            {
                return false;
            }
            
            if ((ohOneOffs == null) || (ohOneOffs.length == 0))
            {
                return false;
            }

            // Also fills bugsThatSuperset, at the index of each qualifying oneoff, with the bugs
            // it shares.
            bugSupersetList = checkBugSuperset(ohOneOffs, 
                                               bugsToFix, bugsThatSuperset);
            
            //true only if every installed oneoff is in the superset list
            ArrayList tmpAL1 = new ArrayList();
            for(int i = 0; i < bugSupersetList.length; i++)
            {
                tmpAL1.add(bugSupersetList[i]);
            }
            ArrayList tmpAL2 = new ArrayList();
            for(int i = 0; i < ohOneOffs.length; i++)
            {
                tmpAL2.add(ohOneOffs[i]);
            }
            // Result stays true only if every installed oneoff qualified; a single one left out
            // makes it false. Membership uses OneOffEntry.equals.
            for(int i = 0; i < tmpAL2.size(); i++)
            {
                if(!tmpAL1.contains(tmpAL2.get(i)))
                {
                    result = false;
                    break;
                }
            }//for i
        
            return result;
        }//try
        catch(Throwable t)
        {
            // Any failure, including runtime errors, is rethrown as BugSupersetException with the
            // original message and stack trace.
            BugSupersetException e = new BugSupersetException(
                                                     t.getMessage());
            e.setStackTrace(t.getStackTrace());
            throw e;
        }
    }
    public boolean isBugSubset(OneOffEntry[] ohOneOffs,
                                 String[] bugsToFix, String[] bugsThatSubset)
    throws BugSubsetException
    {
    	try
    	{
    		OneOffEntry[] bugSubsetList = new OneOffEntry[0];
    		boolean result = true;

    		// A disabled subset check, or an empty installed list, reports no subset.
    		if (!isActiveBugSubset())
    		{
    			return false;
    		}

    		if ((ohOneOffs == null) || (ohOneOffs.length == 0))
    		{
    			return false;
    		}

    		// Fills bugsThatSubset with the shared bugs for each qualifying oneoff.
    		bugSubsetList = checkBugSubset(ohOneOffs,
    				bugsToFix, bugsThatSubset);

    		ArrayList tmpAL1 = new ArrayList();
    		for(int i = 0; i < bugSubsetList.length; i++)
    		{
    			tmpAL1.add(bugSubsetList[i]);
    		}
    		ArrayList tmpAL2 = new ArrayList();
    		for(int i = 0; i < ohOneOffs.length; i++)
    		{
    			tmpAL2.add(ohOneOffs[i]);
    		}
    		// True only when every installed oneoff fixes all of bugsToFix.
    		for(int i = 0; i < tmpAL2.size(); i++)
    		{
    			if(!tmpAL1.contains(tmpAL2.get(i)))
    			{
    				result = false;
    				break;
    			}
    		}//for i

    		return result;
    	}//try
    	catch(Throwable t)
    	{
    		// Wraps every Throwable in BugSubsetException, keeping its message and stack trace.
    		BugSubsetException e = new BugSubsetException(
    				t.getMessage());
    		e.setStackTrace(t.getStackTrace());
    		throw e;
    	}
    }
    
    /**
     * <p>This method finds the list of already existing oneoffs which share
     * at least one bug with the patch being applied and fix the same number of bugs.</p>
     * @param ohOneOffs The OneOffEntry objects installed in the Oracle Home.
     * @param bugsToFix The bugs to fix in the current update.
     * @return the list of matching oneoffs
     */
    protected OneOffEntry[] checkIdenticalPatch(OneOffEntry[] ohOneOffs,
                                                String[] bugsToFix)
    {
        // Needs no flag; a null installed list gives an empty array, but an empty one still goes
        // through the loop and yields an empty array.
        OneOffEntry[] bugSupersetList = new OneOffEntry[0];
                
        if((ohOneOffs != null))
        {
            boolean flag2 = false;
            boolean flag1 = false;
            Vector superlist = new Vector();
            for(int oneOffIter = 0; oneOffIter < ohOneOffs.length; oneOffIter++)
            {
                String[] bugsFixed = ohOneOffs[oneOffIter].getBugIDsFixed();
                // Reset for each oneoff; it becomes true on the first installed bug that also
                // appears in bugsToFix.
                flag1 = false;
                for(int bugsFixedIter = 0; bugsFixedIter < bugsFixed.length; bugsFixedIter++)
                {
                    flag2 = false;
                    for(int bugToFixIter = 0; bugToFixIter < bugsToFix.length; bugToFixIter++)
                    {
                        String bugToFix = bugsToFix[bugToFixIter];
                        
                        // A null-tolerant equality: two nulls match through ==, and a non-null
                        // value is compared with equals.
                        if((bugsFixed[bugsFixedIter] == bugToFix)
                                || ((bugsFixed[bugsFixedIter] != null)
                                    && bugsFixed[bugsFixedIter].equals(bugToFix)))
                        {
                            flag2 = true;
                            break;
                        }
                    }
                    //a single shared bug is enough to mark the oneoff
                    if(flag2)
                    {
                        flag1 = true;
                        break;
                    }
                }
                // A shared bug plus an equal count is enough, even when the lists differ. For
                // example, installed {"5","7"} against bugsToFix {"7","9"} shares "7", has 2 == 2
                // entries, and is listed.
                if(flag1 && (bugsToFix.length == bugsFixed.length))
                {
                    superlist.add(ohOneOffs[oneOffIter]);
                }
            }
            
           // The Vector is copied element by element into an array sized to the match count.
           bugSupersetList = new OneOffEntry[superlist.size()];
           for(int listIter = 0; listIter < superlist.size(); listIter++)
           {
               bugSupersetList[listIter] = (OneOffEntry)superlist.elementAt(listIter);
            }
        }//if
        return bugSupersetList;
    }
  
    /**
     * <p>This method finds the list of already existing oneoffs which fix
     * some bugs that conflict with the patch being applied.</p>
     * 
     * @param ohOneOffs The OneOffEntry objects installed in the Oracle Home.
     * @param bugsToFix The bugs to fix in the current update.
     * @return the list of conflicting oneoffs.
     */
    protected OneOffEntry[] checkBugConflict(OneOffEntry[] ohOneOffs,
                                             String[] bugsToFix, 
                                             String[] bugsThatConflict)
    {
        // tmpS carries debug text and buff collects the shared bugs of the current oneoff.
        OneOffEntry[] bugConflictList = new OneOffEntry[0];  
        StringBuffer tmpS = new StringBuffer();
        StringBuffer buff = new StringBuffer();
        boolean flag = false;

        // A disabled check returns an empty list, so no oneoff is reported as conflicting.
        if (!isActiveBugConflict())
        {
            OLogger.debug("ConflictHandler::isBugConflict: "
                    + "Bug Conflict checking not Active, return NO_BUG_CONFLICT");
            return bugConflictList;
        }

	// Null or empty installed lists skip the scan and return the empty array.
	if((ohOneOffs != null) && (ohOneOffs.length > 0))
        {
            ArrayList conflictList = new ArrayList();

            for(int i = 0; i < ohOneOffs.length; i++)
            {                
                String[] bugsFixed = ohOneOffs[i].getBugIDsFixed();
                flag = false;
                buff.setLength(0);
                
                // Both lists are rebuilt for each oneoff so ArrayList.contains can be used; tmpAL2
                // holds the same bugs each time.
                ArrayList tmpAL1 = new ArrayList();
                for(int m = 0; m < bugsFixed.length; m++)
                {
                    tmpAL1.add(bugsFixed[m]);
                }
                
                ArrayList tmpAL2 = new ArrayList();
                for(int n = 0; n < bugsToFix.length; n++)
                {
                    tmpAL2.add(bugsToFix[n]);
                }
                
                // Shared bugs are appended in the installed oneoff's order, each followed by ", ".
                for(int k = 0; k < tmpAL1.size(); k++)
                {
                    if(tmpAL2.contains(tmpAL1.get(k)))
                    {
                    	flag = true;
                        buff.append(tmpAL1.get(k));
                        buff.append(", ");
                    }
                }
                if (flag)
                {
                    if (OLogger.isDebug())
                    {
                        tmpS = new StringBuffer("ConflictHandler::checkBugConflict: Adding oneoff ");
                        tmpS.append(ohOneOffs[i].getID());
                        tmpS.append(" to the conflict list");
                        OLogger.debug(tmpS);
                    }
                    // A single shared bug is enough to put the oneoff on the conflict list.
                    conflictList.add(ohOneOffs[i]);
                    // bugsThatConflict runs parallel to ohOneOffs, so it must be at least as long
                    // as the installed list.
                    bugsThatConflict[i] = buff.toString();
                } //if
	    } //for i

            if (conflictList.size() > 0)
            {
	        bugConflictList = new OneOffEntry[conflictList.size()];
                conflictList.toArray(bugConflictList);
            } //if
        } //if


        // Logs the IDs of the conflicting oneoffs, or an empty list, when debug output is on.
        if (OLogger.isDebug())
        {
            tmpS = new StringBuffer("ConflictHandler::checkBugConflict: conflict list ");
            for (int i=0;i < bugConflictList.length; i++)
            {
                tmpS.append(" ");
                tmpS.append(bugConflictList[i].getID());
            }
            OLogger.debug(tmpS);
        }

        return bugConflictList;
    }

    /**
     * <p>This method returns true if one  already existing oneoffs fixes one or more
     *  bugs which conflict(pass compatibility check) with the same bugfixed by the patch being applied.</p>
     * 
     * @param ohOneOffs The OneOffEntry objects installed in the Oracle Home.
     * @param bugsToFix The bugs to fix in the current update.
     * @return boolean repreenting presence/absence of bug conflict
     * @throws BugConflictException if a problem occurs
     */
    public boolean isBugConflict(OneOffEntry[] ohOneOffs,
                                 String[] bugsToFix, String[] bugsThatConflict)
        throws BugConflictException
    {
        try
        {
            // When the check is disabled, false is returned before checkBugConflict runs, and
            // bugsThatConflict stays unchanged.
            if (!isActiveBugConflict())
            {
                OLogger.debug("ConflictHandler::isBugConflict: "
                        + "Bug Conflict checking not Active, return NO_BUG_CONFLICT");
                return false;
            }

            if ((ohOneOffs != null) && (ohOneOffs.length > 0))
            {
                OneOffEntry[] bugConflictList = checkBugConflict(ohOneOffs, bugsToFix, 
                                                                 bugsThatConflict);

                // True as soon as any installed oneoff shares at least one bug; checkBugConflict
                // has already filled bugsThatConflict.
                if (bugConflictList.length > 0)
                {
                    OLogger.debug("ConflictHandler::isBugConflict: Returning TRUE for bugConflict");
                    return true;
                }
            } //if

            OLogger.debug("ConflictHandler::isBugConflict: Returning FALSE for bugConflict");
            return false;
        }
        catch(Throwable t)
        {
            // Every failure surfaces as BugConflictException with the original message and stack
            // trace.
            BugConflictException e = new BugConflictException(t.getMessage());
            e.setStackTrace(t.getStackTrace());
            throw e;
        }
    } // isBugConflict()
    
    
    /**
     * <p>Compares two file lists entry by entry up to the shorter length.</p>
     * 
     * @param filesInv The files touched by an installed action.
     * @param filesPatch The files to be touched by the patch to be applied.
     * @return true if both lists are non-empty and all compared entries are equal.
     */

    public static boolean compareFilesForConflict(String[] filesInv,
                                                  String[] filesPatch)
    {
        boolean result = false;

        // Either list being null or empty means no conflict.
        if((filesInv == null) || (filesInv.length == 0))
        {
            return false;
        }
        if((filesPatch == null) || (filesPatch.length == 0))
        {
            return false;
        }
        
        result = true;
        // Entries are compared by position, not as sets. For example, {"a","b"} against
        // {"a","b","c"} compares two entries and gives true, while {"b","a"} against {"a","b"}
        // gives false.
        int lengthToTraverse = (filesInv.length < filesPatch.length) 
                                ? filesInv.length
                                : filesPatch.length;
        
      //avoid out of index error
        for(int i = 0; i < lengthToTraverse; i++)
        {
            String f1_fileName = filesInv[i];
            String f2_fileName = filesPatch[i];
            // Entries of filesInv must be non-null, since equals is called on them.
            if(!f1_fileName.equals(f2_fileName))
            {
                result = false;
                break;
            }//if
        }
        
        return result;
    }
    protected static OneOffEntry[] checkFileConflict(
                                                     String oracleHomePath,
                                                     OneOffEntry[] ohOneOffs,
                                                     String[] filesThatConflict)
    {
        // filesThatConflict carries the files the new patch will touch; each installed oneoff's
        // actions are compared with it.
        OneOffEntry[] fileConflictList = new OneOffEntry[0];  
        StringBuffer tmpS = new StringBuffer();
        StringBuffer buff = null;
        PatchAction[] piActions;
        String filej_fileName;
        boolean flag;
        
	if((ohOneOffs != null) && (ohOneOffs.length > 0))
        {
            ArrayList conflictList = new ArrayList();
            for(int i = 0; i < ohOneOffs.length; i++)
            {
                // A new buffer is built for each oneoff and filled with the colon-joined files of
                // every action that matched.
                buff = new StringBuffer();
                
                String f_patchID = ohOneOffs[i].getID();                         
                
                piActions = ohOneOffs[i].getPatchActions();
                
                // A non-composite oneoff with no actions stops the whole check. This throw is
                // outside the inner try, so it propagates as it is.
                if((!ohOneOffs[i].getIsComposite())&&(piActions.length == 0))
                {
                    RuntimeException e 
                        = new RuntimeException(
                            "No actions defined for patch: " + f_patchID);
                    throw e;
                }
                
                flag = false;
                for (int j=0;j<piActions.length;j++)
                {
                    
                    if (OLogger.isDebug())
                    {
                        tmpS = new StringBuffer("ConflictHandler:checkFileConflict: Action in inventory ");
                        tmpS.append(piActions[j].toString());
                        OLogger.debug(tmpS);
                    }


                    // Only actions that implement ConflictDetectable can report their files; other
                    // actions are skipped.
                    if (piActions[j] instanceof ConflictDetectable)
                    {
                        try
                        {
                            ConflictDetectable cdi = (ConflictDetectable) piActions[j];
                
                            // Asks the installed action for the files it touched in this Oracle
                            // Home.
                            String[] filesj = cdi.filesTouched(oracleHomePath);
                            
                            //for hotpatch Compatible issue
                            if(piActions[j] instanceof hotpatchAction)
                            {
                            	hotpatchAction hpa = (hotpatchAction)piActions[j];
                                
                                // A hotpatch action's files are split by processObjectName into
                                // groups, and each group is compared on its own; any matching
                                // group flags the oneoff.
                                String[][] filesjList = hotpatchAction.processObjectName(oracleHomePath, filesj);
                                
                                for(int newj = 0; newj < filesjList.length; newj++)
                                {
                                    String[] filesFlat = filesjList[newj];
                                    
                                    if (OLogger.isDebug())
                                    {
                                        tmpS = new StringBuffer("ConflictHandler:isFileConflict: Files to be compared ");
                                        tmpS.append(" Files touched by hotpatch: (");
                                        for(int s = 0; s < filesFlat.length; s++)
                                        {
                                            tmpS.append(" ");
                                            tmpS.append(filesFlat[s]);
                                        }
                                        tmpS.append(") Files to be touched by the patch to be applied: (");
                                        for(int s = 0; s < filesThatConflict.length; s++)
                                        {
                                            tmpS.append(" ");
                                            tmpS.append(filesThatConflict[s]);
                                        }
                                        tmpS.append(")");
                                        OLogger.debug(tmpS);
                                    }
                                    
                                    // Uses the positional prefix comparison of
                                    // compareFilesForConflict.
                                    if (compareFilesForConflict(filesFlat, filesThatConflict)) 
                                    {
                                        OLogger.debug("ConflictHandler:isFileConflict: There is FILE CONFLICT");
                                        
                                        
                                        // On a match, the full file list of the action, not just
                                        // the group, is recorded as path1:path2 followed by a
                                        // comma.
                                        flag = true;
                                        
                                        //buff filePath1:filePath2,
                                        for(int fileIter = 0; fileIter < filesj.length; fileIter++)
                                        {
                                            filej_fileName = filesj[fileIter];                                                
                                            buff.append(filej_fileName);
                                            if((fileIter + 1) != filesj.length)
                                            {
                                                buff.append(":");
                                            }                                                
                                        }
                                        buff.append(",");
                                        
                                        
                                    }//if
                                }//for newj
                                
                            }//if
                            else
                            {
                                if (OLogger.isDebug())
                                {
                                    tmpS = new StringBuffer("ConflictHandler:checkFileConflict: Files to be compared ");
                                    tmpS.append(" Files touched in inventory: (");
                                    for(int s = 0; s < filesj.length; s++)
                                    {
                                        tmpS.append(" ");
                                        tmpS.append(filesj[s]);
                                    }
                                    tmpS.append(") Files to be touched by the patch to be applied: (");
                                    for(int s = 0; s < filesThatConflict.length; s++)
                                    {
                                        tmpS.append(" ");
                                        tmpS.append(filesThatConflict[s]);
                                    }
                                    tmpS.append(")");
                                    OLogger.debug(tmpS);
                                }
                                
                                // Ordinary actions compare their whole touched-file list in one
                                // go.
                                if (compareFilesForConflict(filesj, filesThatConflict)) 
                                {
                                    OLogger.debug("ConflictHandler:checkFileConflict: There is FILE CONFLICT");
                                    
                                    
                                    flag = true;
                                    
                                    //buff filePath1:filePath2,
                                    for(int fileIter = 0; fileIter < filesj.length; fileIter++)
                                    {
                                        filej_fileName = filesj[fileIter];                                                
                                        buff.append(filej_fileName);
                                        if((fileIter + 1) != filesj.length)
                                        {
                                            buff.append(":");
                                        }                                                
                                    }
                                    buff.append(",");
                                    
                                    
                                }//if
                            
                            }//else
                            
                            
                        }//try
                        catch(Throwable t)
                        {
                            // Any failure while reading or comparing files is rethrown as
                            // RuntimeException with the original message and stack trace.
                            RuntimeException re 
                                = new RuntimeException(t.getMessage());
                            re.setStackTrace(t.getStackTrace());
                            throw re;
                        }
                    } //if
                } //for j
                
                // The oneoff is listed once, however many of its actions matched.
                if(flag)
                {
                    conflictList.add(ohOneOffs[i]);
                }//if
	    } //for i

            if (conflictList.size() > 0)
            {
	        // Conflicting oneoffs are returned in their installed order.
	        fileConflictList = new OneOffEntry[conflictList.size()];
                conflictList.toArray(fileConflictList);
            } //if
        } //if

        if (OLogger.isDebug())
        {
            tmpS = new StringBuffer("ConflictHandler::checkFileConflict: "
                    + "conflict list ");
            for (int i=0;i < fileConflictList.length; i++)
            {
                tmpS.append(" ");
                tmpS.append(fileConflictList[i].getID());
            }
            OLogger.debug(tmpS);
        }

        return fileConflictList;
    }

    public static boolean isFileConflict(String oracleHomePath,
                                         OneOffEntry[] ohOneOffs,
                                         String[] filesThatConflict)
    throws RuntimeException
    {
        try
        {
            // The single & evaluates both sides, so checkFileConflict also runs on an empty array,
            // where it returns an empty list and the result is false.
            if ((ohOneOffs != null) 
                     && ((ohOneOffs.length > 0) 
                     & (checkFileConflict(oracleHomePath, 
                                          ohOneOffs, 
                                          filesThatConflict).length > 0)))
            {
                OLogger.debug("ConflictHandler::isFileConflict: Returning TRUE for fileConflict");
                return true;
            } //if

            OLogger.debug("ConflictHandler::isFileConflict: Returning FALSE for fileConflict");
            return false;
        }
        catch(Throwable t)
        {
            // Rewraps any failure, including the RuntimeException thrown by checkFileConflict, in
            // a new RuntimeException with the same message and stack trace.
            RuntimeException e = new RuntimeException(t.getMessage());
            e.setStackTrace(t.getStackTrace());
            throw e;
        }
    } // isFileConflict()
    
    public static String checkCommonConflict(String oracleHomePath,
                                             OneOffEntry[] oneoffs, 
                                             ConflictDetectable cd)
    throws RuntimeException
    {
            // Exceptions from filesTouched are not caught here and reach the caller unchanged.
            String[] filesPath = cd.filesTouched(oracleHomePath);
            
            if(isFileConflict(oracleHomePath, oneoffs, filesPath))
            {
                StringBuffer buff = new StringBuffer();
                // On a conflict, returns the files joined by colons plus a trailing comma. For
                // example, {"lib/a.o","lib/b.o"} gives "lib/a.o:lib/b.o,".
                for(int i = 0 ; i < filesPath.length; i++)
                {
                    buff.append(filesPath[i]);
                    if((i + 1) != filesPath.length)
                    {
                        buff.append(":");
                    }//if
                }//for i
                
                buff.append(",");
                return buff.toString();
            }//if
            
        // No conflict, or an empty file list, gives the empty string.
        return "";
    }

    protected OneOffEntry[] checkGenericConflict(String targetOracleHome,
                                                 OneOffEntry[] ohOneOffs,
                                                 PatchAction[] pActions,
                                                 String[] conflictDetails)
    {
        OLogger.debug("ConflictHandler::checkGenericConflict()");
        StringBuffer buff = new StringBuffer();
        boolean flag = false;
        // Each ConflictDetectable action runs its own check against the installed oneoffs; actions
        // of other types are skipped.
        for(int i = 0; i < pActions.length; i++)
        {
            if (pActions[i] instanceof ConflictDetectable)
            {
                ConflictDetectable cdAction = (ConflictDetectable)pActions[i];
                String details = cdAction.checkConflict(targetOracleHome, ohOneOffs);
                // Null and empty details both mean no conflict; non-empty details are concatenated
                // as returned, with no separator added.
                if((details != null) && (!(details.equals(""))))
                {
                    buff.append(details);
                    flag = true;
                }//if
            }
        }//for i
        // conflictDetails must have at least one slot. Slot 0 is overwritten on every call, and
        // holds "" when nothing conflicts.
        conflictDetails[0] = buff.toString();
        if(flag)
        {
            // The result is all or nothing: any reported detail returns the whole installed list,
            // since actions report text and not individual oneoffs.
            return ohOneOffs;
        }
        return new OneOffEntry[0];
    }
    public boolean isGenericConflict(String oracleHomePath,
                                     OneOffEntry[] ohOneOffs,
                                     PatchAction[] pActions,
                                     String[] conflictDetails )
        throws GenericConflictException
    {
        try
        {
            // A disabled check returns before checkGenericConflict runs, so conflictDetails keeps
            // its old contents.
            if (!isActiveGenericConflict())
            {
                OLogger.debug("ConflictHandler::isGenericConflict(): "
                        + "Generic Conflict checking not Active, return NO_GENERIC_CONFLICT");
                return false;
            }

            // Without installed oneoffs there is nothing to compare, and the result is false.
            if ((ohOneOffs != null) && (ohOneOffs.length > 0))
            {
                OneOffEntry[] genericConflictList = checkGenericConflict(oracleHomePath, ohOneOffs, pActions, 
                                                                         conflictDetails);
                
                if (genericConflictList.length > 0)
                {
                    OLogger.debug("ConflictHandler::isGenericConflict: Returning TRUE "
                            + "for genericConflict");
                    return true;
                }
            } //if

            OLogger.debug("ConflictHandler::isGenericConflict: Returning FALSE "
                    + "for genericConflict");
            return false;
        }
        catch(Throwable t)
        {
            // Wraps every failure in GenericConflictException, keeping the message and stack
            // trace.
            GenericConflictException e = 
                new GenericConflictException(t.getMessage());
            e.setStackTrace(t.getStackTrace());
            throw e;
        }
    }
    
    /**
     * Looks up the installed component whose ID and version match the patch component, both
     * case-insensitively. Every failure, including bad input, is reported as NullPointerException
     * with a descriptive message.
     */
    public OiiiCompInstallID
        getComponentInstallID(InstalledComponent[] installComponents,
                              PatchComponent patchComponent)
        throws NullPointerException
    {
        StringBuffer buff = new StringBuffer();
        
        //Check input parameters
        if((installComponents == null) || (patchComponent == null))
        {
            // Logged at debug level before being thrown, so the null inputs appear in the trace.
            buff = new StringBuffer("ConflictHandler.getComponentInstallID()");
            buff.append(": installComponents = ")
                 .append(installComponents).append(", patchComponent = ")
                 .append(patchComponent);
            OLogger.debug(buff);
            throw new NullPointerException(buff.toString());
        }
        
        //Check if list is empty
        if(installComponents.length == 0)
        {
            buff = new StringBuffer("ConflictHandler")
                    .append(".getComponentInstallID(): can't look up ");
            buff.append(patchComponent.getName()).append(", ")
                 .append(patchComponent.getVersion()).append(" because the ")
                 .append("installed component list is empty.");
            OLogger.debug(buff);
            throw new NullPointerException(buff.toString());
        }
        
        // Both name and version are required, because both are used for matching below.
        String compName = patchComponent.getName();
        String compVer = patchComponent.getVersion();
        
        if((compName == null) || (compVer == null))
        {
            buff 
            = new StringBuffer("ConflictHandler.getComponentInstallID() ")
              .append("gets either null compName ")
              .append("or null compVersion: compName = ").append(compName)
              .append(", compVer = ").append(compVer);
            OLogger.debug(buff);
            throw new NullPointerException(buff.toString());
        }
        
        int len = installComponents.length;
        
        // The first entry that matches wins; null entries, entries without an install ID and
        // entries whose name differs are skipped.
        for(int i = 0; i < len; i++)
        {
            InstalledComponent entry = installComponents[i];
            if(entry == null)
            {
                continue;
            }
            
            OiiiCompInstallID oID = entry.getCompInstallID();
            if(oID == null)
            {
                continue;
            }
            
            String name = entry.getID();
            if((name == null) || (!name.equalsIgnoreCase(compName)) )
            {
                continue;
            }
            
            OiiiVersion oVer = new OiiiVersion(entry.getVersion());            
            if(oVer == null)
            {
                continue;
            }
            
            // The installed version string must equal the patch component's version exactly,
            // ignoring case; a later or earlier version does not match.
            String ver = oVer.getVerString();
            if((ver == null) || (!ver.equalsIgnoreCase(compVer)))
            {
                continue;
            }
            
            // Builds a new install ID from the requested name and the installed version, with the
            // current platform list, a "0.0.0.0.0" version, the two integers 1 and 2, and the
            // default release level, instead of returning the entry's own ID.
            OiiiCompInstallID returnOID 
                = new OiiiCompInstallID(compName,
                                        //install version
                                        oVer, 
                                        OUIReplacer.Platform.getCurrentPlatformVector(), 
                                        new OiiiVersion("0.0.0.0.0"), 
                                        1, 2, 
                                        OiiiReleaseLevels.DefaultReleaseLevel());
            return returnOID;
        }//for

        buff = new StringBuffer("ConflictHandler.getComponentInstallID()")
              .append(": cannot locate the component install ID: ")
              .append(compName).append(", ").append(compVer);
        // When nothing matches, a NullPointerException is thrown without debug logging.
        throw new NullPointerException(buff.toString());
    }
    
    /**
     * Looks up the installed component that an update may move, matching by name and accepting the
     * highest installed version when it lies in the update's from-to range. The entry's own
     * install ID is returned.
     */
    public OiiiCompInstallID
        getComponentInstallID(InstalledComponent[] installComponents,
                              UpdateComponent updateComp)
        throws NullPointerException
    {
        StringBuffer buff = new StringBuffer();
        
        //Check input parameters
        if((installComponents == null) || (updateComp == null))
        {
            buff = new StringBuffer("ConflictHandler.getComponentInstallID()");
            buff.append(": installComponents = ")
                 .append(installComponents).append(", updateComponent = ")
                 .append(updateComp);
            OLogger.debug(buff);
            throw new NullPointerException(buff.toString());
        }
        
        //Check if list is empty
        if(installComponents.length == 0)
        {
            buff = new StringBuffer("ConflictHandler")
                    .append(".getComponentInstallID(): can't look up ");
            buff.append(updateComp.getCompName()).append(", ")
                 .append(updateComp.getFromVersion()).append(" because the ")
                 .append("installed component list is empty.");
            OLogger.debug(buff);
            throw new NullPointerException(buff.toString());
        }
        
        // The from and to versions define an inclusive range that the installed version must fall
        // in.
        String compName = updateComp.getCompName();
        String compFromVer = updateComp.getFromVersion();
        String compToVer = updateComp.getToVersion();
        
        if((compName == null) || (compToVer == null) || (compToVer == null))
        {
            buff 
            = new StringBuffer("ConflictHandler.getComponentInstallID() ")
              .append("gets either null compName ")
              .append("or null compVersion: compName = ").append(compName)
              .append(", compFromVer = ").append(compFromVer)
              .append(", compToVer = ").append(compToVer);
            OLogger.debug(buff);
            throw new NullPointerException(buff.toString());
        }
        
        int len = installComponents.length;
        
        for(int i = 0; i < len; i++)
        {
            InstalledComponent entry = installComponents[i];
            if(entry == null)
            {
                continue;
            }
            
            OiiiCompInstallID oID = entry.getCompInstallID();
            if(oID == null)
            {
                continue;
            }
            
            // Names are compared case-insensitively; the first entry in range wins.
            String name = entry.getID();
            if((name == null) || (!name.equalsIgnoreCase(compName)) )
            {
                continue;
            }
            
            // Uses the highest version installed for this entry, not its base version.
            OiiiVersion oVer 
                = new OiiiVersion(entry.getHighestVersion());            
            if(oVer == null)
            {
                continue;
            }
            
            String ver = oVer.getVerString();
            
            OiiiVersion fromVer = new OiiiVersion(compFromVer);
            OiiiVersion toVer = new OiiiVersion(compToVer);
            boolean isOK = ((fromVer.equals(oVer)) || (oVer.laterThan(fromVer)))
                           && ((toVer.equals(oVer)) || (toVer.laterThan(oVer)));
            
            if((ver == null) || (!isOK))
            {
                continue;
            }
            
            // Returns the ID object held by the installed entry, unlike the PatchComponent
            // overload, which builds a new one.
            return oID;
        }//for

        // The message names the searched component and both range ends; it is thrown without debug
        // logging.
        buff = new StringBuffer("ConflictHandler.getComponentInstallID()")
              .append(": cannot locate the component install ID ")
              .append("in the range of the highest version: ")
              .append(compName).append(", ").append(compFromVer)
              .append(", ").append(compToVer);
        throw new NullPointerException(buff.toString());
    }
    
    /**
     * The protected accessors let subclasses read and change which checks run after construction.
     */
    protected boolean isActiveBugConflict()
    {
        return activeBugConflict;
    }
    
    protected void setActiveBugConflict(boolean valBugConflict)
    {
        activeBugConflict = valBugConflict;
    }
    
    protected boolean isActiveGenericConflict()
    {
        return activeGenericConflict;
    }
    
    protected void setActiveGenericConflict(boolean valGenericConflict)
    {
        activeGenericConflict = valGenericConflict;
    }
    
    protected boolean isActiveBugSuperset()
    {
        return activeBugSuperset;
    }
    
    protected void setActiveBugSuperset(boolean valBugSuperset)
    {
        activeBugSuperset = valBugSuperset;
    }
    
    protected boolean isActiveBugSubset()
    {
    	return activeBugSubset;
    }
    
    protected void setActiveBugSubset(boolean valBugSubset)
    {
    	activeBugSubset = valBugSubset;
    }    
    
}// ConflictHandler
