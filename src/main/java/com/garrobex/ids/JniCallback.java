package com.garrobex.ids;

/**
 * Holds native callback and caller-data pointers for a JNI callback. The callback pointer must not
 * be zero.
 */
class JniCallback
{

   /**
    * Pointer to the native callback; never zero.
    */
   protected final long cCallbackPointer;

   /**
    * Pointer to the caller data.
    */
   protected final long cCallerDataPointer;

   /**
    * @param cCallbackPointer
    *           pointer to the native callback, must not be zero.
    * @param cCallerDataPointer
    *           pointer to the caller data.
    */
   public JniCallback(final long cCallbackPointer, final long cCallerDataPointer)
   {
      // Zero is rejected with NullPointerException. The caller-data pointer may be zero.
      if (cCallbackPointer == 0)
      {
         throw new NullPointerException("Null pointer for JniCallback");
      }
      else
      {
         this.cCallbackPointer = cCallbackPointer;
         this.cCallerDataPointer = cCallerDataPointer;
      }
   }
}
