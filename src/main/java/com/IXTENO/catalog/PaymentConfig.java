/*
 * Parses the payment configuration JSON and decides whether carrier billing is enabled for the
 * device's home network in the given store. fromJson reads the required version, cache and
 * hosted-url fields, then looks for a carrier entry whose id matches the store plus network code
 * and, when found, keeps its parsed EnabledCarrierInfo. empty() gives a placeholder with every
 * number unset and carrier billing off.
 */
package com.IXTENO.catalog;

import android.content.Context;

import com.IXTENO.BbmLog;
import com.IXTENO.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentConfig
{
  /**
   * -1 marks a number as unset; versionPresent is derived from it in the constructor.
   */
  private static int UNSET_VALUE = -1;

  public boolean carrierEnabled;
  public EnabledCarrierInfo carrierInfo;
  public boolean versionPresent;
  public String bangoHostedUrl;
  private long cacheDuration;
  private int version;
  private int cachedVersion;

  public static PaymentConfig fromJson(String json, Context context, Store store)
  {
    PaymentConfig paymentConfig;
    try
    {
      // Any missing required key throws JSONException, so the whole parse fails and null is
      // returned.
      JSONObject obj = new JSONObject(json);

      int configVersion = obj.getInt("version");
      Long duration = obj.getLong("cacheduration");
      int cachedversion = obj.getInt("cachedversion");
      String bangoHostedUrl = obj.getString("bangohostedurl");
      EnabledCarrierInfo carrierInfo = null;
      boolean carrierEnabled = false;

      JSONObject carrierBillingInfoObject = obj.getJSONObject("carrierbillinginfo");
      if (carrierBillingInfoObject != null)
      {
        // Colons are stripped, so a home code of "310:260" becomes "310260".
        String networkID = NetworkUtils.getHomeMccMnc(context).replace(":", "");
        if(networkID != null && !networkID.isEmpty())
        {
          // Carrier ids are the store code followed by the network id
          String key = store.toString() + networkID;
          JSONArray enabledCarriers = carrierBillingInfoObject.getJSONArray("enabledcarriers");
          // With store GOOG and network 310260 the key is "GOOG310260"; the first enabledcarriers
          // entry with that exact id wins and the loop stops.
          for (int i = 0; i < enabledCarriers.length(); i++)
          {
            JSONObject carrierObject = enabledCarriers.getJSONObject(i);
            String id = carrierObject.getString("id");
            if(id != null && id.equals(key))
            {
              carrierEnabled = true;
              carrierInfo = EnabledCarrierInfo.fromJson(enabledCarriers.getJSONObject(i));
              break;
            }
          }
        }
      }
      paymentConfig = new PaymentConfig(carrierEnabled, configVersion,duration, cachedversion, bangoHostedUrl, carrierInfo);
    }
    catch (JSONException e)
    {
      String msg = "Parsing PaymentConfig failed.";
      BbmLog.logErrorMessage(msg, new Object[0]);
      paymentConfig = null;
    }

    return paymentConfig;
  }

  public static PaymentConfig empty()
  {
    return new PaymentConfig(false, UNSET_VALUE, UNSET_VALUE, UNSET_VALUE, "", null);
  }

  private PaymentConfig(boolean carrierEnabled, int version, long duration, int cachedVersion, String bangoHostedUrl, EnabledCarrierInfo carrierInfo)
  {
    this.carrierEnabled = carrierEnabled;
    this.version = version;
    this.cacheDuration = duration;
    this.cachedVersion = cachedVersion;
    this.bangoHostedUrl = bangoHostedUrl;
    // A parsed version of -1 is also reported as not present, the same as empty().
    this.versionPresent = version != UNSET_VALUE;
    this.carrierInfo = carrierInfo;
  }
}
