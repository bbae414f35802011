package com.briroto.android.logflow;

import android.util.Log;

/**
 * Provides a logger for tracking the granular flow within a Java
 * application.  In order to use this logger, define a callback
 * method in a derived class that shares the signature of the
 * overridden method, i.e., the name and argument list are the
 * same, and that executes in a single statement:
 * <pre>
 *     logMethod(getClass(), args);
 * </pre>
 * The calls may then be viewed in Logcat using the tag 'flow'.
 */
public abstract class LogFlow
{
    /**
     * This is the Java class name of the (current) enclosing
     * class. This is used to find the caller.
     */
    public static final String _className = LogFlow.class.getName();

    /**
     * This method looks up the call stack for this method's own
     * frame and logs the name of the method one level outside of
     * it, i.e., the caller, together with the given arguments.
     * @param type the class of the caller; its simple name is
     *             used as the prefix of the logged method name
     * @param args the arguments of the caller frame; providing
     *             null will just result in no arguments, although
     *             there will still be a notification of the call
     */
    public static void logMethod(Class<?> type, Object[] args)
    {
        // The stack also holds frames for getStackTrace itself, so this method's frame is found by
        // class and method name rather than at a fixed index.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();

        if (stack != null)
        {
            // Find the current location
            int i = 0;
            // If no frame matches, i ends at stack.length, and the check below skips logging
            // entirely.
            while (i < stack.length)
            {
                // Grab current class com.briroto.android.logflow.LogFlow (current)
                String name = stack[i].getClassName();

                if ((name != null) && name.equals(_className))
                {
                    // Check for a method name match
                    String method = stack[i].getMethodName();

                    // Any method of this class named logMethod matches. Renaming it breaks the
                    // search silently.
                    if ((method != null) && method.equals("logMethod"))
                    {
                        break;
                    }
                }

                // Not found so far
                i++;
            }

            // Find the next method in the stack
            if (++i < stack.length)
            {
                // Show the method name and any calling arguments
                StringBuilder builder = new StringBuilder();
                // The caller frame's method name is printed, so callers must invoke this directly,
                // or the intermediate method is named instead. type is usually getClass(), so a
                // subclass Foo shows "Foo.onStart()".
                builder.append(type.getSimpleName());
                builder.append('.');
                builder.append(stack[i].getMethodName());
                builder.append('(');

                int count = (args != null) ? args.length : 0;
                // i is reused for the arguments only after the caller frame has been read.
                for (i = 0; i < count; i++)
                {
                    if (i > 0)
                    {
                        builder.append(", ");
                    }
                    // Null entries print as "null"; for example, {5, null} gives "(5, null)".
                    builder.append((args[i] != null) ? args[i].toString() : "null");
                }
                builder.append(')');
                Log.i("flow", builder.toString());
            }
        }
    }

}
