/*
 * Keeps an ordered list of extensions, starts each one with a wrapped listener of itself when the
 * manager starts, and forwards active-state changes to all of them. Extensions report back through
 * activated and deactivated, which track a single active extension and switch the briroto brand
 * between that extension's brand and the one set by setBrand. Those callbacks use the briroto
 * reference, so they expect start to have run and stop not yet.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GArray;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

class ExtensionManager implements GExtensionListener, GExtensionManager
{
    public ExtensionManager()
    {
        this._extensions = new GVector<GExtension>();
        this._active = false;
    }

    @Override
    public GArray<GExtension> getExtensions()
    {
        return this._extensions;
    }

    @Override
    public void add(GExtension extension)
    {
        // Added extensions are kept even before start; they are started here only when a briroto
        // is already set, and otherwise later by start.
        this._extensions.addElement(extension);

        if (this._briroto != null)
        {
            GExtensionListener listener = getExtensionListener();

            extension.start(this._briroto, listener);

            // A late-added extension is switched inactive only when the manager is inactive; no
            // setActive(true) call is made.
            if (!this._active)
            {
                extension.setActive(false);
            }
        }
    }

    @Override
    public void enable(GExtension extension, boolean enable)
    {
        // Intentionally does nothing
    }

    @Override
    public void start(GBriroto briroto)
    {
        this._briroto = briroto;

        GExtensionListener listener = getExtensionListener();
        final int count = this._extensions.size();

        for (int i = 0; i < count; ++i)
        {
            this._extensions.elementAt(i).start(this._briroto, listener);
        }
    }

    @Override
    public void stop()
    {
        final int count = this._extensions.size();

        for (int i = 0; i < count; ++i)
        {
            this._extensions.elementAt(i).stop();
        }

        // The list is emptied, so a later start finds no extensions and each one must be added
        // again.
        this._extensions.removeAllElements();

        this._briroto = null;
        this._activeExtension = null;
    }

    @Override
    public void setActive(boolean active)
    {
        // Extensions are told only when the state actually changes; repeating the current value
        // does nothing.
        if (this._active != active)
        {
            this._active = active;

            final int count = this._extensions.size();

            for (int i = 0; i < count; ++i)
            {
                this._extensions.elementAt(i).setActive(this._active!=false);
            }
        }
    }

    @Override
    public void setBrand(String brand)
    {
        this._brand = brand;
    }

    @Override
    public void activated(GExtension sender)
    {
        // A conflict is only logged; the sender still becomes the active extension and its brand
        // is applied.
        if ((this._activeExtension != null) && (this._activeExtension != sender))
        {
            Debug.log(5, "[ExtensionManager.activated] Attempting to activate extension " +
                            sender.getName() + " while extension " + this._activeExtension.getName() +
                            " is active");
        }

        this._activeExtension = sender;

        this._briroto.setBrand(this._activeExtension.getBrand());
    }

    @Override
    public void deactivated(GExtension sender)
    {
        // Deactivation from an extension other than the active one only logs; otherwise the brand
        // saved by setBrand is restored, which is null if setBrand was never called.
        if ((this._activeExtension != null) && (this._activeExtension != sender))
        {
            Debug.log(5, "[ExtensionManager:deactivated] Attempting to deactivate extension " +
                      sender.getName() + " while extension " + this._activeExtension.getName() + 
                      " is active");
        }
        else
        {
            this._activeExtension = null;
            this._briroto.setBrand(this._brand);
        }
    }
    
    private GExtensionListener getExtensionListener()
    {
        // Wrap this
        return (GExtensionListener)Helpers.wrapThis(this);
    }

    private GBriroto _briroto;
    private GVector<GExtension> _extensions;
    private String _brand;
    private GExtension _activeExtension;
    private boolean _active;
}
