package oracle.opatch.oplan.graphlib;

import java.util.Comparator;
import java.util.List;

public class ConfigGraph
{

    public Comparator<? super Object> getComparator()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public <T> List<T> getConnectedTargets(model.common.AbstractBaseTarget abstractBaseTarget, Class<T> clazz)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public model.common.Host getLocalHost()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public model.common.AbstractBaseTarget getRootVertex()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public Object getSystemInstance()
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public <T> List<T> getTargets(Class<T> clazz)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public <T> List<T> getTargets(Class<T> clazz, oracle.opatch.system.automation.jaxb.Stripe stripe)
    {
        throw new UnsupportedOperationException("not joined yet");
    }

    public List<model.common.AbstractBaseTarget> getVertices()
    {
        throw new UnsupportedOperationException("not joined yet");
    }
}
