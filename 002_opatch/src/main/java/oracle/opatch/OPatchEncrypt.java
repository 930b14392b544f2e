package oracle.opatch;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts values (passwords given at the prompt or in a properties file) with a
 * key tied to the home: the AES key file opatch.key in the home's patch storage, made on the first
 * encryption. An encrypted value is the Base64 of the AES-encrypted bytes, as a user configuration
 * file holds them for security.WeblogicSecurity, with that key file as its key file.
 */
public class OPatchEncrypt
{
    public static final String ENCRYPT = "ENCRYPT";
    public static final String DECRYPT = "DECRYPT";
    private static final String KEY_FILE = "opatch.key";

    /**
     * The value encrypted (ENCRYPT) or decrypted (DECRYPT) with the key of the home; RuntimeException
     * when it cannot be (no key to decrypt with, a value not encrypted with it).
     *
     * @param operation ENCRYPT or DECRYPT
     * @param value the value to encrypt, or the encrypted value
     * @param oracleHome Oracle Home directory path
     */
    public static String performOperation(String operation, String value, String oracleHome)
    {
        File keyFile = new File(OPatchEnv.getPatchStorageDirectoryPath(oracleHome), KEY_FILE);
        try
        {
            boolean encrypt = ENCRYPT.equals(operation);
            if (encrypt && !keyFile.isFile())
            {
                // A 16-byte random key, AES-128. It is made only on ENCRYPT when no key file
                // exists, so DECRYPT without a key file fails.
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                keyFile.getParentFile().mkdirs();
                Files.write(keyFile.toPath(), key);
                // Read access is taken from everyone and given back to the owner alone; the
                // results of both calls are not checked.
                keyFile.setReadable(false, false);
                keyFile.setReadable(true, true);
            }
            // "AES" alone takes the provider's default mode and padding; values can only be
            // decrypted with the same transformation and key file they were encrypted with.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                        new SecretKeySpec(Files.readAllBytes(keyFile.toPath()), "AES"));
            if (encrypt)
            {
                // UTF-8 is used both ways, so non-ASCII values survive the round trip.
                return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
            }
            // Surrounding whitespace, such as a newline read with the value from a file, is
            // trimmed before Base64 decoding.
            return new String(cipher.doFinal(Base64.getDecoder().decode(value.trim())), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            // Every failure, including a missing key file, bad Base64 or the wrong key, becomes
            // one RuntimeException that names the key file and keeps the cause.
            StringBuffer buff = new StringBuffer("Cannot ").append(operation.toLowerCase()).append(" the value with the key ");
            buff.append(keyFile.getPath()).append(": ").append(e.getMessage());
            throw new RuntimeException(buff.toString(), e);
        }
    }
}
