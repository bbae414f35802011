/*
 * Map fragment that runs its optional ready callback once its activity is created, after the base
 * Map setup; with no callback set nothing is notified.
 */
package com.IXTENO.ui;

import android.os.Bundle;

import com.briroto.map.lib.Map;

public final class BrirotoMapFragment extends Map {
    ReadyCallback readyCallback;
    
    public BrirotoMapFragment()
    {
    }
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if(readyCallback != null)
        {
            readyCallback.onReady();
        }
    }
}
