package oracle.opatch.oplan.patch;

import java.io.*;
import java.util.*;

public class PatchInventory
{

    public String getConstituentID()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Object getPatchID()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
