package oracle.opatch.opatchsdk;

import java.io.*;
import java.util.*;

public class FailedPrereqException extends Exception
{
    private static final long serialVersionUID = 1L;


    public FailedPrereqException(String str)
    {
        super(str);
    }
}
