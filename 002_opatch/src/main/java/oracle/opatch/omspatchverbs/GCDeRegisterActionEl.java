package oracle.opatch.omspatchverbs;

import java.io.*;
import java.util.*;

public class GCDeRegisterActionEl extends oracle.opatch.patchverbs.AutomationElement
{
}
