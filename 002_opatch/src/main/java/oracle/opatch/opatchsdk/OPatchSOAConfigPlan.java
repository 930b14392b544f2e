package oracle.opatch.opatchsdk;

import java.io.*;
import java.util.*;

public enum OPatchSOAConfigPlan
{
    BASE_COMPOSITE_CONFIG_PLAN, NONE_CONFIG_PLAN;
}
