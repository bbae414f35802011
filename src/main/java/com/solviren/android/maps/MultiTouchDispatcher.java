/*
 * Tracks multi-touch gestures and hands them to registered GestureHandlers, using reflection so it
 * switches itself off when MotionEvent lacks per-pointer methods. The constructor probes
 * MotionEvent once and caches the action constants. onTouchEvent then masks each action and
 * collects every pointer's position. It offers the event to handlers in registration order until
 * one returns true, or resets them all when a pointer lifts. isMultiTouching reads the tracking
 * and pointerDown flags, and single-touch code uses it to stand aside while two or more fingers
 * are involved.
 */
package com.solviren.android.maps;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class MultiTouchDispatcher {
    final MapGestureHandler owner;
    /**
     * tracking is set when two or more pointers are seen and cleared on pointer up; pointerDown
     * stays set until the next ACTION_DOWN, so isMultiTouching stays true for the rest of that
     * gesture.
     */
    boolean tracking;
    boolean pointerDown;
    boolean supported;
    int pointerDownAction;
    private int pointerUpAction;
    protected int actionMask;
    ArrayList<GestureHandler> handlers;

    public MultiTouchDispatcher(MapGestureHandler owner) {
        this.owner = owner;
        tracking = false;
        pointerDown = false;

        supported = true;
        pointerDownAction = 0;
        pointerUpAction = 0;
        // These defaults stay if the constant lookups below fail; a mask of 65535 keeps every
        // action bit.
        actionMask = 65535;

        handlers = new ArrayList<GestureHandler>();

        boolean sdkHasMultiTouch = hasMethod(android.view.MotionEvent.class, "getPointerCount", null) &&
                                     hasMethod(android.view.MotionEvent.class, "getX", new Class[] { Integer.TYPE }) &&
                                     hasMethod(android.view.MotionEvent.class, "getY", new Class[] { Integer.TYPE });


        // Multi-touch is supported only if all three per-pointer methods exist.
        supported = !sdkHasMultiTouch ? false : true;
        if(supported) {
            try {
                pointerDownAction =
                    android.view.MotionEvent.class
                        .getField("ACTION_POINTER_DOWN").getInt(null);
                pointerUpAction =
                    android.view.MotionEvent.class
                        .getField("ACTION_POINTER_UP").getInt(null);
                // ACTION_MASK strips the pointer-index bits: a second finger's action 0x0105
                // masked with 0xFF becomes 5, ACTION_POINTER_DOWN.
                actionMask =
                    android.view.MotionEvent.class
                        .getField("ACTION_MASK").getInt(null);

            } catch(Exception exception) {
                //do nothing
            }
        }
    }

    public final void addHandler(GestureHandler handler) {
        handlers.add(handler);
    }

    public final boolean isMultiTouching() {
        return (tracking || pointerDown);
    }

    /**
     * Returns true if MotionEvent has a public method with this name and parameter types; any
     * lookup exception gives false.
     */
    private static boolean hasMethod(Class<android.view.MotionEvent> motionEventClass, String methodName, Class[] parameterTypes) {
        boolean foundMethod = false;
        try {
            motionEventClass.getMethod(methodName, parameterTypes);
            foundMethod = true;
        } catch(Exception exception) {
            //do nothing
        }
        return foundMethod;
    }

    private static Object invokeMethod(Object target,
                                       String methodName,
                                       Class[] parameterTypes,
                                       Object[] args)
        throws IllegalAccessException,
               NoSuchMethodException,
               InvocationTargetException {
        Class targetClass = target.getClass();
        Method method = targetClass.getMethod(methodName, parameterTypes);
        return method.invoke(target, args);
    }

    private static int getPointerCount(MotionEvent motionEvent)
        throws IllegalAccessException,
               NoSuchMethodException,
               InvocationTargetException {
        Object pointerCount =
            invokeMethod(motionEvent, "getPointerCount",
                         (java.lang.Class[])null, (java.lang.Object[])null);
        return ((Integer)pointerCount).intValue();
    }

    public final int getActionMask() {
        return actionMask;
    }

    /**
     * Returns false when unsupported, for single-pointer events or on any exception, and true once
     * a multi-pointer event has been processed.
     */
    public final boolean onTouchEvent(MotionEvent e) {
        if(!supported) {
            return false;
        }
        try {
            int action = e.getAction() & actionMask;
            if(action == MotionEvent.ACTION_DOWN) {
                // A fresh first finger ends the previous gesture's multi-touch state.
                pointerDown = false;
            }
            // Single-pointer events stop here without touching tracking, so handlers only ever see
            // events with at least two pointers.
            if(getPointerCount(e) <= 1) {
                return false;
            }

            tracking = true;
            pointerDown = true;
            PointF points[] = new PointF[getPointerCount(e)];
            for(int i = 0; i < getPointerCount(e); i++) {
                points[i] = new PointF();
                points[i].x = ((Float)invokeMethod(e, "getX",
                                                   new Class[]{int.class},
                                                   new Object[]{i})).floatValue();
                points[i].y = ((Float)invokeMethod(e, "getY",
                                                   new Class[]{int.class},
                                                   new Object[]{i})).floatValue();
            }

            // Handlers are tried in the order they were added; the first that returns true hides
            // the event from the rest.
            if(action == pointerDownAction ||
               action == MotionEvent.ACTION_MOVE) {

                for(GestureHandler handler: handlers) {
                    if(handler.onTouch(e, this, points)) { break; }
                }
            } else if(action == pointerUpAction) {
                // Every handler is reset on pointer up, whatever it returns.
                for(GestureHandler handler: handlers) {
                    handler.reset();
                }
                tracking = false;
            }
        }
        catch(Exception exception) {
            Log.d("com.solviren.android.maps.toucheventhandler",
                  "Exception thrown while handling multitouch", exception);
            return false;
        }
        return true;
    }
}
