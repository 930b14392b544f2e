package oracle.opatch.opatchsdk;

/**
 * An OPatchPatchType indicates the types of patches currently identified by OPatch. 
 * 
 */

public class OPatchPatchType
{
        /**
         * The value is an index into valueStr, so every constant's value must be a valid index
         * there.
         */
        private int value;
        
        
        /**
         * Indicates that the patch type is bundle member. 
         */
        public static final OPatchPatchType  BUNDLE_MEMBER = new OPatchPatchType (6);
        
        /**
         * Indicates that the patch type is bundle-patch. 
         */
        public static final OPatchPatchType  BUNDLE = new OPatchPatchType (0);
        
        /**
         * Indicates that the patch type is napply base arch. 
         */
        public static final OPatchPatchType  NAPPLY = new OPatchPatchType (1);

        /**
         * Indicates that the patch type is napply v2 arch. 
         */
        public static final OPatchPatchType  NAPPLYV2 = new OPatchPatchType (2);

        /**
         * Indicates that the patch type is psu. 
         */
        public static final OPatchPatchType  PSU = new OPatchPatchType (3);

        /**
         * Indicates that the patch type is singleton. 
         */
        public static final OPatchPatchType  SINGLETON = new OPatchPatchType (4);

        /**
         * Indicates that the patch type is snowball. 
         */
        public static final OPatchPatchType  SNOWBALL = new OPatchPatchType (5);

        /**
         * Patch type private static string representation
         */
        private static String[] valueStr = {
                                          "" , "" , "" , "",
                                          "singleton" , "snowball", "bundle_member" ,
        };
        
        
        
        /**
         * The constructors are private, so only the constants declared here exist and identity
         * comparison with == is reliable.
         */
        private OPatchPatchType () {
        }
        
        private OPatchPatchType (int value)
        {
            this.value = value;
        }
        
        /**
         *  This API translates a string representation to an object representation
         * of the OPatchPatchType. If there is no mapping between the string and object
         * representation, it returns null.  
         * @param patchType string representation of the patch type
         * @return OPatch Patch Type object 
         */
        protected static OPatchPatchType getObjectRepresentation(String patchType) 
        {
            // patchType must be non-null. Only "singleton", "snowball" and "bundle_member" map
            // back, and the match is case-sensitive.
            if (patchType.equals("singleton"))
            {
                return OPatchPatchType.SINGLETON;
            }

            if (patchType.equals("snowball"))
            {
                return OPatchPatchType.SNOWBALL;
            }

            if (patchType.equals("bundle_member"))
            {
                return OPatchPatchType.BUNDLE_MEMBER;
            }

            
            return null;
        }
        
        public String toString()
        {
            // For example, SNOWBALL has value 5 and valueStr[5] is "snowball".
            return valueStr[value];
        }
    
    
}
