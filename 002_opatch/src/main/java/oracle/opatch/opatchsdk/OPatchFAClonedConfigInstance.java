package oracle.opatch.opatchsdk;

public class OPatchFAClonedConfigInstance
{
}
