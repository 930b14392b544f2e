package oracle.opatch;

public class RacProcessor
{

    public static oracle.opatch.RacProcessor.MinDowntimeNodeSelection shutDownLogicsForProcessLocal(String str, String str2, oracle.opatch.Rac rac, oracle.opatch.Rac.RacType racType, oracle.opatch.Rules.RacPatchOrder racPatchOrder, String str3, String[] strings, boolean flag, String str4)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static void startupLogicsForProcessLocal(oracle.opatch.Rac rac, oracle.opatch.Rac.RacType racType, oracle.opatch.Rules.RacPatchOrder racPatchOrder, String str, String[] strings, boolean flag)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static class MinDowntimeNodeSelection
    {
    }
}
