/*
 * Builds a bbidCredentials command. The first argument fills ecoId and the second fills token, and
 * withPin adds an optional pin.
 */
package com.IXTENO.model;

public final class BbidCredentialsRequest extends Command {
    public BbidCredentialsRequest(String cookie, String error) {
        super("bbidCredentials");
        put("ecoId", cookie);
        put("token", error);
    }

    public final BbidCredentialsRequest withPin(String pin) {
        put("pin", pin);
        return this;
    }
}
