package oracle.opatch.opatchsdk;

import java.io.*;
import java.util.*;

public class OPatchBackupFileNotFoundException extends RuntimeException
{
    private static final long serialVersionUID = 1L;


    public OPatchBackupFileNotFoundException(String str)
    {
        super(str);
    }
}
