package oracle.opatch.diagtool;

import java.io.*;
import java.util.*;

public class OPatchDiag
{
}
