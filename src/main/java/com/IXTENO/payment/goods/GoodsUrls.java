package com.IXTENO.payment.goods;

import com.IXTENO.Alaska;
import com.IXTENO.AppConfig;
import com.IXTENO.BbmLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class for retrieving the URLs for downloading goods (i.e. sticker packs and virtual goods).
 */
public final class GoodsUrls
{
    /**
     * Set by ensureLoaded; once either field is non-null, the config file is not read again.
     */
    private static String stickerUrlPrefix = null;
    private static String partnerBaseUrl = null;
    private static String virtualGoodsUrl = null;

    // Sticker packs
    private static String stickerPacksBaseUrl = null;
    private static String stickerPacksUrlWithSlash = null;

    // virtual goods
    private static String virtualGoodsBaseUrl = null;
    private static String virtualGoodsUrlWithSlash = null;

    // parser help
    private static Scanner configScanner = null;
    private static String configSection = null;

    // Index of the sticker URL in the output of readUrlsFromConfig
    private static final int STICKER_PACKS_INDEX = 0;

    // Default values (initially or in case config file can't be read). The goods server is the
    // host that the goods.server setting (a system property) names, by default this machine.
    private static final String PRODUCTION_STICKER_PACKS_URL = "https://" + System.getProperty("goods.server", "localhost") + "/goods/v3/";

    private static final String PRODUCTION_VIRTUAL_GOODS_URL = "https://" + System.getProperty("goods.server", "localhost") + "/goods/v3/";

    // Used to parse the config file and build the URLs
    private static final String STICKERS_SECTION = "stickers";
    private static final String PARTNER_APP_SECTION = "partnerApp";
    private static final String URL_PREFIX_KEY = "urlPrefix";
    private static final String PARTNER_BASE_URL_KEY = "baseUrl";
    private static final String VIRTUAL_GOODS_DIRECTORY = "virtualgoods";
    private static final String STICKER_PACKS_DIRECTORY = "stickerpacks";

    /**
     * Determine if the stickerUrlPrefix has already been set from the config file and set it if not.
     */
    private static void ensureLoaded()
    {
        // Loads only while both values are still unset.
        if (stickerUrlPrefix == null && partnerBaseUrl == null)
        {
            String[] urls = readUrlsFromConfig();

            // readUrlsFromConfig always returns a non-null array
            stickerUrlPrefix = urls[STICKER_PACKS_INDEX];
            partnerBaseUrl = urls[1];

            final String parentDirectories = partnerBaseUrl + (partnerBaseUrl.endsWith("/") ? "" : "/");
            virtualGoodsBaseUrl = parentDirectories + VIRTUAL_GOODS_DIRECTORY;
            virtualGoodsUrlWithSlash = virtualGoodsBaseUrl;

            // getVirtualGoodsUrl returns the base without a trailing slash.
            virtualGoodsUrl = virtualGoodsBaseUrl;

            // always add a slash
            virtualGoodsUrlWithSlash += virtualGoodsUrlWithSlash.endsWith("/") ? "" : "/";

            stickerPacksBaseUrl = stickerUrlPrefix + (stickerUrlPrefix.endsWith("/") ? "" : "/") + STICKER_PACKS_DIRECTORY;

            stickerPacksUrlWithSlash = stickerPacksBaseUrl;

            // always add a slash
            stickerPacksUrlWithSlash += stickerPacksUrlWithSlash.endsWith("/") ? "" : "/";
        }
    }

    /**
     * Helper method that parses config file and returns the URL entries from it.
     * The return value is never null. If the config file is not read, the default URLs are returned.
     *
     * @return URL values specified in the config file, or the default URLs.
     */
    private static String[] readUrlsFromConfig()
    {
        // urls[0] is the stickers urlPrefix, urls[1] is the partnerApp baseUrl
        String[] urls = new String[]{ PRODUCTION_STICKER_PACKS_URL, PRODUCTION_VIRTUAL_GOODS_URL };

        // The file is only consulted when crash reporting is off; otherwise the production
        // defaults are returned unchanged.
        if (!AppConfig.crashReportingEnabled)
        {
            try
            {
                final String fileLocation = Alaska.getInstance().getApplicationContext().getFilesDir() + "/bbmcore/bbmcore.cfg";
                final File configFile = new File(fileLocation);

                Map<String, String> stickersMap = null;
                Map<String, String> partnerAppMap = null;
                try
                {
                    // If the file is missing on a first call, configScanner stays null. The loop
                    // below then throws, and the outer catch returns the defaults.
                    configScanner = new Scanner(configFile);
                }
                catch (FileNotFoundException e)
                {
                    BbmLog.logErrorMessage("FileNotFoundException :: " + e);
                }
                final Pattern configSectionNamePattern = Pattern.compile("\\[(.+)\\]");
                final Pattern configKeyValuePattern = Pattern.compile("([^=]+)=(.+)");

                while (configScanner.hasNextLine())
                {
                    String line = configScanner.nextLine();

                    final Matcher matchSectionNameLine = configSectionNamePattern.matcher(line);
                    final Matcher matchKeyValuePairLine = configKeyValuePattern.matcher(line);
                    while (matchSectionNameLine.find() && (stickersMap == null || partnerAppMap == null))
                    {
                        // allocate HashMap on demand
                        configSection = matchSectionNameLine.group(1).trim();

                        if (STICKERS_SECTION.equals(configSection))
                        {
                            stickersMap = new HashMap<String, String>();
                        }

                        else if (PARTNER_APP_SECTION.equals(configSection))
                        {
                            partnerAppMap = new HashMap<String, String>();
                        }
                    }

                    // Entries before any header or outside the two sections are ignored. The key
                    // ends at the first "=", so "a=b=c" gives key "a" and value "b=c".
                    while (matchKeyValuePairLine.find())
                    {
                        if (STICKERS_SECTION.equals(configSection))
                        {
                            stickersMap.put(matchKeyValuePairLine.group(1).trim(), matchKeyValuePairLine.group(2).trim());
                        }
                        else if (PARTNER_APP_SECTION.equals(configSection))
                        {
                            partnerAppMap.put(matchKeyValuePairLine.group(1).trim(), matchKeyValuePairLine.group(2).trim());
                        }
                    }
                }

                // test for valid maps
                if (stickersMap != null)
                {
                    final String urlString = stickersMap.get(URL_PREFIX_KEY);

                    // A stickers section without urlPrefix keeps the default.
                    if (urlString != null) urls[STICKER_PACKS_INDEX] = urlString;
                }

                if (partnerAppMap != null)
                {
                    final String urlString = partnerAppMap.get(PARTNER_BASE_URL_KEY);

                    if (urlString != null) urls[1] = urlString;
                }
            }
            catch (final Exception exception)
            {
                BbmLog.logError(exception);
            }
            finally
            {
                if (configScanner != null)
                {
                    configScanner.close();
                }
            }
        }

        return urls;
    }

    /**
     * Retrieve the URL to use when downloading virtual goods.
     *
     * @return A String representing the URL for virtual goods downloads.
     */
    public static String getVirtualGoodsUrl()
    {
        ensureLoaded();
        return virtualGoodsUrl;
    }

    /**
     * Retrieve the Base URL to use when downloading either sticker packs or virtual goods.
     *
     * @return The sticker packs URL for type 0, the virtual goods URL otherwise.
     */
    public static String getBaseUrl(int type)
    {
        ensureLoaded();
        // Type 0 selects sticker packs; any other value selects virtual goods.
        return (type == STICKER_PACKS_INDEX) ? stickerPacksBaseUrl : virtualGoodsBaseUrl;
    }

    /**
     * Retrieve with a trailing slash appended to it, the Base URL to use when downloading either sticker packs or virtual goods.
     *
     * @return The sticker packs URL for type 0, the virtual goods URL otherwise.
     */
    public static String getUrlWithTrailingSlash(int type)
    {
        ensureLoaded();
        return (type == STICKER_PACKS_INDEX) ? stickerPacksUrlWithSlash : virtualGoodsUrlWithSlash;
    }
}
