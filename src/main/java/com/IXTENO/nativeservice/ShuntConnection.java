package com.IXTENO.nativeservice;

public interface ShuntConnection {
   void addListener(ShuntListener listener);

   ConnectionState2 getState();

   void removeListener(ShuntListener listener);

   void send(ShuntMessage message);
}
