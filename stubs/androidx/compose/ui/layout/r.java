// Stands in for the target app's androidx.compose.ui.layout.r, a type ModuleMain looks up.
package androidx.compose.ui.layout;

public final class r {
}
