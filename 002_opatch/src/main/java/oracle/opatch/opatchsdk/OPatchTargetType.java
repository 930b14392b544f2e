package oracle.opatch.opatchsdk;

/**
 * An OPatchTargetType represents a category of artifact types. For example,
 * any and all OC4J instances can be grouped together into a category known as the Oc4j component.
 * 
 * This classes identifies the component type handled by OPatch. This is closely tied to 
 * target in the local inventory. 
 * 
 */
public class OPatchTargetType
{
        /**
         * The value indexes valueStr. For example, SIHA is 5, which gives "siha".
         */
        private int value;
        
        
        /**
         * Indicates that the patch deals with entities associated with Management agent. 
         */
        public static final OPatchTargetType  EMAGENT = new OPatchTargetType (1);
        
        /**
         * Indicates that the patch deals with entities associated with Oms. 
         */
        public static final OPatchTargetType  OMS = new OPatchTargetType (0);
        
        /**
         * Indicates that the patch deals with entities associated with SIDB (Single Instance Database).
         */
        public static final OPatchTargetType  SIDB = new OPatchTargetType (2);

        /**
         * Indicates that the patch deals with entities associated with RAC. 
         */
        public static final OPatchTargetType  RAC = new OPatchTargetType (3);

        /**
         * Indicates that the patch deals with entities associated with CRS (Cluster Ready Services).  
         */
        public static final OPatchTargetType  CRS = new OPatchTargetType (4);
        
        /**
         * Indicates that the patch deals with entities associated with SIHA (Oracle Restart).  
         */
        public static final OPatchTargetType  SIHA = new OPatchTargetType (5);
 
        /**
         * Target type private static string representation
         */
        private static String[] valueStr = {
                                          "oms" , "emagent" , "sidb" , "rac", 
                                          "crs", "siha",
        };
        
        
        
        /**
         * The constructors are private, so these six constants are the only instances.
         */
        private OPatchTargetType () {
        }
        
        private OPatchTargetType (int value)
        {
            this.value = value;
        }
        
        /**
         *  This API translates a string representation to an object representation
         * of the OPatchTargetType. If there is no mapping between the string and object
         * representation, it returns null.  
         * @param targetType string representation of the target type
         * @return OPatch Target Type object 
         */
        protected static OPatchTargetType getObjectRepresentation(String targetType) 
        {
            // All six names round-trip with toString. The match is case-sensitive, an unknown name
            // returns null, and a null argument throws NullPointerException.
            if (targetType.equals("oms"))
            {
                return OPatchTargetType.OMS;
            }

            if (targetType.equals("emagent"))
            {
                return OPatchTargetType.EMAGENT;
            }

            if (targetType.equals("crs"))
            {
                return OPatchTargetType.CRS;
            }

            if (targetType.equals("rac"))
            {
                return OPatchTargetType.RAC;
            }

            if (targetType.equals("sidb"))
            {
                return OPatchTargetType.SIDB;
            }

            if (targetType.equals("siha"))
            {
                return OPatchTargetType.SIHA;
            }

            
            return null;
        }
        
        public String toString()
        {
            // The valueStr order must match the values, from oms at 0 to siha at 5. Reordering
            // either side would change the output.
            return valueStr[value];
        }
    
    
}
