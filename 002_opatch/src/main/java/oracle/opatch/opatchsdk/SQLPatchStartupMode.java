package oracle.opatch.opatchsdk;

import java.io.*;
import java.util.*;

public enum SQLPatchStartupMode
{
    NORMAL, UPGRADE;
}
