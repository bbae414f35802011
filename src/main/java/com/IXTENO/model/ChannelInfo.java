/*
 * Holds one channel's settings and status as a store Element keyed by its uri. Callers fill it in
 * place with readJson, duplicate it with copy and mark it through setState. readJson rebuilds the
 * images and officeHours lists only when their keys appear and hands the "location" object to
 * JsonUtil.merge with the current one. It turns the "mostRecentError" and "status" strings into
 * enums through fromValue. copy shares the two lists and the location object with the original.
 * equals and hashCode compare location through JsonUtil and each other field with its own equals
 * and hashCode, triState included.
 */
package com.IXTENO.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.IXTENO.d.store.Element;
import com.IXTENO.util.JsonUtil;
import com.IXTENO.util.TriState;

/**
 * A channel description stored as an Element under its uri. readJson is a partial update: keys
 * absent from the input keep their current values.
 */
public class ChannelInfo implements Element {

    public String additionalInfo;
    public boolean badge;
    public String categoryId;
    public boolean chatEnabled;
    /**
     * chatDisabled, invitable and shareAllowed get no value in the public constructor, so they
     * start false by Java's default until readJson or a copy sets them.
     */
    public boolean chatDisabled;
    public boolean commentsEnabled;
    public String contactEmailAddress;
    public String creationTime;
    public String customStatus;
    public String defaultInvitationMessage;
    public String description;
    public String displayName;
    public boolean flagged;
    public boolean hasNewPost;
    public boolean hideUpdate;
    public String imagePath;
    /**
     * Each entry is what optJSONObject returned for that array slot, so an element that is not a
     * JSON object is stored as null.
     */
    public List<JSONObject> images;
    public boolean isBlocked;
    public boolean invitable;
    public boolean isFavourite;
    public boolean isNewPushedChannel;
    public boolean isOwner;
    public boolean isPrivate;
    public boolean isRestricted;
    public boolean isSubscriber;
    public String lastModificationTime;
    /**
     * Compared and hashed through JsonUtil rather than through JSONObject's own equals and
     * hashCode.
     */
    public JSONObject location;
    /**
     * Stored as a whole number; a JSON value such as 13.7 becomes 13.
     */
    public long minAge;
    public boolean moderationOn;
    public UploadError mostRecentError;
    public boolean notificationsEnabled;
    public List<JSONObject> officeHours;
    public boolean officeHoursAlwaysAvailable;
    public String officeHoursTimezone;
    public String ownerUri;
    public String phoneNumber;
    public String pin;
    /**
     * Stays 0 until readJson sees the key.
     */
    public long privateChannelLimit;
    public boolean searchable;
    public boolean shareAllowed;
    public boolean showMap;
    public SyncState status;
    public String subCategoryId;
    /**
     * The uri doubles as the id returned by getId, so it is the key the store uses for this
     * channel.
     */
    public String uri;
    public String webAddress;
    public String welcomeMessage;
	/**
	 * readJson never assigns this; only the constructors and setState do.
	 */
	public TriState triState;

	/**
	 * creates a new instance
	 */
	public ChannelInfo() {

		// Defaults are empty strings, false flags and Unspecified enums, except
		// notificationsEnabled and officeHoursAlwaysAvailable, which start true, and triState,
		// which starts as MAYBE.
		this.additionalInfo = "";
		this.badge = false;
		this.categoryId = "";
		this.chatEnabled = false;
		this.commentsEnabled = false;
		this.contactEmailAddress = "";
		this.creationTime = "";
		this.customStatus = "";
		this.defaultInvitationMessage = "";
		this.description = "";
		this.displayName = "";
		this.flagged = false;
		this.hasNewPost = false;
		this.hideUpdate = false;
		this.imagePath = "";
        // The default is the shared immutable empty list, and adding to it throws
        // UnsupportedOperationException. readJson never adds to it; it installs a fresh ArrayList
        // first.
        this.images = Collections.<JSONObject>emptyList();
		this.isBlocked = false;
		this.isFavourite = false;
		this.isNewPushedChannel = false;
		this.isOwner = false;
		this.isPrivate = false;
		this.isRestricted = false;
		this.isSubscriber = false;
		this.lastModificationTime = "";
		// Each instance gets its own empty JSONObject, so location is not null after construction.
		this.location = new JSONObject();
		this.minAge = 0L;
		this.moderationOn = false;
		this.mostRecentError = UploadError.Unspecified;
		this.notificationsEnabled = true;
        // Same shared immutable empty list as images; readJson replaces it rather than adding to
        // it.
        this.officeHours = Collections.<JSONObject>emptyList();
        this.officeHoursAlwaysAvailable = true;
		this.officeHoursTimezone = "";
		this.ownerUri = "";
		this.phoneNumber = "";
		this.pin = "";
		this.privateChannelLimit = 0L;
		this.searchable = false;
		this.showMap = false;
		this.status = SyncState.Unspecified;
		this.subCategoryId = "";
		this.uri = "";
		this.webAddress = "";
		this.welcomeMessage = "";
		this.triState = TriState.MAYBE;
	}

	/**
	 * @param src the original from which the data should be copied
	 */
	private ChannelInfo(final ChannelInfo src) {
		// Copies references, so the copy and the source hold the same images list, officeHours
		// list and location object; the strings are immutable, so sharing them has no effect.
		this.additionalInfo = src.additionalInfo;
		this.badge = src.badge;
		this.categoryId = src.categoryId;
		this.chatEnabled = src.chatEnabled;
		this.commentsEnabled = src.commentsEnabled;
		this.contactEmailAddress = src.contactEmailAddress;
		this.creationTime = src.creationTime;
		this.customStatus = src.customStatus;
		this.defaultInvitationMessage = src.defaultInvitationMessage;
		this.description = src.description;
		this.displayName = src.displayName;
		this.flagged = src.flagged;
		this.hasNewPost = src.hasNewPost;
		this.hideUpdate = src.hideUpdate;
		this.imagePath = src.imagePath;
        // After copy, an add or remove on this list shows in both objects; readJson avoids that by
        // installing a new list instead.
        this.images = src.images;
		this.isBlocked = src.isBlocked;
		this.isFavourite = src.isFavourite;
		this.isNewPushedChannel = src.isNewPushedChannel;
		this.isOwner = src.isOwner;
		this.isPrivate = src.isPrivate;
		this.isRestricted = src.isRestricted;
		this.chatDisabled = src.chatDisabled;
		this.invitable = src.invitable;
		this.shareAllowed = src.shareAllowed;
		this.isSubscriber = src.isSubscriber;
		this.lastModificationTime = src.lastModificationTime;
		this.location = src.location;
		this.minAge = src.minAge;
		this.moderationOn = src.moderationOn;
		this.mostRecentError = src.mostRecentError;
		this.notificationsEnabled = src.notificationsEnabled;
        this.officeHours = src.officeHours;
        this.officeHoursAlwaysAvailable = src.officeHoursAlwaysAvailable;
		this.officeHoursTimezone = src.officeHoursTimezone;
		this.ownerUri = src.ownerUri;
		this.phoneNumber = src.phoneNumber;
		this.pin = src.pin;
		this.privateChannelLimit = src.privateChannelLimit;
		this.searchable = src.searchable;
		this.showMap = src.showMap;
		this.status = src.status;
		this.subCategoryId = src.subCategoryId;
		this.uri = src.uri;
		this.webAddress = src.webAddress;
		this.welcomeMessage = src.welcomeMessage;
		// The copy keeps the source's state as well as its data, so its hashCode matches the
		// source's.
		this.triState = src.triState;
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#getId()
	 */
	@Override
	public final String getId() {
		// Because this returns uri, a readJson that brings a new "uri" changes the key this
		// element reports.
		return this.uri;
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#readJson(org.json.JSONObject)
	 */
	@Override
	public final void readJson(JSONObject input) {
        // optString turns a non-string value into text, e.g. 42 becomes "42", and returns the
        // fallback for JSON null.
        this.additionalInfo = input.optString("additionalInfo", this.additionalInfo);
        // optBoolean also accepts the strings "true" and "false" in any case; any other value
        // keeps the current flag.
        this.badge = input.optBoolean("badge", this.badge);
        this.categoryId = input.optString("categoryId", this.categoryId);
        this.chatEnabled = input.optBoolean("chatEnabled", this.chatEnabled);
        this.commentsEnabled = input.optBoolean("commentsEnabled", this.commentsEnabled);
        this.contactEmailAddress = input.optString("contactEmailAddress", this.contactEmailAddress);
        this.creationTime = input.optString("creationTime", this.creationTime);
        this.customStatus = input.optString("customStatus", this.customStatus);
        this.defaultInvitationMessage = input.optString("defaultInvitationMessage", this.defaultInvitationMessage);
        this.description = input.optString("description", this.description);
        this.displayName = input.optString("displayName", this.displayName);
        this.flagged = input.optBoolean("flagged", this.flagged);
        this.hasNewPost = input.optBoolean("hasNewPost", this.hasNewPost);
        this.hideUpdate = input.optBoolean("hideUpdate", this.hideUpdate);
        this.imagePath = input.optString("imagePath", this.imagePath);
        // The list is replaced only when the key is present: {"images": []}, or a non-array value
        // such as null or a string, leaves an empty list, while a missing key keeps the old list.
        if (input.has("images")) {
            // A new ArrayList goes in before any add, so a list shared with a copy is left
            // untouched.
            this.images = new ArrayList<>();
            JSONArray imagesInput = input.optJSONArray("images");
            if (imagesInput != null) {
                for (int i = 0; i < imagesInput.length(); i++) {
                    // Slots that are not objects are kept as null; e.g. [{"a":1}, 5] yields a list
                    // of size 2 whose second entry is null.
                    this.images.add(imagesInput.optJSONObject(i));
                }
            }
        }
        this.isBlocked = input.optBoolean("isBlocked", this.isBlocked);
        this.isFavourite = input.optBoolean("isFavourite", this.isFavourite);
        this.isNewPushedChannel = input.optBoolean("isNewPushedChannel", this.isNewPushedChannel);
        this.isOwner = input.optBoolean("isOwner", this.isOwner);
        this.isPrivate = input.optBoolean("isPrivate", this.isPrivate);
        this.isRestricted = input.optBoolean("isRestricted", this.isRestricted);
        // chatDisabled is read independently of chatEnabled; this method does nothing to keep the
        // two flags opposite.
        this.chatDisabled = input.optBoolean("chatDisabled", this.chatDisabled);
        this.invitable = input.optBoolean("invitable", this.invitable);
        this.shareAllowed = input.optBoolean("shareAllowed", this.shareAllowed);
        this.isSubscriber = input.optBoolean("isSubscriber", this.isSubscriber);
        this.lastModificationTime = input.optString("lastModificationTime", this.lastModificationTime);
        // optJSONObject yields null when "location" is missing or is not an object, and that null
        // is what JsonUtil.merge receives along with the current location.
        this.location = JsonUtil.merge(input.optJSONObject("location"), this.location);
        if (input.has("minAge")) {
            // Only read when present; the cast truncates toward zero, so 17.9 gives 17, and a
            // value that does not read as a number gives 0.
            this.minAge = (long) input.optDouble("minAge", 0.0);
        }
        this.moderationOn = input.optBoolean("moderationOn", this.moderationOn);
        // The current error's text is the fallback, so a missing key hands that same text to
        // UploadError.fromValue.
        this.mostRecentError = UploadError.fromValue(input.optString("mostRecentError", this.mostRecentError.toString()));
        this.notificationsEnabled = input.optBoolean("notificationsEnabled", this.notificationsEnabled);
        if (input.has("officeHours")) {
            // Same rule as images: a missing key keeps the old list, and a present key that is not
            // an array leaves an empty one.
            this.officeHours = new ArrayList<>();
            JSONArray officeHoursInput = input.optJSONArray("officeHours");
            if (officeHoursInput != null) {
                for (int i = 0; i < officeHoursInput.length(); i++) {
                    this.officeHours.add(officeHoursInput.optJSONObject(i));
                }
            }
        }
        this.officeHoursAlwaysAvailable = input.optBoolean("officeHoursAlwaysAvailable", this.officeHoursAlwaysAvailable);
        this.officeHoursTimezone = input.optString("officeHoursTimezone", this.officeHoursTimezone);
        this.ownerUri = input.optString("ownerUri", this.ownerUri);
        this.phoneNumber = input.optString("phoneNumber", this.phoneNumber);
        this.pin = input.optString("pin", this.pin);
        if (input.has("privateChannelLimit")) {
            // Read with optLong so 5, "5" and 5.0 all give 5, and "" gives 0. JSON null or text
            // that is not a number also gives 0.
            String limitInput = input.optString("privateChannelLimit", "");
            // optString is used only to spot an empty string, which gives 0 without calling
            // optLong; a fraction such as 5.9 is cut to 5 by optLong.
            this.privateChannelLimit = limitInput.isEmpty() ? 0L : input.optLong("privateChannelLimit", 0L);
        }
        this.searchable = input.optBoolean("searchable", this.searchable);
        this.showMap = input.optBoolean("showMap", this.showMap);
        // Same fallback pattern as mostRecentError: a missing key hands the current status text to
        // SyncState.fromValue.
        this.status = SyncState.fromValue(input.optString("status", this.status.toString()));
        this.subCategoryId = input.optString("subCategoryId", this.subCategoryId);
        // A new uri also changes what getId returns, so the element reports a different key after
        // this line.
        this.uri = input.optString("uri", this.uri);
        this.webAddress = input.optString("webAddress", this.webAddress);
        // triState is left untouched, so a state set through setState survives readJson.
        this.welcomeMessage = input.optString("welcomeMessage", this.welcomeMessage);
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#copy()
	 */
	@Override
	public final Element copy() {
		// Returns a new ChannelInfo whose scalar fields can change on their own, while its two
		// lists and its location stay the same objects as the source's.
		return new ChannelInfo(this);
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#setState(com.IXTENO.util.TriState)
	 */
	@Override
	public final void setState(final TriState input) {
		// The only way to change triState after construction; readJson and copy leave the existing
		// object's state alone.
		this.triState = input;
	}

	/* (non-Javadoc)
	 * @see com.IXTENO.d.store.Element#getState()
	 */
	@Override
	public final TriState getState() {
		return this.triState;
	}

	/**
	 * @return the hash code of the object
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.additionalInfo == null) ? 0 : this.additionalInfo.hashCode());
		result = prime * result + (this.badge ? 1231 : 1237);
		result = prime * result + ((this.categoryId == null) ? 0 : this.categoryId.hashCode());
		result = prime * result + (this.chatEnabled ? 1231 : 1237);
		result = prime * result + (this.chatDisabled ? 1231 : 1237);
		result = prime * result + (this.commentsEnabled ? 1231 : 1237);
		result = prime * result + ((this.contactEmailAddress == null) ? 0 : this.contactEmailAddress.hashCode());
		result = prime * result + ((this.creationTime == null) ? 0 : this.creationTime.hashCode());
		result = prime * result + ((this.customStatus == null) ? 0 : this.customStatus.hashCode());
		result = prime * result + ((this.defaultInvitationMessage == null) ? 0 : this.defaultInvitationMessage.hashCode());
		result = prime * result + ((this.description == null) ? 0 : this.description.hashCode());
		result = prime * result + ((this.displayName == null) ? 0 : this.displayName.hashCode());
		result = prime * result + (this.flagged ? 1231 : 1237);
		result = prime * result + (this.hasNewPost ? 1231 : 1237);
		result = prime * result + (this.hideUpdate ? 1231 : 1237);
		result = prime * result + ((this.imagePath == null) ? 0 : this.imagePath.hashCode());
		// List.hashCode combines element hashes, and org.json's JSONObject does not override
		// hashCode, so entries hash by identity.
		result = prime * result + ((this.images == null) ? 0 : this.images.hashCode());
		result = prime * result + (this.isBlocked ? 1231 : 1237);
		result = prime * result + (this.invitable ? 1231 : 1237);
		result = prime * result + (this.isFavourite ? 1231 : 1237);
		result = prime * result + (this.isNewPushedChannel ? 1231 : 1237);
		result = prime * result + (this.isOwner ? 1231 : 1237);
		result = prime * result + (this.isPrivate ? 1231 : 1237);
		result = prime * result + (this.isRestricted ? 1231 : 1237);
		result = prime * result + (this.isSubscriber ? 1231 : 1237);
		result = prime * result + ((this.lastModificationTime == null) ? 0 : this.lastModificationTime.hashCode());
		// JsonUtil.jsonHash replaces JSONObject.hashCode here, to pair with the JsonUtil.isEqual
		// check in equals.
		result = prime * result + ((this.location == null) ? 0 : JsonUtil.jsonHash(this.location));
		// The cast keeps the low 32 bits; equal values still give equal hashes, which is all
		// hashCode has to guarantee.
		result = prime * result + (int) this.minAge;
		result = prime * result + (this.moderationOn ? 1231 : 1237);
		result = prime * result + ((this.mostRecentError == null) ? 0 : this.mostRecentError.hashCode());
		result = prime * result + (this.notificationsEnabled ? 1231 : 1237);
        result = prime * result + ((this.officeHours == null) ? 0 : this.officeHours.hashCode());
        result = prime * result + (this.officeHoursAlwaysAvailable ? 1231 : 1237);
		result = prime * result + ((this.officeHoursTimezone == null) ? 0 : this.officeHoursTimezone.hashCode());
		result = prime * result + ((this.ownerUri == null) ? 0 : this.ownerUri.hashCode());
		result = prime * result + ((this.phoneNumber == null) ? 0 : this.phoneNumber.hashCode());
		result = prime * result + ((this.pin == null) ? 0 : this.pin.hashCode());
		// Same 32-bit truncation as minAge.
		result = prime * result + (int) this.privateChannelLimit;
		result = prime * result + (this.searchable ? 1231 : 1237);
		result = prime * result + (this.shareAllowed ? 1231 : 1237);
		result = prime * result + (this.showMap ? 1231 : 1237);
		result = prime * result + ((this.status == null) ? 0 : this.status.hashCode());
		result = prime * result + ((this.subCategoryId == null) ? 0 : this.subCategoryId.hashCode());
		result = prime * result + ((this.uri == null) ? 0 : this.uri.hashCode());
		result = prime * result + ((this.webAddress == null) ? 0 : this.webAddress.hashCode());
		result = prime * result + ((this.welcomeMessage == null) ? 0 : this.welcomeMessage.hashCode());
		// triState is hashed here and compared in equals, so the same channel data in two states
		// differs in both.
		result = prime * result + ((this.triState == null) ? 0 : this.triState.hashCode());

		return result;
	}

	/**
	 * @param obj the object to check equality with
	 * @return true if the two instances describe the same object, false otherwise
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		// getClass rather than instanceof, so a subclass instance never equals a ChannelInfo.
		if(getClass() != obj.getClass())
			return false;
		ChannelInfo other = (ChannelInfo) obj;
		if(this.additionalInfo == null) {
			if(other.additionalInfo != null)
				return false;
		} else if(!this.additionalInfo.equals(other.additionalInfo))
			return false;
		if(this.badge != other.badge)
			return false;
		if(this.categoryId == null) {
			if(other.categoryId != null)
				return false;
		} else if(!this.categoryId.equals(other.categoryId))
			return false;
		if(this.chatDisabled != other.chatDisabled)
			return false;
		if(this.chatEnabled != other.chatEnabled)
			return false;
		if(this.commentsEnabled != other.commentsEnabled)
			return false;
		if(this.contactEmailAddress == null) {
			if(other.contactEmailAddress != null)
				return false;
		} else if(!this.contactEmailAddress.equals(other.contactEmailAddress))
			return false;
		if(this.creationTime == null) {
			if(other.creationTime != null)
				return false;
		} else if(!this.creationTime.equals(other.creationTime))
			return false;
		if(this.customStatus == null) {
			if(other.customStatus != null)
				return false;
		} else if(!this.customStatus.equals(other.customStatus))
			return false;
		if(this.defaultInvitationMessage == null) {
			if(other.defaultInvitationMessage != null)
				return false;
		} else if(!this.defaultInvitationMessage.equals(other.defaultInvitationMessage))
			return false;
		if(this.description == null) {
			if(other.description != null)
				return false;
		} else if(!this.description.equals(other.description))
			return false;
		if(this.displayName == null) {
			if(other.displayName != null)
				return false;
		} else if(!this.displayName.equals(other.displayName))
			return false;
		if(this.flagged != other.flagged)
			return false;
		if(this.hasNewPost != other.hasNewPost)
			return false;
		if(this.hideUpdate != other.hideUpdate)
			return false;
		if(this.imagePath == null) {
			if(other.imagePath != null)
				return false;
		} else if(!this.imagePath.equals(other.imagePath))
			return false;
		// List.equals compares entries pairwise with JSONObject.equals, which org.json leaves as
		// identity; a copy that shares the same list therefore matches here.
		if(this.images == null) {
			if(other.images != null)
				return false;
		} else if(!this.images.equals(other.images))
			return false;
		if(this.invitable != other.invitable)
			return false;
		if(this.isBlocked != other.isBlocked)
			return false;
		if(this.isFavourite != other.isFavourite)
			return false;
		if(this.isNewPushedChannel != other.isNewPushedChannel)
			return false;
		if(this.isOwner != other.isOwner)
			return false;
		if(this.isPrivate != other.isPrivate)
			return false;
		if(this.isRestricted != other.isRestricted)
			return false;
		if(this.isSubscriber != other.isSubscriber)
			return false;
		if(this.lastModificationTime == null) {
			if(other.lastModificationTime != null)
				return false;
		} else if(!this.lastModificationTime.equals(other.lastModificationTime))
			return false;
		if(this.location == null) {
			if(other.location != null)
				return false;
		} else if(!JsonUtil.isEqual(this.location,other.location))
			return false;
		if(this.minAge != other.minAge)
			return false;
		if(this.moderationOn != other.moderationOn)
			return false;
		if(this.mostRecentError == null) {
			if(other.mostRecentError != null)
				return false;
		} else if(!this.mostRecentError.equals(other.mostRecentError))
			return false;
		if(this.notificationsEnabled != other.notificationsEnabled)
			return false;
        // Same pairwise rule as images: entries match only when they are the same JSONObject
        // instances.
        if(this.officeHours == null) {
            if(other.officeHours != null)
                return false;
        } else if(!this.officeHours.equals(other.officeHours))
            return false;
        if(this.officeHoursAlwaysAvailable != other.officeHoursAlwaysAvailable)
            return false;
		if(this.officeHoursTimezone == null) {
			if(other.officeHoursTimezone != null)
				return false;
		} else if(!this.officeHoursTimezone.equals(other.officeHoursTimezone))
			return false;
		if(this.ownerUri == null) {
			if(other.ownerUri != null)
				return false;
		} else if(!this.ownerUri.equals(other.ownerUri))
			return false;
		if(this.phoneNumber == null) {
			if(other.phoneNumber != null)
				return false;
		} else if(!this.phoneNumber.equals(other.phoneNumber))
			return false;
		if(this.pin == null) {
			if(other.pin != null)
				return false;
		} else if(!this.pin.equals(other.pin))
			return false;
		if(this.privateChannelLimit != other.privateChannelLimit)
			return false;
		if(this.shareAllowed != other.shareAllowed)
			return false;
		if(this.searchable != other.searchable)
			return false;
		if(this.showMap != other.showMap)
			return false;
		if(this.status == null) {
			if(other.status != null)
				return false;
		} else if(!this.status.equals(other.status))
			return false;
		if(this.subCategoryId == null) {
			if(other.subCategoryId != null)
				return false;
		} else if(!this.subCategoryId.equals(other.subCategoryId))
			return false;
		if(this.uri == null) {
			if(other.uri != null)
				return false;
		} else if(!this.uri.equals(other.uri))
			return false;
		if(this.webAddress == null) {
			if(other.webAddress != null)
				return false;
		} else if(!this.webAddress.equals(other.webAddress))
			return false;
		if(this.welcomeMessage == null) {
			if(other.welcomeMessage != null)
				return false;
		} else if(!this.welcomeMessage.equals(other.welcomeMessage))
			return false;
		// The order of these checks does not change the result, only how soon a mismatch returns.
		if(!this.triState.equals(other.triState))
			return false;

		// Reached only when all 47 fields match.
		return true;
	}
}
