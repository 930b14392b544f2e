package oracle.opatch.opatchsdk;

/**
 * Represents all functional areas of OPatch
 *
 */
public class OPatchProductFamily
{
        /**
         * The value is an index into valueStr. For example, FAPPS is 4, which gives "fusionapps".
         */
        private int value;
        

        /**
         * Product family for FA related operations
         */
        public static final OPatchProductFamily FAPPS = new OPatchProductFamily (4);
        
        /**
         *  Product family indicating that the patching artifacts belong 
         *  WLS products.
         */
        public static final OPatchProductFamily FMW  = new OPatchProductFamily (3);
        
        /**
         *  Product family indicating that the patching artifacts belong 
         *  to Grid Control. 
         */
        public static final OPatchProductFamily GC = new OPatchProductFamily (2);
        
        /**
         *  Product family indicating that the patching artifacts belong 
         *  to DB EM Agent products. 
         */
        public static final OPatchProductFamily EMAGENT = new OPatchProductFamily (1);
        
        /**
         *  Product family indicating that the patching artifacts belong 
         *  to Oracle DB related products. 
         */
        public static final OPatchProductFamily DB = new OPatchProductFamily (0);

        /**
         * Private string represenation of product family 
         */
        private static String[] valueStr = { 
                                             "db",
                                             "emagent",
                                             "gc",
                                             "fmw",
                                             "fusionapps",
        };
        

        
        private OPatchProductFamily() {
        }
        
        private  OPatchProductFamily (int value)
        {
            this.value = value;
        }
        
        /**
         *  This API translates a string representation to an object representation
         * of the OPatchProductFamily. If there is no mapping between the string and object
         * representation, it returns null.  
         * @param productFamily string representation of the product family
         * @return OPatch Product Family object 
         */
        protected static OPatchProductFamily getObjectRepresentation(String productFamily) 
        {
            // Only "gc", "emagent" and "db" resolve. "fmw" and "fusionapps" return null even
            // though toString produces them, so they do not round-trip. The match is
            // case-sensitive and the argument must be non-null.
            if (productFamily.equals("gc"))
            {
                return OPatchProductFamily.GC;
            }

            if (productFamily.equals("emagent"))
            {
                return OPatchProductFamily.EMAGENT;
            }

            if (productFamily.equals("db"))
            {
                return OPatchProductFamily.DB;
            }

            return null;
        }
        
        public String toString()
        {
            // The valueStr order must match the constant values, with db at 0 through fusionapps
            // at 4.
            return valueStr[value];
        }
    
    
}
