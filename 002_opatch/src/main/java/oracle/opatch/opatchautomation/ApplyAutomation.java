package oracle.opatch.opatchautomation;

import java.io.*;
import java.util.*;

public interface ApplyAutomation
{

    oracle.opatch.opatchsdk.OPatchAutomationAction[] getAllApplyAutomationActions();
}
