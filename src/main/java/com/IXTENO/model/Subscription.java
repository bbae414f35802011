/*
 * Holds one subscription record, with active and auto-renew flags, expiry, next purchase time and
 * the payment and purchase platforms, read from JSON through the Element contract. The defaults
 * are false flags, zero times, empty strings and MAYBE status. readJson changes only keys that are
 * present and parses the two times from text. copy duplicates every field, and equals and hashCode
 * cover every field including status.
 */
package com.IXTENO.model;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.TriState;
import org.json.JSONObject;

public class Subscription implements Element {
    public boolean active;
    public boolean autoRenew;
    public long expiry;
    public String id;
    public long nextPurchaseTime;
    public String paymentPlatform;
    public String purchasedPlatform;
    public TriState status;

    /**
     * Backs copy: the defaults are replaced immediately by the source's values, and Strings and
     * status are shared by reference.
     */
    private Subscription(Subscription subscription) {
        this.active = false;
        this.autoRenew = false;
        this.expiry = 0L;
        this.id = "";
        this.nextPurchaseTime = 0L;
        this.paymentPlatform = "";
        this.purchasedPlatform = "";
        this.status = TriState.MAYBE;
        this.active = subscription.active;
        this.autoRenew = subscription.autoRenew;
        this.expiry = subscription.expiry;
        this.id = subscription.id;
        this.nextPurchaseTime = subscription.nextPurchaseTime;
        this.paymentPlatform = subscription.paymentPlatform;
        this.purchasedPlatform = subscription.purchasedPlatform;
        this.status = subscription.status;
    }

    public Subscription() {
        this.active = false;
        this.autoRenew = false;
        this.expiry = 0L;
        this.id = "";
        this.nextPurchaseTime = 0L;
        this.paymentPlatform = "";
        this.purchasedPlatform = "";
        this.status = TriState.MAYBE;
    }

    @Override // com.IXTENO.d.store.Element
    public final void setState(TriState state) {
        this.status = state;
    }

    @Override // com.IXTENO.d.store.Element
    public final TriState getState() {
        return this.status;
    }

    @Override // com.IXTENO.d.store.Element
    public final void readJson(JSONObject json) {
        // The current values are used as fallbacks, so missing keys leave the fields untouched.
        this.active = json.optBoolean("active", this.active);
        this.autoRenew = json.optBoolean("autoRenew", this.autoRenew);
        // expiry is read as text and parsed. 1700 or "1700" both give 1700, "" gives 0, and
        // unparseable text throws NumberFormatException. An absent key keeps the previous expiry.
        if (json.has("expiry")) {
            String value = json.optString("expiry", "");
            this.expiry = value.isEmpty() ? 0L : Long.parseLong(value);
        }
        this.id = json.optString("id", this.id);
        // nextPurchaseTime follows the same rule as expiry.
        if (json.has("nextPurchaseTime")) {
            String value = json.optString("nextPurchaseTime", "");
            this.nextPurchaseTime = value.isEmpty() ? 0L : Long.parseLong(value);
        }
        this.paymentPlatform = json.optString("paymentPlatform", this.paymentPlatform);
        this.purchasedPlatform = json.optString("purchasedPlatform", this.purchasedPlatform);
    }

    @Override // com.IXTENO.d.store.Element
    public final Element copy() {
        return new Subscription(this);
    }

    @Override // com.IXTENO.d.store.Element
    public final String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        int i;
        // Both long times are cast to int, so only their low 32 bits reach the hash. Values
        // differing above that collide, and equals then separates them.
        int result = ((((((((((((((1 * 31) + (this.active ? 1231 : 1237)) * 31) + (this.autoRenew ? 1231 : 1237)) * 31) + ((int) this.expiry)) * 31) + (this.id == null ? 0 : this.id.hashCode())) * 31) + ((int) this.nextPurchaseTime)) * 31) + (this.paymentPlatform == null ? 0 : this.paymentPlatform.hashCode())) * 31) + (this.purchasedPlatform == null ? 0 : this.purchasedPlatform.hashCode())) * 31;
        if (this.status != null) {
            i = this.status.hashCode();
        } else {
            i = 0;
        }
        return result + i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            // getClass equality means subclasses never compare equal to a Subscription.
            return false;
        }
        Subscription other = (Subscription) obj;
        if (this.active != other.active) {
            return false;
        }
        if (this.autoRenew != other.autoRenew) {
            return false;
        }
        if (this.expiry != other.expiry) {
            return false;
        }
        if (this.id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!this.id.equals(other.id)) {
            return false;
        }
        if (this.nextPurchaseTime != other.nextPurchaseTime) {
            return false;
        }
        if (this.paymentPlatform == null) {
            if (other.paymentPlatform != null) {
                return false;
            }
        } else if (!this.paymentPlatform.equals(other.paymentPlatform)) {
            return false;
        }
        if (this.purchasedPlatform == null) {
            if (other.purchasedPlatform != null) {
                return false;
            }
        } else if (!this.purchasedPlatform.equals(other.purchasedPlatform)) {
            return false;
        }
        // status is compared last, after all the data fields.
        if (!this.status.equals(other.status)) {
            return false;
        }
        return true;
    }
}
