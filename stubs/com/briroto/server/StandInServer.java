/*
 * Stand-in for the location library's server (com.briroto.android: the account, API and
 * directions service that the briroto.server setting names), which serves other machines and
 * can't be had here. A plain HTTP server on this machine that keeps in memory what the library
 * sends and answers from it: users/create makes an account, oauth/token logs it in with a random
 * token that every API call (/v2/...) must carry, posted locations and the nickname, favorites
 * (with their version), requests and the avatar are kept per account, create_ticket makes an
 * active ticket with codes for it and its invites (links to this server), invites/:code decodes
 * a code to its user (with the user's nickname), ticket and last location, a ticket's expire ends it and its
 * modify sets its duration (and so its end), users/self/tickets
 * lists the account's tickets, a ticket update answers the last location and the nickname of the ticket's user
 * (and the ticket's state and duration, when the server holds it), and directions answer the straight-line trip at a speed by travel mode. Groups and
 * linked accounts, which the library never makes here, are unknown to it. Start it with
 * start(port) (0 picks a free port) and point briroto.server at "http://localhost:" + getPort().
 */
package com.briroto.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StandInServer implements HttpHandler
{
    /**
     * Starts a server on the port of this machine (0: a free one).
     */
    public static StandInServer start(int port) throws Exception
    {
        StandInServer server = new StandInServer();
        server._http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server._http.createContext("/", server);
        server._http.start();
        return server;
    }

    public int getPort()
    {
        return _http.getAddress().getPort();
    }

    public void stop()
    {
        _http.stop(0);
    }

    /**
     * The locations that the account of the user name posted, oldest first.
     */
    public synchronized JSONArray getLocations(String userName)
    {
        Account account = _accounts.get(userName);
        return (null == account) ? new JSONArray() : account.locations;
    }

    /**
     * The number of API calls answered so far.
     */
    public synchronized int getCalls()
    {
        return _calls;
    }

    @Override
    public void handle(HttpExchange exchange)
    {
        try
        {
            byte[] body = read(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Object answer;
            synchronized (this)
            {
                answer = answer(exchange, path, query, body);
            }
            byte[] data;
            if (answer instanceof byte[])
            {
                data = (byte[])answer;
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            }
            else
            {
                data = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
            int code = (answer instanceof JSONObject && "failure".equals(((JSONObject)answer).optString("result"))) ? 400 : 200;
            exchange.sendResponseHeaders(code, data.length);
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }
        catch (Exception ex)
        {
            exchange.close();
        }
    }

    private Object answer(HttpExchange exchange, String path, Map<String, String> query, byte[] body) throws Exception
    {
        String text = new String(body, StandardCharsets.UTF_8);
        if (path.equals("/users/create"))
        {
            String apiKey = new JSONObject(text).optString("api_key");
            if (apiKey.isEmpty())
            {
                return failure("invalid_argument", "api_key missing");
            }
            Account account = new Account();
            account.userName = "u" + (_accounts.size() + 1);
            account.password = UUID.randomUUID().toString();
            account.apiKey = apiKey;
            _accounts.put(account.userName, account);
            return ok(new JSONObject().put("username", account.userName).put("password", account.password));
        }
        if (path.equals("/oauth/token"))
        {
            JSONObject request = new JSONObject(text);
            Account account = _accounts.get(request.optString("username"));
            if ((null == account) || !account.password.equals(request.optString("password"))
                    || !account.apiKey.equals(request.optString("api_key")))
            {
                return failure("invalid_grant", "unknown account");
            }
            String token = UUID.randomUUID().toString();
            _tokens.put(token, account);
            return ok(new JSONObject().put("access_token", token).put("expires_in", 3600));
        }
        if (path.equals("/directions"))
        {
            return directions(query);
        }
        if (path.startsWith("/avatars/"))
        {
            Account account = _accounts.get(path.substring("/avatars/".length()).replace(".jpg", ""));
            return ((null == account) || (null == account.avatar)) ? failure("not_found", path) : account.avatar;
        }
        if (!path.startsWith("/v2/"))
        {
            return failure("not_found", path);
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Account self = (null == auth) ? null : _tokens.get(auth.replace("Bearer ", ""));
        if (null == self)
        {
            return failure("oauth_token", "no valid access token");
        }
        _calls++;
        String[] parts = path.substring("/v2/".length()).split("/");
        String call = path.substring("/v2/".length());
        if (call.equals("users/self/locations"))
        {
            JSONArray locations = new JSONObject(text).getJSONArray("locations");
            for (int i = 0; i < locations.length(); ++i)
            {
                self.locations.put(locations.get(i));
            }
            return ok(new JSONObject().put("count", locations.length()));
        }
        if (call.equals("users/self/modify"))
        {
            self.nickname = new JSONObject(text).optString("nickname");
            return ok(new JSONObject().put("nickname", self.nickname));
        }
        if (call.equals("users/self/favorites"))
        {
            return ok(new JSONObject().put("favorites", favorites(self)).put("version", version(self)));
        }
        if (call.equals("users/self/favorites/update"))
        {
            String held = version(self);
            if ((null == held) ? query.containsKey("version") : !held.equals(query.get("version")))
            {
                return failure("version_mismatch", "the version held is " + self.favoritesVersion);
            }
            self.favorites = text;
            self.favoritesVersion++;
            return ok(new JSONObject().put("version", String.valueOf(self.favoritesVersion)).put("time", System.currentTimeMillis()));
        }
        if (call.equals("users/self/create_request"))
        {
            JSONObject request = new JSONObject(text);
            self.requests.put(request);
            return ok(new JSONObject().put("id", self.userName + "-r" + self.requests.length())
                    .put("request_code", UUID.randomUUID().toString().substring(0, 8)));
        }
        if (call.equals("users/self/upload_avatar"))
        {
            self.avatar = body;
            return ok(new JSONObject().put("type", "avatar")
                    .put("url", "http://localhost:" + getPort() + "/avatars/" + self.userName + ".jpg"));
        }
        if (call.equals("users/self/create_ticket"))
        {
            return createTicket(self, new JSONObject(text));
        }
        if (call.equals("users/self/tickets"))
        {
            return ok(new JSONObject().put("tickets", self.tickets));
        }
        if ((5 == parts.length) && call.startsWith("users/self/tickets/") && (parts[4].equals("expire") || parts[4].equals("modify")))
        {
            JSONObject ticket = findTicket(self, URLDecoder.decode(parts[3], "UTF-8"));
            if (null == ticket)
            {
                return failure("not_found", call);
            }
            if (parts[4].equals("modify"))
            {
                long duration = new JSONObject(text).getLong("duration");
                ticket.put("duration", duration).put("end_time", ticket.getLong("start_time") + duration);
            }
            else
            {
                ticket.put("state", 4).put("end_time", System.currentTimeMillis());
            }
            return ok(new JSONObject().put("id", ticket.getString("id")));
        }
        if ((2 == parts.length) && parts[0].equals("invites"))
        {
            String code = parts[1].toUpperCase();
            Account owner = _codes.get(code);
            if (null == owner)
            {
                return failure("not_found", "no invite " + parts[1]);
            }
            JSONObject ticket = null;
            for (int i = 0; i < owner.tickets.length(); ++i)
            {
                JSONObject held = owner.tickets.getJSONObject(i);
                ticket = held.toString().contains("\"" + code + "\"") ? held : ticket;
            }
            JSONObject response = new JSONObject().put("user", owner.userName).put("nickname", owner.nickname).put("ticket", ticket);
            return ok((0 == owner.locations.length()) ? response
                    : response.put("location", owner.locations.get(owner.locations.length() - 1)));
        }
        if ((4 == parts.length) && parts[0].equals("users") && parts[2].equals("tickets"))
        {
            Account user = parts[1].equals("self") ? self : _accounts.get(URLDecoder.decode(parts[1], "UTF-8"));
            JSONObject ticket = (null == user) ? null : findTicket(user, URLDecoder.decode(parts[3], "UTF-8"));
            if ((null == user) || (null == ticket && 0 == user.locations.length()))
            {
                return failure("not_found", "no location of " + parts[1]);
            }
            JSONObject response = (null == ticket) ? new JSONObject()
                    : new JSONObject().put("state", ticket.getInt("state")).put("duration", ticket.getLong("duration"));
            response.put("nickname", user.nickname);
            return ok((0 == user.locations.length()) ? response
                    : response.put("location", user.locations.get(user.locations.length() - 1)));
        }
        return failure("not_found", call);
    }

    /**
     * A new active ticket of the account: it and each invite get a code of their own, and each
     * invite a link to its code on this server and a text with the link, to be sent by the
     * client (state 3).
     */
    private JSONObject createTicket(Account self, JSONObject request) throws Exception
    {
        long now = System.currentTimeMillis();
        JSONObject ticket = new JSONObject().put("id", self.userName + "-t" + (self.tickets.length() + 1))
                .put("code", newCode(self)).put("duration", request.optLong("duration"))
                .put("start_time", now).put("end_time", now + request.optLong("duration"))
                .put("message", request.optString("message")).put("state", 2);
        JSONArray invites = new JSONArray();
        JSONArray asked = request.optJSONArray("invites");
        for (int i = 0; (null != asked) && (i < asked.length()); ++i)
        {
            String code = newCode(self);
            String url = "http://localhost:" + getPort() + "/" + code;
            invites.put(new JSONObject().put("type", asked.getJSONObject(i).optString("type"))
                    .put("code", code).put("url", url).put("text", "My live location: " + url).put("state", 3));
        }
        self.tickets.put(ticket.put("invites", invites));
        return ok(ticket);
    }

    private String newCode(Account owner)
    {
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 8).toUpperCase();
        _codes.put(code, owner);
        return code;
    }

    private static JSONObject findTicket(Account account, String id) throws Exception
    {
        for (int i = 0; i < account.tickets.length(); ++i)
        {
            if (id.equals(account.tickets.getJSONObject(i).optString("id")))
            {
                return account.tickets.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The tickets of the account of the user name, oldest first.
     */
    public synchronized JSONArray getTickets(String userName)
    {
        Account account = _accounts.get(userName);
        return (null == account) ? new JSONArray() : account.tickets;
    }

    /**
     * The nickname that the account of the user name has on the server.
     */
    public synchronized String getNickname(String userName)
    {
        Account account = _accounts.get(userName);
        return (null == account) ? null : account.nickname;
    }

    /**
     * The straight-line trip: 1.4 m/s on foot (mode 3), 4.2 m/s by bicycle (2), else 13.9 m/s.
     */
    private static JSONObject directions(Map<String, String> query) throws Exception
    {
        String[] from = query.get("origin").split(",");
        String[] to = query.get("destination").split(",");
        double lat1 = Math.toRadians(Double.parseDouble(from[0]));
        double lat2 = Math.toRadians(Double.parseDouble(to[0]));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(Double.parseDouble(to[1]) - Double.parseDouble(from[1]));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double distance = 2 * 6371009.0 * Math.asin(Math.min(1, Math.sqrt(a)));
        String mode = query.get("mode");
        double speed = "3".equals(mode) ? 1.4 : "2".equals(mode) ? 4.2 : 13.9;
        return new JSONObject().put("duration", Math.round(distance / speed)).put("distance", Math.round(distance));
    }

    /**
     * The version of the account's favorites, null before the first update.
     */
    private static String version(Account account)
    {
        return (0 == account.favoritesVersion) ? null : String.valueOf(account.favoritesVersion);
    }

    private static Object favorites(Account account) throws Exception
    {
        return (null == account.favorites) ? new JSONObject() : new JSONTokener(account.favorites).nextValue();
    }

    private static JSONObject ok(JSONObject response) throws Exception
    {
        return new JSONObject().put("result", "ok").put("response", response);
    }

    private static JSONObject failure(String error, String detail) throws Exception
    {
        return new JSONObject().put("result", "failure").put("meta", new JSONObject().put("error", error).put("error_detail", detail));
    }

    private static Map<String, String> query(String raw) throws Exception
    {
        Map<String, String> query = new HashMap<String, String>();
        if (null != raw)
        {
            for (String pair : raw.split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq > 0)
                {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] read(InputStream in) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
        {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * What the server keeps of an account.
     */
    private static class Account
    {
        String userName;
        String password;
        String apiKey;
        String nickname;
        String favorites;
        int favoritesVersion;
        byte[] avatar;
        final JSONArray locations = new JSONArray();
        final JSONArray requests = new JSONArray();
        final JSONArray tickets = new JSONArray();
    }

    private HttpServer _http;
    private final Map<String, Account> _accounts = new HashMap<String, Account>();
    private final Map<String, Account> _tokens = new HashMap<String, Account>();
    private final Map<String, Account> _codes = new HashMap<String, Account>();
    private int _calls;
}
