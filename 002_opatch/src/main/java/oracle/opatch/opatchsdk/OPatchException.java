package oracle.opatch.opatchsdk;

import java.io.*;
import java.util.*;

public class OPatchException extends RuntimeException
{
    private static final long serialVersionUID = 1L;


    public OPatchException(String str)
    {
        super(str);
    }
}
