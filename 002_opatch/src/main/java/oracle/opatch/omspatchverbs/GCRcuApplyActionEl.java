package oracle.opatch.omspatchverbs;

import java.io.*;
import java.util.*;

public class GCRcuApplyActionEl extends oracle.opatch.patchverbs.AutomationElement
{
}
