package oracle.opatch.omspatchverbs;

import java.io.*;
import java.util.*;

public class GCRepManagerActionEl extends oracle.opatch.patchverbs.AutomationElement
{
}
