// Stand-in for the futures library's listenable future, here one whose value is ready at once.
package futures;

import java.util.concurrent.Executor;

public final class FutureValue {
    public final Object value;

    public FutureValue(Object value) { this.value = value; }

    public Object get() { return value; }

    public void addListener(Runnable listener, Executor executor) { executor.execute(listener); }
}
