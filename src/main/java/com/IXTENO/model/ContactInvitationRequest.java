/*
 * Builds a contactInvitation command that starts with no fields. Every detail is added through
 * chained with calls, and each call stores one field and returns the same request. The class
 * itself requires none of them, so callers choose which ones to set before sending.
 */
package com.IXTENO.model;

public final class ContactInvitationRequest extends Command {
    public ContactInvitationRequest() {
        super("contactInvitation");
    }

    public final ContactInvitationRequest withCategoryId(long categoryId) {
        // categoryId is stored as a boxed Long, while every other field here is a string.
        put("categoryId", Long.valueOf(categoryId));
        return this;
    }

    public final ContactInvitationRequest withDisplayName(String displayName) {
        put("displayName", displayName);
        return this;
    }

    public final ContactInvitationRequest withGreeting(String greeting) {
        put("greeting", greeting);
        return this;
    }

    public final ContactInvitationRequest withNickname(String nickname) {
        put("nickname", nickname);
        return this;
    }

    public final ContactInvitationRequest withPin(String pin) {
        put("pin", pin);
        return this;
    }

    public final ContactInvitationRequest withSecurityAnswer(String securityAnswer) {
        put("securityAnswer", securityAnswer);
        return this;
    }

    public final ContactInvitationRequest withSecurityQuestion(String securityQuestion) {
        put("securityQuestion", securityQuestion);
        return this;
    }

    public final ContactInvitationRequest withVanityPin(String vanityPin) {
        put("vanityPin", vanityPin);
        return this;
    }
}
