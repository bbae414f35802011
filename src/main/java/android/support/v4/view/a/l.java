/*
 * Implements r for a k helper and an i wrapper, forwarding each call to i's static accessors; b()
 * copies field b of each returned entry into a new list.
 */
package android.support.v4.view.a;

import java.util.ArrayList;
import java.util.List;

final class l
  implements r
{
  final k b;
  final i a;

  l(k impl, i nodeInfo)
  {
    this.b = impl;
    this.a = nodeInfo;
  }

  @Override
  public final boolean a()
  {
    return i.b();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final List<Object> b()
  {
    List list = i.c();
    ArrayList values = new ArrayList();
    int count = list.size();
    for (int index = 0; index < count; index++)
      values.add(((a)list.get(index)).b);
    return values;
  }

  @Override
  public final Object c()
  {
    return i.a();
  }
}
