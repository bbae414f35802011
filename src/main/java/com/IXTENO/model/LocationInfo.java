/*
 * Holds one location record read from JSON, with every field kept as a string, including
 * coordinates, accuracy and altitude, so callers parse numbers themselves. readJson fills fields
 * from matching keys and leaves fields whose keys are absent. copy duplicates every field, and a
 * TriState set through setState rides along outside the JSON. The store key from getId is the id
 * alone, while equals and hashCode compare all twelve strings and the state.
 */
package com.IXTENO.model;

import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;

public class LocationInfo implements Element {
    /**
     * Every string starts empty rather than null, and readJson's fallbacks keep it non-null unless
     * a caller assigns null directly.
     */
    public String altitude = "";
    public String city = "";
    public String country = "";
    public String horizontalAccuracy = "";
    public String id = "";
    public String latitude = "";
    public String longitude = "";
    public String name = "";
    public String postalCode = "";
    public String region = "";
    public String street = "";
    public String uiId = "";
    /**
     * Starts as MAYBE; readJson never changes it, only setState or the copy constructor do.
     */
    public TriState state = TriState.MAYBE;

    public LocationInfo() {
    }

    /**
     * Shallow field copy; every field is a string or the TriState, so reassigning the duplicate's
     * fields never touches the source.
     */
    private LocationInfo(LocationInfo other) {
        this.altitude = other.altitude;
        this.city = other.city;
        this.country = other.country;
        this.horizontalAccuracy = other.horizontalAccuracy;
        this.id = other.id;
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.name = other.name;
        this.postalCode = other.postalCode;
        this.region = other.region;
        this.street = other.street;
        this.uiId = other.uiId;
        this.state = other.state;
    }

    @Override
    public final String getId() {
        // Only id forms the key, so two records with the same id but different addresses share a
        // key while still being unequal under equals.
        return this.id;
    }

    @Override
    public final void readJson(JSONObject jSONObject) {
        // Each optString uses the current value as its fallback, so absent keys keep what was
        // there, and a numeric JSON value comes back as its text form.
        this.altitude = jSONObject.optString("altitude", this.altitude);
        this.city = jSONObject.optString("city", this.city);
        this.country = jSONObject.optString("country", this.country);
        this.horizontalAccuracy = jSONObject.optString("horizontalAccuracy", this.horizontalAccuracy);
        this.id = jSONObject.optString("id", this.id);
        this.latitude = jSONObject.optString("latitude", this.latitude);
        this.longitude = jSONObject.optString("longitude", this.longitude);
        this.name = jSONObject.optString("name", this.name);
        this.postalCode = jSONObject.optString("postalCode", this.postalCode);
        // region is filled from the JSON key "state", not "region"; that key never reaches the
        // TriState state field.
        this.region = jSONObject.optString("state", this.region);
        this.street = jSONObject.optString("street", this.street);
        this.uiId = jSONObject.optString("uiId", this.uiId);
    }

    @Override
    public final Element copy() {
        return new LocationInfo(this);
    }

    @Override
    public final void setState(TriState community) {
        this.state = community;
    }

    @Override
    public final TriState getState() {
        return this.state;
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        // The twelve strings are folded in declaration order with the usual 31 multiplier, a null
        // string counting as 0, and the state hash is added last.
        int hashCode2 = ((this.altitude == null ? 0 : this.altitude.hashCode()) + 31) * 31;
        int hashCode3 = ((((((this.city == null ? 0 : this.city.hashCode()) + hashCode2) * 31) + (this.country == null ? 0 : this.country.hashCode())) * 31) + (this.horizontalAccuracy == null ? 0 : this.horizontalAccuracy.hashCode())) * 31;
        int hashCode4 = ((((((this.id == null ? 0 : this.id.hashCode()) + hashCode3) * 31) + (this.latitude == null ? 0 : this.latitude.hashCode())) * 31) + (this.longitude == null ? 0 : this.longitude.hashCode())) * 31;
        int hashCode5 = ((((((((((this.name == null ? 0 : this.name.hashCode()) + hashCode4) * 31) + (this.postalCode == null ? 0 : this.postalCode.hashCode())) * 31) + (this.region == null ? 0 : this.region.hashCode())) * 31) + (this.street == null ? 0 : this.street.hashCode())) * 31) + (this.uiId == null ? 0 : this.uiId.hashCode())) * 31;
        // A null state adds nothing, so the result is then just the folded string hash.
        if (this.state != null) {
            hashCode = this.state.hashCode();
        }
        return hashCode + hashCode5;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (this == obj) {
            return true;
        }
        // An instance of a subclass is never equal, since the classes must match exactly rather
        // than by instanceof.
        if (obj == null) {
            equal = false;
        } else if (getClass() != obj.getClass()) {
            equal = false;
        } else {
            // Strings are compared in declaration order, returning false at the first mismatch,
            // and null matches only null.
            LocationInfo locationInfo = (LocationInfo) obj;
            if (this.altitude == null) {
                if (locationInfo.altitude != null) {
                    return false;
                }
            } else if (!this.altitude.equals(locationInfo.altitude)) {
                return false;
            }
            if (this.city == null) {
                if (locationInfo.city != null) {
                    return false;
                }
            } else if (!this.city.equals(locationInfo.city)) {
                return false;
            }
            if (this.country == null) {
                if (locationInfo.country != null) {
                    return false;
                }
            } else if (!this.country.equals(locationInfo.country)) {
                return false;
            }
            if (this.horizontalAccuracy == null) {
                if (locationInfo.horizontalAccuracy != null) {
                    return false;
                }
            } else if (!this.horizontalAccuracy.equals(locationInfo.horizontalAccuracy)) {
                return false;
            }
            if (this.id == null) {
                if (locationInfo.id != null) {
                    return false;
                }
            } else if (!this.id.equals(locationInfo.id)) {
                return false;
            }
            if (this.latitude == null) {
                if (locationInfo.latitude != null) {
                    return false;
                }
            } else if (!this.latitude.equals(locationInfo.latitude)) {
                return false;
            }
            if (this.longitude == null) {
                if (locationInfo.longitude != null) {
                    return false;
                }
            } else if (!this.longitude.equals(locationInfo.longitude)) {
                return false;
            }
            if (this.name == null) {
                if (locationInfo.name != null) {
                    return false;
                }
            } else if (!this.name.equals(locationInfo.name)) {
                return false;
            }
            if (this.postalCode == null) {
                if (locationInfo.postalCode != null) {
                    return false;
                }
            } else if (!this.postalCode.equals(locationInfo.postalCode)) {
                return false;
            }
            if (this.region == null) {
                if (locationInfo.region != null) {
                    return false;
                }
            } else if (!this.region.equals(locationInfo.region)) {
                return false;
            }
            if (this.street == null) {
                if (locationInfo.street != null) {
                    return false;
                }
            } else if (!this.street.equals(locationInfo.street)) {
                return false;
            }
            if (this.uiId == null) {
                if (locationInfo.uiId != null) {
                    return false;
                }
            } else if (!this.uiId.equals(locationInfo.uiId)) {
                return false;
            }
            // State is compared last, so records with identical text but states MAYBE and YES are
            // unequal.
            if (!this.state.equals(locationInfo.state)) {
                equal = false;
            }
        }
        return equal;
    }
}
