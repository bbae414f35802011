/*
 * Keeps two sets of colon-separated token entries, a black list (type 1) and a back-off list (type
 * 2), plus one request-wide back-off string, and persists them through IDS.getStorage(). Tokens
 * are matched by the Base64 form of their name, held in field 1 of each entry. addToBlockedList
 * replaces any entry for the same token, and isTokenBlocked reports the stored error until the
 * expiry passes, then drops the entry. Back-off entries lengthen their wait through blockDurations
 * on each repeat, while black-list entries last eight hours. The methods lock on the instance, and
 * expiries are counted in seconds of SystemClock.elapsedRealtime().
 */
package com.garrobex.ids;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

class BlockedTokenList {

    /**
     * Back-off waits in seconds, indexed by the attempts field: the first back-off uses index 0,
     * and each repeat moves one step, stopping at the last value, 320.
     */
    private static final int blockDurations[] = { 40, 40, 40, 80, 160, 320 }; // seconds

    /**
     * Entries of the form Version:Hash:Error:Expires:Attempts, with Hash the Base64 token name and
     * Expires in seconds of elapsedRealtime; when created here it is a TreeSet, so iteration
     * follows string order.
     */
    Set<String> blackList;

    /**
     * Same entry format as blackList, used for the growing back-off waits.
     */
    Set<String> backOffList;

    // Version : Expires : HTTP status
    String requestBackOff;

    /**
     * Length in seconds of the request back-off; it is static, so each constructed instance and
     * setBackOffConfig overwrite the one value shared by all instances.
     */
    static long requestBackOffConfig;

    /**
     * Takes the state loaded from storage; null sets start empty, and a saved config of zero or
     * less is replaced by the 300-second default.
     */
    protected BlockedTokenList(Set<String> blackList, Set<String> backOffList, long requestBackOffConfig,
            String requestBackOff) {
        if (blackList == null) {
            Ln.t("BlockedTokenList Constructor - created new tree for BLackList");
            this.blackList = new TreeSet<String>();
        } else {
            Ln.t("BlockedTokenList Constructor - loaded from storage for BLackList");
            this.blackList = blackList;
        }

        if (backOffList == null) {
            Ln.t("BlockedTokenList Constructor - created new tree for BackOffList");
            this.backOffList = new TreeSet<String>();
        } else {
            Ln.t("BlockedTokenList Constructor - loaded from storage for BackOffList");
            this.backOffList = backOffList;
        }

        if (requestBackOffConfig > 0) {
            BlockedTokenList.requestBackOffConfig = requestBackOffConfig;
            Ln.t("BlockedTokenList Constructor - loaded from storage for tokBackOffConfig");
        } else {
            BlockedTokenList.requestBackOffConfig = 300;
            Ln.t("BlockedTokenList Constructor - set requestBackOffConfig to default");
        }

        if (requestBackOff == null) {
            Ln.t("BlockedTokenList Constructor - request BackOff empty");
            this.requestBackOff = null;
        } else {
            Ln.t("BlockedTokenList Constructor - loaded from storage for request backoff");
            this.requestBackOff = requestBackOff;
        }
    }

    /**
     * Stores the config from a decimal string and saves it; null, empty or non-numeric input keeps
     * the old value. A value of zero or less is accepted here and makes addRequestBackOff skip
     * adding a back-off.
     */
    final synchronized void setBackOffConfig(String param) {
        if (param != null && !param.isEmpty()) {
            try {
                requestBackOffConfig = Long.parseLong(param);
                Ln.d("Set request backoff config : %d", requestBackOffConfig);
                IDS.getStorage().setReqBackOffConfig(requestBackOffConfig);
            } catch (NumberFormatException ex) {
                Ln.w("Error while parsing config param : %s", param);
            }
        }
    }

    /**
     * Returns the first entry, in sorted order, whose hash field equals hash, and can remove it.
     * Returns null for an unknown type, an empty list or no match.
     */
    private final String getEntryFromList(int id, int list_type, String hash, boolean remove) {
        synchronized (this) {
            Set<String> entry_set;
            // Type 1 selects the black list and type 2 the back-off list; any other type finds
            // nothing.
            switch (list_type) {
            case 1: // black list
                entry_set = blackList;
                break;
            case 2: // back-off list
                entry_set = backOffList;
                break;
            default:
                return null;
            }

            if ((entry_set == null) || entry_set.isEmpty()) {
                Ln.t("getEntryFromList - RequestId : %d list of type : %d is empty", id, list_type);
                return null;
            }

            Iterator<String> iterator = entry_set.iterator();
            while (iterator.hasNext()) {
                String entry = iterator.next();
                String[] parts = entry.split(":");

                // Field 1 is the hash; the removal happens just before returning, so the iterator
                // is not advanced after the set changes.
                if ((parts != null) && (parts[1] != null) && parts[1].equals(hash)) {
                    if (remove) {
                        Ln.d("getEntryFromList -- RequestId : %d removing entry from list :%s", id, entry);
                        entry_set.remove(entry);
                    }

                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Adds or replaces the entry for tokName with a new expiry and saves the whole list; an
     * existing entry with the same hash is removed first, so repeated adds replace rather than
     * pile up.
     */
    final void addToBlockedList(int id, int list_type, String tokName, int tokError) {
        synchronized (this) {
            String entry;
            int backOffIndex = 0;
            // Black-list entries wait 28800 seconds, eight hours, and keep attempts 0; back-off
            // entries override this below.
            int nWaitDuration = 28800; // 8*3600

            String hash = StringUtils.toBase64String(tokName.getBytes());

            // The old entry is removed for both lists; for the back-off list it is also read to
            // find the previous attempts count.
            String old_entry = getEntryFromList(id, list_type, hash, true);
            if (list_type == 2) {
                // this is a back off request. Find the origin entry.
                if (old_entry != null) {
                    String[] parsed = old_entry.split(":");

                    if ((parsed != null) && (parsed[4] != null)) {
                        try {
                            // Field 4 is the attempts count; if it does not parse, the count
                            // restarts from 0 and is then incremented to 1.
                            backOffIndex = Integer.parseInt(parsed[4]);
                        } catch (NumberFormatException ex) {
                            Ln.w("AddToBlockedList - RequestId : %d - Exception occured while retrieving attempts for %s", id,
                                    TokenTempCache.getTokenName(tokName));
                        }

                        backOffIndex++;
                        // Example: old attempts 2 becomes 3 and waits 80 seconds; old attempts 5
                        // would become 6, which is clamped back to 5 and waits 320 seconds.
                        if (backOffIndex >= blockDurations.length) {
                            backOffIndex = blockDurations.length - 1;
                        }
                    }
                }
                // With no earlier entry the index stays 0, so a first back-off waits 40 seconds.
                nWaitDuration = blockDurations[backOffIndex];
            }

            long nCurrentTimeInSec = SystemClock.elapsedRealtime() / 1000;
            // Expiry is an absolute elapsedRealtime second: at 1000 seconds since boot a first
            // back-off gets Expires 1040, stored as 1:hash:error:1040:0.
            long nTimeDue = nCurrentTimeInSec + nWaitDuration;

            // Version : Hash : Error : Expires : Attempts 
            entry = new String("1:" + hash + ":" + tokError + ":" + nTimeDue + ":" + backOffIndex);

            Ln.t("AddToBlockedList -- RequestId : %d new entry added for %s in list :%d", id,
                    TokenTempCache.getTokenName(tokName), list_type);
            Ln.d("AddToBlockedList -- RequestId : %d new entry to be added to list of type %d : %s", id,
                    list_type, entry);

            // An invalid list type adds nothing here; getEntryFromList had already returned null
            // for it, so nothing was removed either.
            synchronized (this) {
                switch (list_type) {
                case 1: // black list
                    blackList.add(entry);
                    IDS.getStorage().saveBlackList(blackList);
                    break;
                case 2: // back-off list
                    backOffList.add(entry);
                    IDS.getStorage().saveBackOffList(backOffList);
                    break;
                default:
                    Ln.w("addEntryToList - RequestId : %d - Not a valid list type : %d", id, list_type);
                    return;
                }
                Ln.t("addEntryToList - RequestId : %d - added an entry to the list: %d", id, list_type);
            }
        }
    }

    /**
     * Returns 0 when the token has no entry or its entry has expired, otherwise the error code
     * stored in the entry. Reading an expired entry also deletes it and updates storage, clearing
     * the stored list once it becomes empty.
     */
    final int isTokenBlocked(int id, int list_type, String tokName) {
        int nError = 0;
        synchronized (this) {
            String hash = StringUtils.toBase64String(tokName.getBytes());
            String entry = getEntryFromList(id, list_type, hash, false);

            if (entry == null) {
                nError = 0;
                Ln.t("isTokenBlackListed - RequestId : %d Token : %s not found in the list", id,
                        TokenTempCache.getTokenName(tokName));
            } else {
                long nCurrentTimeInSec = 0, nTimeDue = 0;
                String[] parse = entry.split(":");

                // If the expiry field does not parse, nTimeDue stays 0, so the entry counts as
                // expired and is removed.
                try {
                    nTimeDue = Long.decode(parse[3]);
                } catch (NumberFormatException ex) {
                    Ln.w("isTokenBlocked - RequestId : %d - Exception occured while retrieving expiry for %s",
                            id, TokenTempCache.getTokenName(tokName));
                }
                nCurrentTimeInSec = SystemClock.elapsedRealtime() / 1000;
                long nTimeLeft = nTimeDue - nCurrentTimeInSec;

                // At exactly the due second the entry is already treated as expired.
                if (nTimeLeft <= 0) {
                    nError = 0;
                    Ln.t("isTokenBlocked -- RequestId : %d Token block time out expired for %s", id,
                            TokenTempCache.getTokenName(tokName));

                    // Entry expired so remove it
                    synchronized (this) {
                        switch (list_type) {
                        case 1: // black list
                            blackList.remove(entry);
                            if (blackList.isEmpty()) {
                                IDS.getStorage().clearTokenBlackList();
                            } else {
                                IDS.getStorage().saveBlackList(blackList);
                            }
                            break;
                        case 2: // back-off list
                            backOffList.remove(entry);
                            if (backOffList.isEmpty()) {
                                IDS.getStorage().clearTokenBackOffList();
                            } else {
                                IDS.getStorage().saveBackOffList(backOffList);
                            }
                            break;
                        default:
                            Ln.w("removeEntryFromList - RequestId : %d - Not a valid list type : %d", id,
                                    list_type);
                            return nError;
                        }
                        Ln.t("removeEntryFromList - RequestId : %d - removed an entry from the list: %d", id,
                                list_type);
                    }
                } else {
                    // 50150 is returned when the stored error field is not a number.
                    nError = 50150;
                    try {
                        nError = Integer.parseInt(parse[2]);
                    } catch (NumberFormatException ex) {
                        Ln.w("isTokenBlocked - RequestId : %d - Exception occured while retrieving error code for %s",
                                id, TokenTempCache.getTokenName(tokName));
                    }

                    Ln.t(
                            "isTokenBlocked -- RequestId : %d Token block was found for %s with an error :%d, expires in %d",
                            id, TokenTempCache.getTokenName(tokName), nError, nTimeLeft);
                }
            }
        }
        return nError;
    }

    /**
     * Clears both the stored copy and the in-memory set for the given type; other types change
     * nothing.
     */
    final void clearAllTokenInList(int list_type) {
        synchronized (this) {
            Set<String> entry_set;
            switch (list_type) {
            case 1: // black list
                entry_set = blackList;
                IDS.getStorage().clearTokenBlackList();
                break;
            case 2: // back-off list
                entry_set = backOffList;
                IDS.getStorage().clearTokenBackOffList();
                break;
            default:
                Ln.w("clearAllTokenInList - Not a valid list type : %d", list_type);
                return;
            }

            /* clearing the set from local cache*/
            synchronized (this) {
                if ((entry_set != null) && !entry_set.isEmpty()) {
                    Ln.d("CLEARING ALL the entry in the BlockedTokenList of type :%d", list_type);
                    entry_set.clear();
                }
            }
        }
    }

    /**
     * Returns the stored HTTP status while the request back-off is still running, and 0 otherwise.
     * Once it has expired or its fields cannot be parsed, the back-off is dropped from memory and
     * storage. Example: config 300 added at 1000 gives 1:1300:503; at 1200 this returns 503, at
     * 1300 it returns 0 and clears.
     */
    final synchronized int isRequestBlocked(int id) {
        int nError = 0;
        if (requestBackOff == null) {
            Ln.d("isRequestBlocked -- RequestId : %d nothing in list", id);
        } else {
            long nCurrentTimeInSec = 0, nTimeDue = 0;
            String[] parse = requestBackOff.split(":");

            // The string is Version:Expires:HTTP status, so field 1 is the expiry and field 2 the
            // status.
            if ((parse != null) && (parse[1] != null) && (parse[2] != null)) {
                try {
                    nTimeDue = Long.decode(parse[1]);
                } catch (NumberFormatException ex) {
                    Ln.w("isRequestBlocked - RequestId : %d - Exception occured while retrieving expiry", id);
                }
                nCurrentTimeInSec = SystemClock.elapsedRealtime() / 1000;
                long nTimeLeft = nTimeDue - nCurrentTimeInSec;

                if (nTimeLeft <= 0) {
                    nError = 0;
                    Ln.t("isRequestBlocked -- RequestId : %d Request backoff time expired", id);
                } else {
                    // Only a parsed status returns early; a non-numeric status falls through to
                    // clear the back-off and return 0.
                    try {
                        nError = Integer.parseInt(parse[2]);
                        Ln.t("isRequestBlocked -- RequestId : %d backoff was found, http status %d expires in %d", id,
                                nError, nTimeLeft);
                        return nError;
                    } catch (NumberFormatException ex) {
                        Ln.w("isRequestBlocked - RequestId : %d - Exception occured while retrieving http status", id);
                    }
                }
            } else {
                Ln.w("isRequestBlocked - RequestId : %d - Error parsing entry", id);
            }
            // Entry expired so remove it.Also clear entry because we got here if something went wrong
            requestBackOff = null;
            // Each path that does not return a status ends here and clears the back-off.
            IDS.getStorage().clearRequestBackOff();
        }
        return nError;
    }

    /**
     * Starts a request-wide back-off of requestBackOffConfig seconds that records httpStatus,
     * replaces any earlier one, and saves it; nothing is added while the config is zero or less.
     */
    final synchronized void addRequestBackOff(int id, int httpStatus) {
        if (requestBackOffConfig > 0) {
            long nCurrentTimeInSec = SystemClock.elapsedRealtime() / 1000;
            long nTimeDue = requestBackOffConfig + nCurrentTimeInSec;
            requestBackOff = new String("1:" + nTimeDue + ":" + httpStatus);
            IDS.getStorage().setRequestBackOff(requestBackOff);
            Ln.w("AddRequestBackoff -- RequestId : %d new request backoff", id);
        } else {
            Ln.w("AddRequestBackoff -- backoff disabled");
        }
    }

}
