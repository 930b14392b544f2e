package oracle.opatch.oplan.exec.api;

import java.util.List;

public class ExeuctionPlanUtil
{

    public static List<oracle.opatch.oplan.exec.api.ExecutionPlan> applyNswitchbacks(List<oracle.opatch.oplan.exec.api.ExecutionPlan> list)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object applys(Object obj)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object autos(List<oracle.opatch.oplan.exec.api.ExecutionPlan> list)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object dclis(List<oracle.opatch.oplan.exec.api.ExecutionPlan> list)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.oplan.exec.api.ExecutionPlan first(Object obj)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static oracle.opatch.oplan.exec.api.ExecutionPlan first(List<oracle.opatch.oplan.exec.api.ExecutionPlan> list)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object inplaces(Object obj)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object manuals(List<oracle.opatch.oplan.exec.api.ExecutionPlan> list)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object nonrollings(Object obj)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object outofplaces(Object obj)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object rollbacks(Object obj)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static List<oracle.opatch.oplan.exec.api.ExecutionPlan> rollbacks(List<oracle.opatch.oplan.exec.api.ExecutionPlan> list)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object rollings(Object obj)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object switchbacks(Object obj)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Object switchbacks(List<oracle.opatch.oplan.exec.api.ExecutionPlan> list)
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
