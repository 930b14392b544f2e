/*
 * Holds two fixed lookup tables, filled once by the static initializer when the class loads, that
 * map to ordered lists of relative automation XML paths for cluster patches. One table is keyed by
 * a BigInteger parsed from a base-16 string, the other by a product version string. The two static
 * getters hand out the live tables, so every caller shares one copy and sees whatever any caller
 * puts in or removes. Several keys share one list instance, so changing a list through one key
 * also shows under the others.
 */
package oracle.opatch.oplan.automationselection;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CRSPatchCatalog {


  // Bundle-based selection: patch digest to automation set
  private static HashMap<BigInteger, List<String>> automations =
    new HashMap<BigInteger, List<String>>();

  private static HashMap<String, List<String>> productVersion2automations =
    new HashMap<String, List<String>>();

  static {
    // Each list keeps its paths in insertion order, which is the order a caller iterating it will
    // see. The lists differ in which release directory they point at and in whether they end with
    // a switchback file.
    List<String> psu4 = new ArrayList<String>();
    psu4.add("automation/crs/11.2.0.2/bp4/bp4-auto-inplace-rolling-automation.xml");
    psu4.add("automation/crs/11.2.0.2/bp4/bp4-auto-rollback-inplace-automation.xml");
    psu4.add("automation/crs/11.2.0.2/bp4/bp4-inplace-rolling-automation.xml");
    psu4.add("automation/crs/11.2.0.2/bp4/bp4-out-of-place-automation.xml");
    psu4.add("automation/crs/11.2.0.2/bp4/bp4-rollback-inplace-rolling-automation.xml");

    // Keys are parsed with radix 16, and BigInteger.equals compares numeric value, so a caller
    // must build an equal BigInteger. For example "0ab", "ab" and "AB" all give the same key,
    // while the string itself would not match.
    automations.put(new BigInteger("7b57ea2fa562f82b8ba1ac3f98829b58f9326d20", 16), psu4);
    // This key, the one above and the three below all map to the very same psu4 list object rather
    // than to copies.
    automations.put(new BigInteger("4d05ee767d9bca3cbf3636f5ef806b96efc4730f", 16), psu4);

    automations.put(new BigInteger("8be88a522f0bab46b01da21c711636837dae51a7", 16), psu4);
    automations.put(new BigInteger("8de1cf2aeb1668432f4e322993a2643de52aa51a", 16), psu4);
    automations.put(new BigInteger("6c5a8790a0f5a5b08d20eec7e45c7c98ddd900fa", 16), psu4);

    List<String> psu6 = new ArrayList<String>();
    psu6.add("automation/crs/11.2.0.2/bp6/bp6-auto-inplace-rolling-automation.xml");
    psu6.add("automation/crs/11.2.0.2/bp6/bp6-auto-rollback-inplace-automation.xml");
    psu6.add("automation/crs/11.2.0.2/bp6/bp6-inplace-rolling-automation.xml");
    psu6.add("automation/crs/11.2.0.2/bp6/bp6-out-of-place-automation.xml");
    psu6.add("automation/crs/11.2.0.2/bp6/bp6-rollback-inplace-rolling-automation.xml");

    // Only one key maps to psu6.
    automations.put(new BigInteger("80b39707fc7e6fbc26d7a4a8fb960bb0e8555c03", 16), psu6);

    // psu7 repeats the five bp6 paths and adds only a switchback file from the bp7 directory, so
    // these two entries share most of their files.
    List<String> psu7 = new ArrayList<String>();
    psu7.add("automation/crs/11.2.0.2/bp6/bp6-auto-inplace-rolling-automation.xml");
    psu7.add("automation/crs/11.2.0.2/bp6/bp6-auto-rollback-inplace-automation.xml");
    psu7.add("automation/crs/11.2.0.2/bp6/bp6-inplace-rolling-automation.xml");
    psu7.add("automation/crs/11.2.0.2/bp6/bp6-out-of-place-automation.xml");
    psu7.add("automation/crs/11.2.0.2/bp6/bp6-rollback-inplace-rolling-automation.xml");
    psu7.add("automation/crs/11.2.0.2/bp7/bp7-out-of-place-switchback.xml");

    automations.put(new BigInteger("67c0f5a2c7af09d03d5e201d284bb58ee3459b38", 16), psu7);

    List<String> psu8 = new ArrayList<String>();
    psu8.add("automation/crs/11.2.0.2/bp8/bp8-auto-inplace-rolling-automation.xml");
    psu8.add("automation/crs/11.2.0.2/bp8/bp8-auto-rollback-inplace-automation.xml");
    psu8.add("automation/crs/11.2.0.2/bp8/bp8-inplace-rolling-automation.xml");
    psu8.add("automation/crs/11.2.0.2/bp8/bp8-out-of-place-automation.xml");
    psu8.add("automation/crs/11.2.0.2/bp8/bp8-rollback-inplace-rolling-automation.xml");
    psu8.add("automation/crs/11.2.0.2/bp8/bp8-out-of-place-switchback.xml");
    
    automations.put(new BigInteger("f0630b30f9c8ae0f175de19b29afc31e47863454", 16), psu8);
    
    // psu9 is a separate list holding the same six bp8 paths as psu8, in the same order, so
    // editing one list does not change the other.
    List<String> psu9 = new ArrayList<String>();
    psu9.add("automation/crs/11.2.0.2/bp8/bp8-auto-inplace-rolling-automation.xml");
    psu9.add("automation/crs/11.2.0.2/bp8/bp8-auto-rollback-inplace-automation.xml");
    psu9.add("automation/crs/11.2.0.2/bp8/bp8-inplace-rolling-automation.xml");
    psu9.add("automation/crs/11.2.0.2/bp8/bp8-out-of-place-automation.xml");
    psu9.add("automation/crs/11.2.0.2/bp8/bp8-rollback-inplace-rolling-automation.xml");
    psu9.add("automation/crs/11.2.0.2/bp8/bp8-out-of-place-switchback.xml");

   automations.put(new BigInteger("d4e3e3b0fb55c51ce05f7e1e809ff198ec496db6", 16), psu9);

   // 11.2.0.2  bp17
    List<String> bp17 = new ArrayList<String>();
    bp17.add("automation/crs/11.2.0.2/bp17/bp17-auto-inplace-rolling-automation.xml");
    bp17.add("automation/crs/11.2.0.2/bp17/bp17-auto-rollback-inplace-automation.xml");
    bp17.add("automation/crs/11.2.0.2/bp17/bp17-inplace-rolling-automation.xml");
    bp17.add("automation/crs/11.2.0.2/bp17/bp17-out-of-place-automation.xml");
    bp17.add("automation/crs/11.2.0.2/bp17/bp17-rollback-inplace-rolling-automation.xml");
    bp17.add("automation/crs/11.2.0.2/bp17/bp17-out-of-place-switchback.xml");
    automations.put(new BigInteger("ae4ee35437fa3364aaf60731e4ca33a830e27c60", 16), bp17);

    // 11.2.0.3  bp1
    List<String> bp11 = new ArrayList<String>();
    bp11.add("automation/crs/11.2.0.3/bp1/bp1-auto-inplace-rolling-automation.xml");
    bp11.add("automation/crs/11.2.0.3/bp1/bp1-auto-rollback-inplace-automation.xml");
    bp11.add("automation/crs/11.2.0.3/bp1/bp1-inplace-rolling-automation.xml");
    bp11.add("automation/crs/11.2.0.3/bp1/bp1-out-of-place-automation.xml");
    bp11.add("automation/crs/11.2.0.3/bp1/bp1-rollback-inplace-rolling-automation.xml");
    bp11.add("automation/crs/11.2.0.3/bp1/bp1-out-of-place-switchback.xml");
    automations.put(new BigInteger("e76607a7be51c9ce4284d7b9ff4519c421475c45", 16), bp11);

    // 11.2.0.3  bp2
    List<String> bp12 = new ArrayList<String>();
    bp12.add("automation/crs/11.2.0.3/bp2/bp2-auto-inplace-rolling-automation.xml");
    bp12.add("automation/crs/11.2.0.3/bp2/bp2-auto-rollback-inplace-automation.xml");
    bp12.add("automation/crs/11.2.0.3/bp2/bp2-inplace-rolling-automation.xml");
    bp12.add("automation/crs/11.2.0.3/bp2/bp2-out-of-place-automation.xml");
    bp12.add("automation/crs/11.2.0.3/bp2/bp2-rollback-inplace-rolling-automation.xml");
    bp12.add("automation/crs/11.2.0.3/bp2/bp2-out-of-place-switchback.xml");
    automations.put(new BigInteger("88ae9deddffdbd688b087caf1dd9006711b8c858", 16), bp12);
    
    // 11.2.0.3  bp8
    List<String> bp81 = new ArrayList<String>();
    bp81.add("automation/crs/11.2.0.3/bp8/bp8-auto-inplace-rolling-automation.xml");
    bp81.add("automation/crs/11.2.0.3/bp8/bp8-auto-rollback-inplace-automation.xml");
    bp81.add("automation/crs/11.2.0.3/bp8/bp8-inplace-rolling-automation.xml");
    bp81.add("automation/crs/11.2.0.3/bp8/bp8-out-of-place-automation.xml");
    bp81.add("automation/crs/11.2.0.3/bp8/bp8-rollback-inplace-rolling-automation.xml");
    bp81.add("automation/crs/11.2.0.3/bp8/bp8-out-of-place-switchback.xml");
    automations.put(new BigInteger("74a1160e067670490ee4138c34619ee363be4fa4", 16), bp81);


    // 11.2.0.3  bp11
    List<String> bp15 = new ArrayList<String>();
    bp15.add("automation/crs/11.2.0.3/bp11/bp11-auto-inplace-rolling-automation.xml");
    bp15.add("automation/crs/11.2.0.3/bp11/bp11-auto-rollback-inplace-automation.xml");
    bp15.add("automation/crs/11.2.0.3/bp11/bp11-inplace-rolling-automation.xml");
    bp15.add("automation/crs/11.2.0.3/bp11/bp11-out-of-place-automation.xml");
    bp15.add("automation/crs/11.2.0.3/bp11/bp11-rollback-inplace-rolling-automation.xml");
    bp15.add("automation/crs/11.2.0.3/bp11/bp11-out-of-place-switchback.xml");
    automations.put(new BigInteger("cf2d79a8155de3e9602e95c2132839e75fc3bb2a", 16), bp15);

    // 11.2.0.4  bp1
    List<String> bp21 = new ArrayList<String>();
    bp21.add("automation/crs/11.2.0.4/bp1/bp1-auto-inplace-rolling-automation.xml");
    bp21.add("automation/crs/11.2.0.4/bp1/bp1-auto-rollback-inplace-automation.xml");
    bp21.add("automation/crs/11.2.0.4/bp1/bp1-inplace-rolling-automation.xml");
    bp21.add("automation/crs/11.2.0.4/bp1/bp1-out-of-place-automation.xml");
    bp21.add("automation/crs/11.2.0.4/bp1/bp1-rollback-inplace-rolling-automation.xml");
    bp21.add("automation/crs/11.2.0.4/bp1/bp1-out-of-place-switchback.xml");
    
    automations.put(new BigInteger("4151654ff038c481dc25741d00a8313bd50abe7d", 16), bp21);

    List<String> patch16641532 = new ArrayList<String>();
    patch16641532.add("automation/crs/12.1.0.1/exadata/bp1/bp1-auto-inplace-rolling-automation.xml");
    patch16641532.add("automation/crs/12.1.0.1/exadata/bp1/bp1-auto-rollback-inplace-automation.xml");
    patch16641532.add("automation/crs/12.1.0.1/exadata/bp1/bp1-inplace-automation.xml");
    patch16641532.add("automation/crs/12.1.0.1/exadata/bp1/bp1-out-of-place-automation.xml");
    patch16641532.add("automation/crs/12.1.0.1/exadata/bp1/bp1-rollback-inplace-automation.xml");
    patch16641532.add("automation/crs/12.1.0.1/exadata/bp1/bp1-out-of-place-switchback.xml");

    automations.put(new BigInteger("dd55bb3aef5c9dbe72052b3109725ebac5db921b", 16), patch16641532);

    List<String> patch16642932 = new ArrayList<String>();
    patch16642932.add("automation/crs/12.1.0.1/exadata/bp1/bp1-auto-inplace-rolling-automation.xml");
    patch16642932.add("automation/crs/12.1.0.1/exadata/bp1/bp1-auto-rollback-inplace-automation.xml");
    patch16642932.add("automation/crs/12.1.0.1/exadata/bp1/bp1-out-of-place-automation.xml");
    patch16642932.add("automation/crs/12.1.0.1/exadata/bp1/bp1-out-of-place-switchback.xml");
    patch16642932.add("automation/crs/12.1.0.1/non-exadata/bp1/bp1-inplace-automation.xml");
    patch16642932.add("automation/crs/12.1.0.1/non-exadata/bp1/bp1-rollback-inplace-automation.xml");

    // This key differs from the one in the previous put only in its last digits, yet it is a
    // distinct key with its own list.
    automations.put(new BigInteger("dd55bb3aef5c9dbe72052b3109725ebac5db920a", 16), patch16642932);

    // Mapping from product version to automation set

    List<String> ver11_2_0_2 = new ArrayList<String>();
    // The version table reuses the same path strings but builds fresh lists, so it never shares a
    // list object with the first table. This entry holds the same six bp8 paths as psu8.
    ver11_2_0_2.add("automation/crs/11.2.0.2/bp8/bp8-auto-inplace-rolling-automation.xml");
    ver11_2_0_2.add("automation/crs/11.2.0.2/bp8/bp8-auto-rollback-inplace-automation.xml");
    ver11_2_0_2.add("automation/crs/11.2.0.2/bp8/bp8-inplace-rolling-automation.xml");
    ver11_2_0_2.add("automation/crs/11.2.0.2/bp8/bp8-out-of-place-automation.xml");
    ver11_2_0_2.add("automation/crs/11.2.0.2/bp8/bp8-rollback-inplace-rolling-automation.xml");
    ver11_2_0_2.add("automation/crs/11.2.0.2/bp8/bp8-out-of-place-switchback.xml");

    productVersion2automations.put("11.2.0.2", ver11_2_0_2);

    List<String> ver11_2_0_3 = new ArrayList<String>();
    // Same six bp2 paths, in the same order, as the bp12 list in the first table.
    ver11_2_0_3.add("automation/crs/11.2.0.3/bp2/bp2-auto-inplace-rolling-automation.xml");
    ver11_2_0_3.add("automation/crs/11.2.0.3/bp2/bp2-auto-rollback-inplace-automation.xml");
    ver11_2_0_3.add("automation/crs/11.2.0.3/bp2/bp2-inplace-rolling-automation.xml");
    ver11_2_0_3.add("automation/crs/11.2.0.3/bp2/bp2-out-of-place-automation.xml");
    ver11_2_0_3.add("automation/crs/11.2.0.3/bp2/bp2-rollback-inplace-rolling-automation.xml");
    ver11_2_0_3.add("automation/crs/11.2.0.3/bp2/bp2-out-of-place-switchback.xml");

    productVersion2automations.put("11.2.0.3", ver11_2_0_3);

    //11.2.0.4 
    List<String> ver11_2_0_4 = new ArrayList<String>();
    // Same six paths, in the same order, as the bp21 list in the first table.
    ver11_2_0_4.add("automation/crs/11.2.0.4/bp1/bp1-auto-inplace-rolling-automation.xml");
    ver11_2_0_4.add("automation/crs/11.2.0.4/bp1/bp1-auto-rollback-inplace-automation.xml");
    ver11_2_0_4.add("automation/crs/11.2.0.4/bp1/bp1-inplace-rolling-automation.xml");
    ver11_2_0_4.add("automation/crs/11.2.0.4/bp1/bp1-out-of-place-automation.xml");
    ver11_2_0_4.add("automation/crs/11.2.0.4/bp1/bp1-rollback-inplace-rolling-automation.xml");
    ver11_2_0_4.add("automation/crs/11.2.0.4/bp1/bp1-out-of-place-switchback.xml");

    productVersion2automations.put("11.2.0.4", ver11_2_0_4);

    //12.1.0.1
    List<String> ver12_1_0_1 = new ArrayList<String>();

    // Same six paths, in the same order, as patch16642932.
    ver12_1_0_1.add("automation/crs/12.1.0.1/exadata/bp1/bp1-auto-inplace-rolling-automation.xml");
    ver12_1_0_1.add("automation/crs/12.1.0.1/exadata/bp1/bp1-auto-rollback-inplace-automation.xml");
    ver12_1_0_1.add("automation/crs/12.1.0.1/exadata/bp1/bp1-out-of-place-automation.xml");
    ver12_1_0_1.add("automation/crs/12.1.0.1/exadata/bp1/bp1-out-of-place-switchback.xml");
    ver12_1_0_1.add("automation/crs/12.1.0.1/non-exadata/bp1/bp1-inplace-automation.xml");
    ver12_1_0_1.add("automation/crs/12.1.0.1/non-exadata/bp1/bp1-rollback-inplace-automation.xml");
    // Stored under "12" rather than the four-part form used by the other version keys, so a lookup
    // must pass exactly "12" to get this set.
    productVersion2automations.put("12", ver12_1_0_1);


    //For 'Hello World' test
    List<String> helloWorld = new ArrayList<String>();
    // A one-entry list, unlike the five- or six-entry release lists.
    helloWorld.add("automation/crs/11.2.0.2/helloworld/helloworld_automation.xml");

    automations.put(new BigInteger("3d2713c1e151de0b54d81cfa6bff574312e62fd7", 16), helloWorld);
  }

  /**
   * Returns the static map itself, not a copy, so a caller that puts or removes entries changes
   * the catalog for the rest of the process. An unknown key gives null from get, not an empty
   * list.
   */
  public static HashMap<BigInteger, List<String>> getAutomationMap()
  {
      return automations;
  }

  /**
   * Returns the live static map as well, with the same sharing and null-on-miss rules as
   * getAutomationMap.
   */
  public static HashMap<String, List<String>> getProductVersion2AutomationsMap()
  {
      return productVersion2automations;
  }

}
