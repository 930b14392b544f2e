package oracle.opatch.oplan.resource;

public class OPlanBundle
{

    public static boolean checkIfMessageExisted(Class clazz, String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getATitle(Object obj)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getErrorMessage(oracle.opatch.system.automation.jaxb.SqlCommand.ErrorHandling.FatalError fatalError)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getMessage(Class<?> clazz, String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getMessage(Class<?> clazz, String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getMessage(Class<?> clazz, String str, String str2, String str3)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getMessage(Class<?> clazz, String str, String str2, String str3, String str4)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getMessage(Class clazz, String str, String str2, String str3, String str4, String str5)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getMessage(Class<?> clazz, String str, String str2, String str3, String str4, String str5, String str6)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getMessageNE(Class clazz, String str, String str2, String str3, String str4, String str5)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getPrefixedMessage(Class<?> clazz, Object obj, String str, String str2, Object obj2, String str3)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getPrefixedMessage(Class<?> clazz, Object obj, String str, String str2, String str3)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getPrefixedMessage(Class clazz, String str, String str2)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getPrefixedMessageNE(Class clazz, String str, String str2, String str3, String str4, String str5, String str6)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getStepMessage(Object obj)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static String getStepTroubleshoot(Object obj)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
