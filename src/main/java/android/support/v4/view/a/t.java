/*
 * Accessibility node provider that hands each request to a u bridge and ignores the request's
 * arguments; node creation and focus lookup call the bridge but always return null, the text
 * search casts the bridge's list, and actions return its boolean.
 */
package android.support.v4.view.a;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class t extends AccessibilityNodeProvider
{
  final u a;

  t(u nodeBridgeKitKat)
  {
    this.a = nodeBridgeKitKat;
  }

  @Override
  public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId)
  {
    this.a.c();
    return null;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId)
  {
    return (List<AccessibilityNodeInfo>) (List) this.a.b();
  }

  @Override
  public final boolean performAction(int virtualViewId, int action, Bundle arguments)
  {
    return this.a.a();
  }

  @Override
  public final AccessibilityNodeInfo findFocus(int focus)
  {
    this.a.d();
    return null;
  }
}
