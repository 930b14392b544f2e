package oracle.opatch;

import java.io.*;
import java.util.*;

public class PatchingModel
{

    public static int returnModelCode(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
