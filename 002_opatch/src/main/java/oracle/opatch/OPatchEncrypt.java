package oracle.opatch;

/**
 * Encrypts and decrypts values (passwords given at the prompt or in a properties file) with a
 * key tied to the home.
 */
public class OPatchEncrypt
{
    public static final String ENCRYPT = "ENCRYPT";
    public static final String DECRYPT = "DECRYPT";

    public static String performOperation(String operation, String value, String oracleHome)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
