/*
 * Holds a platform object in field a, either passed in or made by a static helper chosen once by
 * SDK level (19+, 16+, otherwise); the static accessors return fixed null or false values.
 */
package android.support.v4.view.a;

import android.os.Build;

import java.util.List;

public final class i
{
  private static j b;
  public final Object a;

  static
  {
    if (Build.VERSION.SDK_INT >= 19)
      b = new m();
    else if (Build.VERSION.SDK_INT >= 16)
      b = new k();
    else
      b = new o();
  }

  public i()
  {
    this.a = b.a(this);
  }

  public i(Object paramObject)
  {
    this.a = paramObject;
  }

  public static a a()
  {
    return null;
  }

  public static boolean b()
  {
    return false;
  }

  public static List<a> c()
  {
    return null;
  }

  public static a d()
  {
    return null;
  }
}
