/*
 * Requests an access token for one token type and applies-to value from the token endpoint, using
 * the stored refresh token. On success it stores the new refresh token and secret as session
 * state, caches the access token with its secret and expiry, and gives the token plus its cached
 * parameters to the callback. On failure, server errors 70034 and 70037 add the applies-to value
 * to the blocked list and are reported as 50009.
 */
package com.garrobex.ids;

import android.net.Uri;

import java.util.Map;
import java.util.StringTokenizer;

final class IDS$GetTokenRequest implements IDS$AzRequestHelper {
   final String tokenType;
   final String appliesTo;
   final RequestId requestId;
   final IGetTokenCallback getTokenCallback;
   final IFailureCallback failureCallback;

   IDS$GetTokenRequest(String tokenType, String appliesTo, RequestId requestId, IGetTokenCallback getTokenCallback, IFailureCallback failureCallback) {
      this.tokenType = tokenType;
      this.appliesTo = appliesTo;
      this.requestId = requestId;
      this.getTokenCallback = getTokenCallback;
      this.failureCallback = failureCallback;
   }

   @Override
   public final Uri.Builder buildUri(Uri.Builder builder) {
      return builder.appendPath("token");
   }

   @Override
   public final PostBody addParams(PostBody body) {
      // The scope is the token type and applies-to joined by a comma, so type T and applies-to S
      // send scope=T,S.
      return body.add("refresh_token", IDS.getStorage().getReqToken()).add("grant_type", "refresh_token").add("scope", this.tokenType + "," + this.appliesTo);
   }

   @Override
   public final void success(String response, Map<String, String> params) {
      // refresh_token must have the form token:secret. The limit of 2 keeps any further ':' inside
      // the secret, and a value without ':' makes refreshParts[1] throw.
      String[] refreshParts = IDS.urlDecode(params.get("refresh_token")).split(":", 2);
      String refreshToken = refreshParts[0];
      String refreshSecret = refreshParts[1];
      IDS.getStorage().storeSessionState(response, refreshToken, refreshSecret);
      // access_token must have the form token,secret. Only the first two comma-separated pieces
      // are read, and fewer than two makes nextToken throw.
      StringTokenizer tokenizer = new StringTokenizer(IDS.urlDecode(params.get("access_token")), ",");
      String token = tokenizer.nextToken();
      String tokenSecret = tokenizer.nextToken();
      String expiresIn = params.get("expires_in");
      // saveToken is called statically. The IDS.tokenCache instance serves only as the lock that
      // guards the save.
      synchronized(IDS.tokenCache) {
         TokenTempCache cache = IDS.tokenCache;
         TokenTempCache.saveToken(this.appliesTo, token, tokenSecret, expiresIn);
      }

      TokenTempCache cache = IDS.tokenCache;
      TokenParam[] tokenParams = TokenTempCache.getTokenParams(this.appliesTo);
      // If the params just stored cannot be read back, the server's secret and expires_in are used
      // directly as TOKEN_SECRET and EXPIRES_IN.
      if(tokenParams == null) {
         tokenParams = new TokenParam[]{new TokenParam("TOKEN_SECRET", tokenSecret), new TokenParam("EXPIRES_IN", expiresIn)};
         Ln.w("do_get_token success - request_id=%s - error while retrieving just stored tok params, so using server params directly for now", this.requestId);
      }

      this.getTokenCallback.call(this.requestId.getRequestId(), token, tokenParams);
   }

   @Override
   public final void failure(int requestId, int result, String info, int serverError) {
      // These two server codes put the applies-to value on the blocked list and replace the result
      // with 50009, IDS_UNKNOWN_APPLIES_TO. All other failures pass through unchanged.
      if(serverError == 70034 || serverError == 70037) {
         Ln.d("do_get_token -- GOT a BAD APPLIES TO from server --- adding to BlockedTokenList");
         IDS.getBlockedTokens().addToBlockedList(this.requestId.getRequestId(), 1, this.appliesTo, 50009);
         result = 50009;
      }

      this.failureCallback.call(requestId, result, info);
   }
}
