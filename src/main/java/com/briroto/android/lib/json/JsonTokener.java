/*
 * Splits a char buffer into tokens, reusing one JsonToken whose type and span are overwritten by
 * each readToken. Positions run from init's start to an exclusive end. Reading past the end yields
 * type 1. An unrecognised or malformed token yields type 15, and readToken returns false.
 */
package com.briroto.android.lib.json;

import com.briroto.android.core.GCommon;
import com.briroto.android.hal.Helpers;

public class JsonTokener implements GCommon
{
    public JsonTokener()
    {
        token = new JsonToken();
        // Only the tails are stored, because readToken has already consumed the literal's first
        // letter before matchLiteral compares the rest.
        trueText = Helpers.staticString("rue");
        falseText = Helpers.staticString("alse");
        nullText = Helpers.staticString("ull");
    }
    
    public void init(char[] buffer, int start, int end)
    {
        _buffer = buffer;
        position = start;
        _end = end;
        token._buffer = buffer;
    }
    
    /**
     * Skips whitespace, consumes the first character and chooses the type from it. Strings,
     * comments, numbers and literals then scan on to their end. The token span runs from the first
     * character to the final position. For example, "true" gives type 9 covering four characters.
     */
    public boolean readToken()
    {
        boolean success = true;

        // Skip whitespace
        skipSpaces();

        // Init token
        token._start = position;

        // Check type of next character
        switch (nextChar())
        {
            // Returned both at end of input and for a literal NUL character in the buffer.
            case '\0':
                token._type = 1; // end of input
                break;

            case '{':
                token._type = 2;
                break;

            case '}':
                token._type = 3;
                break;

            case ',':
                token._type = 12;
                break;

            case ':':
                token._type = 13;
                break;

            case '[':
                token._type = 4;
                break;

            case ']':
                token._type = 5;
                break;

            case 't':
                token._type = 9;
                success = matchLiteral(trueText, 3);
                break;

            case 'f':
                token._type = 10;
                success = matchLiteral(falseText, 4);
                break;

            case 'n':
                token._type = 11;
                success = matchLiteral(nullText, 3);
                break;

            case '"':
                token._type = 6; // string
                success = scanString();
                break;

            case '/':
                // Could be a comment,
                token._type = 14;
                success = scanComment();
                break;

            case '-':
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                // The sign or first digit is already consumed. scanNumber extends the token and
                // switches it to type 8 on any of '.', 'e', 'E', '+' or '-'. For example, -12.5e3
                // is a single type 8 token.
                token._type = 7; // integer number
                scanNumber();
                break;
            
            default:
                success = false;
                break;
        }

        // If we failed,
        if (!success)
        {
            // Declare token bogus
            token._type = 15;
        }

        // Set buffer end
        token._end = position;

        return success;
    }

    public JsonToken getToken()
    {
        return token;
    }

    public char getCurrentChar()
    {
        return _buffer[position];
    }

    public void skipSpaces()
    {
        while (position != _end)
        {
            char c = _buffer[position];
            if (c == ' ' ||
                c == '\t' ||
                c == '\r' ||
                c == '\n')
            {
                ++position;
            }
            else
            {
                break;
            }
        }
    }

    private char nextChar()
    {
        // At the end of input this returns NUL without advancing, so repeated calls stay at end.
        return (position == _end) ? '\0' : _buffer[position++];
    }

    /**
     * The character after a backslash is skipped, so an escaped quote does not end the string.
     * Success requires that the last character read was a quote, so input ending inside the string
     * fails.
     */
    private boolean scanString()
    {
        char c = '\0';
        while (position != _end)
        {
            c = nextChar();
            if (c == '\\')
            {
                nextChar();
            }
            else if (c == '"')
            {
                break;
            }
        }
        return c == '"';
    }

    private boolean scanComment()
    {
        boolean success = false;
        char c = nextChar();
        if (c == '*')
        {
            // It's a block comment, scan until terminator,
            success = scanBlockComment();
        }
        else if (c == '/')
        {
            // It's a line comment, scan until endline,
            success = scanLineComment();
        }

        return success;
    }

    /**
     * Stops at a '*' whose next character is '/', then consumes that '/'. An unterminated block
     * comment reads NUL at the end and fails.
     */
    private boolean scanBlockComment()
    {
        while (position != _end)
        {
            char c = nextChar();
            if ((c == '*') &&
                (position != _end) &&
                (_buffer[position] == '/'))
            {
                break;
            }
        }
        char c = nextChar();
        return c == '/';
    }

    private boolean scanLineComment()
    {
        boolean success = true;
        while (position != _end)
        {
            char c = nextChar();
            if ((c == '\r') || (c == '\n'))
            {
                break;
            }
        }
        return success;
    }

    public static boolean within(char c, char option1, char option2, char option3, char option4)
    {
        return ((c == option1) || (c == option2) || (c == option3) || (c == option4));
    }

    public static boolean within(char c, char option1, char option2, char option3, char option4, char option5)
    {
        return ((c == option1) || (c == option2) || (c == option3) || (c == option4) || (c == option5));
    }

    private void scanNumber()
    {
        while (position != _end)
        {
            char c = _buffer[position];
            if (c >= '0' && 
                c <= '9')
            {
                // Digits
            }
            else if (JsonTokener.within(c, '.', 'e', 'E', '+', '-'))
            {
                // Fraction or exponent makes it a double
                token._type = 8;
            }
            else
            {
                // It's something else, break and let parser figure it out
                break;
            }
            ++position;
        }
    }

    /**
     * Checks the remaining length first, so the comparison never reads past _end. Position
     * advances only on a full match; on a mismatch it stays just after the first letter.
     */
    private boolean matchLiteral(String literal, int difference)
    {
        char[] chars = literal.toCharArray();

        // We should have at least this many characters left to read
        // Otherwise, indicate failure
        if (_end - position < difference)
        {
            return false;
        }

        // Compare the characters starting from the end
        for (int i=difference; i!=0; --i)
        {
            if (_buffer[position + i - 1] != chars[i-1])
            {
                // Mismatch, indicate failure
                return false;
            }
        }

        // It works!
        position += difference;
        return true;
    }

    private char[] _buffer;
    private int position;              // Current position
    private int _end;                  // End of input
    private JsonToken token;
    private String trueText;
    private String falseText;
    private String nullText;
}
