/*
 * Holds one result object of any type, stored through its only setter.
 */
package oracle.opatch.opatchsdk;

public class SOASingleAPIReturnStatus
{
    private Object sOASingleAPIReturnStatus;

    public void setSOASingleAPIReturnStatus(Object obj)
    {
        this.sOASingleAPIReturnStatus = obj;
    }
}
