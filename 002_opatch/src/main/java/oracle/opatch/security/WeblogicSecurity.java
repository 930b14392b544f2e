package oracle.opatch.security;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the admin user and password kept in a user configuration file, encrypted with the AES key
 * of its key file: the configuration file's properties "username" and "password" hold the
 * Base64 of the encrypted values.
 */
public class WeblogicSecurity
{
    /**
     * The user name and the password of the configuration file; a file that cannot be read or
     * decrypted throws RuntimeException.
     */
    public static String[] getCredentials(String userConfigFile, String userKeyFile)
    {
        // Every failure ends as one RuntimeException that names both files. This covers an
        // unreadable file, a bad key, a missing property, bad Base64 and a wrong key.
        try
        {
            Properties config = new Properties();
            FileInputStream in = new FileInputStream(userConfigFile);
            try
            {
                config.load(in);
            }
            finally
            {
                // Closed in finally, so the handle is released even when load fails.
                in.close();
            }
            Cipher cipher = Cipher.getInstance("AES");
            // The whole key file is the raw key. Only 16, 24 or 32 bytes make a valid AES key; any
            // other length throws at init.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Files.readAllBytes(Paths.get(userKeyFile)), "AES"));
            String[] credentials = new String[2];
            // A missing property is null and fails inside decrypt. So when this returns, both
            // values are set.
            credentials[0] = decrypt(cipher, config.getProperty("username"));
            credentials[1] = decrypt(cipher, config.getProperty("password"));
            return credentials;
        }
        catch (Exception e)
        {
            StringBuffer buff = new StringBuffer("Cannot read the credentials of ");
            buff.append(userConfigFile).append(" with the key ").append(userKeyFile).append(": ").append(e.getMessage());
            throw new RuntimeException(buff.toString(), e);
        }
    }

    private static String decrypt(Cipher cipher, String value) throws Exception
    {
        // Whitespace around the value is trimmed before Base64 decoding. The decrypted bytes are
        // read as UTF-8.
        return new String(cipher.doFinal(Base64.getDecoder().decode(value.trim())), StandardCharsets.UTF_8);
    }
}
