package oracle.opatch.opatchutil;

public class MakeSession
{

    public static void runAnyCommand(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void runLocalMake(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void runRemoteMake(String str)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
