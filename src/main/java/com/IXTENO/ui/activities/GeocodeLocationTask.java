/*
 * Turns a device location into a location attachment for the conversation. doInBackground
 * reverse-geocodes the first location off the UI thread and stores it in a field that
 * onPostExecute reads later. onPostExecute builds the coordinates and uiId, adds address details
 * only when geocoding found an address, and passes the attachment to the service's store as a
 * list-add request of type location.
 */
package com.IXTENO.ui.activities;

import com.IXTENO.model.DataStore;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.IXTENO.BbmLog;
import com.IXTENO.model.NoOpRequest;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

final class GeocodeLocationTask extends AsyncTask<Location, Integer, Address> {
  final ConversationActivity activity;

  private Context context;
  /**
   * Set by geocode on the worker thread and read by onPostExecute; AsyncTask runs onPostExecute
   * after doInBackground returns, so the field is set by then.
   */
  private Location location;

  public GeocodeLocationTask(ConversationActivity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  @Override
  protected final Address doInBackground(Location[] params) {
    return geocode(params);
  }

  @Override
  protected final void onPostExecute(Address address) {
    // Latitude 43.6, longitude -79.4 and accuracy 12.0 give conversationUri#43.6:-79.4:12.0; the
    // same string becomes the attachment's uiId.
    this.activity.pendingLocationUri = this.activity.conversationUri + "#" + this.location.getLatitude() + ":" + this.location.getLongitude() + ":" + this.location.getAccuracy();
    this.activity.alaskaService.repository.connection.addListener(this.activity.messageUpdateListener);
    JSONObject attachmentJson = new JSONObject();
    List<JSONObject> attachmentList = new LinkedList<>();
    try {
      this.activity.alaskaService.repository.connection.addListener(this.activity.messageUpdateListener);
      // Accuracy is cut to an int before it becomes a string, so 12.7 is sent as 12.
      attachmentJson.put("altitude", String.valueOf(this.location.getAltitude()))
          .put("horizontalAccuracy", String.valueOf((int)this.location.getAccuracy()))
          .put("latitude", String.valueOf(this.location.getLatitude()))
          .put("longitude", String.valueOf(this.location.getLongitude()))
          .put("uiId", this.activity.pendingLocationUri);

      if (address != null) {
        // The name joins the first address line, the locality and the country with commas, using
        // empty text when the address line or locality is missing.
        attachmentJson.put("name", String.format("%s, %s, %s", address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "", address.getLocality() != null ? address.getLocality() : "", address.getCountryName()))
            .put("street", address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "")
            .put("city", address.getLocality())
            .put("country", address.getCountryName())
            .put("postalCode", address.getPostalCode());
      }
      attachmentList.add(attachmentJson);
      ((DataStore) this.activity.alaskaService).evict(NoOpRequest.requestListAdd(attachmentList, "location"));
    } catch (JSONException e) {
      BbmLog.logError(e);
    }
  }

  private Address geocode(Location... params) {
    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
    List<Address> addresses;
    Address address = null;

    this.location = params[0];

    try {
      // Asks for at most one result. An I/O failure or an out-of-range latitude or longitude makes
      // this return null, so no address fields are added.
      addresses = geocoder.getFromLocation(this.location.getLatitude(), this.location.getLongitude(), 1);
    } catch (IOException e) {
      e.printStackTrace();
      return address;
    } catch (IllegalArgumentException e) {
      return address;
    }

    if ((addresses != null) && (addresses.size() > 0)) {
      address = addresses.get(0);
    }
    return address;
  }

}
