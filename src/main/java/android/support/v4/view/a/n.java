/*
 * Implements u for an m helper and an i wrapper; a(), c() and d() forward to i's static accessors,
 * and b() copies field b of each entry from i.c() into a new list.
 */
package android.support.v4.view.a;

import java.util.ArrayList;
import java.util.List;

final class n
  implements u
{
  final m b;
  final i a;

  n(m kitkat, i nodeInfo)
  {
    this.b = kitkat;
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
    {
      a record = (a)list.get(index);
      values.add(record.b);
    }
    return values;
  }

  @Override
  public final Object c()
  {
    return i.a();
  }

  @Override
  public final Object d()
  {
    return i.d();
  }
}
