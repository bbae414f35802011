/*
 * Parses a JSON text recursively: parseValue dispatches on the shared token that JsonTokener
 * updates on each readToken. Object, array and value events go to the handler on top of a handler
 * stack. A handler returning false throws JsonAbortException, which unwinds to parse. Depth rises
 * before each container's start event and falls after its end event. Pushing a handler can rebase
 * that depth, and popping it restores the depth. Syntax errors are reported through error and then
 * all remaining input is consumed. One GJsonPrimitive instance is reused for every scalar.
 */
package com.briroto.android.lib.json;

import com.briroto.android.core.GCommon;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

//------------------------------------------------------------------------------
// JSON parser that reports its events to a stack of handlers
//------------------------------------------------------------------------------
public class JsonParser implements GJsonParser
{
    //--------------------------------------------------------------------------
    public JsonParser()
    {
        // No init required
    }

    //--------------------------------------------------------------------------
    public boolean parse(String json)
    {
        // Assume success
        boolean success = true;
        // A null or empty string throws and yields false. An abort requested by a handler leaves
        // success at its initial true.
        try
        {
            // Check for no data
            int length = (json == null) ? 0 : json.length();
            if (length == 0) {
                throw new Exception();
            }

            // Convert string to array of type char
            char[] buffer = json.toCharArray();

            // Prepare the tokenizer
            tokenizer.init(buffer, 0, length);
            // String and number values are decoded straight out of this array, without copying.
            primitive._buffer = buffer;

            success = parseValue();
        }
        catch (JsonAbortException e) {}
        catch (Exception e) {
            success = false;
        }
        return success;
    }

    //--------------------------------------------------------------------------
    public void pushHandler(GJsonHandler handler)
    {
        // Saves the current depth as both the saved value and the delta, so a later pop nets out
        // to no depth change. For example, at depth 2, pop computes depth - 2 + 2.
        handlerStack.addElement(handler);
        savedDepths.addElement(new Long(depth));
        depthDeltas.addElement(new Long(depth));
        this.handler = handler;
    }

    //--------------------------------------------------------------------------
    public void pushHandler(GJsonHandler handler, int depthDelta)
    {
        // Rebases depth to depthDelta for the new handler. For example, at depth 3, push(h, 0)
        // stores 3 and 0, and nested containers start at depth 1. Popping at depth 0 gives 0 - 0 +
        // 3 = 3.
        handlerStack.addElement(handler);
        savedDepths.addElement(new Long(depth));
        depthDeltas.addElement(new Long(depthDelta));
        depth = depthDelta;
        this.handler = handler;
    }

    //--------------------------------------------------------------------------
    public void popHandler()
    {
        // The three stacks are parallel: index count-1 holds the handler and its two depth
        // entries. After removal, the handler below becomes active, or null when none remain.
        int count = handlerStack.size();
        handlerStack.removeElementAt(count - 1);
        Long saved = savedDepths.elementAt(count - 1);
        Long delta = depthDeltas.elementAt(count - 1);
        savedDepths.removeElementAt(count - 1);
        depthDeltas.removeElementAt(count - 1);
        handler = (count-1 > 0) ? handlerStack.lastElement() : null;
        depth = (int) (depth - delta.longValue() + saved.longValue());
    }

    //--------------------------------------------------------------------------
    public void pushData(GCommon data)
    {
        // A stack that handlers can use to share working objects; the parser itself never reads
        // it.
        dataStack.addElement(data);
    }

    //--------------------------------------------------------------------------
    public void popData()
    {
        dataStack.removeElementAt(dataStack.size() - 1);
    }

    //--------------------------------------------------------------------------
    public GCommon topData()
    {
        return dataStack.lastElement();
    }

    //--------------------------------------------------------------------------
    public void clearStack()
    {
        // Empties all four stacks but leaves depth as it is.
        handlerStack.removeAllElements();
        savedDepths.removeAllElements();
        depthDeltas.removeAllElements();
        dataStack.removeAllElements();
        handler = null;
    }

    //--------------------------------------------------------------------------
    private boolean parseValue() throws JsonAbortException
    {
        // Assume success
        boolean success = true;

        // Skip comments and whitespace
        skipIgnorable();

        // A JSON value is one of,
        switch (token._type)
        {
            // Json object
            case 2: // '{'
                success = parseObject();
                break;

            // Json array
            case 4: // '['
                success = parseArray();
                break;

            // Json string
            case 6:
                setPrimitive(4); // string
                primitive(primitive);
                break;

            // JSON int, double
            case 8: // number with fraction or exponent
                setPrimitive(3); // double
                primitive(primitive);
                break;

            case 7: // integer number
                setPrimitive(2); // long
                primitive(primitive);
                break;

            // JSON true
            case 9:
                // Booleans set only the type and flag, since getBool needs no buffer span.
                primitive._type = 1; // boolean
                primitive._bool = true;
                primitive(primitive);
                break;

            // JSON false
            case 10:
                primitive._type = 1; // boolean
                primitive._bool = false;
                primitive(primitive);
                break;

            // JSON null
            case 11:
                primitive._type = 5; // null
                primitive(primitive);
                break;
            
            // Invalid JSON,
            default:
                success = reportError("Syntax error: value, object or array expected.", token);
                break;
        }

        return success;
    }

    //--------------------------------------------------------------------------
    private void skipIgnorable()
    {
        // Loop until we find a non-comment token
        do
        {
            // Comment tokens (type 14) are discarded, so a value may be preceded by any number of
            // comments.
            tokenizer.readToken();
        }
        while (token._type == 14);
    }

    //--------------------------------------------------------------------------
    private boolean parseObject() throws JsonAbortException
    {
        // Assume success
        boolean success = true;

        // Initialize
        startObject();

        // Loop over children
        while (true)
        {
            // Get the next token
            if (!tokenizer.readToken())
            {
                // Ended without closing }
                endObject();
                // readToken returns false only for a bogus token (type 15). At end of input it
                // returns true with type 1, which is caught by the member-name check below.
                success = reportErrorAndSkip("Missing '}' or object member name", tokenizer.getToken(), 3);
                break;
            }

            // Skip comments
            boolean notFound;
            // If the current token is not a comment, notFound stays true. It becomes false only
            // when a read while skipping comments fails.
            for (notFound=true; (token._type == 14) && notFound; notFound=tokenizer.readToken()) {}

            // Ran out of tokens while skipping comments
            if (false == notFound)
            {
                endObject();
                success = reportErrorAndSkip("Missing '}' or object member name", tokenizer.getToken(), 3);
                break;
            }

            // Handle empty object
            if (token._type == 3) // '}'
            {
                endObject();
                break;
            }

            // Member name must be a string
            if (token._type != 6)
            {
                endObject();
                success = reportErrorAndSkip("Missing '}' or object member name", tokenizer.getToken(), 3);
                break;
            }

            // Report the member name
            setPrimitive(4); // string
            // The name is taken raw, with quotes trimmed and escapes left undecoded.
            startPair(primitive.getString(true));

            // A colon character should follow
            if (tokenizer.readToken() &&
                token._type == 13) // ':'
            {
                // Parse the value
                success = parseValue();

                // Spec says we can syntax error here,
                if (!success)
                {
                    // End events are sent before skipping, so the handler sees balanced pair and
                    // object events even on failure.
                    endPair();
                    endObject();
                    success = skipToDelimiter(3);
                    break;
                }

                // Check for next member,
                // a closing } or a comment
                if (tokenizer.readToken() &&
                    (token._type == 3  ||   // '}'
                     token._type == 12 ||   // ','
                     token._type == 14))    // comment
                {
                    // Check for comments and any '}'
                    for (boolean hasToken=true; (token._type == 14) && hasToken; hasToken=tokenizer.readToken()) {}
                    // Any token other than '}' after the comments is treated as the comma, and the
                    // loop reads the next member name.
                    if (token._type == 3)
                    {
                        endPair();
                        endObject();
                        break;
                    }
                    endPair();
                }
                else
                {
                    // Giving up
                    endPair();
                    endObject();
                    success = reportErrorAndSkip("Missing ',' or '}' in object declaration", tokenizer.getToken(), 3);
                    // --> abort parsing
                    break;
                }
            }
            else
            {
                // Giving up
                endPair();
                endObject();
                success = reportErrorAndSkip("Missing ':' after object member name", tokenizer.getToken(), 3);
                break;
            }
        }

        return success;
    }

    //--------------------------------------------------------------------------
    private boolean parseArray() throws JsonAbortException
    {
        // Assume success
        boolean success = true;

        // Initialize
        startArray();

        // Skip whitespace
        tokenizer.skipSpaces();
        // Peeks without consuming, so that an empty array never reaches parseValue. The ']' is
        // consumed explicitly.
        if (tokenizer.getCurrentChar() == ']')
        {
            tokenizer.readToken();
            endArray();
            return true;
        }

        // Loop over array elements
        do
        {
            // Parse them
            success = parseValue();
            // A nested failure has already consumed input up to the end. Each enclosing level
            // emits its end event, and its own skipToDelimiter call returns at once with type 1.
            if (!success)
            {
                // Handler announces failure, stop parsing
                endArray();
                success = skipToDelimiter(5);
                break;
            }

            // Check for a comma/commas
            boolean hasNext;
            for (hasNext=tokenizer.readToken(); (token._type == 14) && hasNext; hasNext=tokenizer.readToken()) {}
            if (!hasNext ||
                ((token._type != 12) &&   // ','
                 (token._type != 5)))     // ']'
            {
                // Failed to read next token, given up on parsing
                endArray();
                success = reportErrorAndSkip("Missing ',' or ']' in array declaration", tokenizer.getToken(), 5);
                // --> abort parsing
                break;
            }

            // Are we done?
            if (token._type == 5)
            {
                endArray();
                break;
            }
        }
        while(true);

        return success;
    }
    
    //--------------------------------------------------------------------------
    private void setPrimitive(int type)
    {
        // Resets _processed so the lazy getters parse the new span instead of returning a previous
        // value's cache.
        primitive._processed = false;
        primitive._start     = token._start;
        primitive._end       = token._end;
        primitive._type      = type;
    }

    //--------------------------------------------------------------------------
    private boolean reportError(String text, JsonToken token) throws JsonAbortException
    {
        error(Helpers.staticString(text));
        return false;
    }

    //--------------------------------------------------------------------------
    private boolean reportErrorAndSkip(String text, JsonToken token, int type) throws JsonAbortException
    {
        reportError(text, token);
        return skipToDelimiter(type);
    }

    //--------------------------------------------------------------------------
    // Consumes tokens until the end of the input is reached
    private boolean skipToDelimiter(int type)
    {
        do
        {
            // Every readToken consumes at least one character before end of input, so this loop
            // terminates. It returns false so callers can assign the failure directly.
            tokenizer.readToken();
        }
        while ((token._type != 1) &&
               (token._type != 1));
        return false;
    }

    //--------------------------------------------------------------------------
    public void throwCancellation() throws JsonAbortException
    {
        // parse catches this exception, so cancellation ends parsing without an error being
        // reported.
        throw new JsonAbortException();
    }

    //--------------------------------------------------------------------------
    public boolean startObject() throws JsonAbortException
    {
        // startObject and endObject report the same depth. Under a handler pushed at depth 0, a
        // top-level object is 1 and an array inside it is 2.
        ++depth;
        if (!handler.startObject(depth)) throwCancellation();
        return true;
    }

    //--------------------------------------------------------------------------
    public boolean endObject() throws JsonAbortException
    {
        if (!handler.endObject(depth)) throwCancellation();
        --depth;
        return true;
    }    

    //--------------------------------------------------------------------------
    public boolean startPair(String name) throws JsonAbortException
    {
        if (!handler.startPair(depth, name)) throwCancellation();
        return true;
    }    

    //--------------------------------------------------------------------------
    public boolean endPair() throws JsonAbortException
    {
        if (!handler.endPair(depth)) throwCancellation();
        return true;
    }    

    //--------------------------------------------------------------------------
    public boolean startArray() throws JsonAbortException
    {
        ++depth;
        if (!handler.startArray(depth)) throwCancellation();
        return true;
    }    

    //--------------------------------------------------------------------------
    public boolean endArray() throws JsonAbortException
    {
        if (!handler.endArray(depth)) throwCancellation();
        --depth;
        return true;
    }    

    //--------------------------------------------------------------------------
    public boolean primitive(GJsonPrimitive jp) throws JsonAbortException
    {
        if (!handler.primitive(depth, jp)) throwCancellation();
        return true;
    }    

    //--------------------------------------------------------------------------
    public boolean error(String text) throws JsonAbortException
    {
        // With no handler, errors are silently ignored.
        if (null != handler)
        {
            if (!handler.error(text)) throwCancellation();
        }
        return true;
    }    

    private GVector<GJsonHandler> handlerStack = new GVector<GJsonHandler>(4);
    private GVector<Long> savedDepths = new GVector<Long>(4);
    private GVector<Long> depthDeltas = new GVector<Long>(4);
    private GJsonHandler handler = null;
    private int          depth   = 0;
    private GVector<GCommon> dataStack = new GVector<GCommon>(4);
    private JsonTokener tokenizer = new JsonTokener();
    /**
     * This is the tokenizer's single token object, so after each readToken the parser reads
     * token._type directly.
     */
    private JsonToken token = tokenizer.getToken();
    /**
     * Reused for every scalar, so handlers must read or copy its contents during the callback.
     */
    private GJsonPrimitive primitive = new GJsonPrimitive();
}
