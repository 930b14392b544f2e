package oracle.opatch.opatchsdk;

import java.io.*;
import java.util.*;

public class SOASingleAPIReturnStatus
{
    private Object sOASingleAPIReturnStatus;

    public void setSOASingleAPIReturnStatus(Object obj)
    {
        this.sOASingleAPIReturnStatus = obj;
    }
}
