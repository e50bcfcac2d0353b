// Stands in for the target app's Compose mutable state x1.
package androidx.compose.runtime;

public final class x1 {
    private Object value;

    public x1(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
