package oracle.opatch.oplan.readme;

public class ReadmeDecorator
{

    public Object endHighlight()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Object startHighlight()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static class HTMLReadmeDecorator extends oracle.opatch.oplan.readme.ReadmeDecorator
    {
    }
}
