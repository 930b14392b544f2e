package oracle.opatch.omspatchverbs;

import java.io.*;
import java.util.*;

public class GCRcuRollbackActionEl extends oracle.opatch.patchverbs.AutomationElement
{
}
