/*
 * Maps each patch to an ordered, duplicate-free list of Oracle Home paths, and answers the reverse
 * question of which patches target a given home by scanning every entry. Both add overloads
 * validate their arguments before touching the map, so rejected input leaves it unchanged.
 * getPatchObjects and getAllHomes walk the patch-key iterator and each patch's home list, and
 * remove and toString build on them.
 */
package oracle.opatch.nodeframework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import oracle.opatch.PatchObject;

public class OracleHomePatchMap {
  /**
   * Key lookups rely on PatchObject equality; each value keeps its homes in first-added order.
   */
  private HashMap<PatchObject, LinkedList<String>> patchOHMap = null;

  public OracleHomePatchMap() {
    patchOHMap = new HashMap<PatchObject, LinkedList<String>>();
  }

  public void add(PatchObject po, String oracleHome) throws RuntimeException {
    validate(po, new String[] { oracleHome });
    LinkedList homes = (LinkedList) this.patchOHMap.get(po);
    if (homes == null) {
      homes = new LinkedList();
    }

    // Duplicate homes are dropped, so adding the same home twice keeps one entry in its first
    // position.
    if (!homes.contains(oracleHome))
      homes.add(oracleHome);

    this.patchOHMap.put(po, homes);
  }

  public void add(PatchObject po, String[] oracleHomes)
    throws RuntimeException
  {
    validate(po, oracleHomes);
    LinkedList homes = (LinkedList)this.patchOHMap.get(po);
    if (homes == null) {
      homes = new LinkedList();
    }

    // Example: an existing list [A] plus the array {B, A, C} yields [A, B, C].
    for (int i = 0; i < oracleHomes.length; i++) {
      if (!homes.contains(oracleHomes[i]))
        homes.add(oracleHomes[i]);
    }
    this.patchOHMap.put(po, homes);
  }

  /**
   * Removes whole patch entries for every patch listed under this home, including their mappings
   * to other homes, and returns those patches; an unknown home returns an empty array.
   */
  public PatchObject[] remove(String oracleHomePath)
  {
    PatchObject[] patches = getPatchObjects(oracleHomePath);
    for (PatchObject po : patches) {
      this.patchOHMap.remove(po);
    }
    return patches;
  }

  public Iterator<PatchObject> getListOfPatchObjects()
  {
    if (this.patchOHMap == null) {
      return null;
    }
    Set patches = this.patchOHMap.keySet();
    if (patches == null) {
      return null;
    }
    return patches.iterator();
  }

  public Iterator<String> getListOfHomes(PatchObject po)
  {
    if (this.patchOHMap == null) {
      return null;
    }
    LinkedList homes = (LinkedList)this.patchOHMap.get(po);
    if (homes == null) {
      return null;
    }
    // The iterator starts at the first-added home, which OracleHomePatchMapUtil treats as the
    // patch's primary home.
    return homes.listIterator(0);
  }

  /**
   * Cost grows with the total number of patch-home pairs; the result is an empty array, not null,
   * when nothing matches.
   */
  public PatchObject[] getPatchObjects(String oracleHome)
  {
    Iterator<PatchObject> itr = getListOfPatchObjects();
    List selectedPatches = new ArrayList();
    while ((itr != null) && (itr.hasNext())) {
      PatchObject po = (PatchObject)itr.next();
      Iterator<String> homes = getListOfHomes(po);
      while ((homes != null) && (homes.hasNext())) {
        String homeVal = (String)homes.next();
        if ((homeVal.equals(oracleHome)) && (!selectedPatches.contains(po)))
        {
          selectedPatches.add(po);
        }
      }
    }
    PatchObject[] patch = new PatchObject[selectedPatches.size()];
    selectedPatches.toArray(patch);
    return patch;
  }

  public String[] getAllHomes()
  {
    Iterator<PatchObject> itr = getListOfPatchObjects();
    List selectedHomes = new ArrayList();
    while ((itr != null) && (itr.hasNext())) {
      PatchObject po = (PatchObject)itr.next();
      Iterator<String> homes = getListOfHomes(po);
      while ((homes != null) && (homes.hasNext())) {
        String homeVal = (String)homes.next();
        // Homes shared by several patches are reported once, in first-seen order of the HashMap
        // iteration.
        if (!selectedHomes.contains(homeVal))
        {
          selectedHomes.add(homeVal);
        }
      }
    }
    String[] allHomes = new String[selectedHomes.size()];
    selectedHomes.toArray(allHomes);
    return allHomes;
  }

  public String toString() {
    StringBuffer buff = new StringBuffer();
    String[] oracleHomes = getAllHomes();
    StringBuffer patches = null;
    // Each home lists the original patch IDs of all patches mapped to it, separated by spaces.
    for (int i = 0; i < oracleHomes.length; i++) {
      PatchObject[] po = getPatchObjects(oracleHomes[i]);
      patches = new StringBuffer();
      for (int j = 0; j < po.length; j++) {
        patches.append(po[j].getOriginalPatchID() + " ");
      }
      buff.append(" [ Oracle Home: \"" + oracleHomes[i] + "\", Patches: (" + 
        patches.toString() + ") ] ");
    }
    return buff.toString();
  }

  private void validate(PatchObject po, String[] oracleHomes) throws RuntimeException
  {
    if (po == null) {
      throw new RuntimeException("PatchObject <po> provided to map Oracle Homes(s) is <null>.");
    }

    if (oracleHomes == null) {
      throw new RuntimeException("The object that provides Oracle Homes for patch map (PatchID:\"" + 
        po.getOriginalPatchID() + "\")is <null>.");
    }

    // Any null element fails the whole call, even if the other homes are valid.
    for (int i = 0; i < oracleHomes.length; i++)
      if (oracleHomes[i] == null)
        throw new RuntimeException("Please provide non-null Oracle Homes for patch-OH map.");
  }
}
