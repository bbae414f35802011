/*
 * Loads emoticon, flag and extra definitions from raw JSON resources and turns text into
 * Spannables that carry drawable spans. The constructor runs the three loaders in order, each
 * adding its texts to one shared trie with the entry's JSON array position as the reference index.
 * getDrawable later uses that index into the emoticons list, the flags list or the extras typed
 * array. Drawables are decoded with subsampling and kept in a cache with soft values, keyed by
 * type, index and size. replaceAliases rewrites emoticon texts that contain ":" or "," into
 * separator-free alternatives, using a map built while the emoticons load.
 */
package com.IXTENO.util.inlineimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;

import com.IXTENO.BbmLog;
import com.IXTENO.R;
import com.IXTENO.ui.ScaledDrawableSpan;
import com.IXTENO.util.ToastUtil;
import com.IXTENO.util.image.ImageUtils;
import com.google.common.base.Optional;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InlineImageManager
{
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static InlineImageManager instance = null;
    private static final String TAG = InlineImageManager.class.getName();
    private final Context context;
    private final List<InlineImageInfo> flags;
    /**
     * Indexed by JSON array position, because loadEmoticons adds exactly one entry per array
     * element until a failure stops the loop.
     */
    public final List<InlineImageInfo> emoticons;
    private final EmoticonTrieBuilder trieHolder;
    private final ConcurrentMap<InlineImageKey, BitmapDrawable> bitmapCache;
    /**
     * Maps each emoticon text that contains a separator to a separator-free alternative, or to ""
     * when the emoticon has none.
     */
    private final Map<String, String> replacements = new HashMap<String, String>();
    private final String[] separators = { ":", "," };

    private InlineImageManager(Context context)
    {
        this.context = context;
        // Soft values let the garbage collector reclaim cached bitmaps under memory pressure, and
        // a later lookup then decodes them again.
        this.bitmapCache = com.google.common.cache.CacheBuilder.newBuilder().softValues().<InlineImageKey, BitmapDrawable>build().asMap();

        // All three loaders write into the same builder, so emoticon, flag and extra texts are
        // matched in a single pass.
        EmoticonTrieBuilder emoticonTrieBuilder = new EmoticonTrieBuilder();
        this.emoticons = loadEmoticons(emoticonTrieBuilder);
        this.flags = loadFlags(emoticonTrieBuilder);
        loadExtras(emoticonTrieBuilder);
        this.trieHolder = emoticonTrieBuilder;
    }

    /**
     * A negative size loads the image at full resolution. Otherwise the target bounds are twice
     * the size wide and the size high. The cast applies before the doubling, so 20.7 gives 40 by
     * 20.
     */
    private BitmapDrawable drawableFromList(int index, List<InlineImageInfo> drawables, float size)
    {
        BitmapDrawable drawable = null;

        if (size < 0.0f)
        {
            drawable = loadDrawable(drawables.get(index).imagePath, null);
        } else
        {
            drawable = loadDrawable(drawables.get(index).imagePath, new Point((int) size * 2, (int) size));
        }
        return drawable;
    }

    /**
     * When options has inJustDecodeBounds set, the returned bitmap is null and only the options'
     * out fields are filled.
     */
    private Bitmap openBitmap(String imageSource, BitmapFactory.Options options) throws IOException
    {
        InputStream stream = null;
        stream = this.context.getAssets().open(imageSource);
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
        stream.close();
        return bitmap;
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, then a sample size computed from
     * them and the target bounds shrinks the real decode. On an IOException it returns an empty
     * BitmapDrawable, so callers still receive a non-null drawable.
     */
    private BitmapDrawable loadDrawable(String imageSource, Point target_bounds)
    {
        BitmapDrawable drawable = null;
        try
        {
            if (target_bounds == null)
            {
                Bitmap bitmap = openBitmap(imageSource, null);
                drawable = new BitmapDrawable(this.context.getResources(), bitmap);
            } else
            {
                BitmapFactory.Options options = null;
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                openBitmap(imageSource, options);
                options.inSampleSize = ImageUtils.calculateInSampleSize(new Point(options.outWidth, options.outHeight), target_bounds);
                options.inJustDecodeBounds = false;

                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inPreferQualityOverSpeed = false;
                options.inMutable = true;

                Bitmap bitmap = openBitmap(imageSource, options);

                drawable = new BitmapDrawable(this.context.getResources(), bitmap);
            }
        } catch (IOException exception)
        {
            BbmLog.logError(exception);
            drawable = new BitmapDrawable(this.context.getResources());
        }
        return drawable;
    }

    /**
     * The application context is stored, so the singleton does not keep an Activity alive.
     */
    public static InlineImageManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new InlineImageManager(context.getApplicationContext());
        }
        return instance;
    }

    public final Spannable buildSpannable(CharSequence s, float size)
    {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(s);

        applyInlineImages(s, size, spannable);

        return spannable;
    }

    /**
     * The text and the spannable must hold the same characters, because match offsets from the
     * text are applied to the spannable. A null text adds no spans. The size is scaled by 1.4
     * first, and the scaled value is used for both cache keys and spans: for example, 20 becomes
     * 28, with decode bounds of 56 by 28.
     */
    public final Spannable applyInlineImages(CharSequence s, float size, Spannable spannable)
    {
        size *= 1.4f;

        CharTrie<InlineImageRef> tree = this.trieHolder.emoticonTrie;
        List<TrieMatch<InlineImageRef>> matches = new ArrayList<TrieMatch<InlineImageRef>>();

        if (s != null)
        {
            int end = s.length();

            int start = 0;
            // Each search resumes at the previous match's end, so matches never overlap. The loop
            // stops at the first search that finds nothing.
            while (start < end)
            {
                Optional<TrieMatch<InlineImageRef>> opt = tree.match(s, start, end);
                if (!opt.isPresent())
                {
                    break;
                }
                TrieMatch<InlineImageRef> match = opt.get();
                matches.add(match);
                start = match.end;
            }
        }
        Iterator<TrieMatch<InlineImageRef>> iterator = matches.iterator();

        while (iterator.hasNext())
        {
            TrieMatch<InlineImageRef> match = iterator.next();

            // Drawables are fetched only after all matches are collected, and each one comes from
            // the cache whenever an earlier call used the same type, index and size.
            Drawable dr = getDrawable(match.value.index, size, match.value.type);
            spannable.setSpan(new ScaledDrawableSpan(dr, size), match.start, match.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * Extras only add trie entries, with no info list; their drawables come from the
     * extras_drawables array at the same index. Any exception is logged and stops the loading,
     * keeping the entries already added.
     */
    private void loadExtras(EmoticonTrieBuilder trieBuilder)
    {
        try
        {
            String contents = ToastUtil.readRawResource(this.context, R.raw.extras);

            JSONArray jsonArray = new JSONArray(contents);

            for (int iter = 0; iter < jsonArray.length(); iter++)
            {
                JSONObject obj = jsonArray.getJSONObject(iter);
                JSONArray texts = obj.getJSONArray("texts");

                for (int currText = 0; currText < texts.length(); currText++)
                {
                    trieBuilder.addEntry(texts.optString(currText), new InlineImageRef(iter, InlineImageType.EXTRAS));
                }
                if (texts.length() == 0)
                {
                    BbmLog.logDebugMessage(TAG + "'texts' at index %d has 0 length", Integer.valueOf(iter));
                }
            }
        } catch (Exception exception)
        {
            BbmLog.logError(exception);
        }
    }

    /**
     * Each flag's asset path is "flag/" plus its screenshot value plus ".png", and its fallback
     * text is its first text, or "" when it has no texts. Any exception ends the loop and returns
     * the flags loaded so far.
     */
    private List<InlineImageInfo> loadFlags(EmoticonTrieBuilder trieBuilder)
    {
        List<InlineImageInfo> flags = new ArrayList<InlineImageInfo>();
        try
        {
            String contents = ToastUtil.readRawResource(this.context, R.raw.flags);

            JSONArray jsonArray = new JSONArray(contents);
            for (int iter = 0; iter < jsonArray.length(); iter++)
            {
                JSONObject obj = jsonArray.getJSONObject(iter);
                JSONArray texts = obj.getJSONArray("texts");

                for (int currText = 0; currText < texts.length(); currText++)
                {
                    trieBuilder.addEntry(texts.optString(currText), new InlineImageRef(iter, InlineImageType.FLAGS));
                }
                flags.add(new InlineImageInfo(obj.optString("name"), "flag/" + obj.optString("screenshot") + ".png", texts.optString(0), (byte) 0));
                if (texts.length() == 0)
                {
                    BbmLog.logDebugMessage(TAG + "'texts' at index %d has 0 length", Integer.valueOf(iter));
                }
            }
        } catch (Exception exception)
        {
            BbmLog.logError(exception);
        }
        return flags;
    }

    /**
     * The image path comes from the "order" field, zero-padded to three digits: order 7 gives
     * "emoticon/emoticon_007.png". The info stores order as its index, while the trie references
     * use the array position. A missing "order" field throws and ends loading, and the emoticons
     * loaded so far are returned.
     */
    private List<InlineImageInfo> loadEmoticons(EmoticonTrieBuilder trieBuilder)
    {
        List<InlineImageInfo> emoticons = new ArrayList<InlineImageInfo>();
        try
        {
            String contents = ToastUtil.readRawResource(this.context, R.raw.emoticons);

            JSONArray jsonArray = new JSONArray(contents);
            for (int iter = 0; iter < jsonArray.length(); iter++)
            {
                JSONObject obj = jsonArray.getJSONObject(iter);
                int order = obj.getInt("order");

                String current = "";
                Boolean hasNoSeparator = false;
                JSONArray texts = obj.getJSONArray("texts");

                // Walk the texts from last to first, picking the one shown as this emoticon's text
                for (int currText = texts.length() - 1; currText >= 0; currText--)
                {
                    String value = texts.optString(currText);
                    trieBuilder.addEntry(value, new InlineImageRef(iter, InlineImageType.EMOTICONS));

                    // The first text found without ":" or "," is kept, and later texts are not
                    // checked. For the texts ":)", "smile" and ":-)", walking back skips ":-)" and
                    // picks "smile". When every text has a separator, the fallback stays "".
                    if (!hasNoSeparator)
                    {
                        for (String sep : this.separators)
                        {
                            if (!value.contains(sep))
                            {
                                if (!hasNoSeparator && !hasSeparator(value))
                                {
                                    hasNoSeparator = true;
                                    current = value;
                                }
                            }
                            else
                            {
                                hasNoSeparator = false;
                            }
                        }
                    }
                }

                String emot = "emoticon/emoticon_" + String.format(Locale.US, "%03d", Integer.valueOf(order)) + ".png";
                emoticons.add(new InlineImageInfo(obj.optString("name"), emot, order, current, (byte) 0));

                buildReplacements(texts);

                if (texts.length() == 0)
                {
                    BbmLog.logDebugMessage(TAG + "'texts' at index %d has 0 length", Integer.valueOf(iter));
                }
            }
        } catch (Exception exception)
        {
            BbmLog.logError(exception);
        }
        return emoticons;
    }

    /**
     * On a cache miss, the drawable is decoded according to the type and then stored under the
     * same key, so later calls with equal type, index and size reuse it.
     */
    public final Drawable getDrawable(int index, float size, InlineImageType type)
    {
        InlineImageKey key = new InlineImageKey(type, index, size);
        BitmapDrawable drawable = this.bitmapCache.get(key);
        if (drawable == null)
        {
            drawable = null;
            switch (type)
            {
                case EMOTICONS:
                    drawable = drawableFromList(index, this.emoticons, size);
                    break;
                case FLAGS:
                    drawable = drawableFromList(index, this.flags, size);
                    break;
                case EXTRAS:

                    // The resource id is looked up at the extras index, and the typed array is
                    // recycled once the bitmap has been decoded.
                    TypedArray extras = this.context.getResources().obtainTypedArray(R.array.extras_drawables);
                    int resId = extras.getResourceId(index, -1);
                    // These are the same bounds as for emoticons and flags, twice the size wide
                    // and the size high, followed by the same two-pass decode.
                    Point Point = new Point((int) size * 2, (int) size);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeResource(this.context.getResources(), resId, options);
                    options.inSampleSize = ImageUtils.calculateInSampleSize(new Point(options.outWidth, options.outHeight), Point);
                    options.inJustDecodeBounds = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inPreferQualityOverSpeed = false;

                    options.inMutable = true;

                    Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), resId, options);
                    drawable = new BitmapDrawable(bitmap);
                    extras.recycle();
                    break;
                default:
                    BbmLog.logWarningMessage(TAG + " No Drawable for InlineImageType " + type.toString());
                    break;

            }
            this.bitmapCache.put(key, drawable);
        }
        return drawable;
    }

    /**
     * Returns true when the line contains a colon or a comma anywhere.
     */
    public static boolean hasSeparator(String line)
    {
        return Pattern.compile("[:,]").matcher(line).find();
    }

    /**
     * Each key found in the text is replaced at every occurrence, and mappings with an empty value
     * are skipped, so those texts stay as they are.
     */
    public final String replaceAliases(String spannable)
    {
        for (Map.Entry<String, String> iter : this.replacements.entrySet())
        {
            if ((spannable.contains(iter.getKey())) && (!"".equals(iter.getValue().toString())))
            {
                spannable = spannable.replace(iter.getKey().toString(), iter.getValue().toString());
            }
        }
        return spannable;
    }

    // Maps each text containing a separator to a text of the same emoticon without it
    private void buildReplacements(JSONArray jsonArray) throws JSONException
    {
        // While scanning from last to first, a separator-free text of the same length wins at
        // once. Otherwise the value ends up as the lowest-index separator-free text. For ":)",
        // ":-)", "smile" and "ok": ":)" maps to "ok", and ":-)" maps to "smile". A text containing
        // both separators is processed once for each, and the last put wins.
        for (int i = 0; i < jsonArray.length(); i++)
        {
            String currLabel = jsonArray.get(i).toString();

            for (String sep : this.separators)
            {
                if (currLabel.contains(sep))
                {
                    String value = "";

                    for (int z = jsonArray.length() - 1; z >= 0; z--)
                    {
                        if ((currLabel.length() == jsonArray.get(z).toString().length()) && (!jsonArray.get(z).toString().contains(sep)))
                        {
                            value = jsonArray.get(z).toString();
                            break;
                        }
                        if (!jsonArray.get(z).toString().contains(sep))
                        {
                            value = jsonArray.get(z).toString();
                        }
                    }

                    this.replacements.put(currLabel, value);
                }
            }
        }
    }

}
