/*
 * Stand-in for the goods server (the sticker packs, app collections, pack details and images that
 * com.IXTENO.goods.fetch reads through payment.goods.GoodsUrls), which serves other machines and
 * can't be had here. A plain HTTP server on this machine that serves the data it is given: a JSON
 * file (goods.json beside this file) with the store's "banners", "stickerPacks" and "collections"
 * (each collection with its "virtualGoods"). Under /goods/v3/ it answers the store home
 * (virtualgoods), a collection (virtualgoods?collectionId=), an app (virtualgoods/<id>), the pack
 * list (stickerpacks) and a pack's details (stickerpacks/<id>); what the data lacks is 404. An
 * image /images/<rrggbb>.png is a plain square of that colour. "{server}" in the data stands for
 * this server's own address. The app reaches it through the config file GoodsUrls reads: start it
 * with start(port, data) (0 picks a free port) and point goods.server at "localhost:" + getPort().
 */
package com.IXTENO.goods.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class GoodsServer implements HttpHandler
{
    /** The data file that ships beside the server. */
    public static final File DATA = new File("stubs/com/IXTENO/goods/server/goods.json");

    private static final String PREFIX = "/goods/v3/";

    private final HttpServer _http;
    private final JSONObject _data;

    /**
     * Starts a server on the port of this machine (0: a free one) that serves the data file.
     */
    public static GoodsServer start(int port, File data) throws Exception
    {
        return new GoodsServer(HttpServer.create(new InetSocketAddress("localhost", port), 0), data);
    }

    private GoodsServer(HttpServer http, File data) throws Exception
    {
        _http = http;
        _data = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)
                .replace("{server}", "http://localhost:" + getPort()));
        _http.createContext("/", this);
        _http.start();
    }

    public int getPort()
    {
        return _http.getAddress().getPort();
    }

    @Override
    public void handle(HttpExchange exchange)
    {
        try
        {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            if (path.startsWith("/images/") && path.endsWith(".png"))
            {
                reply(exchange, 200, "image/png", image(path.substring(8, path.length() - 4)));
                return;
            }
            Object answer = path.startsWith(PREFIX) ? answer(path.substring(PREFIX.length()), query) : null;
            if (answer == null)
            {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
            else
            {
                reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        catch (Exception e)
        {
            try
            {
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            catch (Exception ignored)
            {
                exchange.close();
            }
        }
    }

    /**
     * The JSON answer for a path under /goods/v3/, or null when the data has nothing there.
     */
    private synchronized JSONObject answer(String path, String query) throws Exception
    {
        JSONArray packs = _data.optJSONArray("stickerPacks");
        JSONArray collections = _data.optJSONArray("collections");
        String collectionId = parameter(query, "collectionId");
        if (path.equals("virtualgoods") && null == collectionId)
        {
            return new JSONObject().put("banners", _data.optJSONArray("banners"))
                    .put("stickerPacks", packs).put("collections", collections);
        }
        if (path.equals("virtualgoods"))
        {
            JSONObject collection = byId(collections, collectionId);
            return (null == collection) ? null
                    : new JSONObject().put("virtualGoods", collection.optJSONArray("virtualGoods"));
        }
        if (path.startsWith("virtualgoods/"))
        {
            for (int i = 0; null != collections && i < collections.length(); i++)
            {
                JSONObject good = byId(collections.getJSONObject(i).optJSONArray("virtualGoods"), path.substring(13));
                if (null != good)
                {
                    return good;
                }
            }
            return null;
        }
        if (path.equals("stickerpacks"))
        {
            return new JSONObject().put("stickerpacks", packs);
        }
        return path.startsWith("stickerpacks/") ? byId(packs, path.substring(13)) : null;
    }

    private static JSONObject byId(JSONArray items, String id)
    {
        for (int i = 0; null != items && i < items.length(); i++)
        {
            JSONObject item = items.optJSONObject(i);
            if (null != item && id.equals(item.optString("id")))
            {
                return item;
            }
        }
        return null;
    }

    private static String parameter(String query, String name)
    {
        for (String pair : (null == query) ? new String[0] : query.split("&"))
        {
            if (pair.startsWith(name + "="))
            {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /**
     * A 96-pixel square PNG of the colour that the name gives as rrggbb.
     */
    private static byte[] image(String colour) throws Exception
    {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(colour, 16)).getRGB();
        for (int y = 0; y < 96; y++)
        {
            for (int x = 0; x < 96; x++)
            {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws Exception
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, (0 == body.length) ? -1 : body.length);
        if (0 < body.length)
        {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
