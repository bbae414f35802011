/*
 * Filters ad elements by two optional conditions, the ad type and whether the ad was shared. An
 * unset condition matches every ad, so a fresh instance matches all elements. The setters return
 * the instance so conditions can be chained. equals, hashCode and asMap are built from the same
 * two optionals, so two criteria with the same conditions compare equal and export the same keys.
 */
package com.IXTENO.ads;

import com.IXTENO.d.store.Element;
import com.IXTENO.d.a.list.Criteria;
import com.IXTENO.util.ObjectEquality;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

public final class AdCriteria
  implements Criteria
{
  private Optional<AdType> adType = Optional.absent();
  private Optional<Boolean> wasShared = Optional.absent();

  @Override
  public final boolean matches(final Element elem)
  {
    // Throws ClassCastException if the element is not an AdItem.
    AdItem ad = (AdItem)elem;
    boolean isEqual = true;
    if (this.adType.isPresent()) {
      isEqual = ObjectEquality.areEqual(this.adType.get(), ad.type);
    }
    // The shared check only runs while the type check has passed.
    if ((isEqual) && (this.wasShared.isPresent())) {
      isEqual = ObjectEquality.areEqual(this.wasShared.get(), Boolean.valueOf(ad.wasShared));
    }
    return isEqual;
  }

  public final AdCriteria setAdType(final AdType adType)
  {
    // Guava's Optional.of rejects null with a NullPointerException, so a null type cannot be
    // stored.
    this.adType = Optional.of(adType);
    return this;
  }

  public final AdCriteria setWasShared(final Boolean wasShared)
  {
    // A null Boolean throws here for the same reason; an unset condition must be left as absent.
    this.wasShared = Optional.of(wasShared);
    return this;
  }

  @Override
  public final int hashCode()
  {
    // Example: with both conditions unset the hash is (0 + 31) * 31 + 0 = 961.
    int adTypeHash = 0;
    if (this.adType.isPresent()) {
      adTypeHash = this.adType.hashCode();
    }
    adTypeHash += 31;

    adTypeHash = 31 * adTypeHash + (this.wasShared.isPresent() ? this.wasShared.hashCode() : 0);
    return adTypeHash;
  }

  @Override
  public final boolean equals(final Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    AdCriteria vo = (AdCriteria)obj;
    if (!this.adType.equals(vo.adType)) {
      return false;
    }
    if (!this.wasShared.equals(vo.wasShared)) {
      return false;
    }
    return true;
  }

  @Override
  public final Map<String, Object> asMap()
  {
    // Returns an empty map when no condition is set; the type is stored as the enum constant, not
    // as its label.
    Map<String, Object> keys = new HashMap();
    if (this.adType.isPresent()) {
      keys.put("type", this.adType.get());
    }
    if (this.wasShared.isPresent()) {
      keys.put("wasShared", this.wasShared.get());
    }
    return keys;
  }
}
