/*
 * Turns one enabled-carrier JSON entry into a serializable pair of a store and an enabled flag.
 */
package com.IXTENO.catalog;

import com.IXTENO.BbmLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnabledCarrierInfo implements Serializable
{
  public boolean enabled;
  private Store store;

  private EnabledCarrierInfo(boolean enabled, Store store)
  {
    this.enabled = enabled;
    this.store = store;
  }

  public static EnabledCarrierInfo fromJson(JSONObject obj)
  {
    EnabledCarrierInfo carrierInfo = null;

    try
    {
      Store store = Store.fromCode(obj.getString("store"));
      // Only the exact, case-sensitive string "Y" means enabled; "y" or "N" give false.
      boolean enabled = obj.getString("subenabled").compareTo("Y") == 0;
      carrierInfo = new EnabledCarrierInfo(enabled, store);
    }
    catch (JSONException e)
    {
      String msg = "Parsing EnabledCarrierInfo failed.";
      BbmLog.logErrorMessage(msg, new Object[0]);
    }
    return carrierInfo;
  }
}
