/*
 * API job that posts the whole favorites object as JSON, with the version it was based on, to
 * users/self/favorites/update. On ok the favorites manager stores those favorites with the
 * server's new version and the job's timestamp; on a version_mismatch failure a refresh endpoint
 * is invoked to reload them. cancel swaps in a fresh response handler.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.lib.json.JsonSerializer;

class UpdateFavoritesJob extends ApiJob {
	
	public UpdateFavoritesJob(GBrirotoPrivate briroto, GPrimitive favorites, String version, long timestamp) {
		_briroto = briroto;
		_favorites = favorites;
		_version = version;
		_timestamp = timestamp;
		_state = new UpdateFavoritesResponseHandler();
		_handler = _state;
	}
	
	/**
	 * Returns 2 when the offered endpoint is an UpdateFavoritesJob and 0 for any other endpoint.
	 */
	@Override
	public int shouldAdd(GApiEndpoint endpoint) {
		int result = 0;
		if (endpoint instanceof UpdateFavoritesJob) {
			result = 2;
	    }
		return result;
	}

    /**
     * Example: version 7 gives users/self/favorites/update?version=7 and true; a null version
     * leaves the bare path and returns false.
     */
    @Override
    public boolean url(StringBuilder sb) {
        sb.append("users/self/favorites/update");
        boolean params = false;
        if (null != _version) {
            sb.append("?version=");
            sb.append(_version);
            params = true;
        }
        return params;
    }

    @Override
    public String post() {
        return JsonSerializer.toString(_favorites);
    }

    /**
     * Results other than ok or failure return true without updating anything; every failure
     * returns false.
     */
    @Override
    public boolean process() {
        boolean success = true;
        if (_state.result.equals("ok")) {
            GFavoritesManagerPrivate favoritesManager = _briroto.getFavoritesManager();
            favoritesManager.updateFavorites(_favorites, _state.version, _timestamp);
        } else if (_state.result.equals("failure")) {
            if (_state.error.equals("version_mismatch")) {
            	//If there was a version mismatch, call the load favorites endpoint to refresh the favorites
                GServerPost post = _briroto.getServerPost();
                FavoritesRefreshEndpoint endpoint = new FavoritesRefreshEndpoint(_briroto);
                post.invokeEndpoint(endpoint, true);
            }
            success = false;
        }
        return success;
    }

    @Override
    public void cancel() {
        _state = new UpdateFavoritesResponseHandler();
        _handler = _state;
    }
	
	private UpdateFavoritesResponseHandler _state;
	
	private GBrirotoPrivate _briroto;
	private GPrimitive _favorites;
    private String _version;
    private long _timestamp;
}
