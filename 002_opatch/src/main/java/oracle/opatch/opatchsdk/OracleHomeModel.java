package oracle.opatch.opatchsdk;

import java.io.*;
import java.util.*;

public enum OracleHomeModel
{
    ONEOFF, SNOWBALL;
}
